/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.tracing;

/**
 * Writes trace messages to the standard error.
 */
public class TracerSingleton {

	public static void log(String component, int level, String message) {
		System.err.println(component + " [" + level + "] " + message);
	}

	public static void log(String component, int level, String message, Throwable throwable) {
		log(component, level, message + " " + throwable);
	}
}
