package utilidades;

import Util.utGen;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * The grids' sort order: two amounts (1.500.000,00 or plain, like an ID) compare as numbers, two
 * dd/MM/yyyy dates as dates, anything else as text.
 */
public class Comparador implements Comparator<Object> {

    /**
     * The first alternative takes dot-grouped thousands with an optional decimal comma
     * ("1.500.000,00"). The second takes plain digits ("10", "1500,5").
     */
    private static final String NUMERO = "-?\\d{1,3}(\\.\\d{3})*(,\\d+)?|-?\\d+(,\\d+)?";

    @Override
    public int compare(Object o1, Object o2) {
        String a = utGen.trim(o1.toString());
        String b = utGen.trim(o2.toString());
        // Both sides must be numbers; a number against text falls through to the text order.
        if (a.matches(NUMERO) && b.matches(NUMERO)) {
            return Double.compare(utGen.cambNumero(a), utGen.cambNumero(b));
        }
        Date fechaA = fecha(a);
        Date fechaB = fecha(b);
        if (fechaA != null && fechaB != null) {
            return fechaA.compareTo(fechaB);
        }
        // Mixed kinds compare as text, so "01/02/2026" sorts before "10".
        return a.compareTo(b);
    }

    private Date fecha(String texto) {
        // parse with a ParsePosition accepts trailing text, so the regex makes sure the whole
        // string is a date.
        if (!texto.matches("\\d{2}/\\d{2}/\\d{4}")) {
            return null;
        }
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient, so "31/02/2026" gives null and is compared as text. This parse returns null
        // rather than throwing.
        formato.setLenient(false);
        return formato.parse(texto, new ParsePosition(0));
    }
}
