/*
 * Tests that three tree generators turn the example rows into a tree-building script and an
 * accessible nested-list page, and that completeList fills in parent rows. Each test makes a fresh
 * generator and calls makeTree with example rows, the example request and null. It pulls the
 * script's added nodes out with a regex and compares them in order. The accessible output is
 * checked for link text, link targets and list nesting.
 */
package it.eng.spago4q.presentation.tags.treehtmlgenerators;

import static it.eng.spago4q.presentation.tags.TagsExample.MEASURE_STRUCTURE;
import static it.eng.spago4q.presentation.tags.TagsExample.assessmentModelRows;
import static it.eng.spago4q.presentation.tags.TagsExample.measureModelRows;
import static it.eng.spago4q.presentation.tags.TagsExample.measureStructureRows;
import static it.eng.spago4q.presentation.tags.TagsExample.request;
import static it.eng.spago4q.presentation.tags.TagsExample.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.eng.spago.base.SourceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Runs each tree generator on the rows of the example.
 */
public class TreeHtmlGeneratorsTest {

	// "id parent name" of each node that the script adds to the tree
	private static List<String> nodes(StringBuffer tree) {
		List<String> nodes = new ArrayList<String>();
		// The groups capture id, parent (-1 for a root) and the label text up to the first " <",
		// so "tree.add(2, 1, 'Project management <span" yields "2 1 Project management".
		Matcher add = Pattern.compile("tree\\.add\\((\\d+), (-?\\d+), '([^<]*?) [<]").matcher(tree);
		while (add.find())
			nodes.add(add.group(1) + " " + add.group(2) + " " + add.group(3));
		return nodes;
	}

	@Test
	public void assessmentModelTreeHasTheNodesWithTheirLinksAndKpiFlag() throws Exception {
		StringBuffer tree = new AssessmentModelTreeHtmlGenerator().makeTree(assessmentModelRows(), request(), null);
		// An index of zero requires the title div to open the output, not just appear in it.
		assertTrue(tree.toString(), tree.indexOf("<div class='treeTitle'>Maturity model</div>") == 0);
		assertEquals(Arrays.asList("0 -1 Maturity model", "1 0 Process areas", "2 1 Project management"), nodes(tree));
		// The quotes around treeKpi are backslash-escaped because the label sits inside a
		// single-quoted script string.
		assertTrue(tree.toString(), tree.indexOf("'Project management <span class=\\'treeKpi\\'>KPI</span> ") > 0);
		assertTrue(tree.toString(), tree.indexOf("/measure/servlet/AdapterHTTP?") > 0
				&& tree.indexOf("MESSAGE=DETAIL_NEW&amp;") > 0 && tree.indexOf("MESSAGE=LIST_DELETE&amp;") > 0);
		StringBuffer accessible = new AssessmentModelTreeHtmlGenerator().makeAccessibleTree(assessmentModelRows(), request(), null);
		assertTrue(accessible.toString(), accessible.indexOf(">Maturity model</a> <a href=\"/measure/servlet/AdapterHTTP?") > 0);
	}

	@Test
	public void measureModelAreasHangUnderTheirOwnModel() throws Exception {
		StringBuffer tree = new MeasureModelTreeHtmlGenerator().makeTree(measureModelRows(), request(), null);
		// Ids keep counting across models, so the second root gets id 3 and parent -1, and its
		// area points at 3.
		assertEquals(Arrays.asList("0 -1 Product quality", "1 0 Reliability", "2 1 Defect tracking",
				"3 -1 Process quality", "4 3 Delivery"), nodes(tree));
		StringBuffer accessible = new MeasureModelTreeHtmlGenerator().makeAccessibleTree(measureModelRows(), request(), null);
		// The area must sit in a nested list that opens on the line right after its own model's
		// link.
		assertTrue(accessible.toString(), Pattern.compile(">Process quality</a>[^\n]*\n<ul>\n<li><a [^\n]*>Delivery</a>")
				.matcher(accessible).find());
	}

	@Test
	public void measureStructureTreeNestsTheCompletedRows() throws Exception {
		StringBuffer tree = new MeasureStructureTreeHtmlGenerator().makeTree(measureStructureRows(), request(), null);
		// Quote and ampersand in names come out as HTML entities.
		assertEquals(Arrays.asList("0 -1 Quality", "1 0 Defects", "2 1 Density", "3 2 Per KLOC",
				"4 2 Per &quot;feature&quot;", "5 -1 Speed &amp; cost", "6 5 Lead time"), nodes(tree));
		StringBuffer accessible = new MeasureStructureTreeHtmlGenerator().makeAccessibleTree(measureStructureRows(), request(), null);
		assertTrue(accessible.toString(), accessible.indexOf(">Per KLOC</a> <a href=\"/measure/servlet/AdapterHTTP?") > 0
				&& accessible.indexOf(">Add</a> <a href=\"/measure/servlet/AdapterHTTP?MESSAGE=LIST_DELETE&amp;") > 0);
		assertTrue(accessible.toString(), Pattern.compile(">Density</a>[^\n]*\n<ul>\n<li><a [^\n]*>Per KLOC</a>[^\n]*\n</li>\n<li><a [^\n]*>Per &quot;feature&quot;</a>")
				.matcher(accessible).find());
	}

	@Test
	public void completeListAddsEachPathOnceWithParentsFirst() throws Exception {
		// The third row repeats the first, and the null pair in the second row ends that path one
		// level early.
		List rows = new MeasureStructureTreeHtmlGenerator().completeList(Arrays.asList(
				row(MEASURE_STRUCTURE, 3, "Q", 7, "D", 5, "R", 2, "A"),
				row(MEASURE_STRUCTURE, 3, "Q", 7, "D", 6, "S", null, null),
				row(MEASURE_STRUCTURE, 3, "Q", 7, "D", 5, "R", 2, "A")));
		List<String> paths = new ArrayList<String>();
		for (Object row : rows) {
			SourceBean bean = (SourceBean) row;
			paths.add(bean.getAttribute("mf") + "-" + bean.getAttribute("in") + "-" + bean.getAttribute("mc") + "-" + bean.getAttribute("ma"));
		}
		// Absent levels read as 0, every prefix comes before its deeper paths, and the repeated
		// path appears only once.
		assertEquals(Arrays.asList("3-0-0-0", "3-7-0-0", "3-7-5-0", "3-7-5-2", "3-7-6-0"), paths);
	}

}
