package it.eng.spago4q.extractors.clearquest;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class CQWrapper {

	String host;
	int port, timeout;

	public void setHost(String hostName) {
		host = hostName;
	}

	public void setPort(int portNumber) {
		port = portNumber;
	}
	
	public void setTimeout(int timeOut) {
		timeout = timeOut;
	}
	
	public CQWrapper() {
		host = "localhost";
		port = 7070;
		timeout = 2000;
	}

	public String getQueryResult(String xml) throws IOException,
			InterruptedException {

		// Both names are relative, so the script and cqperl are resolved from the JVM's working
		// directory and PATH.
		String fileName = "./getEntitiesWithSocket.pl";
		String perl = "cqperl";

		// Returned unchanged if no bytes arrive in any of the 30 polls.
		String queryResult = "ERROR!";

		// start the perl script that listens on the socket
		Runtime.getRuntime().exec(perl + " " + fileName);
		InetAddress addr = InetAddress.getByName(host);
		SocketAddress socketAddr = new InetSocketAddress(addr, port);
		Socket sock = null;
		// Up to 5 attempts, each with a new socket, since a failed connect closes it. With the
		// defaults, the worst case is 5 × (2000 + 2000) ms = 20 s. If every attempt fails,
		// getInputStream below throws.
		for (int k = 0; k < 5; k++) {
			sock = new Socket();
			try {
				sock.connect(socketAddr, timeout);
				break;
			} catch (IOException e) {
				Thread.sleep(2000);
			}
		}
		InputStream perlOut = sock.getInputStream();
		// discard whatever the script has already written
		if (perlOut.available() > 0) {
			byte[] buffer = new byte[perlOut.available()];
			perlOut.read(buffer);
		}
		sock.getOutputStream().write(xml.getBytes());
		sock.getOutputStream().flush();
		// Sent after the XML as a terminator. Requests ending in "\n" put END on its own line.
		sock.getOutputStream().write("END\n".getBytes());
		sock.getOutputStream().flush();
		// wait up to 30 seconds for the answer
		for (int i = 0; i < 30; i++) {
			if (perlOut.available() > 0) {
				// the answer may come in several parts: read them all, up to the script's close
				queryResult = new String(perlOut.readAllBytes());
				break;
			} else {
				Thread.sleep(1000);
			}
		}
		perlOut.close();
		sock.close();

		return queryResult;
	}

}
