/*
 * Stand-in for the Volt3 server (a game's server, not rebuilt): a small HTTP server on this machine
 * that answers the core's calls and the payment and push paths from what each request carries.
 * Its port is the system property volt3.port (default 18090), the port of the shipped plist's domain.
 */
package volt3server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Volt3StubServer {

	private static final String TAG = "Volt3Server";
	private static final long MOVE_CODE_LIFETIME = 7L * 24 * 60 * 60 * 1000;
	private static Volt3StubServer running;

	private final HttpServer server;
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** auid to its certification: deviceuid, nonce, memberid. */
	private final Map<String, Map<String, String>> accounts = new HashMap<String, Map<String, String>>();
	/** move code to the auid that issued it; removed once used. */
	private final Map<String, String> moveCodes = new HashMap<String, String>();
	private final Map<String, Long> moveCodeExpiry = new HashMap<String, Long>();
	/** payment code to its product id. */
	private final Map<String, String> paymentCodes = new HashMap<String, String>();
	private int issued = 0;

	private Volt3StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
		Log.i(TAG, "listening on port " + port);
	}

	/** Starts the server once at the port that volt3.port gives; later calls give the same one. */
	public static synchronized Volt3StubServer start() throws IOException {
		if (running == null) {
			running = new Volt3StubServer(Integer.parseInt(System.getProperty("volt3.port", "18090")));
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	/** Each request received so far, as its path, a space and its parameters. */
	public List<String> received() {
		return received;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			for (String pair : bytes.toString("UTF-8").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String path = exchange.getRequestURI().getPath();
		received.add(path + " " + params);
		Log.i(TAG, path + " " + params);
		JSONObject answer;
		try {
			synchronized (this) {
				answer = answer(path, params);
			}
		} catch (JSONException e) {
			answer = null;
		}
		byte[] body = (answer == null ? "" : answer.toString()).getBytes("UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String path, Map<String, String> p) throws JSONException {
		JSONObject a = new JSONObject().put("result", 0);
		Map<String, String> account = accounts.get(value(p, "auid"));
		boolean certified = account != null && account.get("nonce").equals(value(p, "nonce"))
				&& account.get("deviceuid").equals(value(p, "deviceuid"));
		switch (path) {
		case "/core/certification.nhn":
			if (!value(p, "deviceuid").isEmpty()) {
				String auid = "A" + (++issued);
				account = new HashMap<String, String>();
				account.put("deviceuid", value(p, "deviceuid"));
				account.put("memberid", "M" + issued);
				accounts.put(auid, account);
				a.put("result", 1).put("auid", auid).put("memberid", account.get("memberid")).put("nonce", renewNonce(account));
			}
			return a;
		case "/core/movecode.nhn":
			if (certified) {
				String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.ROOT);
				long expiry = System.currentTimeMillis() + MOVE_CODE_LIFETIME;
				moveCodes.put(code, value(p, "auid"));
				moveCodeExpiry.put(code, expiry);
				a.put("result", 1).put("movecode", code)
						.put("validdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(expiry)));
			}
			return a;
		case "/core/migration.nhn":
			String auid = moveCodes.remove(value(p, "movecode"));
			if (auid != null && moveCodeExpiry.get(value(p, "movecode")) > System.currentTimeMillis()
					&& !value(p, "deviceuid").isEmpty()) {
				account = accounts.get(auid);
				account.put("deviceuid", value(p, "deviceuid"));
				a.put("result", 1).put("auid", auid).put("memberid", account.get("memberid")).put("nonce", renewNonce(account));
			}
			return a;
		case "/core/inquiry.nhn":
			if (certified && !value(p, "inquiry").isEmpty()) {
				a.put("result", 1).put("inquiryno", String.format(Locale.ROOT, "INQ%06d", ++issued));
			}
			return a;
		case "/core/appversion.nhn":
			return a.put("result", 1).put("version", System.getProperty("volt3.server.appVersion", "1.0.0"));
		case "/payment/publishpaymentcode.nhn":
			if (!value(p, "productid").isEmpty()) {
				String code = "PC" + (++issued) + "-" + value(p, "productid");
				paymentCodes.put(code, value(p, "productid"));
				a.put("result", 1).put("paymentcode", code);
			}
			return a;
		case "/payment/paymentResultNotication.nhn":
			return a.put("result", value(p, "productid").equals(paymentCodes.get(value(p, "paymentcode"))) ? 1 : 0);
		case "/push/registtoken.nhn":
			return a.put("result", value(p, "token").isEmpty() ? 0 : 1);
		default:
			return null;
		}
	}

	private static String value(Map<String, String> params, String key) {
		return params.containsKey(key) ? params.get(key) : "";
	}

	private static String renewNonce(Map<String, String> account) {
		account.put("nonce", UUID.randomUUID().toString().replace("-", ""));
		return account.get("nonce");
	}
}
