/*
 * A JSP tag that writes a select, named by nameForm, with one option per string in avalaibleNames
 * in vector order. Each string serves as both the option value and its text. avalaibleNames is
 * read without a null check, so it must be set before doStartTag runs. An empty vector writes an
 * empty string and no select.
 */
package it.eng.spago4q.presentation.tags;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag that renders a select with the available names
 */
public class OperationParsTag extends TagSupport {
	protected String nameForm = null;
	/**
	 * Order of the vector is the order of the options; duplicate strings give duplicate options.
	 */
	protected Vector<String> avalaibleNames = null;

	public int doStartTag() throws JspException {
		StringBuffer htmlStream = new StringBuffer();

		if (this.avalaibleNames.size() > 0) {
			// nameForm goes into the attribute exactly as given, and a null value prints
			// name="null".
			htmlStream.append("<select name=\"" + this.nameForm + "\" size=\"1\">");

			Iterator iterator = this.avalaibleNames.iterator();
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				// The same escaped string is used for value and text, e.g. "a<b" appears as
				// "a&lt;b" in both places.
				htmlStream.append("<option value=\"" + escapeHtml(name) + "\">" + escapeHtml(name) + "</option>");
			}

			htmlStream.append("</select>");
		}
		try {
			this.pageContext.getOut().print(htmlStream);
		} catch (IOException e) {
			// A write failure reaches the page as a JspException.
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public Vector<String> getAvalaibleNames() {
		return avalaibleNames;
	}

	public void setAvalaibleNames(Vector<String> avalaibleNames) {
		this.avalaibleNames = avalaibleNames;
	}

	public String getNameForm() {
		return nameForm;
	}

	public void setNameForm(String nameForm) {
		this.nameForm = nameForm;
	}

	/**
	 * Escapes &, <, >, " and ', e.g. 'x"y' becomes 'x&quot;y'. Null stays null.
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
