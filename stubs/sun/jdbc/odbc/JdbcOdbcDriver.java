/*
 * Stand-in for the JDBC-ODBC bridge and its Microsoft Access driver, which Java 8 and later no
 * longer have. It reads the .mdb file from the DBQ= part of a jdbc:odbc: URL (or from the system
 * property odbc.dbq, when set) and hands the connection on to UCanAccess, which does the real
 * reading and writing. A file that does not exist yet is made as an Access 2000 .mdb from the
 * schema in GCConcepts.sql.
 */
package sun.jdbc.odbc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:odbc:");
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String dbq = url.substring(url.indexOf("DBQ=") + 4).split(";")[0];
        // The odbc.dbq system property overrides the URL's DBQ path in this stub; the real bridge
        // hands the connection string on to the ODBC driver manager unchanged.
        File file = new File(System.getProperty("odbc.dbq", dbq)).getAbsoluteFile();
        String target = "jdbc:ucanaccess://" + file.getPath();
        if (file.exists()) {
            return DriverManager.getConnection(target, info);
        }
        // A missing file is created here from GCConcepts.sql, where the real Access ODBC driver
        // reports an error instead.
        Connection connection = DriverManager.getConnection(target + ";newDatabaseVersion=V2000", info);
        try (InputStream in = JdbcOdbcDriver.class.getResourceAsStream("/GCConcepts.sql");
             Statement stmt = connection.createStatement()) {
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                if (!sql.isBlank()) {
                    stmt.execute(sql);
                }
            }
        } catch (IOException e) {
            throw new SQLException(e);
        }
        return connection;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
