package net.galnovo.tifa.util;

import java.util.Stack;

import net.galnovo.tifa.app.TIFA;

public class UrlUtil {

    final static String tag = UrlUtil.class.getSimpleName();

    private static final String[] schemes = new String[]{"http://", "https://", "file:///", "file://"};

    /**
     * path must be non-null. The "http" test also covers "https". Rooted paths get the app root.
     * Others resolve against currentUrl, and are returned unchanged when currentUrl is null.
     */
    public static String resolveUrl(String path, String currentUrl) {
        String url = path;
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

        String[] tmpSplits = splitScheme(currentUrl);
        String tmp = tmpSplits[1];
        String[] tmpSplitArray = tmp.split("/");

        Stack<String> tmpStack = new Stack<String>();
        for (int i = 0; i < tmpSplitArray.length; i++) {
            tmpStack.push(tmpSplitArray[i]);
        }

        // A trailing segment without "/" is a file name and is dropped before applying relPath.
        if (!tmp.endsWith("/")) {
            tmpStack.pop();
        }

        String[] currentPathSplitArray = relPath.split("/");
        for (int i = 0; i < currentPathSplitArray.length; i++) {
            String str = currentPathSplitArray[i];
            if (str.equals("..")) {
                // The first segment is the host, so ".." never removes it. "." segments are kept
                // literally.
                if (tmpStack.size() > 1) {
                    tmpStack.pop();
                }
            } else {
                tmpStack.push(str);
            }
        }

        StringBuffer sbBuffer = new StringBuffer();
        if (tmpSplits[0] != null) {
            sbBuffer.append(tmpSplits[0]);
        }

        for (int i = 0; i < tmpStack.size(); i++) {
            sbBuffer.append(tmpStack.get(i));
            if (relPath.endsWith("/") || i != tmpStack.size() - 1) {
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
