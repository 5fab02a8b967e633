/*
 * A JSP tag that prints the messages held by the error handler of the current request's response
 * container as an HTML list. doStartTag checks in turn that the page context, the servlet request
 * and the response container exist, and throws a JspException at the first one missing. It then
 * builds all markup in one buffer and writes it with a single print call. Each message description
 * passes through escapeHtml before output. The class declares no fields of its own, so nothing
 * carries over between uses.
 */
package it.eng.spago4q.presentation.tags;

import it.eng.spago.base.ResponseContainer;
import it.eng.spago.error.EMFAbstractError;
import it.eng.spago.error.EMFErrorHandler;
import it.eng.spago.tracing.TracerSingleton;
import it.eng.spago4q.utilities.ChannelUtilities;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ErrorTag extends TagSupport {

	public int doStartTag() throws JspException {
		TracerSingleton.log("Spago4Q", 5, "ErrorTag::doStartTag:: invoked");


		// tag utilizzabile solo in JSP
		if(this.pageContext == null) {
			TracerSingleton.log("Spago4Q", 4, "ErrorTag::doStartTag:: pageContext null");
			throw new JspException("pageContext nullo");
		}

		// recupero httpRequest
		HttpServletRequest httpRequest = null;
		try {
			// The cast assumes an HTTP request. A ClassCastException or any other failure is
			// logged at level 4 and rethrown as a JspException that carries only the message text.
			httpRequest = (HttpServletRequest) this.pageContext.getRequest();
		} catch(Exception ex) {
			TracerSingleton.log("Spago4Q", 4, "ErrorTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());
		}
		if(httpRequest == null) {
			TracerSingleton.log("Spago4Q", 4, "ErrorTag::doStartTag:: httpRequest null");
			throw new JspException("httpRequest nullo");
		}

		// recupero responseContainer
		ResponseContainer responseContainer = ChannelUtilities.getResponseContainer(httpRequest);
		if(responseContainer == null) {
			TracerSingleton.log("Spago4Q", 4, "ErrorTag::doStartTag:: responseContainer null");
			throw new JspException("responseContainer null");
		}


		// preparo il contenuto dei messaggi
		StringBuffer output = new StringBuffer();

		// Neither the handler nor its error collection is null-checked, so a null at either point
		// ends in a NullPointerException rather than a JspException.
		EMFErrorHandler engErrorHandler = responseContainer.getErrorHandler();

		Collection errors = engErrorHandler.getErrors();

		// With no errors the buffer stays empty and print writes an empty string, so the tag
		// renders nothing at all.
		if (!errors.isEmpty()) {
			output.append("<div class='div_detail_errors'>\n");
			output.append("\t<div class='portlet-msg-error'>\n");
			output.append("\t\t<ul class='ul_detail_error'>\n");
			EMFAbstractError error = null;
			String description = "";
			for (Iterator iter = errors.iterator(); iter.hasNext();) {
				error = (EMFAbstractError) iter.next();
				// Severity is compared ignoring case. Warning items are wrapped in a red font and
				// Information items are plain; any other severity, e.g. "Error", adds no item,
				// which can leave an empty ul inside the wrappers.
				if (error.getSeverity().equalsIgnoreCase("Warning")) {
					description = error.getDescription();
					output.append("\t<font color='#CC0000'> <li>" + escapeHtml(description) + "</li></font>\n");
				} else if (error.getSeverity().equalsIgnoreCase("Information")){
					description = error.getDescription();
					output.append("<li>" + escapeHtml(description) + "</li>\n");
				}
			}
			output.append("\t\t</ul>\n");
			output.append("\t</div>\n");
			output.append("</div>\n");
		}

		// stampo il contenuto
		try {

			this.pageContext.getOut().print(output.toString());

		} catch (Exception ex) {
			TracerSingleton.log("Spago4Q", 4, "ErrorTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());
		}

		// Anything written between the tag's start and end is not evaluated.
		return SKIP_BODY;
	}

	@Override
	public int doEndTag() throws JspException {
		// Only logs at level 5 and returns the TagSupport result, so the rest of the page is
		// evaluated as usual.
		TracerSingleton.log("Spago4Q", 5, "ErrorTag::doEndTag:: invocato");
		return super.doEndTag();
	}

	/**
	 * Replaces &, <, >, " and ' with entities, e.g. "a<b" becomes "a&lt;b". A null input returns
	 * null, which string concatenation prints as "null".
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
