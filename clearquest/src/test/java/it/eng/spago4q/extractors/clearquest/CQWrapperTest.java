/*
 * Sends XML requests through the socket wrapper CQWrapper and the two SSH wrappers, then checks
 * which records come back in each answer. Records are counted as answer.split("<record>").length -
 * 1, the number of record openings. That count stays right only while the answer does not end in
 * "<record>", because split drops trailing empty pieces. The long requests repeat one entity or
 * query many times, so the answer outgrows a single read or the process pipe.
 */
package it.eng.spago4q.extractors.clearquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Runs the wrappers against the ClearQuest host stand-in of stubs/clearquest, put first on the
 * PATH by the build, and checks the records of its records.txt that each request selects.
 */
public class CQWrapperTest {

	/** A Risk request that answers three records, repeated to make long answers. */
	private static final String RISK = "<entity name=\"Risk\"><attribute name=\"id\"/><attribute name=\"System\"/>"
			+ "<attribute name=\"LastUpdate\"/></entity>";

	@Test
	public void socketWrapperAnswersRisksWithTheirMitigationActions() throws Exception {
		// The reflist attribute asks for linked records as a list: the expected answer nests one
		// value element per mitigation action inside the attribute.
		String risk = "<entities><entity name=\"Risk\"><attribute name=\"id\"/>"
				+ "<attribute name=\"MitigationActions\" reflist=\"list\"/></entity></entities>\n";
		String answer = new CQWrapper().getQueryResult(risk);
		assertTrue(answer, answer.contains("<record><attribute name=\"id\">RSK00001</attribute>"
				+ "<attribute name=\"MitigationActions\"><value>RMA00001</value><value>RMA00002</value></attribute></record>"));
		assertTrue(answer, answer.contains(">RSK00003<"));
	}

	@Test
	public void socketWrapperReadsAllOfAnAnswerThatComesInSeveralParts() throws Exception {
		// 1000 Risk entities of three records each must give 3000 records, and the closing tag
		// shows that the last part was read too.
		String answer = new CQWrapper().getQueryResult("<entities>" + RISK.repeat(1000) + "</entities>\n");
		assertTrue(answer.endsWith("</entities>"));
		assertEquals(3000, answer.split("<record>").length - 1);
	}

	@Test
	public void wrappersKeepTheirOwnSettings() {
		CQWrapper first = new CQWrapper();
		first.setPort(7071);
		// The second wrapper is built after the first is set, so the first must still hold 7071:
		// each instance keeps its own port.
		new CQWrapper();
		assertEquals(7071, first.port);
	}

	@Test
	public void sshWrapperKeepsOnlyTheRecordsInsideTheDateRange() throws Exception {
		// GTE and LTE filters on ApplicationDate bound the range at both ends: AKP00002 and
		// AKP00003 fall inside, AKP00001 and AKP00004 outside.
		String actionKpi = "<entities> <entity name=\"ActionKPI\"> <attribute name=\"id\" /> "
				+ "<attribute name=\"Description\" /> <attribute name=\"ApplicationDate\" > "
				+ "<filter operation=\"GTE\" value=\"2009-11-29 11:00:00\" />"
				+ "<filter operation=\"LTE\" value=\"2009-12-31 11:00:00\" /></attribute></entity> </entities>";
		String answer = new CQWrapperSSH().getQueryResult(actionKpi);
		// The less-than sign of the description comes back escaped as &lt;.
		assertTrue(answer, answer.contains("<attribute name=\"id\">AKP00002</attribute>"
				+ "<attribute name=\"Description\">Reviews for every change &lt; 50 lines</attribute>"));
		assertTrue(answer, answer.contains(">AKP00003<"));
		assertFalse(answer, answer.contains(">AKP00001<") || answer.contains(">AKP00004<"));
	}

	/**
	 * The timeout fails the test after 30 seconds instead of letting it hang if the wrapper stops
	 * reading while the process still writes.
	 */
	@Test(timeout = 30000)
	public void sshWrapperReadsAnAnswerLargerThanThePipe() throws Exception {
		String answer = new CQWrapperSSH().getQueryResult("<entities>" + RISK.repeat(300) + "</entities>");
		assertEquals(900, answer.split("<record>").length - 1);
	}

	@Test
	public void sshQueryWrapperAnswersASavedQuery() throws Exception {
		// The saved query OpenRisks selects RSK00001 and RSK00003 but not RSK00002.
		String answer = new CQWrapperSSHQuery().getQueryResult("<queries><query name=\"OpenRisks\"/></queries>");
		assertTrue(answer, answer.contains("<attribute name=\"id\">RSK00001</attribute><attribute name=\"System\">Billing</attribute>"));
		assertTrue(answer, answer.contains(">RSK00003<"));
		assertFalse(answer, answer.contains(">RSK00002<"));
	}

	@Test(timeout = 30000)
	public void sshQueryWrapperReadsAnAnswerLargerThanThePipe() throws Exception {
		String answer = new CQWrapperSSHQuery().getQueryResult("<queries>" + "<query name=\"OpenRisks\"/>".repeat(300) + "</queries>");
		// 300 copies of OpenRisks with two records each give 600.
		assertEquals(600, answer.split("<record>").length - 1);
	}

}
