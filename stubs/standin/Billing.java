/*
 * Stand-in for the points billing service (the "Dreamnet" points of work.api.OpenConn), which can't
 * be had: a plain local HTTP server on 127.0.0.1. OpenConn sends its requests through the fixed
 * CMWAP proxy address it names; the JVM's HTTP proxy setting (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=<this port>) points them here instead, so this server receives them as a proxy
 * does (absolute request lines). It answers the XML requests OpenConn builds with the XML it
 * parses, and nothing is ever paid: ChargeUpReq gets a ChargeUpResp with hRet 1 (not charged), the
 * balance query 0 points, the record queries no records.
 * Port: argument [port] or -Dstandin.billingPort, default 5918 (0 picks a free port).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Billing {
	public static final int DEFAULT_PORT = 5918;

	private static final Pattern MSG_TYPE = Pattern.compile("<msgType>(\\w+)</msgType>");

	private final int requestedPort;
	private HttpServer http;
	/** The message types received, in order. */
	private final List<String> received = new ArrayList<>();

	public Billing(int port) {
		requestedPort = port;
	}

	public static void main(String[] args) throws Exception {
		new Billing(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.billingPort", DEFAULT_PORT))
				.start();
		new CountDownLatch(1).await();
	}

	public void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
		http.createContext("/", this::request);
		http.start();
		log("stand-in billing on 127.0.0.1:" + port());
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public synchronized List<String> received() {
		return new ArrayList<>(received);
	}

	private void request(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher m = MSG_TYPE.matcher(body);
		String type = m.find() ? m.group(1) : "";
		String reply;
		switch (type) {
		case "ChargeUpReq":
			reply = "<msgType>ChargeUpResp</msgType><hRet>1</hRet><balance>0</balance>";
			break;
		case "QueryBalanceReq":
			reply = "<msgType>QueryBalanceResp</msgType><hRet>0</hRet><point>0</point>";
			break;
		case "QueryConsumeRecordReq":
			reply = "<msgType>QueryConsumeRecordResp</msgType><hRet>0</hRet>";
			break;
		default:
			reply = "<msgType>" + type + "Resp</msgType><hRet>1</hRet>";
			break;
		}
		synchronized (this) {
			received.add(type);
		}
		byte[] out = ("<?xml version='1.0' encoding='UTF-8'?>\n<response>" + reply + "</response>\n")
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/xml");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
		log("billing " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + type + " -> " + reply);
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}
}
