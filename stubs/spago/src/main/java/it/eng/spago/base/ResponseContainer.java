/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.base;

import it.eng.spago.error.EMFErrorHandler;

/**
 * What a request answers, with its errors. The framework keeps it in the request as the
 * attribute named RESPONSE_CONTAINER.
 */
public class ResponseContainer {

	public static final String RESPONSE_CONTAINER = "RESPONSE_CONTAINER";

	private EMFErrorHandler errorHandler = new EMFErrorHandler();

	public EMFErrorHandler getErrorHandler() {
		return errorHandler;
	}
}
