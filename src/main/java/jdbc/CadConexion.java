/*
 * Holds one static connection that every caller in the process shares. conectar replaces it with a
 * new connection from Conexion. autocommit, getConn and commit act on whichever connection was
 * opened last, so conectar must run first or they throw NullPointerException. rollback and close
 * check for null, print any SQLException and never throw.
 */
package jdbc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * One shared connection for a transaction: conectar, autocommit(false), work on getConn(),
 * then commit or rollback, and close.
 */
public class CadConexion {

    /**
     * conectar overwrites this field without closing the connection it held before.
     */
    private static Connection conn;

    public static void conectar() throws SQLException, IOException {
        conn = Conexion.conectar();
    }

    /**
     * Passing false begins a transaction that holds all work on getConn() until commit or
     * rollback.
     */
    public static void autocommit(boolean estado) throws SQLException {
        conn.setAutoCommit(estado);
    }

    public static Connection getConn() {
        return conn;
    }

    public static void commit() throws SQLException {
        conn.commit();
    }

    /**
     * A failure is printed and swallowed, so this can run inside a catch block without a second
     * exception.
     */
    public static void rollback() {
        try {
            if (conn != null) {
                conn.rollback();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public static void close() {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
