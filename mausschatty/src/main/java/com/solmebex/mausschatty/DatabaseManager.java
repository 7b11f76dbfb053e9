/*
 * Opens a JDBC connection and creates a players table only when useMySQL is true; with the flag
 * false, init() leaves connection null and getConnection() returns null.
 */
package com.solmebex.mausschatty;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DatabaseManager {
    private static Connection connection;
    private static boolean useMySQL = false; // true для MySQL

    public static void init() {
        if (useMySQL) {
            String url = "jdbc:mysql://localhost:3306/mausschatty";
            String user = "root";
            String pass = "";
            try {
                connection = DriverManager.getConnection(url, user, pass);
                // Tables are created only after the connection succeeds.
                createTables();
            } catch (SQLException e) {
                // SQL errors are printed and swallowed, so init() never throws; a failure inside
                // createTables leaves a connection set without the table.
                e.printStackTrace();
            }
        }
    }

    private static void createTables() throws SQLException {
        // Таблица игроков
        connection.createStatement().execute(
                "CREATE TABLE IF NOT EXISTS players (uuid VARCHAR(36) PRIMARY KEY, password VARCHAR(255), nickname VARCHAR(16), profession VARCHAR(32))"
        );
    }

    public static Connection getConnection() {
        return connection;
    }
}
