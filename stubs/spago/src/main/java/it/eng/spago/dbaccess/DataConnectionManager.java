/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.dbaccess;

import it.eng.spago.dbaccess.sql.DataConnection;
import it.eng.spago.error.EMFInternalError;

import java.io.InputStream;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens the JDBC connections named in the settings connections.properties of the classpath:
 * NAME.url, NAME.user and NAME.password for the connection NAME.
 */
public class DataConnectionManager {

	private static DataConnectionManager instance = null;

	private Properties settings = loadSettings("connections.properties");

	public static synchronized DataConnectionManager getInstance() {
		if (instance == null)
			instance = new DataConnectionManager();
		return instance;
	}

	public DataConnection getConnection(String name) throws EMFInternalError {
		try {
			return new DataConnection(DriverManager.getConnection(settings.getProperty(name + ".url"),
					settings.getProperty(name + ".user"), settings.getProperty(name + ".password")));
		} catch (SQLException e) {
			throw new EMFInternalError("Error", "connection " + name + ": " + e.getMessage());
		}
	}

	static Properties loadSettings(String resource) {
		Properties settings = new Properties();
		try (InputStream in = DataConnectionManager.class.getClassLoader().getResourceAsStream(resource)) {
			if (in != null)
				settings.load(in);
		} catch (Exception e) {
			throw new IllegalStateException(resource + ": " + e.getMessage());
		}
		return settings;
	}
}
