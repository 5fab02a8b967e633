/*
 * Checks the exact HTML each tag writes, using the request and run helpers of TagsExample. Because
 * whole strings are compared, any change of markup, option order or escaping makes a test fail.
 */
package it.eng.spago4q.presentation.tags;

import static it.eng.spago4q.presentation.tags.TagsExample.request;
import static it.eng.spago4q.presentation.tags.TagsExample.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.eng.spago.error.EMFInternalError;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * Runs each tag as the JSP container would, on the rows of test-data.sql.
 */
public class TagsTest {

	@Test
	public void errorTagListsOnlyWarningAndInformationErrors() throws Exception {
		// Severity "WARNING" in capitals still counts as a warning and is shown in red, "Error" is
		// left out, and each message is HTML-escaped.
		String html = run(new ErrorTag(), request(new EMFInternalError("WARNING", "Name <missing>"),
				new EMFInternalError("Error", "Stack trace"), new EMFInternalError("Information", "Saved")));
		assertTrue(html, html.contains("<font color='#CC0000'> <li>Name &lt;missing&gt;</li></font>\n<li>Saved</li>\n"));
		assertFalse(html, html.contains("Stack trace"));
	}

	@Test
	public void errorTagPrintsNothingWithoutErrors() throws Exception {
		// With no errors the tag writes nothing at all, not even an empty list.
		assertEquals("", run(new ErrorTag(), request()));
	}

	@Test
	public void kpiListTagSelectsTheCurrentKpi() throws Exception {
		KpiListTag tag = new KpiListTag();
		// The option with value 2 is marked selected, and the ampersand in its name is escaped as
		// &amp;.
		tag.setCurrentKpi("2");
		assertEquals("<select name=\"kpi\" size=\"1\"><option value=\"1\">Defect density</option>"
				+ "<option value=\"2\" selected=\"selected\">Lead time &amp; delay</option></select>", run(tag, request()));
	}

	@Test
	public void measurableAttributeTagFillsTheInputsOfTheAttribute() throws Exception {
		MeasurableAttributeTag tag = new MeasurableAttributeTag();
		tag.setId("12");
		String html = run(tag, request());
		// Id 12 fills the table and field inputs, each of size 50, with that attribute's values
		// ft_defects and severity.
		assertTrue(html, html.contains("name=\"table_name\" size=\"50\" value=\"ft_defects\""));
		assertTrue(html, html.contains("name=\"field_name\" size=\"50\" value=\"severity\""));
	}

	@Test
	public void measurableAttributeTagPrintsNothingForANonNumericId() throws Exception {
		MeasurableAttributeTag tag = new MeasurableAttributeTag();
		// An id that is not a number gives empty output.
		tag.setId("12 or 1=1");
		assertEquals("", run(tag, request()));
	}

	@Test
	public void operationParsTagListsTheAvailableNames() throws Exception {
		OperationParsTag tag = new OperationParsTag();
		tag.setNameForm("operation");
		// Each name serves as both value and label, and its double quote becomes &quot; in both.
		tag.setAvalaibleNames(new Vector<String>(Arrays.asList("sum", "a\"b")));
		assertEquals("<select name=\"operation\" size=\"1\"><option value=\"sum\">sum</option>"
				+ "<option value=\"a&quot;b\">a&quot;b</option></select>", run(tag, request()));
	}

	@Test
	public void projectListTagListsTheProjectsByName() throws Exception {
		// A blank first option precedes the projects, which are listed in name order.
		assertEquals("<select name=\"project\" size=\"1\"><option value=\"\"> </option>"
				+ "<option value=\"Billing\">Billing</option><option value=\"Payroll\">Payroll</option></select>",
				run(new ProjectListTag(), request()));
	}

	@Test
	public void sbiDocListTagListsTheDocumentsByLabel() throws Exception {
		SbiDocListTag tag = new SbiDocListTag();
		// The lower-case doc_risk still selects DOC_RISK, so the match ignores case.
		tag.setCurrentDoc("doc_risk");
		assertEquals("<select name=\"DOCUMENT_LABEL\" size=\"1\"><option value=\"DOC_KPI\">KPI report</option>"
				+ "<option value=\"DOC_RISK\" selected=\"selected\">Risks &lt;by system&gt;</option></select>",
				run(tag, request()));
	}

	@Test
	public void scaleListTagListsTheScales() throws Exception {
		ScaleListTag tag = new ScaleListTag();
		// Only scale 1 gets the selected attribute.
		tag.setCurrentScale("1");
		assertEquals("<select name=\"ID_SCALE\" size=\"1\"><option value=\"1\" selected=\"selected\">Ordinal</option>"
				+ "<option value=\"2\">Ratio</option></select>", run(tag, request()));
	}

}
