/*
 * Holds page-wide style: a background color, plus the height and colors of a loading indicator.
 * TIFAPage.fromJson parses the background through ColorParser and passes the nested "loading"
 * object to Loading.fromJson.
 */
package net.galnovo.tifa.styleconfig;

import android.graphics.Color;

import java.util.Arrays;

import net.galnovo.tifa.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIFAPage {
    private int background;
    private Loading loading;

    TIFAPage( int background, Loading loading) {
        this.background = background;
        this.loading = loading;
    }

    public int getBackground() {
        return background;
    }

    public Loading getLoading() {
        return loading;
    }

    @Override
    public String toString() {
        return "Page{" +
                "background=" + background +
                ", loading=" + loading +
                '}';
    }

    static TIFAPage fromJson(JSONObject pageJson) {
        int background = ColorParser.parseColor(JsonUtil.getString(pageJson, "background", "#FFFFFF"), "#ffffff");
        Loading loading = Loading.fromJson(JsonUtil.getJsonObject(pageJson, "loading"));
        return new TIFAPage(background, loading);
    }


    public static class Loading {
        private int height; // the height of loading, default: 3
        private int[] colors; // the colors of loading

        private Loading(int height, int[] colors) {
            this.height = height;
            this.colors = colors;
        }

        public int getHeight() {
            return height;
        }

        public int[] getColors() {
            return colors;
        }

        @Override
        public String toString() {
            return "Loading{" +
                    "height=" + height +
                    ", colors=" + Arrays.toString(colors) +
                    '}';
        }

        /**
         * A non-empty "colors" array yields one slot per entry plus the trailing transparent slot.
         * A missing or empty array yields the four fixed colors below instead, whose first and
         * last entries are the same color.
         */
        private static Loading fromJson(JSONObject loadingJson) {

            int height = JsonUtil.getInt(loadingJson, "height", 3);
            JSONArray colorsJson = JsonUtil.getJsonArray(loadingJson, "colors");
            int[] colors = null;
            if (colorsJson != null && colorsJson.length() > 0) {
                // one extra slot for a trailing transparent color
                colors = new int[colorsJson.length() + 1];
                for (int i = 0; i < colorsJson.length(); i++) {
                    try {
                        String color = colorsJson.getString(i);
                        // Entries may leave out the leading '#': "FF6666" becomes "#FF6666" before
                        // parsing.
                        color = color.startsWith("#") ? color : "#" + color;
                        // An entry that cannot be parsed leaves its slot at the int array default
                        // of 0. So ["FF6666", "zz"] gives a length-3 array holding the parsed
                        // color, 0, and transparent.
                        colors[i] = Color.parseColor(color);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // nothing to do
                    }
                }
                colors[colorsJson.length()] = Color.parseColor("#00000000");
            } else {
                colors = new int[] {
                        Color.parseColor("#99CC33"),
                        Color.parseColor("#FF6666"),
                        Color.parseColor("#336699"),
                        Color.parseColor("#99CC33")
                };
            }

            return new Loading(height, colors);
        }
    }
}
