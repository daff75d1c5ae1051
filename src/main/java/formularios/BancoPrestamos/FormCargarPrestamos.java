/*
 * Dialog that registers a bank loan and its cuota rows. The constructor builds the widgets, then
 * loads the bank list through its own Conexion connection. GUARDAR opens the CadConexion
 * connection, turns autocommit off and calls guardar. guardar reads every field, inserts the loan
 * header, takes back the generated prb_id and inserts one dated cuota row per installment. The
 * handler then commits, or rolls back on any exception, and closes the connection in all cases.
 * Login only stores the user it receives.
 */
package formularios.BancoPrestamos;

import Model.UsuarioVO;

import Util.InterfaceSeguridad;
import Util.utGen;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

import jdbc.CadConexion;
import jdbc.Conexion;

public class FormCargarPrestamos extends javax.swing.JDialog implements InterfaceSeguridad {

    /**
     * Creates new form FormCargarPrestamos
     */
    public FormCargarPrestamos(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // carBanco needs cmbBanco, which initComponents creates. If the load fails the combo stays
        // empty, and a later GUARDAR stops on the null selected item and rolls back before any
        // insert.
        carBanco();
    }

    /**
     * Fills the bank combo with "ban_nro - ban_descripcion" items, ordered by ban_nro.
     */
    private void carBanco() {
        // Clearing first keeps a repeated call from adding every bank twice.
        cmbBanco.removeAllItems();
        try (Connection con = Conexion.conectar();
                PreparedStatement ps = con.prepareStatement("select ban_nro, ban_descripcion from banco order by ban_nro");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                // The item text is also the bank key: guardar splits it on " - " and parses the
                // part before it, so an item "7 - CENTRO" is saved as bank 7. Both places must
                // change together.
                cmbBanco.addItem(ut.trim(rs.getString("ban_nro") + " - " + ut.trim(rs.getString("ban_descripcion"))));
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Error al buscar banco .!");
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmbBanco = new javax.swing.JComboBox<>();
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
        txtCantidad = new javax.swing.JTextField();
        btnGuardar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CARGAR PRESTAMO BANCARIO");

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("BANCO:");
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 160, 25));
        jPanel1.add(cmbBanco, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 10, 250, 25));

        jLabel2.setText("DETALLE:");
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 160, 25));
        jPanel1.add(txtDetalle, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 40, 250, 25));

        jLabel3.setText("MONEDA:");
        jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 160, 25));

        // Order matters: the saved code is the selected index plus one, so GUARANIES is stored as
        // 1 and DOLARES as 2, and reordering the items changes what is stored.
        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "GUARANIES", "DOLARES" }));
        jPanel1.add(cmbMoneda, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 70, 150, 25));

        jLabel4.setText("FECHA OPERACION:");
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 160, 25));

        // The date starts at today. If the user clears it, getDate returns null and formatting it
        // in guardar throws, which rolls the save back.
        txtFecha.setDate(new java.util.Date());
        jPanel1.add(txtFecha, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 100, 150, 25));

        jLabel5.setText("CUOTA:");
        jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 130, 160, 25));
        jPanel1.add(txtCuota, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 130, 150, 25));

        jLabel6.setText("INTERES:");
        jPanel1.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 160, 25));
        jPanel1.add(txtInteres, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 160, 150, 25));

        jLabel7.setText("CANTIDAD DE CUOTAS:");
        jPanel1.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, 160, 25));
        jPanel1.add(txtCantidad, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 190, 80, 25));

        btnGuardar.setText("GUARDAR");
        btnGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGuardarActionPerformed(evt);
            }
        });
        jPanel1.add(btnGuardar, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 230, 130, -1));

        btnSalir.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/graficos/Go-back red.png"))); // NOI18N
        btnSalir.setText("SALIR");
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel1.add(btnSalir, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 230, 130, -1));

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(450, 310));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves the loan and its cuotas in one CadConexion transaction; any error, such as an amount
     * that is not a number, rolls everything back and keeps the dialog open.
     */
    private void btnGuardarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGuardarActionPerformed
        try {
            CadConexion.conectar();
            // Autocommit goes off before guardar, so the header and all cuota rows are kept or
            // discarded together.
            CadConexion.autocommit(false);
            guardar(CadConexion.getConn());
            CadConexion.commit();
            JOptionPane.showMessageDialog(this, "OPERACIÓN REALIZADA!");
            this.dispose();
        } catch (Exception e) {
            // Also reached by parsing errors raised before any SQL has run, in which case there is
            // nothing yet to undo.
            CadConexion.rollback();
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "ERROR! " + e);
        } finally {
            // Runs on both paths, so the CadConexion connection is released even after a rollback.
            CadConexion.close();
        }
    }//GEN-LAST:event_btnGuardarActionPerformed

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        this.dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    /**
     * Inserts the loan, TOTAL = CANTIDAD x (CUOTA + INTERES), and its cuotas 1..N, cuota N due
     * N months after the operation date.
     */
    private void guardar(Connection con) throws Exception {
        // A null selected item, as with an empty combo, fails here with NullPointerException.
        int banco = Integer.parseInt(cmbBanco.getSelectedItem().toString().split(" - ")[0]);
        // cambNumero drops every '.' and turns ',' into the decimal point, so "1.500,50" reads as
        // 1500.5 but a plain "2.5" reads as 25.
        double cuota = ut.cambNumero(txtCuota.getText());
        double interes = ut.cambNumero(txtInteres.getText());
        // Blank text throws NumberFormatException. A count of zero or below still inserts the
        // header, with a total of 0 or less, and the cuota loop below runs no times.
        int cantidad = Integer.parseInt(ut.trim(txtCantidad.getText()));
        // Same pattern as the date chooser, so stored dates read back in the form that the edit
        // dialog parses.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        int id;
        // The RETURNING clause turns the insert into a query that yields the new prb_id, which is
        // why executeQuery is used rather than executeUpdate.
        String sql = "insert into prestamobancario (prb_bancoid, prb_detalle, prb_moneda, prb_fechaoperacion, prb_cuotasininteres, prb_interes, prb_total) "
                + "values (?,?,?,?,?,?,?) returning prb_id";
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setInt(1, banco);
            ps.setString(2, ut.trim(txtDetalle.getText()));
            ps.setInt(3, cmbMoneda.getSelectedIndex() + 1);
            ps.setString(4, formato.format(txtFecha.getDate()));
            ps.setDouble(5, cuota);
            ps.setDouble(6, interes);
            // Worked case: 12 cuotas of 1.000.000 with 50.000 interest give 12 × 1.050.000 =
            // 12.600.000.
            ps.setDouble(7, cantidad * (cuota + interes));
            ResultSet rs = ps.executeQuery();
            rs.next();
            // This id is the foreign key of every cuota row inserted below.
            id = rs.getInt(1);
        }
        String sql2 = "insert into prestamobancario_detalle (prd_prestamobancarioid, prd_cuota, prd_cuotasininteres, prd_interes, prd_monto, prd_fechavencimiento) "
                + "values (?,?,?,?,?,?)";
        // One statement serves all rows; each pass overwrites all six parameters before
        // executeUpdate.
        try (PreparedStatement ps = con.prepareStatement(sql2)) {
            for (int n = 1; n <= cantidad; n++) {
                // A fresh Calendar built from the operation date on each pass makes cuota n
                // exactly n months out, instead of stacking the additions. Calendar clamps to the
                // month's end, so an operation on day 31 gets a day-30 due date in a 30-day month.
                Calendar vencimiento = Calendar.getInstance();
                vencimiento.setTime(txtFecha.getDate());
                vencimiento.add(Calendar.MONTH, n);
                ps.setInt(1, id);
                ps.setInt(2, n);
                ps.setDouble(3, cuota);
                ps.setDouble(4, interes);
                // Every row gets the same amount, so the rows add up to the header's prb_total.
                ps.setDouble(5, cuota + interes);
                ps.setString(6, formato.format(vencimiento.getTime()));
                ps.executeUpdate();
            }
        }
    }

    @Override
    public void Login(int usuario, boolean login, UsuarioVO usu) {
        // Until Login is called, these fields hold 0 and an empty UsuarioVO.
        this.usuarios = usuario;
        this.usua = usu;
    }

    private javax.swing.JButton btnGuardar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox<String> cmbBanco;
    private javax.swing.JComboBox<String> cmbMoneda;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField txtCantidad;
    private javax.swing.JTextField txtCuota;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtDetalle;
    private javax.swing.JTextField txtInteres;
    // End of variables declaration//GEN-END:variables
    private final utGen ut = new utGen();
    private int usuarios = 0;
    private UsuarioVO usua = new UsuarioVO();
}
