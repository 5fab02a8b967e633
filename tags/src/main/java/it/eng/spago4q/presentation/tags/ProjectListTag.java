/*
 * A JSP tag that renders a select named "project" listing every name in dt_project in ascending
 * order, read through the "spago4q" connection. A blank option with an empty value comes first, so
 * the form can submit no project. Each name is escaped and used as both value and visible text,
 * and no option is preselected. Database and write errors become JspException, and the finally
 * block closes the connection and the stored result.
 */
package it.eng.spago4q.presentation.tags;

import it.eng.spago.dbaccess.DataConnectionManager;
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

public class ProjectListTag extends TagSupport {

	protected HttpServletRequest httpRequest = null;
	protected DataConnection dataConnection = null;
	protected SQLCommand sqlCommand = null;
	protected DataResult dataResult = null;
	protected ScrollableDataResult scrollableDataResult = null;

	public int doStartTag() throws JspException {

		try {
			this.httpRequest = (HttpServletRequest) this.pageContext.getRequest();

			DataConnectionManager dataConnectionManager = DataConnectionManager.getInstance();
			this.dataConnection = dataConnectionManager.getConnection("spago4q");
			String statement = "Select name from dt_project order by name";
			this.sqlCommand = this.dataConnection.createSelectCommand(statement);
			this.dataResult = this.sqlCommand.execute();
			this.scrollableDataResult = (ScrollableDataResult) this.dataResult.getDataObject();

			DataRow dataRow = null;
			DataField nameF = null;
			String name = "";

			StringBuffer htmlStream = new StringBuffer();
			htmlStream.append("<select name=\"project\" size=\"1\">");
			// Placed first with no selected option, it is the default choice and submits an empty
			// string.
			htmlStream.append("<option value=\"\"> </option>");

			// The loop runs getRowsNumber times, taking one row per pass; an empty table leaves
			// only the blank option.
			for (int i = 0; i < scrollableDataResult.getRowsNumber(); i++) {
				dataRow = scrollableDataResult.getDataRow();
				nameF = dataRow.getColumn("name");
				name = nameF.getStringValue();

				htmlStream.append("<option value=\"" + escapeHtml(name) + "\"");

				htmlStream.append(">" + escapeHtml(name) + "</option>");
			}
			htmlStream.append("</select>");
			// On success the result is closed here, and the finally block calls close on it again
			// after closing the connection.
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
				if (this.scrollableDataResult != null) {
					this.scrollableDataResult.close();
				}
			} catch (EMFInternalError e) {
				// Close failures are printed and swallowed, so they do not replace a JspException
				// thrown above or the normal return value.
				e.printStackTrace();
			}
		}

		return SKIP_BODY;
	}

	/**
	 * Escapes &, <, >, " and ' for use in quoted attributes and text, e.g. "A&B" becomes
	 * "A&amp;B". Null stays null.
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
