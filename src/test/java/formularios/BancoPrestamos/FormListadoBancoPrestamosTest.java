/*
 * Exercises the bank-loan listing against the database. It covers the first load of non-cancelled
 * loans with per-currency saldo labels and the search filters. It covers the cuota grid, driven by
 * click or arrow key, and PDF printing with F10. It covers closing with F11, sorting and value
 * filtering on columns, and pasardatos. It covers paying ticked cuotas, which updates cuotas and
 * loan and can add a gasto row. Each test seeds rows through PruebaUI, then reads back grid cells,
 * labels and stored values.
 */
package formularios.BancoPrestamos;

import Model.UsuarioVO;

import Util.DialogoAviso;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.toedter.calendar.JDateChooser;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FormListadoBancoPrestamosTest extends PruebaUI {

    /**
     * Used only on the test thread, to build and compare dd/MM/yyyy dates.
     */
    private static final SimpleDateFormat DIA = new SimpleDateFormat("dd/MM/yyyy");

    @Test
    public void alAbrirListaLosPrestamosActivosConSusTotales() throws Exception {
        prestamo("CAMION", 1, "10/01/2026", 3, 1000000, 100000);
        prestamo("OFICINA", 2, "05/03/2026", 2, 500, 50);
        // prestamo returns the new id, which is bound to the ?. This third loan is therefore
        // cancelled and must not be listed.
        sql("update prestamobancario set prb_cancelado = 1 where prb_id = ?", prestamo("VIEJO", 1, "01/01/2025", 1, 10, 0));
        FormListadoBancoPrestamos f = abrir();
        JTable tabla = campo(f, "tabla");
        // CAMION: 3 × (1.000.000 + 100.000) = 3.300.000,00, with nothing paid.
        assertEquals(Arrays.asList("1", "BANCO NACIONAL", "CAMION", "GUARANIES", "10/01/2026", "1.000.000,00", "100.000,00",
                "3.300.000,00", "0,00", "3.300.000,00"), fila(tabla, 0, 0, 10));
        assertEquals(Arrays.asList("1", "2"), columna(tabla, 0));
        // Counts only the two active loans.
        assertEquals("2", etiqueta(f, "txtCantidad"));
        // txtCantidad1 is the guaraní saldo. txtCantidad2 is the dollar saldo, where OFICINA gives
        // 2 × (500 + 50) = 1.100,00.
        assertEquals("3.300.000,00", etiqueta(f, "txtCantidad1"));
        assertEquals("1.100,00", etiqueta(f, "txtCantidad2"));
        // The expense-type combo shows the seeded tip_gasto row as "id - description".
        assertEquals("1 - PAGOS BANCARIOS", FormListadoBancoPrestamos.cmbTipoDeGasto.getSelectedItem());
    }

    @Test
    public void buscarFiltraPorBancoDetalleEstadoYFechas() throws Exception {
        prestamo("CAMION", 1, "10/01/2026", 1, 100, 0);
        prestamo("OFICINA", 1, "05/03/2026", 1, 100, 0);
        sql("insert into banco (ban_descripcion) values ('BANCO CONTINENTAL')");
        // Bank 2 goes only to loan 2, so the bank filter can tell the two loans apart.
        sql("update prestamobancario set prb_bancoid = 2 where prb_id = 2");
        sql("update prestamobancario set prb_cancelado = 1 where prb_id = ?", prestamo("TRACTOR", 1, "31/03/2026", 1, 100, 0));
        FormListadoBancoPrestamos f = abrir();
        JTable tabla = campo(f, "tabla");
        JTextField banco = campo(f, "txtBanco");
        JTextField detalle = campo(f, "txtDetalle");
        JDateChooser desde = campo(f, "txtDesdeFecha");
        JDateChooser hasta = campo(f, "txtHastaFecha");
        JComboBox<String> estado = campo(f, "jCEstado");

        // The bank filter matches a lowercase fragment: "conti" finds BANCO CONTINENTAL.
        enEdt(() -> banco.setText("conti"));
        pulsar(f, "BUSCAR");
        assertEquals(Arrays.asList("2"), columna(tabla, 0));
        enEdt(() -> {
            banco.setText("");
            // "amio" finds CAMION, so the detail filter also matches inside the text.
            detalle.setText("amio");
        });
        pulsar(f, "BUSCAR");
        assertEquals(Arrays.asList("1"), columna(tabla, 0));

        Date inicio = DIA.parse("05/03/2026");
        Date fin = DIA.parse("31/03/2026");
        enEdt(() -> {
            detalle.setText("");
            desde.setDate(inicio);
            hasta.setDate(fin);
        });
        // FECHA OPERACION applies the date range to the operation date. Loan 3, dated 31/03, is in
        // range but is left out because it is cancelled.
        pulsar(f, "FECHA OPERACION");
        pulsar(f, "BUSCAR");
        assertEquals(Arrays.asList("2"), columna(tabla, 0));
        // Changing jCEstado reloads the grid with no BUSCAR, and only cancelled loan 3 lists.
        enEdt(() -> estado.setSelectedItem("CANCELADO"));
        assertEquals(Arrays.asList("3"), columna(tabla, 0));
    }

    @Test
    public void clicOFlechaListanLasCuotasDelPrestamo() throws Exception {
        prestamo("CAMION", 1, "10/01/2026", 3, 1000000, 100000);
        prestamo("OFICINA", 2, "05/03/2026", 2, 500, 50);
        FormListadoBancoPrestamos f = abrir();
        JTable tabla = campo(f, "tabla");
        JTable cuotas = FormListadoBancoPrestamos.tablaCuota;
        // One click lists the cuotas of the clicked loan.
        clicFila(tabla, 0, 1);
        assertEquals(Arrays.asList("1", "2", "3"), columna(cuotas, 1));
        // Cuota 1, columns 2 to 6: capital, interest, amount, due date 01/01/2026 and state.
        assertEquals(Arrays.asList("1.000.000,00", "100.000,00", "1.100.000,00", "01/01/2026", "ACTIVO"), fila(cuotas, 0, 2, 7));
        // The arrow key moves to OFICINA, whose two cuotas of 500 + 50 show 550,00 each.
        tecla(tabla, KeyEvent.VK_DOWN);
        assertEquals(Arrays.asList("550,00", "550,00"), columna(cuotas, 4));
    }

    @Test
    public void f10ImprimeLoListadoEnPdfEnElOrdenMostrado() throws Exception {
        prestamo("CAMION", 1, "10/01/2026", 1, 100, 0);
        prestamo("OFICINA", 2, "05/03/2026", 1, 100, 0);
        FormListadoBancoPrestamos f = abrir();
        JTable tabla = campo(f, "tabla");
        JDateChooser desde = campo(f, "txtDesdeFecha");
        // Two toggles sort column 0 descending, so OFICINA (id 2) comes first. The PDF must keep
        // that order.
        enEdt(() -> tabla.getRowSorter().toggleSortOrder(0));
        enEdt(() -> tabla.getRowSorter().toggleSortOrder(0));
        // F10 goes to the date chooser's text component, and a save dialog is expected in
        // response.
        tecla(desde.getDateEditor().getUiComponent(), KeyEvent.VK_F10);
        Predicate<Window> conSelector = w -> componente(w, JFileChooser.class, s -> true) != null;
        JFileChooser selector = componente(esperar(conSelector), JFileChooser.class, s -> true);
        File pdf = File.createTempFile("listado", ".pdf");
        pdf.deleteOnExit();
        enEdt(() -> {
            selector.setSelectedFile(pdf);
            selector.approveSelection();
        });
        // An empty EDT task waits until the approve handler has run and the file is written.
        enEdt(() -> { });
        String texto = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
        assertTrue(texto, texto.startsWith("LISTADOS DE PRESTAMOS BANCARIOS"));
        assertTrue(texto, texto.indexOf("OFICINA") < texto.indexOf("CAMION") && texto.contains("SALDO"));

        JComboBox<String> estado = campo(f, "jCEstado");
        // With CANCELADO chosen no loan is listed, and F10 then must not open a save dialog.
        enEdt(() -> estado.setSelectedItem("CANCELADO"));
        tecla(desde.getDateEditor().getUiComponent(), KeyEvent.VK_F10);
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && conSelector.test(w)));
    }

    @Test
    public void f11SaleVaciandoLasGrillas() throws Exception {
        prestamo("CAMION", 1, "10/01/2026", 2, 100, 0);
        FormListadoBancoPrestamos f = abrir();
        JTable tabla = campo(f, "tabla");
        clicFila(tabla, 0, 1);
        // F11 closes the listing and empties both the loan grid and the cuota model.
        tecla(FormListadoBancoPrestamos.cmbTipoDeGasto, KeyEvent.VK_F11);
        assertFalse(f.isShowing());
        assertEquals(0, tabla.getRowCount());
        assertEquals(0, FormListadoBancoPrestamos.modeloCuota.getRowCount());
    }

    @Test
    public void ordenaMontosYFechasYFiltraPorColumna() throws Exception {
        prestamo("A", 1, "10/01/2026", 1, 900000, 0);
        prestamo("B", 1, "05/03/2026", 1, 1100000, 0);
        prestamo("C", 2, "20/02/2025", 1, 50, 0);
        FormListadoBancoPrestamos f = abrir();
        JTable tabla = campo(f, "tabla");
        // Column 7 is the total, compared as numbers: 50 < 900.000 < 1.100.000. As text,
        // "1.100.000,00" would sort first.
        enEdt(() -> tabla.getRowSorter().toggleSortOrder(7));
        assertEquals(Arrays.asList("3", "1", "2"), columna(tabla, 0));
        // Column 4 dates sort as dates: 20/02/2025, 10/01/2026, 05/03/2026. As text, 05/03 would
        // come first.
        enEdt(() -> tabla.getRowSorter().toggleSortOrder(4));
        assertEquals(Arrays.asList("3", "1", "2"), columna(tabla, 0));
        enEdt(() -> tabla.getRowSorter().toggleSortOrder(2));
        assertEquals(Arrays.asList("1", "2", "3"), columna(tabla, 0));

        JTableHeader cabecera = tabla.getTableHeader();
        // A right-button press 5 px inside the currency header (column 3) opens a value-filter
        // popup.
        int x = cabecera.getHeaderRect(3).x + 5;
        enEdt(() -> cabecera.dispatchEvent(new MouseEvent(cabecera, MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1, true, MouseEvent.BUTTON3)));
        JList<?> valores = componente(esperar(w -> componente(w, JList.class, l -> l.isShowing()) != null), JList.class, l -> l.isShowing());
        assertEquals("DOLARES", valores.getModel().getElementAt(1).toString());
        Rectangle dolares = valores.getCellBounds(1, 1);
        enEdt(() -> {
            // Press, release and click together reach the list as a real mouse click does, on the
            // DOLARES entry.
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                valores.dispatchEvent(new MouseEvent(valores, id, 0, 0, dolares.x + 5, dolares.y + 5, 1, false, MouseEvent.BUTTON1));
            }
        });
        // After Apply only loans 1 and 2, with moneda 1, remain, so the click took DOLARES out of
        // the shown values.
        pulsar(valores.getTopLevelAncestor(), "Apply");
        assertEquals(Arrays.asList("1", "2"), columna(tabla, 0));
    }

    @Test
    public void pasardatosListaSoloEsePrestamoHastaBuscar() throws Exception {
        prestamo("CAMION", 1, "10/01/2026", 1, 100, 0);
        prestamo("OFICINA", 2, "05/03/2026", 1, 100, 0);
        FormListadoBancoPrestamos[] f = new FormListadoBancoPrestamos[1];
        // The dialog is built on the EDT; the one-slot array hands it back out of the lambda.
        enEdt(() -> f[0] = new FormListadoBancoPrestamos(null, true));
        // Called before the dialog shows, this limits the list to loan 2.
        f[0].pasardatos(2);
        // Queued with invokeLater so the test thread is not held while the dialog is up.
        javax.swing.SwingUtilities.invokeLater(() -> f[0].setVisible(true));
        esperar(FormListadoBancoPrestamos.class);
        JTable tabla = campo(f[0], "tabla");
        assertEquals(Arrays.asList("2"), columna(tabla, 0));
        // BUSCAR drops the pasardatos limit and lists both loans.
        pulsar(f[0], "BUSCAR");
        assertEquals(Arrays.asList("1", "2"), columna(tabla, 0));
    }

    @Test
    public void pagarCancelaLasCuotasMarcadasYGeneraElGasto() throws Exception {
        prestamo("CAMION", 1, "10/01/2026", 3, 1000000, 100000);
        // A gasto with code 41 already exists, and the one the payment creates is expected as code
        // 42.
        sql("insert into gasto (g_codigo) values (41)");
        FormListadoBancoPrestamos f = abrir();
        // User id 7 set here is later expected in g_usuario.
        f.Login(7, true, new UsuarioVO());
        JTable tabla = campo(f, "tabla");
        clicFila(tabla, 0, 1);
        marcar(0);
        marcar(1);
        marcar(2);
        // Each tick adds a cuota's 1.100.000 to the total. Unticking cuota 3 brings 3.300.000 back
        // to 2.200.000.
        assertEquals("3.300.000,00", etiqueta(f, "txtTotalPagar"));
        marcar(2);
        assertEquals("2.200.000,00", etiqueta(f, "txtTotalPagar"));
        // GENERAR GASTO asks for the payment to be recorded as a gasto too.
        pulsar(f, "GENERAR GASTO");
        pagar(f, "SI");
        assertEquals("OPERACIÓN REALIZADA!", aceptarMensaje());

        // Cuotas 1 and 2 are cancelled with their full amount delivered; cuota 3 stays open with
        // 0.00.
        assertEquals("1:1100000.00 1:1100000.00 0:0.00", sql("select string_agg(prd_cancelado || ':' || prd_entregado, ' ' order by prd_cuota) from prestamobancario_detalle"));
        // Columns 8 and 9: entregado 2.200.000,00 and saldo 3.300.000 − 2.200.000 = 1.100.000,00.
        assertEquals(Arrays.asList("2.200.000,00", "1.100.000,00"), fila(tabla, 0, 8, 10));
        String hoy = DIA.format(new Date());
        // Expected gasto fields in order: host name as caja, today, the amount, moneda 1, user 7,
        // today as load date, the tip_gasto description, its id and the amount again.
        assertEquals(String.join("|", InetAddress.getLocalHost().getHostName(), hoy, "2200000.00", "1", "7", hoy, "PAGOS BANCARIOS", "1", "2200000.00"),
                sql("select concat_ws('|', g_caja, g_fecha, g_monto, g_moneda, g_usuario, g_fechacarga, g_motivo, g_tipgasto, g_valor) from gasto where g_codigo = 42"));
    }

    @Test
    public void pagarLaUltimaCuotaCancelaElPrestamo() throws Exception {
        prestamo("OFICINA", 2, "05/03/2026", 2, 500, 50);
        // Cuota 1 is already paid, so only cuota 2 is open.
        sql("update prestamobancario_detalle set prd_cancelado = 1, prd_entregado = 550 where prd_cuota = 1");
        sql("update prestamobancario set prb_entregado = 550");
        FormListadoBancoPrestamos f = abrir();
        JTable tabla = campo(f, "tabla");
        clicFila(tabla, 0, 1);
        marcar(0);
        marcar(1);
        // With both rows ticked the total is 550,00, only the open cuota's amount.
        assertEquals("550,00", etiqueta(f, "txtTotalPagar"));
        pagar(f, "SI");
        aceptarMensaje();

        // Delivered 550 + 550 = 1100.00, and paying the last cuota cancels the loan. No GENERAR
        // GASTO was pressed, so no gasto row is expected.
        assertEquals("1100.00:1", sql("select prb_entregado || ':' || prb_cancelado from prestamobancario"));
        assertEquals("0", sql("select count(*) from gasto"));
        // The cancelled loan leaves the active list.
        assertEquals(0, tabla.getRowCount());
        JComboBox<String> estado = campo(f, "jCEstado");
        enEdt(() -> estado.setSelectedItem("CANCELADO"));
        assertEquals("0,00", tabla.getValueAt(0, 9));
    }

    @Test
    public void noSinCuotasOUnFalloAlPagarNoCambianNada() throws Exception {
        prestamo("CAMION", 1, "10/01/2026", 2, 1000, 100);
        FormListadoBancoPrestamos f = abrir();
        JTable tabla = campo(f, "tabla");
        clicFila(tabla, 0, 1);
        // PAGAR with no cuota ticked; the message that follows is closed without checking its
        // text.
        pagar(f, "SI");
        aceptarMensaje();
        clicFila(tabla, 0, 1);
        marcar(0);
        // Answering NO must leave everything as it was.
        pagar(f, "NO");
        // With no tip_gasto row, the SI payment with a gasto fails with ERROR!.
        sql("delete from tip_gasto");
        pulsar(f, "GENERAR GASTO");
        pagar(f, "SI");
        assertTrue(aceptarMensaje().startsWith("ERROR!"));

        // The checks below show that neither cuota nor loan nor gasto kept any part of the failed
        // payment.
        assertEquals("0:0.00", sql("select sum(prd_cancelado) || ':' || sum(prd_entregado) from prestamobancario_detalle"));
        assertEquals("0.00", sql("select prb_entregado from prestamobancario"));
        assertEquals("0", sql("select count(*) from gasto"));
    }

    /** Ticks or unticks a cuota's SELECCIONAR box as a click on it does. */
    private void marcar(int fila) throws Exception {
        JTable cuotas = FormListadoBancoPrestamos.tablaCuota;
        enEdt(() -> {
            // Column 7 is the SELECCIONAR checkbox; doClick on its editor toggles it.
            cuotas.editCellAt(fila, 7);
            ((AbstractButton) cuotas.getEditorComponent()).doClick();
        });
    }

    private void pagar(FormListadoBancoPrestamos f, String respuesta) throws Exception {
        // PAGAR asks for confirmation in a DialogoAviso, whose button is pressed by its text.
        pulsar(f, "PAGAR");
        pulsar(esperar(DialogoAviso.class), respuesta);
    }
}
