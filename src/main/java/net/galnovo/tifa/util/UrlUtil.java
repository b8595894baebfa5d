/*
 * Turns a link into an absolute URL. Absolute http, https and file links pass through unchanged,
 * root-relative paths get TIFA's HTTP root prepended, and other paths are resolved against the
 * current page URL. resolveRelativePath uses splitScheme to set the scheme aside, walks the path
 * segments with a stack, and then rebuilds the string.
 */
package net.galnovo.tifa.util;

import java.util.Stack;

import net.galnovo.tifa.app.TIFA;

public class UrlUtil {

    final static String tag = UrlUtil.class.getSimpleName();

    private static final String[] schemes = new String[]{"http://", "https://", "file:///", "file://"};

    public static String resolveUrl(String path, String currentUrl) {
        String url = path;
        // The "http" prefix test already covers https. When there is no current URL, a relative
        // path is returned unchanged.
        if (!path.startsWith("http") && !path.startsWith("https") && !path.startsWith("file://")) {
            if (path.startsWith("/")) {
                LOG.d(tag, "path:" + TIFA.getHttpRootPath());
                url = TIFA.getHttpRootPath() + path;
            } else {
                if (currentUrl != null) {
                    url = resolveRelativePath(currentUrl, path);
                }
            }
        }
        return url;
    }

    private static String resolveRelativePath(String currentUrl, String relPath) {
        if (relPath == null || relPath.length() == 0) {
            return currentUrl;
        }

        String[] schemeAndPath = splitScheme(currentUrl);
        String currentPath = schemeAndPath[1];
        String[] currentSegments = currentPath.split("/");

        Stack<String> segments = new Stack<String>();
        for (int i = 0; i < currentSegments.length; i++) {
            segments.push(currentSegments[i]);
        }

        if (!currentPath.endsWith("/")) {
            segments.pop();
        }

        String[] relSegments = relPath.split("/");
        for (int i = 0; i < relSegments.length; i++) {
            String str = relSegments[i];
            if (str.equals("..")) {
                if (segments.size() > 1) {
                    segments.pop();
                }
            } else {
                segments.push(str);
            }
        }

        StringBuffer sbBuffer = new StringBuffer();
        if (schemeAndPath[0] != null) {
            sbBuffer.append(schemeAndPath[0]);
        }

        for (int i = 0; i < segments.size(); i++) {
            sbBuffer.append(segments.get(i));
            // Slashes go between segments. One follows the last segment only when the relative
            // path itself ends with a slash.
            if (relPath.endsWith("/") || i != segments.size() - 1) {
                sbBuffer.append("/");
            }
        }

        return sbBuffer.toString();
    }

    private static String[] splitScheme(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }

        String[] schs = new String[2];
        schs[1] = path;

        for (int i = 0; i < schemes.length; i++) {
            String scheme = schemes[i];
            if (path.startsWith(scheme)) {
                schs[0] = scheme;
                schs[1] = path.substring(scheme.length());
            }
        }
        return schs;
    }
}
