/*
 * Modal yes/no prompt. The caller builds it with the question, shows it, and reads getReturnStatus
 * once setVisible(true) returns. Each button records the answer in returnStatus and disposes the
 * dialog, which ends the blocking show.
 */
package Util;

/**
 * Modal yes/no question. getReturnStatus() is RET_SI after SI, RET_NO after NO or closing.
 */
public class DialogoAviso extends javax.swing.JDialog {

    public static final int RET_NO = 0;
    public static final int RET_SI = 1;

    public DialogoAviso(java.awt.Dialog parent, boolean modal, String mensaje) {
        // With modal true, setVisible(true) blocks the caller until dispose, which is what makes
        // reading the status afterwards meaningful.
        super(parent, modal);
        initComponents();
        // Set after initComponents because the label only exists from there on; text wider than
        // its 330-pixel box is cut off with an ellipsis.
        lblMensaje.setText(mensaje);
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        lblMensaje = new javax.swing.JLabel();
        btnSi = new javax.swing.JButton();
        btnNo = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lblMensaje.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        lblMensaje.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel1.add(lblMensaje, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 330, 25));

        btnSi.setText("SI");
        btnSi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSiActionPerformed(evt);
            }
        });
        jPanel1.add(btnSi, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 70, 90, 30));

        btnNo.setText("NO");
        btnNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNoActionPerformed(evt);
            }
        });
        jPanel1.add(btnNo, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 70, 90, 30));

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(360, 150));
        // A null argument centres the dialog on the screen rather than over its parent.
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void btnSiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSiActionPerformed
        // The status must be set before dispose, so it is in place when the blocked caller
        // resumes.
        returnStatus = RET_SI;
        dispose();
    }//GEN-LAST:event_btnSiActionPerformed

    private void btnNoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNoActionPerformed
        // NO sets nothing and relies on returnStatus starting at RET_NO, so that initial value
        // must stay.
        dispose();
    }//GEN-LAST:event_btnNoActionPerformed

    private javax.swing.JButton btnNo;
    private javax.swing.JButton btnSi;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblMensaje;
    // End of variables declaration//GEN-END:variables
    private int returnStatus = RET_NO;
}
