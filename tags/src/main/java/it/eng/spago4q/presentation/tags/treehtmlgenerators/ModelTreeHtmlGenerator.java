package it.eng.spago4q.presentation.tags.treehtmlgenerators;

import it.eng.spago.base.SourceBean;

/**
 * Base of the model tree generators: the nodes of a structure tree, with a flag on the nodes
 * that a KPI is linked to.
 */
public abstract class ModelTreeHtmlGenerator extends StructureTreeHtmlGenerator {

	/**
	 * Like the base method but with a KPI badge; the badge is appended after escaping, so its
	 * markup stays HTML.
	 */
	protected void addItemForJSTree(StringBuffer htmlStream, SourceBean item, int id, int parentId,
			String name, boolean isInitialPath, boolean isFinalPath, boolean kpi) {
		addNode(htmlStream, item, id, parentId,
				escapeHtml(name) + (kpi ? " <span class='treeKpi'>KPI</span>" : ""), isInitialPath);
	}

}
