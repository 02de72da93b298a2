/*
 * Stand-in, for tests and tries on this machine, for two outside servers that cannot be had here:
 * - the study's logging server (https://logging.example/service in AppEngineCommunication),
 * - Yahoo's geocode and forecast service (where.yahooapis.com/geocode and
 *   weather.yahooapis.com/forecastrss in YahooWeatherMonitor).
 * Small JDK servers on 127.0.0.1: HTTPS on port 443 for the logging server, with a self-signed
 * certificate for logging.example in logging.example.p12 (password "standin") that the tests trust,
 * and HTTP on port 80 for the weather; stubs/hosts points those names here. The logging server
 * answers OK or FAIL, as AppEngineCommunication reads them. It keeps users, devices and records in
 * memory. Weather cannot be had here, so each city it knows has a
 * sample weather of its own. Run it alone with: java stubs/standin/StandInServer.java
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	/** nickname -> the sign-up fields: nick, pass, day, month, year, gender, hand, height, weight, en, es, de, pt, fr. */
	public static final Map<String, String[]> users = new ConcurrentHashMap<>();
	/** device id -> the subscription fields: nick, pass, deviceId, os, manufacturer, model, product, display, country, language. */
	public static final Map<String, String[]> devices = new ConcurrentHashMap<>();
	/** Every logged record, as the sendable string that follows the device id. */
	public static final List<String> records = new CopyOnWriteArrayList<>();
	/** How many records each accepted upload carried. */
	public static final List<Integer> batches = new CopyOnWriteArrayList<>();

	/** woeid, city, country, latitude, longitude, condition text, condition code, temperature. */
	private static final String[][] CITIES = {
			{ "754542", "Bilbao", "Spain", "43.26", "-2.93", "Light Rain", "11", "14" },
			{ "766273", "Madrid", "Spain", "40.42", "-3.70", "Sunny", "32", "21" },
			{ "742676", "Lisbon", "Portugal", "38.72", "-9.14", "Fair", "34", "19" },
			{ "615702", "Paris", "France", "48.86", "2.35", "Cloudy", "26", "12" },
			{ "638242", "Berlin", "Germany", "52.52", "13.40", "Snow", "16", "-2" },
			{ "44418", "London", "United Kingdom", "51.51", "-0.13", "Fog", "20", "9" } };

	private static final String KEYSTORE = "stubs/standin/logging.example.p12";
	private static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();

	private static HttpServer server;
	private static HttpsServer logging;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Stand-in listening on https://127.0.0.1:443 and http://127.0.0.1:80");
	}

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		logging = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		logging.setHttpsConfigurator(new HttpsConfigurator(tls()));
		logging.createContext("/service", StandInServer::service);
		logging.start();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/geocode", StandInServer::geocode);
		server.createContext("/forecastrss", StandInServer::forecast);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			logging.stop(0);
			server.stop(0);
		}
		server = null;
	}

	private static SSLContext tls() throws IOException {
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, KEYSTORE_PASSWORD);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, KEYSTORE_PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static void service(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String answer;
		switch (q.getOrDefault("C", "")) {
		case "0":
			answer = "OK";
			break;
		case "1":
			answer = users.containsKey(q.getOrDefault("N", "")) ? "FAIL" : "OK";
			break;
		case "2":
			answer = signUp(fields(body));
			break;
		case "3":
			answer = subscribe(fields(body));
			break;
		case "4":
			answer = log(body);
			break;
		default:
			answer = "FAIL";
		}
		send(ex, 200, answer);
	}

	private static String signUp(String[] f) {
		if (f == null || f.length != 14 || f[0].isEmpty() || users.putIfAbsent(f[0], f) != null)
			return "FAIL";
		return "OK";
	}

	private static String subscribe(String[] f) {
		if (f == null || f.length != 10 || !knows(f[0], f[1]))
			return "FAIL";
		devices.put(f[2], f);
		return "OK";
	}

	/** Body: #user#pass#deviceId#taskId#| then $#user#pass#deviceId#record... for each record, then $. */
	private static String log(String body) {
		int bar = body.indexOf('|');
		String[] head = bar < 0 ? null : fields(body.substring(0, bar));
		if (head == null || head.length != 4 || !knows(head[0], head[1]) || !devices.containsKey(head[2])
				|| !devices.get(head[2])[0].equals(head[0]))
			return "FAIL";
		String prefix = "#" + head[0] + "#" + head[1] + "#" + head[2];
		int count = 0;
		for (String entry : body.substring(bar + 1).split(Pattern.quote("$"))) {
			if (entry.startsWith(prefix)) {
				String record = entry.substring(prefix.length());
				records.add(record);
				count++;
				System.out.println("stand-in record from " + head[2] + ": " + record);
			}
		}
		batches.add(count);
		return "OK";
	}

	private static boolean knows(String nick, String pass) {
		return users.containsKey(nick) && users.get(nick)[1].equals(pass);
	}

	/** The fields of a #a#b#...# body, or null when it is not of that form. */
	private static String[] fields(String body) {
		if (body.length() < 2 || !body.startsWith("#") || !body.endsWith("#"))
			return null;
		return body.substring(1, body.length() - 1).split("#", -1);
	}

	private static void geocode(HttpExchange ex) throws IOException {
		Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(query(ex).getOrDefault("location", ""));
		if (!m.find()) {
			send(ex, 400, "no location");
			return;
		}
		double lat = Double.parseDouble(m.group());
		double lon = m.find() ? Double.parseDouble(m.group()) : 0;
		String[] nearest = CITIES[0];
		for (String[] c : CITIES) {
			if (distance(c, lat, lon) < distance(nearest, lat, lon))
				nearest = c;
		}
		send(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResultSet><Result><city>" + nearest[1]
				+ "</city><woeid>" + nearest[0] + "</woeid></Result></ResultSet>");
	}

	private static double distance(String[] city, double lat, double lon) {
		double dLat = Double.parseDouble(city[3]) - lat, dLon = Double.parseDouble(city[4]) - lon;
		return dLat * dLat + dLon * dLon;
	}

	private static void forecast(HttpExchange ex) throws IOException {
		String woeid = query(ex).getOrDefault("w", "");
		for (String[] c : CITIES) {
			if (c[0].equals(woeid)) {
				send(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>"
						+ "<yweather:location city=\"" + c[1] + "\" region=\"\" country=\"" + c[2] + "\"/>"
						+ "<yweather:wind chill=\"" + c[7] + "\" direction=\"270\" speed=\"11\"/>"
						+ "<yweather:atmosphere humidity=\"78\" visibility=\"9.99\" pressure=\"1015.9\" rising=\"1\"/>"
						+ "<item><yweather:condition text=\"" + c[5] + "\" code=\"" + c[6] + "\" temp=\"" + c[7]
						+ "\"/></item></channel></rss>");
				return;
			}
		}
		send(ex, 404, "unknown woeid");
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
