/*
 * Reloads url, usuario and clave from the conexion.properties classpath resource on every call and
 * opens a new connection with them through DriverManager. The caller owns the connection and must
 * close it.
 */
package jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens a new connection to the PostgreSQL database named in conexion.properties (classpath).
 */
public class Conexion {

    public static Connection conectar() throws SQLException, IOException {
        Properties config = new Properties();
        try (InputStream in = Conexion.class.getResourceAsStream("/conexion.properties")) {
            config.load(in);
        }
        return DriverManager.getConnection(config.getProperty("url"), config.getProperty("usuario"), config.getProperty("clave"));
    }
}
