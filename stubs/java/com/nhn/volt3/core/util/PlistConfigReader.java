/*
 * Stand-in for the Volt3 core SDK's config reader: reads a plist from the app's assets with
 * dd-plist and gives its top-level strings and dictionaries.
 */
package com.nhn.volt3.core.util;

import android.content.Context;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.nhn.volt3.util.plist.XmlParseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PlistConfigReader {

	private final Context context;
	private NSDictionary root = new NSDictionary();

	public PlistConfigReader(Context context) {
		this.context = context;
	}

	/**
	 * Loads the named plist from the assets; a missing file throws IOException, a file that is not
	 * a plist dictionary XmlParseException.
	 */
	public void getConfig(String path) throws XmlParseException, IOException {
		try (InputStream in = context.getAssets().open(path)) {
			NSObject parsed = PropertyListParser.parse(in);
			if (!(parsed instanceof NSDictionary)) {
				throw new XmlParseException(path + " is not a plist dictionary", null);
			}
			root = (NSDictionary) parsed;
		} catch (IOException | XmlParseException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlParseException(path + ": " + e.getMessage(), e);
		}
	}

	public String getValue(String key) {
		NSObject value = root.objectForKey(key);
		return value == null ? null : value.toJavaObject().toString();
	}

	/**
	 * @return the dictionary under the key, empty when there is none
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getDictForKey(String key) {
		NSObject value = root.objectForKey(key);
		return value instanceof NSDictionary ? (Map<String, Object>) value.toJavaObject() : new HashMap<String, Object>();
	}
}
