/*
 * Runs CQWrapperSSH by hand: it sends one XML request over ssh to the host given on the command
 * line and prints the reply. Two XML requests are built, and the ActionKPI one is the one sent.
 */
package it.eng.spago4q.extractors.clearquest;

import java.io.IOException;

public class WrapperTesterSSH {

	public static void main(String[] args) {

		String systems = "<entities><entity name=\"Systems\">"
				+ "<attribute name=\"Short_name\"/></entity></entities>";

		// Two filters on ApplicationDate, GTE then LTE, carry a start timestamp and an end
		// timestamp.
		String actionKpi = "<entities> "
				+ "<entity name=\"ActionKPI\"> "
				+ "<attribute name=\"id\" /> "
				+ "<attribute name=\"KPI\" /> "
				+ "<attribute name=\"title\" /> "
				+ "<attribute name=\"Description\" /> "
				+ "<attribute name=\"NumKPI\" /> "
				+ "<attribute name=\"ApplicationDate\" > "
				+ "<filter operation=\"GTE\" value=\"2009-11-29 11:00:00\" />"
				+ "<filter operation=\"LTE\" value=\"2009-12-31 11:00:00\" /></attribute></entity> </entities>";

		try {

			CQWrapperSSH wrapper = new CQWrapperSSH();
			// The first program argument, when given, names the host; it applies to this wrapper
			// only.
			wrapper.setHost(args.length > 0 ? args[0] : "203.0.113.10");

			// Blocks until the remote command ends. The reply starts with a newline, since the
			// wrapper puts one before every line it reads.
			String sysOut = wrapper.getQueryResult(actionKpi);

			System.out.println("Systems:");
			System.out.println(sysOut);

		} catch (IOException e) {
			System.out.println("IO Error:" + e.getStackTrace()
					+ e.getLocalizedMessage());
			e.printStackTrace();
		} catch (InterruptedException e) {
			System.out.println("Interrupted Error:" + e.getStackTrace());
			e.printStackTrace();
		}

	}

}
