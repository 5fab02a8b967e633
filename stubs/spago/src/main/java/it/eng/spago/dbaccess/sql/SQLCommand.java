/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.dbaccess.sql;

import it.eng.spago.dbaccess.sql.result.DataResult;
import it.eng.spago.dbaccess.sql.result.ScrollableDataResult;
import it.eng.spago.error.EMFInternalError;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * A select statement on a connection.
 */
public class SQLCommand {

	private Connection connection;
	private String statement;

	SQLCommand(Connection connection, String statement) {
		this.connection = connection;
		this.statement = statement;
	}

	/**
	 * Runs the statement and reads all its rows.
	 */
	public DataResult execute() throws EMFInternalError {
		try (Statement sql = connection.createStatement(); ResultSet resultSet = sql.executeQuery(statement)) {
			ResultSetMetaData columns = resultSet.getMetaData();
			List<DataRow> rows = new ArrayList<DataRow>();
			while (resultSet.next()) {
				DataRow row = new DataRow();
				for (int i = 1; i <= columns.getColumnCount(); i++)
					row.setColumn(columns.getColumnLabel(i), new DataField(resultSet.getObject(i)));
				rows.add(row);
			}
			return new DataResult(new ScrollableDataResult(rows));
		} catch (SQLException e) {
			throw new EMFInternalError("Error", statement + ": " + e.getMessage());
		}
	}
}
