package standin.server;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the brand's SOAP services and its CMS host, run in-process by the tests and the
 * launcher on 127.0.0.1; the JVM's http.proxyHost/Port send the app's requests here, so they
 * arrive with absolute URIs and are routed on the path alone. A POST is a SOAP 1.1 call answered
 * by the SoapMethod registered under the Body element's local name; a GET serves the classpath
 * file standin/files/<path>, a generated placeholder PNG for an image path, or 404.
 */
public class StandInServer {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** One line per request, e.g. "SOAP GetLayoutInfo" or "GET /cms/x.png". */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, SoapMethod> methods = new ConcurrentHashMap<String, SoapMethod>();
	private HttpServer server;
	private ExecutorService executor;

	public StandInServer() {
		CoreMethods.register(this);
		NewsEventsCouponsMethods.register(this);
		ProductsFundVolunteerLocationsMethods.register(this);
		VideoMethods.register(this);
		AudioMediaMethods.register(this);
		SocialMethods.register(this);
	}

	/** Registers (or replaces) the SOAP method of that name. */
	public void method(String name, SoapMethod m) {
		methods.put(name, m);
	}

	/** Parses the JSON file standin/<file> from the classpath. */
	public static JSONObject load(String file) {
		try (InputStream in = resource("standin/" + file)) {
			if (in == null) {
				throw new IllegalArgumentException("no classpath file standin/" + file);
			}
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException | org.json.JSONException e) {
			throw new IllegalStateException("standin/" + file + ": " + e.getMessage(), e);
		}
	}

	public StandInServer start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		com.sun.net.httpserver.HttpHandler twitter = SocialMethods.twitter(this);
		server.createContext("/oauth/", twitter);
		server.createContext("/1.1/", twitter);
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if ("POST".equals(exchange.getRequestMethod())) {
				soap(exchange);
			} else if ("GET".equals(exchange.getRequestMethod())) {
				note("GET " + path);
				get(exchange, path);
			} else {
				note(exchange.getRequestMethod() + " " + path);
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private void note(String line) {
		log.add(line);
		System.out.println("[stand-in] " + line);
	}

	private void soap(HttpExchange exchange) throws IOException {
		Element request;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getDocumentElement();
			request = firstElement(firstElement(envelope, "Body"), null);
		} catch (Exception e) {
			note("SOAP (unreadable request)");
			fault(exchange, "soap:Client", "Unreadable SOAP request: " + e.getMessage());
			return;
		}
		String name = request.getLocalName().trim();
		note("SOAP " + name);
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				params.put(n.getLocalName().trim(), n.getTextContent());
			}
		}
		SoapMethod method = methods.get(name);
		if (method == null) {
			fault(exchange, "soap:Client", "Unknown method: " + name);
			return;
		}
		String result;
		try {
			result = method.answer(params);
		} catch (Exception e) {
			fault(exchange, "soap:Server", String.valueOf(e.getMessage()));
			return;
		}
		String ns = request.getNamespaceURI() == null ? "" : request.getNamespaceURI();
		String body = "<" + name + "Response xmlns=\"" + escape(ns) + "\">"
				+ (result == null ? "" : "<" + name + "Result>" + escape(result) + "</" + name + "Result>")
				+ "</" + name + "Response>";
		send(exchange, 200, "text/xml; charset=utf-8", envelope(body));
	}

	/** The first child element of parent with that local name (any name when null). */
	private static Element firstElement(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no element " + (localName == null ? "" : localName)
				+ " in " + parent.getLocalName());
	}

	private void fault(HttpExchange exchange, String code, String message) throws IOException {
		System.out.println("[stand-in] SOAP fault: " + message);
		send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>" + code
				+ "</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault>"));
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	private void get(HttpExchange exchange, String path) throws IOException {
		if (!path.contains("..")) {
			try (InputStream in = resource("standin/files" + path)) {
				if (in != null) {
					String type = URLConnection.guessContentTypeFromName(path);
					send(exchange, 200, type == null ? "application/octet-stream" : type, in.readAllBytes());
					return;
				}
			}
		}
		if (path.toLowerCase().matches(".*\\.(png|jpg|jpeg|gif)")) {
			send(exchange, 200, "image/png", placeholder(path));
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	/** A solid 200x200 PNG whose colour comes from the path's hash. */
	private static byte[] placeholder(String path) throws IOException {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(path.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static InputStream resource(String name) {
		return StandInServer.class.getClassLoader().getResourceAsStream(name);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
