/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.dbaccess;

import java.util.Properties;

/**
 * The SQL statements named in the settings statements.properties of the classpath.
 */
public class SQLStatements {

	private static Properties statements = DataConnectionManager.loadSettings("statements.properties");

	public static String getStatement(String name) {
		return statements.getProperty(name);
	}
}
