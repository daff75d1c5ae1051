/*
 * Dialog that edits the header of an existing bank loan. The caller constructs it, fills it with
 * pasardatos from a listing row and shows it. GUARDAR then runs a single UPDATE on a fresh
 * Conexion connection, keyed by the read-only ID field, and closes the dialog only on success.
 * Only the prestamobancario row changes: the cuota rows keep the amounts and due dates written
 * when the loan was loaded, and the bank cannot be changed here.
 */
package formularios.BancoPrestamos;

import Util.utGen;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import jdbc.Conexion;

public class FormEditarCuenta extends javax.swing.JDialog {

    /**
     * Creates new form FormEditarCuenta
     */
    public FormEditarCuenta(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtCodigo = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtDetalle = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        txtFecha = new com.toedter.calendar.JDateChooser("dd/MM/yyyy","##/##/####",' ');
        jLabel5 = new javax.swing.JLabel();
        txtCuota = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtInteres = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        txtTotal = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        txtEntregado = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        txtSaldo = new javax.swing.JTextField();
        btnGuardar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("MODIFICAR PRESTAMO BANCARIO");

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("ID:");
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 160, 25));

        // Read-only, so the UPDATE key is whatever pasardatos put here. Without a pasardatos call
        // the field is blank and GUARDAR fails while parsing it.
        txtCodigo.setEditable(false);
        jPanel1.add(txtCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 10, 80, 25));

        jLabel2.setText("DETALLE:");
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 160, 25));
        jPanel1.add(txtDetalle, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 40, 250, 25));

        jLabel3.setText("MONEDA:");
        jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 160, 25));

        // Same order as in the load form: the saved code is the index plus one.
        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "GUARANIES", "DOLARES" }));
        jPanel1.add(cmbMoneda, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 70, 150, 25));

        jLabel4.setText("FECHA OPERACION:");
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 160, 25));
        // Unlike the load form, this chooser starts with no date; pasardatos supplies it.
        jPanel1.add(txtFecha, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 100, 150, 25));

        jLabel5.setText("CUOTA:");
        jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 130, 160, 25));
        jPanel1.add(txtCuota, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 130, 150, 25));

        jLabel6.setText("INTERES:");
        jPanel1.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 160, 25));
        jPanel1.add(txtInteres, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 160, 150, 25));

        jLabel7.setText("TOTAL:");
        jPanel1.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, 160, 25));
        jPanel1.add(txtTotal, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 190, 150, 25));

        jLabel8.setText("ENTREGADO:");
        jPanel1.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, 160, 25));

        txtEntregado.setEditable(false);
        jPanel1.add(txtEntregado, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 220, 150, 25));

        jLabel9.setText("SALDO:");
        jPanel1.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 160, 25));

        // SALDO shows the text passed in, and editing TOTAL here does not recompute it.
        txtSaldo.setEditable(false);
        jPanel1.add(txtSaldo, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 250, 150, 25));

        btnGuardar.setText("GUARDAR");
        btnGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGuardarActionPerformed(evt);
            }
        });
        jPanel1.add(btnGuardar, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 290, 130, -1));

        btnSalir.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/graficos/Go-back red.png"))); // NOI18N
        btnSalir.setText("SALIR");
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel1.add(btnSalir, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 290, 130, -1));

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(450, 370));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves the loan's editable fields. An amount that is not a number shows the error and saves
     * nothing; ENTREGADO and SALDO change only through payments.
     */
    private void btnGuardarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGuardarActionPerformed
        // prb_bancoid and prb_entregado are not in the SET list, so this save never changes them.
        String sql = "UPDATE prestamobancario SET prb_detalle = ?, prb_moneda = ?, prb_fechaoperacion = ?, prb_cuotasininteres = ?, "
                + "prb_interes = ?, prb_total = ? WHERE prb_id = ?";
        // The connection and statement are closed by try-with-resources whether the update
        // succeeds or throws.
        try (Connection con = Conexion.conectar();
                PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, ut.trim(txtDetalle.getText()));
            ps.setInt(2, cmbMoneda.getSelectedIndex() + 1);
            // A date cleared in the chooser is null here, and formatting it throws, so nothing is
            // saved.
            ps.setString(3, new SimpleDateFormat("dd/MM/yyyy").format(txtFecha.getDate()));
            // Amounts in the "1.500.000,00" form read back as 1500000.0, while a plain "2.5"
            // becomes 25 because every '.' is dropped.
            ps.setDouble(4, ut.cambNumero(txtCuota.getText()));
            ps.setDouble(5, ut.cambNumero(txtInteres.getText()));
            // TOTAL is saved as typed and is not recomputed from CUOTA and INTERES, so the three
            // can disagree after an edit.
            ps.setDouble(6, ut.cambNumero(txtTotal.getText()));
            // There is no trim here, unlike the other fields, so blanks around the ID make
            // parseInt throw.
            ps.setInt(7, Integer.parseInt(txtCodigo.getText()));
            ps.executeUpdate();
            JOptionPane.showMessageDialog(this, "OPERACIÓN REALIZADA!");
            // On any error the dialog stays open with the entered values, so they can be
            // corrected.
            this.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "ERROR! " + e);
        }
    }//GEN-LAST:event_btnGuardarActionPerformed

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        // SALIR closes the dialog without saving any edits.
        this.dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    /**
     * Fills the fields with the listing's row; moneda is 0 for GUARANIES and 1 for DOLARES.
     */
    public void pasardatos(String codigo, String detalle, int moneda, String fecha, String total, String entrega, String saldo, String cuota, String interes) {
        txtCodigo.setText(codigo);
        txtDetalle.setText(detalle);
        // The caller must map the stored code back to an index, 1 to 0 and 2 to 1. A value below
        // -1 or above 1 makes setSelectedIndex throw IllegalArgumentException; -1 leaves nothing
        // selected, and GUARDAR would then save 0.
        cmbMoneda.setSelectedIndex(moneda);
        // Parsing with a ParsePosition never throws: unreadable text yields null and leaves the
        // chooser empty, so GUARDAR then fails. The default lenient parse rolls impossible days
        // forward, so day 31 of February lands in March.
        txtFecha.setDate(new SimpleDateFormat("dd/MM/yyyy").parse(fecha, new ParsePosition(0)));
        // These texts are shown exactly as given, with no reformatting; GUARDAR parses TOTAL,
        // CUOTA and INTERES back from them.
        txtTotal.setText(total);
        txtEntregado.setText(entrega);
        txtSaldo.setText(saldo);
        txtCuota.setText(cuota);
        txtInteres.setText(interes);
    }

    private javax.swing.JButton btnGuardar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox<String> cmbMoneda;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField txtCodigo;
    private javax.swing.JTextField txtCuota;
    private javax.swing.JTextField txtDetalle;
    private javax.swing.JTextField txtEntregado;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtInteres;
    private javax.swing.JTextField txtSaldo;
    private javax.swing.JTextField txtTotal;
    // End of variables declaration//GEN-END:variables
    private final utGen ut = new utGen();
}
