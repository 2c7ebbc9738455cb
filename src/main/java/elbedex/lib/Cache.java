/*
 * Keeps one process-wide map from full address to page text behind synchronized static methods, so
 * background loads and the UI thread can share it. Call create first: until then the map is null
 * and every other call throws NullPointerException.
 */
package elbedex.lib;

import java.util.HashMap;

/**
 * The pages read from the site in this run, by their full address. Logout clears it; Refresh reads
 * past it.
 */
public class Cache {
	private static HashMap<String, String> pages;

	public static synchronized void create() {
		pages = new HashMap<String, String>();
	}

	public static synchronized void Clear() {
		pages.clear();
	}

	public static synchronized String Get(String sURL) {
		return pages.get(sURL);
	}

	public static synchronized void Put(String sURL, String sText) {
		pages.put(sURL, sText);
	}
}
