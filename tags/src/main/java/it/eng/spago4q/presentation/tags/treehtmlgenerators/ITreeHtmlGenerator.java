package it.eng.spago4q.presentation.tags.treehtmlgenerators;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Deep tree data Html builder. Works with deep tree (with multiple pathes);
 * deep tree data are contained in a flat object list;
 */
public interface ITreeHtmlGenerator {
	
	/**
	 * The list is flat and holds the whole tree. initialPath and finalPath mark the ends of a path
	 * shown in the tree.
	 */
	public StringBuffer makeTree(List objectsList, HttpServletRequest httpRequest, 
			String initialPath, String finalPath);
	
	public StringBuffer makeTree(List objectsList, HttpServletRequest httpRequest, 
			String initialPath);
	
	public StringBuffer makeAccessibleTree(List objectsList, HttpServletRequest httpRequest, 
			String initialPath);
	
}
