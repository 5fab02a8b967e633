/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.error;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The errors of a request, in the order they were added.
 */
public class EMFErrorHandler {

	private Collection<EMFAbstractError> errors = new ArrayList<EMFAbstractError>();

	public Collection<EMFAbstractError> getErrors() {
		return errors;
	}

	public void addError(EMFAbstractError error) {
		errors.add(error);
	}
}
