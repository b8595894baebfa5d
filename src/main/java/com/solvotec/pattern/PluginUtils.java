/*
 * Joins the shared server1Url with account-page paths. Only one leading slash is removed, so
 * "/b.jsp" and "b.jsp" give the same url.
 */
package com.solvotec.pattern;

/**
 * Addresses of the account pages on "server1", the web server beside the ESB. A test or the start
 * can point server1Url elsewhere.
 */
public class PluginUtils {

	public static String server1Url = "https://epay.acme.example/";

	/** server1Url joined with the relative path by one slash. */
	public static String getServer1URL(String relPath) {
		String base = server1Url.endsWith("/") ? server1Url : server1Url + "/";
		return base + (relPath.startsWith("/") ? relPath.substring(1) : relPath);
	}
}
