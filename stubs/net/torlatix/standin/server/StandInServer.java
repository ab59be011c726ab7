package net.torlatix.standin.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Properties;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in of the program's server, for runs and tests on this machine only: it is NOT the real
 * server. A small HTTP server on localhost that takes the SOAP requests of the desktop client
 * (shared.communication.soap.Sender / URLSender) and answers them from a small settings file
 * (standin.properties beside this class) and the data files beside it: the login of the users named
 * there, their rights and modules, the server properties, and the answers the settings give by service
 * name or query id; any other call gets an empty result. It prints one line per call it gets.
 *
 * Start: java -cp <build class path> net.torlatix.standin.server.StandInServer [settings file]
 */
public class StandInServer {

	private final HttpServer httpServer;

	private final StandInServices services;

	public StandInServer(Properties settings) throws IOException {
		services = new StandInServices(settings);
		String host = settings.getProperty("server.host", "localhost");
		int port = Integer.parseInt(settings.getProperty("server.port", "8080"));
		httpServer = HttpServer.create(new InetSocketAddress(host, port), 0);
		httpServer.createContext(settings.getProperty("server.path", "/a3dservlet/a3dservlet"), new SoapHandler());
	}

	public void start() {
		httpServer.start();
	}

	public void stop() {
		httpServer.stop(0);
	}

	/**
	 * Port the server listens on (the settings may give 0 for any free port).
	 */
	public int getPort() {
		return httpServer.getAddress().getPort();
	}

	/**
	 * Reads the settings file; the folder that holds it is kept as the setting "settings.dir", where
	 * the answers' data files ("@file") are looked for.
	 */
	public static Properties loadSettings(String fileName) throws IOException {
		Properties settings = new Properties();
		InputStream in = fileName != null ? new FileInputStream(fileName) : StandInServer.class.getResourceAsStream("standin.properties");
		if (in == null) {
			throw new IOException("standin.properties not found: give its path as argument");
		}
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		if (fileName != null) {
			settings.setProperty("settings.dir", new File(fileName).getAbsoluteFile().getParent());
		}
		return settings;
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(loadSettings(args.length > 0 ? args[0] : null));
		server.start();
		System.out.println("Stand-in server listening on port " + server.getPort());
	}

	/**
	 * One SOAP message in, one SOAP message out. The session id, when the client sends one, is
	 * in the path (";jsessionid=..."). The messages of an upload (see StandInSoapCodec) are taken
	 * in turn: the chunks of its files, then its request, answered with the files it brought.
	 */
	private class SoapHandler implements HttpHandler {

		public void handle(HttpExchange exchange) throws IOException {
			byte[] answer;
			int status = 200;
			try {
				MimeHeaders mimeHeaders = new MimeHeaders();
				for (String name : exchange.getRequestHeaders().keySet()) {
					for (String value : exchange.getRequestHeaders().get(name)) {
						mimeHeaders.addHeader(name, value);
					}
				}
				SOAPMessage in = MessageFactory.newInstance().createMessage(mimeHeaders, exchange.getRequestBody());
				String path = exchange.getRequestURI().getPath();
				int sessionIndex = path.indexOf(";jsessionid=");
				String sessionId = sessionIndex >= 0 ? path.substring(sessionIndex + ";jsessionid=".length()) : null;

				StandInSoapCodec.Transfer transfer = StandInSoapCodec.readTransfer(in);
				SOAPMessage out;
				if (transfer != null && !"FOOTER".equals(transfer.action)) {
					// a chunk of an upload's file, or its cancel: taken, and acknowledged by an empty message
					services.transfer(transfer);
					out = MessageFactory.newInstance().createMessage();
				} else {
					StandInSoapCodec.Call call = StandInSoapCodec.readRequest(in);
					if (transfer != null) {
						call.files = services.endTransfer(transfer.uid);
					}
					StandInSoapCodec.Reply reply = services.execute(call, sessionId);
					out = StandInSoapCodec.writeResponse(call, reply);
				}
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				out.writeTo(buffer);
				answer = buffer.toByteArray();
				Headers headers = exchange.getResponseHeaders();
				String[] contentType = out.getMimeHeaders().getHeader("Content-Type");
				headers.set("Content-Type", contentType != null ? contentType[0] : "text/xml; charset=utf-8");
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				answer = String.valueOf(e).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			}
			exchange.sendResponseHeaders(status, answer.length);
			OutputStream os = exchange.getResponseBody();
			os.write(answer);
			os.close();
		}
	}
}
