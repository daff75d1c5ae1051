/*
 * Sorts three lists with Comparador. Amounts in grouped or plain form order by value, and
 * dd/MM/yyyy dates order by date. In a mixed list, a date next to a number or a word falls back to
 * text order, which puts digits before letters.
 */
package utilidades;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ComparadorTest {

    @Test
    public void ordenaNumerosFechasYTexto() {
        List<Object> valores = Arrays.asList("10", "1.500.000,00", "9", "900,50", "-1,00");
        valores.sort(new Comparador());
        // "10" sorts after "9" by value, although as text "10" < "9".
        assertEquals(Arrays.asList("-1,00", "9", "10", "900,50", "1.500.000,00"), valores);

        List<Object> fechas = Arrays.asList("01/02/2026", "31/12/2025", "15/01/2026");
        fechas.sort(new Comparador());
        assertEquals(Arrays.asList("31/12/2025", "15/01/2026", "01/02/2026"), fechas);

        List<Object> mezcla = Arrays.asList("GUARANIES", "DOLARES", "10", "01/02/2026");
        mezcla.sort(new Comparador());
        // "01/02/2026" and "10" are compared as text because only one of them is a number.
        assertEquals(Arrays.asList("01/02/2026", "10", "DOLARES", "GUARANIES"), mezcla);
    }
}
