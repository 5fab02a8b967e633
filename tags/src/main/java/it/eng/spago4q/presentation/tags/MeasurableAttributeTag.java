/*
 * A JSP tag that looks up one measurable attribute by id and renders two labelled text inputs,
 * table_name and field_name, prefilled with the stored values. doStartTag builds the select from a
 * fixed prefix followed by the id parsed as a long, then reads the first row of the result and
 * prints the markup. Any exception during lookup or printing is caught, and in that case no output
 * is produced. The finally block closes the connection and then the result.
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

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MeasurableAttributeTag extends TagSupport{

	protected HttpServletRequest httpRequest = null;
	protected DataConnection dataConnection = null;
	protected SQLCommand sqlCommand = null;
	protected DataResult dataResult = null;
	protected ScrollableDataResult scrollableDataResult = null;
	/**
	 * Must parse as a long, e.g. "42" yields "...where id_measurable_attribute=42". With null or
	 * "4a", Long.parseLong throws and the tag prints nothing.
	 */
	protected String id =null;

	/**
	 * Query prefix ending in "=", with the parsed id appended directly after it.
	 */
	private static final String getMeasurableAttribute="select table_name,field_name from dt_measurable_attribute where id_measurable_attribute=";

	@Override
	public int doStartTag() throws JspException {

		this.httpRequest = (HttpServletRequest) this.pageContext.getRequest();
		try{
			DataConnectionManager dataConnectionManager = DataConnectionManager.getInstance();
			this.dataConnection = dataConnectionManager.getConnection("spago4q");
			// the id must be numeric so it cannot alter the query
			String statement=getMeasurableAttribute+Long.parseLong(id);
			this.sqlCommand = this.dataConnection.createSelectCommand(statement);
			this.dataResult = this.sqlCommand.execute();
			this.scrollableDataResult = (ScrollableDataResult) this.dataResult.getDataObject();
			// taking column into the ScrollableDataResponse
			DataRow dataRow = scrollableDataResult.getDataRow();
			DataField table_nameDf = dataRow.getColumn("table_name");
			DataField field_nameDf = dataRow.getColumn("field_name");

			// taking values
			String table_name = table_nameDf.getStringValue();
			String field_name = field_nameDf.getStringValue();
			StringBuffer htmlStream = new StringBuffer();
			htmlStream.append("<div class='div_detail_label'><span class='portlet-form-field-label'> Table Name</span></div>");
			// Values are escaped because they sit inside double-quoted value attributes. A null
			// value reaches the page as the text "null", because escapeHtml returns null and
			// concatenation prints it.
			htmlStream.append("<input class='portlet-form-input-field' type=\"text\" name=\"table_name\" size=\"50\" value=\"" + escapeHtml(table_name) + "\" maxlength=\"200\"> &nbsp;</div>");
			htmlStream.append(" <BR><BR>");
			htmlStream.append("<div class='div_detail_label'><span class='portlet-form-field-label'> Field Name </span></div>");
			htmlStream.append("<input class='portlet-form-input-field' type=\"text\" name=\"field_name\" size=\"50\" value=\"" + escapeHtml(field_name) + "\" maxlength=\"200\"> &nbsp;</div>");
			this.pageContext.getOut().print(htmlStream);

		}catch(Exception e){

		} finally {
			try {
				if (this.dataConnection != null)
					this.dataConnection.close();
				// This field stays null when the lookup failed before a result was obtained.
				if (scrollableDataResult !=null ) {
					scrollableDataResult.close();
				}
			} catch (EMFInternalError e) {
				e.printStackTrace();
			}
		}
		// Returned on every path, including when the lookup failed and nothing was printed.
		return SKIP_BODY;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Replaces &, <, >, " and ' with entities, e.g. "a'b" becomes "a&#39;b". Null input returns
	 * null.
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
