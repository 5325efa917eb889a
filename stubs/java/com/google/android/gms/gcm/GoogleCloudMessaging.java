/*
 * Stand-in for GCM's client (the GCM server is not rebuilt): register gives a new registration
 * token made from the sender id.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging sInstance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging();
		}
		return sInstance;
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
			throw new IOException("MISSING_SENDER");
		}
		return senderIds[0] + ":" + UUID.randomUUID().toString().replace("-", "");
	}
}
