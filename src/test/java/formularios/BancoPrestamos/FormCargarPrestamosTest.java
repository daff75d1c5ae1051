/*
 * Drives the loan-entry dialog that AGREGAR opens from the listing and checks what reaches the
 * grids and the database. A valid entry saves the loan and its three cuotas and closes the dialog.
 * An interest that is not a number shows an ERROR! message, keeps the dialog open and stores no
 * row.
 */
package formularios.BancoPrestamos;

import com.toedter.calendar.JDateChooser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FormCargarPrestamosTest extends PruebaUI {

    @Test
    public void agregarGuardaElPrestamoYSusCuotas() throws Exception {
        FormListadoBancoPrestamos f = abrir();
        FormCargarPrestamos carga = agregar(f, "50.000,50");
        JComboBox<String> moneda = campo(carga, "cmbMoneda");
        JDateChooser fecha = campo(carga, "txtFecha");
        Date operacion = new SimpleDateFormat("dd/MM/yyyy").parse("31/01/2026");
        enEdt(() -> {
            moneda.setSelectedItem("DOLARES");
            fecha.setDate(operacion);
        });
        // GUARDAR shows a message dialog; aceptarMensaje closes it and returns its text.
        pulsar(carga, "GUARDAR");
        assertEquals("OPERACIÓN REALIZADA!", aceptarMensaje());
        assertFalse(carga.isShowing());

        pulsar(f, "BUSCAR");
        JTable tabla = campo(f, "tabla");
        // Total is 3 × (1.000.000 + 50.000,50) = 3.150.001,50. Nothing is paid yet, so column 8 is
        // 0,00 and the saldo equals the total.
        assertEquals(Arrays.asList("1", "BANCO NACIONAL", "TRACTOR", "DOLARES", "31/01/2026", "1.000.000,00", "50.000,50",
                "3.150.001,50", "0,00", "3.150.001,50"), fila(tabla, 0, 0, 10));
        clicFila(tabla, 0, 1);
        JTable cuotas = FormListadoBancoPrestamos.tablaCuota;
        // Due dates step one month from 31/01/2026 and land on each month's last day: 28/02,
        // 31/03, 30/04.
        assertEquals(Arrays.asList("28/02/2026", "31/03/2026", "30/04/2026"), columna(cuotas, 5));
        // Third cuota, columns 2 to 4: capital, interest and their sum.
        assertEquals(Arrays.asList("1.000.000,00", "50.000,50", "1.050.000,50"), fila(cuotas, 2, 2, 5));
    }

    @Test
    public void unMontoQueNoEsNumeroNoGuardaNada() throws Exception {
        FormCargarPrestamos carga = agregar(abrir(), "diez");
        pulsar(carga, "GUARDAR");
        assertTrue(aceptarMensaje().startsWith("ERROR!"));
        assertTrue(carga.isShowing());
        // sql gives the count as text; zero shows the failed save wrote no loan.
        assertEquals("0", sql("select count(*) from prestamobancario"));
    }

    /** AGREGAR, then a TRACTOR loan of 3 cuotas of 1.000.000 and the given interest. */
    private FormCargarPrestamos agregar(FormListadoBancoPrestamos f, String interes) throws Exception {
        pulsar(f, "AGREGAR");
        FormCargarPrestamos carga = esperar(FormCargarPrestamos.class);
        JTextField detalle = campo(carga, "txtDetalle");
        JTextField cuota = campo(carga, "txtCuota");
        JTextField txtInteres = campo(carga, "txtInteres");
        JTextField cantidad = campo(carga, "txtCantidad");
        enEdt(() -> {
            detalle.setText("TRACTOR");
            cuota.setText("1.000.000");
            txtInteres.setText(interes);
            cantidad.setText("3");
        });
        return carga;
    }
}
