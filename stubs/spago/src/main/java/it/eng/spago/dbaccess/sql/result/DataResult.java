/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.dbaccess.sql.result;

public class DataResult {

	private Object dataObject;

	public DataResult(Object dataObject) {
		this.dataObject = dataObject;
	}

	public Object getDataObject() {
		return dataObject;
	}
}
