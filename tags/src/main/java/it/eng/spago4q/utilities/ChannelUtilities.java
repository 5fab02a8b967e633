package it.eng.spago4q.utilities;

import it.eng.spago.base.ResponseContainer;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads what the framework keeps in the request.
 */
public class ChannelUtilities {

	/**
	 * The response container of the request, or null if it has none.
	 */
	public static ResponseContainer getResponseContainer(HttpServletRequest httpRequest) {
		// The cast throws ClassCastException if something else is stored under that name.
		return (ResponseContainer) httpRequest.getAttribute(ResponseContainer.RESPONSE_CONTAINER);
	}

}
