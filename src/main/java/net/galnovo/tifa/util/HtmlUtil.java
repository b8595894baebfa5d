/*
 * Returns the text of the first <title> element in an HTML string with any inner tags stripped. It
 * returns null when the input is empty or no title matches.
 */
package net.galnovo.tifa.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {

    public static String extractTitle(String html) {
        String title = null;
        if (html == null || html.length() == 0) {
            return title;
        }

        // The match is case-sensitive, and "." does not cross line breaks.
        Pattern p = Pattern.compile("<title>.*?</title>");
        Matcher m = p.matcher(html);

        while (m.find()) {
            String match = m.group();
            if (match != null && match.length() > 0) {
                title = match.replaceAll("<.*?>", "");
                break;
            }
        }
        return title;
    }
}
