/*
 * Turns a color string into an Android color int, using the default for a null or empty string and
 * returning 0 when parsing throws.
 */
package net.galnovo.tifa.styleconfig;

import android.graphics.Color;
import android.text.TextUtils;

class ColorParser {
    public static int parseColor(String colorString, String defaultColorString) {
        colorString = TextUtils.isEmpty(colorString) ? defaultColorString : colorString;
        int color = 0;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {

        }
        return color;
    }

}
