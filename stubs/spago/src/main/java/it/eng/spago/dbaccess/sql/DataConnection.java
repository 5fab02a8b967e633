/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.dbaccess.sql;

import it.eng.spago.error.EMFInternalError;

import java.sql.Connection;
import java.sql.SQLException;

public class DataConnection {

	private Connection connection;

	public DataConnection(Connection connection) {
		this.connection = connection;
	}

	public SQLCommand createSelectCommand(String statement) {
		return new SQLCommand(connection, statement);
	}

	public void close() throws EMFInternalError {
		try {
			connection.close();
		} catch (SQLException e) {
			throw new EMFInternalError("Error", e.getMessage());
		}
	}
}
