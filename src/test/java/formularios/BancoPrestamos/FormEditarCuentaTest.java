/*
 * Checks the edit dialog that a double click on a loan row opens. It loads the loan's currency and
 * saldo. On GUARDAR it updates the detail, currency and TOTAL, then refreshes the listing and its
 * per-currency saldo labels. A TOTAL that is not a number shows ERROR!, keeps the dialog open and
 * leaves the stored row as it was.
 */
package formularios.BancoPrestamos;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FormEditarCuentaTest extends PruebaUI {

    @Test
    public void dobleClicModificaElPrestamo() throws Exception {
        FormListadoBancoPrestamos f = prestamoPagadoEnParte();
        FormEditarCuenta edicion = editar(f, "3.000,00");
        JComboBox<String> moneda = campo(edicion, "cmbMoneda");
        assertEquals("GUARANIES", moneda.getSelectedItem());
        // Seeded total 2 × (1000 + 100) = 2200, minus 200 delivered, gives a saldo of 2.000,00.
        assertEquals("2.000,00", ((JTextField) campo(edicion, "txtSaldo")).getText());
        enEdt(() -> moneda.setSelectedItem("DOLARES"));
        pulsar(edicion, "GUARDAR");
        assertEquals("OPERACIÓN REALIZADA!", aceptarMensaje());

        JTable tabla = campo(f, "tabla");
        // Columns 2 to 9: new detail, DOLARES, unchanged date, capital, interest, new total
        // 3.000,00, entregado 200,00 and saldo 3.000 − 200 = 2.800,00.
        assertEquals(Arrays.asList("CAMION USADO", "DOLARES", "10/01/2026", "1.000,00", "100,00", "3.000,00", "200,00", "2.800,00"),
                fila(tabla, 0, 2, 10));
        // After the currency change, the guaraní label drops to 0,00 and the dollar label takes
        // the 2.800,00.
        assertEquals("0,00", etiqueta(f, "txtCantidad1"));
        assertEquals("2.800,00", etiqueta(f, "txtCantidad2"));
    }

    @Test
    public void unTotalQueNoEsNumeroNoGuardaNada() throws Exception {
        FormEditarCuenta edicion = editar(prestamoPagadoEnParte(), "mucho");
        pulsar(edicion, "GUARDAR");
        assertTrue(aceptarMensaje().startsWith("ERROR!"));
        assertTrue(edicion.isShowing());
        // Detail is still CAMION and prb_total is still 2200.00, so the rejected edit wrote
        // nothing.
        assertEquals("CAMION:2200.00", sql("select prb_detalle || ':' || prb_total from prestamobancario"));
    }

    private FormListadoBancoPrestamos prestamoPagadoEnParte() throws Exception {
        prestamo("CAMION", 1, "10/01/2026", 2, 1000, 100);
        // Marks 200 as already delivered, so the saldo differs from the total.
        sql("update prestamobancario set prb_entregado = 200");
        return abrir();
    }

    /** Double click on the loan, then a new detail and TOTAL. */
    private FormEditarCuenta editar(FormListadoBancoPrestamos f, String total) throws Exception {
        // Two clicks open the editor, whereas one click lists the cuotas.
        clicFila(campo(f, "tabla"), 0, 2);
        FormEditarCuenta edicion = esperar(FormEditarCuenta.class);
        JTextField detalle = campo(edicion, "txtDetalle");
        JTextField txtTotal = campo(edicion, "txtTotal");
        enEdt(() -> {
            detalle.setText("CAMION USADO");
            txtTotal.setText(total);
        });
        return edicion;
    }
}
