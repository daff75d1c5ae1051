/*
 * Reads and writes rows of the gasto table through plain JDBC, on a Connection the caller passes
 * in and never closes. ultimoCod reports the highest g_codigo. alta inserts one GastoVO, binding
 * its twelve getters to the column list in order.
 */
package Controler;

import Model.GastoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Gasto records, always on the caller's connection so they stay in its transaction.
 */
public class DAOGasto {

    /**
     * The highest gasto code, 0 when there is none.
     */
    public static int ultimoCod(Connection con) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement("select coalesce(max(g_codigo), 0) from gasto");
                ResultSet rs = ps.executeQuery()) {
            // An aggregate with no GROUP BY yields one row even on an empty table, so the result
            // of next() is not checked.
            rs.next();
            return rs.getInt(1);
        }
    }

    public static void alta(Connection con, GastoVO gasto) throws SQLException {
        String sql = "insert into gasto (g_codigo, g_caja, g_fecha, g_monto, g_moneda, g_usuario, g_fechacarga, g_motivo, "
                + "g_deposito, g_tipgasto, g_valor, g_ingresarencaja) values (?,?,?,?,?,?,?,?,?,?,?,?)";
        // Placeholder i matches the i-th column named above, so adding a column means extending
        // the column list, the values list and the setters together.
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setInt(1, gasto.getCodigo());
            ps.setString(2, gasto.getCaja());
            ps.setString(3, gasto.getFecha());
            ps.setDouble(4, gasto.getMonto());
            ps.setInt(5, gasto.getMoneda());
            ps.setInt(6, gasto.getUsuario());
            ps.setString(7, gasto.getFechacarga());
            ps.setString(8, gasto.getMotivo());
            ps.setInt(9, gasto.getG_deposito());
            ps.setInt(10, gasto.getG_tipgasto());
            ps.setDouble(11, gasto.getValor());
            ps.setInt(12, gasto.getIngresarencaja());
            ps.executeUpdate();
        }
    }
}
