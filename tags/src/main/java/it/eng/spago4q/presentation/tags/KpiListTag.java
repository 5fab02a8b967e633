/*
 * A JSP tag that renders a single-choice select named "kpi" from the rows of the LIST_KPI
 * statement, run on the "spago4q" connection. Each row's id becomes an option value and its name
 * the visible text, both escaped. The option whose id equals currentKpi, ignoring case, is marked
 * selected, so the page sets currentKpi before doStartTag to preselect one. The connection opened
 * in doStartTag is closed in its finally block, and database or write errors surface as
 * JspException.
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

public class KpiListTag extends TagSupport {
	protected HttpServletRequest httpRequest = null;
	protected DataConnection dataConnection = null;
	protected SQLCommand sqlCommand = null;
	protected DataResult dataResult = null;
	/**
	 * Id to preselect. With null no option is selected; if several rows share a matching id, each
	 * of them gets the selected attribute.
	 */
	protected String currentKpi = null;

	public int doStartTag() throws JspException {
		try {
			this.httpRequest = (HttpServletRequest) this.pageContext.getRequest();

			DataConnectionManager dataConnectionManager = DataConnectionManager.getInstance();
			this.dataConnection = dataConnectionManager.getConnection("spago4q");
			// The SQL text is looked up in the statements registry under LIST_KPI, and its result
			// must provide columns named id and name for the loop below.
			String statement = SQLStatements.getStatement("LIST_KPI");
			this.sqlCommand = this.dataConnection.createSelectCommand(statement);
			this.dataResult = this.sqlCommand.execute();
			ScrollableDataResult scrollableDataResult = (ScrollableDataResult) this.dataResult.getDataObject();

			DataRow dataRow = null;
			DataField idF = null;
			DataField nameF = null;
			String id = "";
			String name = "";

			StringBuffer htmlStream = new StringBuffer();
			htmlStream.append("<select name=\"kpi\" size=\"1\">");

			// The loop runs getRowsNumber times and takes one row from getDataRow on each pass;
			// zero rows yields an empty select.
			for (int i = 0; i < scrollableDataResult.getRowsNumber(); i++) {
				dataRow = scrollableDataResult.getDataRow();
				idF = dataRow.getColumn("id");
				nameF = dataRow.getColumn("name");
				id = idF.getStringValue();
				name = nameF.getStringValue();

				htmlStream.append("<option value=\"" + escapeHtml(id) + "\"");
				// Comparison ignores case, e.g. currentKpi "k1" selects id "K1". A null id never
				// matches, because equalsIgnoreCase(null) returns false.
				if (this.currentKpi != null && this.currentKpi.equalsIgnoreCase(id))
					htmlStream.append(" selected=\"selected\"");
				htmlStream.append(">" + escapeHtml(name) + "</option>");
			}
			htmlStream.append("</select>");
			// The result is closed only on this success path; when an exception is thrown, only
			// the connection is closed in the finally block.
			scrollableDataResult.close();
			this.pageContext.getOut().print(htmlStream);

		} catch (EMFInternalError e) {
			throw new JspException(e);
		} catch (IOException e) {
			throw new JspException(e);
		} finally {
			try {
				// The connection, once opened, is closed whether or not rendering succeeded.
				if (this.dataConnection != null)
					this.dataConnection.close();
			} catch (EMFInternalError e) {
				// A failing close is printed and swallowed, so it cannot override a JspException
				// already in flight or the normal return value.
				e.printStackTrace();
			}
		}
		return SKIP_BODY;
	}

	public String getCurrentKpi() {

		return this.currentKpi;
	}

	public void setCurrentKpi(String currentKpi) {

		this.currentKpi = currentKpi;
	}

	/**
	 * Escapes &, <, >, " and ' so database values can sit inside quoted attributes and element
	 * text, e.g. "R&D" becomes "R&amp;D". Null stays null.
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
