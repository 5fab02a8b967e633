/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.error;

public class EMFInternalError extends EMFAbstractError {

	public EMFInternalError(String severity, String description) {
		super(severity, description);
	}
}
