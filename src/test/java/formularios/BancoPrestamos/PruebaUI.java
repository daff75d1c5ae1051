package formularios.BancoPrestamos;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jdbc.Conexion;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests: a clean database with the schema's seeds, and the dialogs driven as a user
 * drives them.
 */
public abstract class PruebaUI {

    @Before
    public void limpiar() throws Exception {
        // restart identity makes ids start at 1 again; the tests rely on ids 1, 2, 3 and on bank
        // and tip_gasto 1.
        sql("truncate gasto, prestamobancario_detalle, prestamobancario, tip_gasto, banco restart identity");
        sql("insert into banco (ban_descripcion) values ('BANCO NACIONAL')");
        sql("insert into tip_gasto (tg_descripcion) values ('PAGOS BANCARIOS')");
    }

    @After
    public void cerrar() throws Exception {
        // Disposed windows stop showing, so the next test's esperar cannot pick up a stale form.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Runs a statement; for a query, gives the first column of its first row as text. */
    static String sql(String sql, Object... valores) throws Exception {
        // A new connection per call. Each statement is committed on its own, so the forms'
        // connections see it.
        try (Connection con = Conexion.conectar(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            // execute returns false for updates, which give null.
            if (!ps.execute()) {
                return null;
            }
            ResultSet rs = ps.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** A loan of the seeded bank with its cuotas, cuota n due on 01/0n/2026. Returns its id. */
    static int prestamo(String detalle, int moneda, String fecha, int cuotas, double capital, double interes) throws Exception {
        // "returning prb_id" makes the insert a query, so sql gives back the id. Total: 3 cuotas ×
        // (1.000.000 + 100.000) = 3.300.000.
        int id = Integer.parseInt(sql("insert into prestamobancario (prb_bancoid, prb_detalle, prb_moneda, prb_fechaoperacion, "
                + "prb_cuotasininteres, prb_interes, prb_total) values (1,?,?,?,?,?,?) returning prb_id",
                detalle, moneda, fecha, capital, interes, cuotas * (capital + interes)));
        for (int n = 1; n <= cuotas; n++) {
            sql("insert into prestamobancario_detalle (prd_prestamobancarioid, prd_cuota, prd_cuotasininteres, prd_interes, "
                    + "prd_monto, prd_fechavencimiento) values (?,?,?,?,?,?)", id, n, capital, interes, capital + interes, "01/0" + n + "/2026");
        }
        return id;
    }

    /** Starts the program as its main does and waits until the listing has loaded. */
    static FormListadoBancoPrestamos abrir() throws Exception {
        FormListadoBancoPrestamos.main(null);
        return esperar(FormListadoBancoPrestamos.class);
    }

    static <T extends Window> T esperar(Class<T> tipo) throws Exception {
        return tipo.cast(esperar(tipo::isInstance));
    }

    static Window esperar(Predicate<Window> condicion) throws Exception {
        // 200 tries × 50 ms waits about 10 s before failing.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && condicion.test(w)) {
                    // Two empty rounds on the event thread let the events queued while the window
                    // opened run first.
                    enEdt(() -> { });
                    enEdt(() -> { });
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no se abrió la ventana esperada");
    }

    /** Waits for a JOptionPane message, closes it with OK and returns its text. */
    static String aceptarMensaje() throws Exception {
        // A JOptionPane dialog has the pane as its first content component.
        JDialog d = (JDialog) esperar(w -> w instanceof JDialog
                && ((JDialog) w).getContentPane().getComponentCount() > 0
                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane);
        JOptionPane panel = (JOptionPane) d.getContentPane().getComponent(0);
        // Setting the value closes the dialog as OK does. The empty round lets the close run.
        enEdt(() -> panel.setValue(JOptionPane.OK_OPTION));
        enEdt(() -> { });
        return panel.getMessage().toString();
    }

    /**
     * Clicks the button with that text from a later event, as it may open a modal dialog, and
     * waits until the click has run or that dialog is up.
     */
    static void pulsar(Container ventana, String texto) throws Exception {
        AbstractButton boton = componente(ventana, AbstractButton.class, b -> texto.equals(b.getText()));
        // invokeAndWait of doClick would hang behind a modal dialog it opens.
        SwingUtilities.invokeLater(boton::doClick);
        enEdt(() -> { });
    }

    static void clicFila(JTable tabla, int fila, int clics) throws Exception {
        SwingUtilities.invokeLater(() -> {
            // The row is selected first, as a real click selects it, then the click is sent with
            // the given count.
            tabla.setRowSelectionInterval(fila, fila);
            tabla.dispatchEvent(new MouseEvent(tabla, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, clics, false));
        });
        enEdt(() -> { });
    }

    static void tecla(Component c, int codigo) throws Exception {
        SwingUtilities.invokeLater(() -> {
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, codigo, KeyEvent.CHAR_UNDEFINED));
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, codigo, KeyEvent.CHAR_UNDEFINED));
        });
        enEdt(() -> { });
    }

    /**
     * Searches depth-first in component order and returns the first match, or null.
     */
    static <T extends Component> T componente(Container c, Class<T> tipo, Predicate<T> condicion) {
        for (Component hijo : c.getComponents()) {
            if (tipo.isInstance(hijo) && condicion.test(tipo.cast(hijo))) {
                return tipo.cast(hijo);
            }
            T encontrado = hijo instanceof Container ? componente((Container) hijo, tipo, condicion) : null;
            if (encontrado != null) {
                return encontrado;
            }
        }
        return null;
    }

    /** The shown values of one grid column, in the shown order. */
    static List<Object> columna(JTable tabla, int col) {
        List<Object> valores = new ArrayList<>();
        for (int f = 0; f < tabla.getRowCount(); f++) {
            valores.add(tabla.getValueAt(f, col));
        }
        return valores;
    }

    /**
     * desde is inclusive and hasta exclusive.
     */
    static List<Object> fila(JTable tabla, int fila, int desde, int hasta) {
        List<Object> valores = new ArrayList<>();
        for (int c = desde; c < hasta; c++) {
            valores.add(tabla.getValueAt(fila, c));
        }
        return valores;
    }

    static String etiqueta(Object form, String nombre) throws Exception {
        return ((JLabel) campo(form, nombre)).getText();
    }

    static void enEdt(Runnable accion) throws Exception {
        SwingUtilities.invokeAndWait(accion);
    }

    /** A form's own field, as the user sees it. */
    @SuppressWarnings("unchecked")
    static <T> T campo(Object form, String nombre) throws Exception {
        // Only fields declared in the form's own class are found; an unknown name throws
        // NoSuchFieldException.
        Field f = form.getClass().getDeclaredField(nombre);
        f.setAccessible(true);
        return (T) f.get(form);
    }
}
