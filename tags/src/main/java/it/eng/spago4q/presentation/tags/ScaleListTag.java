/*
 * A JSP tag that renders a select named ID_SCALE from the LIST_SCALE statement, run on the
 * "spago4q" connection. Each row's id becomes an option value and its name the visible text, both
 * escaped. The option whose id equals currentScale, ignoring case, gets the selected attribute.
 * Database and write errors become JspException, and the finally block closes the connection.
 */
package it.eng.spago4q.presentation.tags;

import it.eng.spago.dbaccess.DataConnectionManager;
import it.eng.spago.dbaccess.SQLStatements;
import it.eng.spago.dbaccess.sql.DataConnection;
import it.eng.spago.dbaccess.sql.DataField;
import it.eng.spago.dbaccess.sql.DataRow;
import it.eng.spago.dbaccess.sql.SQLCommand;
import it.eng.spago.dbaccess.sql.result.DataResult;
import it.eng.spago.dbaccess.sql.result.ScrollableDataResult;
import it.eng.spago.error.EMFInternalError;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ScaleListTag extends TagSupport {
	protected HttpServletRequest httpRequest = null;
	protected DataConnection dataConnection = null;
	protected SQLCommand sqlCommand = null;
	protected DataResult dataResult = null;
	/**
	 * Id of the scale to preselect, compared as a string. With null, no option is selected.
	 */
	protected String currentScale = null;

	public int doStartTag() throws JspException {
		try {
			this.httpRequest = (HttpServletRequest) this.pageContext.getRequest();

			DataConnectionManager dataConnectionManager = DataConnectionManager.getInstance();
			this.dataConnection = dataConnectionManager.getConnection("spago4q");
			// The statement comes from the registry under LIST_SCALE, and its result must expose
			// columns named id and name.
			String statement = SQLStatements.getStatement("LIST_SCALE");
			this.sqlCommand = this.dataConnection.createSelectCommand(statement);
			this.dataResult = this.sqlCommand.execute();
			ScrollableDataResult scrollableDataResult = (ScrollableDataResult) this.dataResult.getDataObject();

			DataRow dataRow = null;
			DataField idF = null;
			DataField nameF = null;
			String id = "";
			String name = "";

			StringBuffer htmlStream = new StringBuffer();
			htmlStream.append("<select name=\"ID_SCALE\" size=\"1\">");

			// The loop runs getRowsNumber times and takes one row from getDataRow on each pass; no
			// rows gives an empty select.
			for (int i = 0; i < scrollableDataResult.getRowsNumber(); i++) {
				dataRow = scrollableDataResult.getDataRow();
				idF = dataRow.getColumn("id");
				nameF = dataRow.getColumn("name");
				id = idF.getStringValue();
				name = nameF.getStringValue();

				htmlStream.append("<option value=\"" + escapeHtml(id) + "\"");
				// This is a string comparison, so currentScale "3" selects id "3", but "03" does
				// not. A null id never matches.
				if(this.currentScale!=null  && this.currentScale.equalsIgnoreCase(id))htmlStream.append(" selected=\"selected\"");
				htmlStream.append(">" + escapeHtml(name) + "</option>");
			}
			htmlStream.append("</select>");
			scrollableDataResult.close();
			this.pageContext.getOut().print(htmlStream);

		} catch (EMFInternalError e) {
			throw new JspException(e);
		} catch (IOException e) {
			throw new JspException(e);
		} finally {
			try {
				// The connection, once opened, is closed on every path; on success the result was
				// already closed above.
				if (this.dataConnection != null)
					this.dataConnection.close();
			} catch (EMFInternalError e) {
				// Close errors are printed and swallowed, so the tag still returns normally or
				// propagates the earlier JspException.
				e.printStackTrace();
			}
		}
		return SKIP_BODY;
	}

	public String getCurrentScale() {

		return currentScale;
	}

	public void setCurrentScale(String currentScale) {

		this.currentScale = currentScale;
	}

	/**
	 * Escapes &, <, >, " and ' for quoted attributes and text, e.g. "<5" becomes "&lt;5". Null
	 * stays null.
	 */
	private static String escapeHtml(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
