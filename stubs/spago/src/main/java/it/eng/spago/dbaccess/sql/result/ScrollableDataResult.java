/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.dbaccess.sql.result;

import it.eng.spago.dbaccess.sql.DataRow;

import java.util.Iterator;
import java.util.List;

/**
 * The rows of a select: getDataRow gives the next row at each call.
 */
public class ScrollableDataResult {

	private List<DataRow> rows;
	private Iterator<DataRow> next;

	public ScrollableDataResult(List<DataRow> rows) {
		this.rows = rows;
		this.next = rows.iterator();
	}

	public int getRowsNumber() {
		return rows.size();
	}

	public DataRow getDataRow() {
		return next.next();
	}

	public void close() {
		rows.clear();
	}
}
