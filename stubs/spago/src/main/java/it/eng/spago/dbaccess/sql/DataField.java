/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.dbaccess.sql;

public class DataField {

	private Object value;

	DataField(Object value) {
		this.value = value;
	}

	/**
	 * The value as text, or null for SQL NULL.
	 */
	public String getStringValue() {
		return value == null ? null : value.toString();
	}
}
