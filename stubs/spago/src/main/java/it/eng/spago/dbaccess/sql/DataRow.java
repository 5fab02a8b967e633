/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.dbaccess.sql;

import java.util.Map;
import java.util.TreeMap;

/**
 * A row of a result; columns are found by their label, ignoring case.
 */
public class DataRow {

	private Map<String, DataField> columns = new TreeMap<String, DataField>(String.CASE_INSENSITIVE_ORDER);

	void setColumn(String name, DataField field) {
		columns.put(name, field);
	}

	public DataField getColumn(String name) {
		return columns.get(name);
	}
}
