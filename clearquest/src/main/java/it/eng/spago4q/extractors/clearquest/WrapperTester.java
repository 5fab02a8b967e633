/*
 * Runs the socket-based CQWrapper by hand. It builds XML requests that each name one entity and
 * the attributes to fetch, sends the Risk and RiskMitigationAction requests in turn, and prints
 * each reply under a heading. Each getQueryResult call launches the cqperl script again and opens
 * a fresh connection.
 */
package it.eng.spago4q.extractors.clearquest;

import java.io.IOException;

public class WrapperTester {

	public static void main(String[] args) {

		// Every request ends with a newline, so the END marker that CQWrapper writes straight
		// after the XML starts on a line of its own.
		String workOrder = "<entities><entity name=\"WorkOrder\"><attribute name=\"id\"/>"
				+ "<attribute name=\"System\"/>"
				+ "<attribute name=\"RequestFormSendDate\"/>"
				+ "<attribute name=\"WorkOfferRejectedDate\"/>"
				+ "<attribute name=\"WorkOfferApprovedDate\"/>"
				+ "<attribute name=\"WorkOfferDeliveredDate\"/>"
				+ "<attribute name=\"AmendmentSendDate\"/>"
				+ "<attribute name=\"PlannedDeliveryDate\"/>"
				+ "<attribute name=\"LastDeliveryDate\"/>"
				+ "<attribute name=\"LastUpdate\"/></entity></entities>\n";

		String problem = "<entities><entity name=\"Problem\">"
				+ "<attribute name=\"id\"/>"
				+ "<attribute name=\"System\"/>"
				+ "<attribute name=\"Severity\"/>"
				+ "<attribute name=\"Urgency\"/>"
				+ "<attribute name=\"SubmitDate\"/>"
				+ "<attribute name=\"ExcludeFromSLA\"/>"
				+ "<attribute name=\"Environment\"/>"
				+ "<attribute name=\"CloseDate\"/>"
				+ "<attribute name=\"FoundInRelease\"/>"
				+ "<attribute name=\"LastUpdate\"/></entity></entities>\n";

		String action = "<entities><entity name=\"Action\">"
				+ "<attribute name=\"id\"/>"
				+ "<attribute name=\"CloseDate\"/>"
				+ "<attribute name=\"Environment\"/>"
				+ "<attribute name=\"RequestedForDate\"/>"
				+ "<attribute name=\"LastUpdate\"/></entity></entities>\n";

		// Unlike the plain attributes, MitigationActions carries a reflist attribute as well as
		// its name.
		String risk = "<entities><entity name=\"Risk\">"
				+ "<attribute name=\"id\"/>"
				+ "<attribute name=\"System\"/>"
				+ "<attribute name=\"CloseDate\"/>"
				+ "<attribute name=\"Target_Date\"/>"
				+ "<attribute name=\"MitigationActions\" reflist=\"list\"/>"
				+ "<attribute name=\"LastUpdate\"/></entity></entities>\n";

		String riskMitigationAction = "<entities><entity name=\"RiskMitigationAction\">"
				+ "<attribute name=\"id\"/>"
				+ "<attribute name=\"CloseDate\"/>"
				+ "<attribute name=\"Target_Date\"/>"
				+ "<attribute name=\"LastUpdate\"/></entity></entities>\n";

		// Here the attribute holds a filter element, which gives an operation and a timestamp
		// value for LastUpdate.
		String holiday = "<entities><entity name=\"Holiday\">"
				+ "<attribute name=\"Date\"/>"
				+ "<attribute name=\"Name\"/>"
				+ "<attribute name=\"LastUpdate\"><filter operation=\"GTE\" value=\"2009-06-22 17:00:34\" /></attribute></entity></entities>\n";

		try {
			// The setters below repeat the constructor defaults. They set this wrapper's own
			// fields.
			CQWrapper wrapper = new CQWrapper();
			wrapper.setHost("localhost");
			wrapper.setPort(7070);
			wrapper.setTimeout(2000);
			// This call can take up to about 20 s of connect retries plus 30 s of polling. If
			// nothing arrives within the polling window, the result is the string ERROR!.
			String riskOut = wrapper.getQueryResult(risk);
			System.out.println("RISK:");
			System.out.println(riskOut);

			String riskMitigationActionOut = wrapper
					.getQueryResult(riskMitigationAction);
			System.out.println("RISK MITIGATION ACTION:");
			System.out.println(riskMitigationActionOut);

		} catch (IOException e) {
			// Both handlers print and then return, so a failure on the first request skips the
			// second one.
			System.out.println("IO Error:" + e.getStackTrace()
					+ e.getLocalizedMessage());
		} catch (InterruptedException e) {
			System.out.println("Interrupted Error:" + e.getStackTrace());
		}

	}

}
