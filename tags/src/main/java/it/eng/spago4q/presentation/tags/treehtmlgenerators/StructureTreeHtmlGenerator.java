package it.eng.spago4q.presentation.tags.treehtmlgenerators;

import it.eng.spago.base.SourceBean;
import it.eng.spago4q.utilities.UrlBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the tree generators. addItems of the subclass turns the flat list of rows into nodes,
 * each given to addItemForJSTree with its id and its parent's id (-1 for a root). makeTree writes
 * them as a script for the JavaScript tree in the dTree style that the application's pages load;
 * makeAccessibleTree writes them as nested HTML lists.
 */
public abstract class StructureTreeHtmlGenerator implements ITreeHtmlGenerator {

	protected HttpServletRequest httpRequest = null;
	protected UrlBuilder urlBuilder = new UrlBuilder();

	// nodes of the accessible tree as {id, parent id, html}; null while a script is written
	private List accessibleNodes = null;

	protected abstract String getTreeName(List objectsList);

	protected abstract void addItems(StringBuffer htmlStream, List items, String initialPath);

	protected abstract String createDetailObjectLink(SourceBean item);

	protected abstract String createAddObjectLink(SourceBean item);

	protected abstract String createDeleteObjectLink(SourceBean item);

	protected abstract Map getItemParams(SourceBean item);

	public abstract Map getItemParamsDelete(SourceBean item);

	/**
	 * The final path is not used: the tree is the same as without it.
	 */
	public StringBuffer makeTree(List objectsList, HttpServletRequest httpRequest,
			String initialPath, String finalPath) {
		return makeTree(objectsList, httpRequest, initialPath);
	}

	public StringBuffer makeTree(List objectsList, HttpServletRequest httpRequest,
			String initialPath) {
		// The link builders read this field while addItems runs, so one instance must not build
		// two trees at once.
		this.httpRequest = httpRequest;
		// Null makes addNode write script; it also drops nodes left by an accessible build that
		// threw.
		this.accessibleNodes = null;
		StringBuffer htmlStream = new StringBuffer();
		htmlStream.append("<div class='treeTitle'>" + escapeHtml(getTreeName(objectsList)) + "</div>\n");
		htmlStream.append("<script type='text/javascript'>\n");
		htmlStream.append("var tree = new dTree('tree');\n");
		// addItems writes the tree.add calls between the tree's creation and document.write, so
		// all nodes exist before the tree is written.
		addItems(htmlStream, objectsList, initialPath);
		htmlStream.append("document.write(tree);\n");
		htmlStream.append("</script>\n");
		return htmlStream;
	}

	public StringBuffer makeAccessibleTree(List objectsList, HttpServletRequest httpRequest,
			String initialPath) {
		this.httpRequest = httpRequest;
		this.accessibleNodes = new ArrayList();
		StringBuffer htmlStream = new StringBuffer();
		htmlStream.append("<div class='treeTitle'>" + escapeHtml(getTreeName(objectsList)) + "</div>\n");
		addItems(htmlStream, objectsList, initialPath);
		// Roots have parent -1; a node whose parent id was never added is not written.
		appendChildren(htmlStream, -1);
		this.accessibleNodes = null;
		return htmlStream;
	}

	protected void addItemForJSTree(StringBuffer htmlStream, SourceBean item, int id, int parentId,
			String name, boolean isInitialPath, boolean isFinalPath) {
		addNode(htmlStream, item, id, parentId, escapeHtml(name), isInitialPath);
	}

	/**
	 * Adds a node whose label is HTML: a call to the tree's add function, with the detail link as
	 * the node's link and the add and delete links on the label, or, for the accessible tree, a
	 * list item with the three links. A node of the initial path is open.
	 */
	protected void addNode(StringBuffer htmlStream, SourceBean item, int id, int parentId,
			String label, boolean isInitialPath) {
		// The links are HTML-escaped for use in attributes; in the script the whole label is
		// JS-escaped again below.
		String detail = escapeHtml(createDetailObjectLink(item));
		String add = escapeHtml(createAddObjectLink(item));
		String delete = escapeHtml(createDeleteObjectLink(item));
		if (accessibleNodes != null) {
			accessibleNodes.add(new Object[] { id, parentId, "<a href=\"" + detail + "\">" + label
					+ "</a> <a href=\"" + add + "\">Add</a> <a href=\"" + delete + "\">Delete</a>" });
			return;
		}
		label += " <span class='treeAdd' onclick=\"location.href='" + add + "';return false;\">+</span>"
				+ " <span class='treeDelete' onclick=\"location.href='" + delete + "';return false;\">x</span>";
		// The four empty arguments leave the node's remaining options unset before the open flag.
		htmlStream.append("tree.add(" + id + ", " + parentId + ", '" + escapeJs(label) + "', '"
				+ escapeJs(detail) + "', '', '', '', '', " + isInitialPath + ");\n");
	}

	// writes the nodes of the parent as a list, each with the list of its own children
	private void appendChildren(StringBuffer htmlStream, int parentId) {
		boolean empty = true;
		for (Iterator iterator = accessibleNodes.iterator(); iterator.hasNext();) {
			Object[] node = (Object[]) iterator.next();
			// Every call scans all nodes, and the <ul> is opened only at the first child, so a
			// leaf writes no empty list.
			if (((Integer) node[1]).intValue() != parentId)
				continue;
			if (empty)
				htmlStream.append("<ul>\n");
			empty = false;
			htmlStream.append("<li>" + node[2] + "\n");
			appendChildren(htmlStream, ((Integer) node[0]).intValue());
			htmlStream.append("</li>\n");
		}
		if (!empty)
			htmlStream.append("</ul>\n");
	}

	// escapes a text for HTML, e.g. "R&D" gives "R&amp;D"; null gives ""
	protected static String escapeHtml(String value) {
		if (value == null)
			return "";
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	// escapes a text for a JavaScript string in single or double quotes
	private static String escapeJs(String value) {
		// The backslash is replaced first so the backslashes added by the later replacements are
		// not doubled. Example: it's gives it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
}
