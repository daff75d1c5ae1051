/*
 * Runs plain queries over its own static connection, apart from CadConexion's. conecta must come
 * first. Each executeSQLQuery replaces the public resultset, so callers must read it before
 * running the next query.
 */
package jdbc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Plain queries on one static connection: conecta, executeSQLQuery (result in resultset),
 * desconecta.
 */
public class DB {

    private static Connection conn;
    /**
     * Shared and public, so it only ever holds the latest query's rows.
     */
    public static ResultSet resultset;

    public static void conecta() throws SQLException, IOException {
        conn = Conexion.conectar();
    }

    public static void executeSQLQuery(String sql) throws SQLException {
        resultset = conn.createStatement().executeQuery(sql);
    }

    public static void desconecta() {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
