/*
 * Stand-in for the Volt3 core SDK (the SDK can't be had): a small client of the Volt3 server at the
 * loaded config's domain. The certification is stored in SharedPreferences, so every core shares
 * it; requests run on a worker thread and their results arrive on the main thread.
 */
package com.nhn.volt3.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nhn.volt3.core.util.PlistConfigReader;
import com.nhn.volt3.listener.OnBaseListener;
import com.nhn.volt3.listener.OnMigrationListener;
import com.nhn.volt3.listener.OnMoveCodeRequestListener;
import com.nhn.volt3.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Volt3Core {

	public static final long RESULT_SUCCESS = 0;
	/** The server could not be reached. */
	public static final long ERROR_NETWORK = -1;
	/** The server refused the request. */
	public static final long ERROR_SERVER = -2;
	/** The headers do not match the current certification. */
	public static final long ERROR_HEADER = -3;

	public static final String DEFAULT_CONFIG = "volt3_config.plist";

	private static final String TAG = "Volt3Core";
	private static final String STORE = "volt3_core";
	private static final String[] HEADERS = { "auid", "deviceuid", "nonce" };
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	private static String domain;
	private static GameConfigInfo gameConfig = new GameConfigInfo(null, null);

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The game id and version of the loaded core config. */
	public static class GameConfigInfo {
		private final String gameId;
		private final String gameVersion;

		GameConfigInfo(String gameId, String gameVersion) {
			this.gameId = gameId;
			this.gameVersion = gameVersion;
		}

		public String getGameId() {
			return gameId;
		}

		public String getGameVersion() {
			return gameVersion;
		}
	}

	Volt3Core(Context context) {
		this.context = context;
		if (domain == null) {
			loadCustomConfig(DEFAULT_CONFIG);
		}
	}

	/** Loads the core config (domain, game_id, game_version) from a plist in the assets. */
	public void loadCustomConfig(String plist) {
		PlistConfigReader reader = new PlistConfigReader(context);
		try {
			reader.getConfig(plist);
			domain = reader.getValue("domain");
			gameConfig = new GameConfigInfo(reader.getValue("game_id"), reader.getValue("game_version"));
		} catch (Exception e) {
			Log.e(TAG, "config " + plist + " not loaded", e);
		}
	}

	public GameConfigInfo shareGameConfigInfo() {
		return gameConfig;
	}

	private SharedPreferences store() {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

	private String stored(String key) {
		return store().getString(key, "");
	}

	public String getCertificationAuidHeader() {
		return stored("auid");
	}

	public String getCertificationDeviceuidHeader() {
		return stored("deviceuid");
	}

	public String getCertificationNonceHeader() {
		return stored("nonce");
	}

	public String shareVolt3MenberId() {
		return stored("memberid");
	}

	public void clearAll() {
		store().edit().clear().commit();
	}

	/**
	 * Certifies this device: the server issues the auid, nonce and member id, which are stored.
	 */
	public void start(final OnBaseListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		String deviceUid = getCertificationDeviceuidHeader();
		params.put("deviceuid", deviceUid.isEmpty() ? java.util.UUID.randomUUID().toString() : deviceUid);
		params.put("gameid", gameConfig.getGameId());
		call("/core/certification.nhn", params, (code, json, body) -> {
			if (code == RESULT_SUCCESS) {
				storeCertification(json, params.get("deviceuid"));
			}
			listener.onCertificationComplete(code, body);
		});
	}

	private void storeCertification(JSONObject json, String deviceUid) {
		store().edit().putString("auid", json.optString("auid")).putString("nonce", json.optString("nonce"))
				.putString("memberid", json.optString("memberid")).putString("deviceuid", deviceUid).commit();
	}

	/**
	 * Judges a response's headers, given as "name: value" lines, against the current
	 * certification: 0 when auid, deviceuid and nonce all match, ERROR_HEADER otherwise.
	 */
	public long checkInputParmas(String headers) {
		Map<String, String> given = new HashMap<String, String>();
		for (String line : (headers == null ? "" : headers).split("\n")) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				given.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
			}
		}
		for (String name : HEADERS) {
			if (stored(name).isEmpty() || !stored(name).equals(given.get(name))) {
				return ERROR_HEADER;
			}
		}
		return RESULT_SUCCESS;
	}

	public void requestForMoveCode(final OnMoveCodeRequestListener listener) {
		call("/core/movecode.nhn", certified(), (code, json, body) -> listener.onMoveCodeComplete(code,
				code == RESULT_SUCCESS ? json.optString("movecode") : null,
				code == RESULT_SUCCESS ? json.optString("validdate") : null));
	}

	/** Takes over the account that issued the move code; this device then holds its certification. */
	public void migrateApplication(final OnMigrationListener listener, String moveCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("movecode", moveCode);
		params.put("deviceuid", getCertificationDeviceuidHeader());
		call("/core/migration.nhn", params, (code, json, body) -> {
			if (code == RESULT_SUCCESS) {
				storeCertification(json, params.get("deviceuid"));
			}
			listener.onMigrationComplete(code);
		});
	}

	/** Sends an inquiry; the listener gets the inquiry number that the server gives. */
	public void inquiry(String inquiry, final OnBaseListener listener) {
		Map<String, String> params = certified();
		params.put("inquiry", inquiry);
		call("/core/inquiry.nhn", params, (code, json, body) -> listener.onCertificationComplete(code,
				code == RESULT_SUCCESS ? json.optString("inquiryno") : null));
	}

	/** Tells the user when the server knows a newer version of this app. */
	public void checkCurrentAppVersion() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameid", gameConfig.getGameId());
		call("/core/appversion.nhn", params, (code, json, body) -> {
			if (code == RESULT_SUCCESS && isOlder(appVersion(), json.optString("version"))) {
				Toast.makeText(context, "A new version (" + json.optString("version") + ") is available.",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	private String appVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	static boolean isOlder(String current, String latest) {
		String[] a = current.split("\\."), b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	private static int parse(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void copyTextToClipborad(String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text/plain", text));
	}

	/** @return 1 when a network is connected, 0 otherwise */
	public int checkDeviceNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? 1 : 0;
	}

	public void lauchCoreBrawser(String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * POSTs the map's entries to its "extraUrl"; the listener gets RESULT_SUCCESS and the body, or
	 * ERROR_NETWORK and null when the server could not be reached.
	 */
	public void createRequestForVolt3(Map<String, String> params, final OnBaseListener listener) {
		Map<String, String> body = new HashMap<String, String>(params);
		String url = body.remove("extraUrl");
		post(url, body, listener);
	}

	private Map<String, String> certified() {
		Map<String, String> params = new HashMap<String, String>();
		for (String name : HEADERS) {
			params.put(name, stored(name));
		}
		return params;
	}

	private interface Reply {
		void on(long code, JSONObject json, String body);
	}

	/** A core call: RESULT_SUCCESS only when the server answers result 1. */
	private void call(String path, Map<String, String> params, final Reply reply) {
		post(domain + path, params, (code, body) -> {
			JSONObject json = null;
			try {
				json = body == null ? null : new JSONObject(body);
			} catch (JSONException e) {
				Log.e(TAG, path + ": " + body, e);
			}
			if (code == RESULT_SUCCESS && (json == null || json.optInt("result") != 1)) {
				code = ERROR_SERVER;
			}
			reply.on(code, json, body);
		});
	}

	private void post(final String url, Map<String, String> params, final OnBaseListener listener) {
		final Map<String, String> body = new HashMap<String, String>(params);
		worker.execute(() -> {
			long code = RESULT_SUCCESS;
			String response = null;
			try {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : body.entrySet()) {
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.toString().getBytes("UTF-8"));
				}
				try (InputStream in = connection.getInputStream()) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						bytes.write(buffer, 0, n);
					}
					response = bytes.toString("UTF-8");
				}
			} catch (IOException | RuntimeException e) {
				Log.e(TAG, "request to " + url + " failed: " + e, null);
				code = ERROR_NETWORK;
			}
			final long resultCode = code;
			final String result = response;
			mainHandler.post(() -> listener.onCertificationComplete(resultCode, result));
		});
	}
}
