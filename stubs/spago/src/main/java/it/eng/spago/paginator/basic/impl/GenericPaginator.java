/*
 * Stand-in for the web framework under it.eng.spago, which is not here: a small replacement with
 * only the members that the tags and tree generators call.
 */
package it.eng.spago.paginator.basic.impl;

/**
 * Pages of rows; only its constructor is called.
 */
public class GenericPaginator {
}
