/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.base;

public class SourceBeanException extends Exception {

	public SourceBeanException(String message) {
		super(message);
	}
}
