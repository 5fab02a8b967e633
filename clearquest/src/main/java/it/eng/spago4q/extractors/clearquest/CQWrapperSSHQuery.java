package it.eng.spago4q.extractors.clearquest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CQWrapperSSHQuery {

	String host;

	public void setHost(String hostName) {
		host = hostName;
	}

	public CQWrapperSSHQuery() {
		host = "localhost";
	}

	public String getQueryResult(String xml) throws IOException,
			InterruptedException {

		String queryResult = "";

		String perl = "/opt/rational/clearquest/bin/cqperl";
		String fileName = "/opt/nexen/getQueries.pl";
		// escape single quotes for the remote shell
		String quotedXml = xml == null ? null : xml.replace("'", "'\\''");
		String[] cmd = { "ssh", "spago4q@" + host, perl, fileName,
				"'" + quotedXml + "'" };

		Process p = Runtime.getRuntime().exec(cmd);

		String line;
		// The output is read to its end before the error stream, so that a long answer cannot
		// fill its pipe and block the command.
		BufferedReader input = new BufferedReader(new InputStreamReader(p
				.getInputStream()));
		// The result is "" without output, otherwise it begins with "\n".
		while ((line = input.readLine()) != null) {

			queryResult = queryResult + "\n" + line;

		}

		BufferedReader err = new BufferedReader(new InputStreamReader(p
				.getErrorStream()));
		while ((line = err.readLine()) != null) {
			System.out.println("Read from error stream: \"" + line + "\"");
		}

		input.close();
		err.close();
		p.getOutputStream().close();
		p.waitFor();

		return queryResult;

	}

}
