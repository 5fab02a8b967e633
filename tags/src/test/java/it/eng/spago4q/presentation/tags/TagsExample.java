package it.eng.spago4q.presentation.tags;

import it.eng.spago.base.ResponseContainer;
import it.eng.spago.base.SourceBean;
import it.eng.spago.base.SourceBeanException;
import it.eng.spago.error.EMFAbstractError;
import it.eng.spago.error.EMFInternalError;
import it.eng.spago4q.presentation.tags.treehtmlgenerators.AssessmentModelTreeHtmlGenerator;
import it.eng.spago4q.presentation.tags.treehtmlgenerators.MeasureModelTreeHtmlGenerator;
import it.eng.spago4q.presentation.tags.treehtmlgenerators.MeasureStructureTreeHtmlGenerator;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Does the JSP container's part for a request whose response container holds a Warning and an
 * Information error: runs each tag with its attributes and each tree generator on a few rows, and
 * prints the HTML. The tags read the test settings and rows of the classpath.
 */
public class TagsExample {

	public static final String[] MEASURE_MODEL = { "id", "id_area", "id_measurement_framework",
			"id_information_need", "id_measurable_concept", "id_measurable_attribute", "id_kpi",
			"mm_name", "area_name", "mf_name" };
	public static final String[] ASSESSMENT_MODEL = { "id", "id_assessment_framework",
			"id_assessment_category", "id_assessment_target", "id_assessment_practice", "id_kpi",
			"ma_name", "af_name", "ac_name" };
	/**
	 * Key order must match the value order in measureStructureRows; row pairs them by position.
	 */
	public static final String[] MEASURE_STRUCTURE = { "mf", "mf_name", "in", "in_name", "mc",
			"mc_name", "ma", "ma_name" };

	public static void main(String[] args) throws Exception {
		// Both errors go into one container, shared by every tag run below.
		HttpServletRequest request = request(new EMFInternalError("Warning", "Scale not saved: the name is missing"),
				new EMFInternalError("Information", "KPI 'Defect density' saved"));
		KpiListTag kpiList = new KpiListTag();
		kpiList.setCurrentKpi("2");
		MeasurableAttributeTag measurableAttribute = new MeasurableAttributeTag();
		measurableAttribute.setId("12");
		OperationParsTag operationPars = new OperationParsTag();
		operationPars.setNameForm("operation");
		operationPars.setAvalaibleNames(new Vector<String>(Arrays.asList("sum", "average")));
		SbiDocListTag sbiDocList = new SbiDocListTag();
		sbiDocList.setCurrentDoc("DOC_RISK");
		ScaleListTag scaleList = new ScaleListTag();
		scaleList.setCurrentScale("1");
		TagSupport[] tags = { new ErrorTag(), kpiList, measurableAttribute, operationPars,
				new ProjectListTag(), sbiDocList, scaleList };
		for (int i = 0; i < tags.length; i++)
			System.out.println(tags[i].getClass().getSimpleName() + ":\n" + run(tags[i], request) + "\n");

		System.out.println("AssessmentModelTreeHtmlGenerator:\n"
				+ new AssessmentModelTreeHtmlGenerator().makeTree(assessmentModelRows(), request, null));
		System.out.println("MeasureModelTreeHtmlGenerator:\n"
				+ new MeasureModelTreeHtmlGenerator().makeTree(measureModelRows(), request, null));
		System.out.println("MeasureStructureTreeHtmlGenerator:\n"
				+ new MeasureStructureTreeHtmlGenerator().makeTree(measureStructureRows(), request, null));
		// A new generator, because the level fields of the one above keep the last row's ids
		// between calls.
		System.out.println("MeasureStructureTreeHtmlGenerator, accessible:\n"
				+ new MeasureStructureTreeHtmlGenerator().makeAccessibleTree(measureStructureRows(), request, null));
	}

	/**
	 * A request of the application /measure whose response container holds the errors.
	 */
	public static HttpServletRequest request(EMFAbstractError... errors) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Every generated link starts with this path, e.g. /measure/servlet/AdapterHTTP?...
		request.setContextPath("/measure");
		ResponseContainer responseContainer = new ResponseContainer();
		for (int i = 0; i < errors.length; i++)
			responseContainer.getErrorHandler().addError(errors[i]);
		// Stored under the name ChannelUtilities.getResponseContainer reads.
		request.setAttribute(ResponseContainer.RESPONSE_CONTAINER, responseContainer);
		return request;
	}

	/**
	 * Runs the tag in a page of the request, as the JSP container would, and gives what it printed.
	 */
	public static String run(TagSupport tag, HttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockPageContext pageContext = new MockPageContext(new MockServletContext(), request, response);
		tag.setPageContext(pageContext);
		// The return values are ignored; the tags are run without a body.
		tag.doStartTag();
		tag.doEndTag();
		// Flushing moves what the page's writer holds into the response before it is read.
		pageContext.getOut().flush();
		return response.getContentAsString();
	}

	/**
	 * A row with the values of the keys, in their order.
	 */
	public static SourceBean row(String[] keys, Object... values) throws SourceBeanException {
		SourceBean row = new SourceBean();
		// Values pair with keys by position; extra values are ignored and too few throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keys.length; i++)
			row.updAttribute(keys[i], values[i]);
		return row;
	}

	/**
	 * One row a node, sorted: a model, its framework and a category with a KPI.
	 */
	public static List assessmentModelRows() throws SourceBeanException {
		return Arrays.asList(row(ASSESSMENT_MODEL, 1, 0, 0, 0, 0, 0, "Maturity model", null, null),
				row(ASSESSMENT_MODEL, 1, 2, 0, 0, 0, 0, "Maturity model", "Process areas", null),
				row(ASSESSMENT_MODEL, 1, 2, 3, 0, 0, 9, "Maturity model", "Process areas", "Project management"));
	}

	/**
	 * One row a node, sorted: two models, each with an area, the first with a framework.
	 */
	public static List measureModelRows() throws SourceBeanException {
		return Arrays.asList(row(MEASURE_MODEL, 1, 0, 0, 0, 0, 0, 0, "Product quality", null, null),
				row(MEASURE_MODEL, 1, 4, 0, 0, 0, 0, 0, "Product quality", "Reliability", null),
				row(MEASURE_MODEL, 1, 4, 6, 0, 0, 0, 7, "Product quality", "Reliability", "Defect tracking"),
				row(MEASURE_MODEL, 2, 0, 0, 0, 0, 0, 0, "Process quality", null, null),
				row(MEASURE_MODEL, 2, 5, 0, 0, 0, 0, 0, "Process quality", "Delivery", null));
	}

	/**
	 * Attribute rows: completeList adds the rows of their frameworks, indicators and components.
	 */
	public static List measureStructureRows() throws SourceBeanException {
		// Worked example: completeList turns the first two rows into 3-0-0-0, 3-7-0-0, 3-7-5-0,
		// 3-7-5-2 and 3-7-5-4, which addItems numbers 0 to 4 with parents -1, 0, 1, 2 and 2. The
		// quote and ampersand go through writeRow's and escapeHtml's escaping.
		return Arrays.asList(row(MEASURE_STRUCTURE, 3, "Quality", 7, "Defects", 5, "Density", 2, "Per KLOC"),
				row(MEASURE_STRUCTURE, 3, "Quality", 7, "Defects", 5, "Density", 4, "Per \"feature\""),
				row(MEASURE_STRUCTURE, 8, "Speed & cost", 1, "Lead time", null, null, null, null));
	}

}
