package Util;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Component;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * General helpers of the forms: text, amounts as 1.500.000,00, dates as dd/MM/yyyy, grids.
 */
public class utGen {

    /**
     * The text without surrounding blanks; null gives "".
     */
    public static String trim(String texto) {
        return texto == null ? "" : texto.trim();
    }

    /**
     * An amount with '.' for thousands and ',' and two decimals: 1500000 gives "1.500.000,00".
     */
    public static String cambDecimal(double numero) {
        // The separators are fixed rather than taken from the default locale, so the output is the
        // same on every machine.
        DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
        simbolos.setGroupingSeparator('.');
        simbolos.setDecimalSeparator(',');
        // Negative values get a leading '-', so -1500 gives "-1.500,00".
        return new DecimalFormat("#,##0.00", simbolos).format(numero);
    }

    /**
     * Reads an amount written by cambDecimal, or a plain number, back. Anything else throws
     * NumberFormatException.
     */
    public static double cambNumero(String texto) {
        // Every '.' is dropped and ',' becomes the decimal point, so "1.500.000,00" gives
        // 1500000.0. Empty or null text throws NumberFormatException.
        return Double.parseDouble(trim(texto).replace(".", "").replace(',', '.'));
    }

    /**
     * Hides a column by giving it width 0; its values stay in the model and can still be read.
     */
    public static void ocultarColumna(JTable tabla, int columna) {
        // The index is a view index. Setting min and max to 0 as well keeps the user from dragging
        // the column back open.
        TableColumn col = tabla.getColumnModel().getColumn(columna);
        col.setMinWidth(0);
        col.setMaxWidth(0);
        col.setPreferredWidth(0);
    }

    public static String nombrePC() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }

    public static String fechaActual() {
        // This uses the default time zone and the same dd/MM/yyyy pattern the forms store.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /**
     * Asks for a file and writes a PDF with the title and the grid's headers and shown rows, in
     * the shown order. Nothing is written when the file choice is cancelled.
     */
    public static void exportarTablaAPDF(JTable tabla, Component padre, String titulo) {
        JFileChooser selector = new JFileChooser();
        if (selector.showSaveDialog(padre) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Landscape A4 gives wide grids room.
        Document documento = new Document(PageSize.A4.rotate());
        try (FileOutputStream salida = new FileOutputStream(selector.getSelectedFile())) {
            // The writer must be attached before open(). close() flushes into salida before
            // try-with-resources closes the stream.
            PdfWriter.getInstance(documento, salida);
            documento.open();
            documento.add(new Paragraph(titulo));
            PdfPTable pdfTabla = new PdfPTable(tabla.getColumnCount());
            pdfTabla.setWidthPercentage(100);
            pdfTabla.setSpacingBefore(10);
            for (int c = 0; c < tabla.getColumnCount(); c++) {
                pdfTabla.addCell(tabla.getColumnName(c));
            }
            for (int f = 0; f < tabla.getRowCount(); f++) {
                for (int c = 0; c < tabla.getColumnCount(); c++) {
                    // getValueAt works on view rows and columns, so sorted order is kept. Columns
                    // hidden by ocultarColumna are still exported.
                    pdfTabla.addCell(String.valueOf(tabla.getValueAt(f, c)));
                }
            }
            documento.add(pdfTabla);
            documento.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(padre, "ERROR! " + ex);
        }
    }
}
