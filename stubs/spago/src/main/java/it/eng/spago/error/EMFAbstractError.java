/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.error;

/**
 * An error with a severity (such as "Warning" or "Information") and a description.
 */
public abstract class EMFAbstractError extends Exception {

	private String severity;
	private String description;

	protected EMFAbstractError(String severity, String description) {
		super(description);
		this.severity = severity;
		this.description = description;
	}

	public String getSeverity() {
		return severity;
	}

	public String getDescription() {
		return description;
	}
}
