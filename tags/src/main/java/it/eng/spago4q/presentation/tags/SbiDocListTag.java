/*
 * A JSP tag that renders a select named DOCUMENT_LABEL from the LIST_SBI_DOC statement. The
 * statement runs on the "spagobi" connection, not the "spago4q" one used by the other list tags.
 * Each row's LABEL becomes an option value and its NAME the visible text, both escaped. The option
 * whose label equals currentDoc, ignoring case, is preselected. The connection is closed in the
 * finally block, and database or write errors become JspException.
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

public class SbiDocListTag extends TagSupport {
	protected HttpServletRequest httpRequest = null;
	protected DataConnection dataConnection = null;
	protected SQLCommand sqlCommand = null;
	protected DataResult dataResult = null;
	/**
	 * Label to preselect, matched against LABEL, not NAME. With null, no option is selected.
	 */
	protected String currentDoc = null;

	public int doStartTag() throws JspException {
		try {
			this.httpRequest = (HttpServletRequest) this.pageContext.getRequest();

			DataConnectionManager dataConnectionManager = DataConnectionManager.getInstance();
			this.dataConnection = dataConnectionManager.getConnection("spagobi");
			// The registered LIST_SBI_DOC query must return columns that this tag reads as LABEL
			// and NAME.
			String statement = SQLStatements.getStatement("LIST_SBI_DOC");
			this.sqlCommand = this.dataConnection.createSelectCommand(statement);
			this.dataResult = this.sqlCommand.execute();
			ScrollableDataResult scrollableDataResult = (ScrollableDataResult) this.dataResult.getDataObject();

			DataRow dataRow = null;
			DataField idF = null;
			DataField nameF = null;
			String id = "";
			String name = "";

			StringBuffer htmlStream = new StringBuffer();
			htmlStream.append("<select name=\"DOCUMENT_LABEL\" size=\"1\">");

			// The loop runs getRowsNumber times, taking one row per pass; zero rows yields an
			// empty select.
			for (int i = 0; i < scrollableDataResult.getRowsNumber(); i++) {
				dataRow = scrollableDataResult.getDataRow();
				idF = dataRow.getColumn("LABEL");
				nameF = dataRow.getColumn("NAME");
				id = idF.getStringValue();
				name = nameF.getStringValue();

				htmlStream.append("<option value=\"" + escapeHtml(id) + "\"");
				// Case is ignored, e.g. currentDoc "rpt_a" selects label "RPT_A". Every matching
				// label is marked selected.
				if (this.currentDoc != null && this.currentDoc.equalsIgnoreCase(id))htmlStream.append(" selected=\"selected\"");
				htmlStream.append(">" + escapeHtml(name) + "</option>");
			}
			htmlStream.append("</select>");
			// Closed only here on success; on an exception the finally block closes just the
			// connection.
			scrollableDataResult.close();
			this.pageContext.getOut().print(htmlStream);

		} catch (EMFInternalError e) {
			throw new JspException(e);
		} catch (IOException e) {
			throw new JspException(e);
		} finally {
			try {
				if (this.dataConnection != null)
					this.dataConnection.close();
			} catch (EMFInternalError e) {
				// A failing close is printed and swallowed, so the return value or a thrown
				// JspException is kept.
				e.printStackTrace();
			}
		}
		return SKIP_BODY;
	}

	public String getCurrentDoc() {

		return currentDoc;
	}

	public void setCurrentDoc(String currentDoc) {

		this.currentDoc = currentDoc;
	}

	/**
	 * Escapes &, <, >, " and ' so labels and names fit in quoted attributes and text, e.g. "Q&A"
	 * becomes "Q&amp;A". Null stays null.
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
