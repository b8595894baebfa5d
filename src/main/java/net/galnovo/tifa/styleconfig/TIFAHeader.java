/*
 * Holds the style of a page header and builds it from a JSON object. TIFAHeader.fromJson reads
 * each header key with a fallback value and turns color strings into ints through ColorParser. It
 * hands the nested "title" and "button" objects to Title.fromJson and Button.fromJson, whose
 * private factories can be called here because those classes are nested in this one. After
 * construction, the objects are only read through getters.
 */
package net.galnovo.tifa.styleconfig;

import java.util.HashMap;

import net.galnovo.tifa.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIFAHeader {
    private int height;
    private int backgroundColor;
    private int borderBottomWidth;
    private int borderBottomColor;
    private String backIcon;
    private String backText;
    private Title title;
    private Button button;

    public TIFAHeader(int height, int backgroundColor, int borderBottomWidth, int borderBottomColor, String backIcon, String backText, Title title, Button button) {
        this.height = height;
        this.backgroundColor = backgroundColor;
        this.borderBottomWidth = borderBottomWidth;
        this.borderBottomColor = borderBottomColor;
        this.backIcon = backIcon;
        this.backText = backText;
        this.title = title;
        this.button = button;
    }

    public int getHeight() {
        return height;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBorderBottomWidth() {
        return borderBottomWidth;
    }

    public int getBorderBottomColor() {
        return borderBottomColor;
    }

    public Title getTitle() {
        return title;
    }

    public Button getButton() {
        return button;
    }

    public String getBackIcon() {
        return backIcon;
    }

    public String getBackText() {
        return backText;
    }

    @Override
    public String toString() {
        return "Header{" +
                "height=" + height +
                ", backgroundColor=" + backgroundColor +
                ", borderBottomWidth=" + borderBottomWidth +
                ", borderBottomColor=" + borderBottomColor +
                ", title=" + title +
                ", button=" + button +
                '}';
    }

    /**
     * Each color is read with a fallback string and then parsed with that same fallback. An empty
     * value in the JSON therefore also ends up as the fallback color, while a non-empty value that
     * cannot be parsed becomes 0. For example, "backgroundColor": "" gives the parsed "#FFFFFF",
     * but "backgroundColor": "blue-ish" gives 0.
     */
    static TIFAHeader fromJson(JSONObject headerJson) {
        int headerHeight = JsonUtil.getInt(headerJson, "height", 48);
        int backgroundColor = ColorParser.parseColor(JsonUtil.getString(headerJson, "backgroundColor", "#FFFFFF"), "#FFFFFF");
        int borderBottomWidth = JsonUtil.getInt(headerJson, "borderBottomWidth", 1);
        int borderBottomColor = ColorParser.parseColor(JsonUtil.getString(headerJson, "borderBottomColor", "#CCCCCC"), "#CCCCCC");
        String backIcon = JsonUtil.getString(headerJson, "backIcon");
        String backText = JsonUtil.getString(headerJson, "backText", "返回");
        // Title and Button are built even when the nested object is absent, so when this factory
        // completes, getTitle and getButton return non-null objects.
        Title title = Title.fromJson(JsonUtil.getJsonObject(headerJson, "title"));
        Button button = Button.fromJson(JsonUtil.getJsonObject(headerJson, "button"));
        return new TIFAHeader(headerHeight, backgroundColor,
                borderBottomWidth, borderBottomColor, backIcon, backText, title, button);
    }

    /**
     * Text style of the header title; textAlign holds one of the TITLE_ALIGN_* constants rather
     * than the raw string from the JSON.
     */
    public static class Title {
        private int color;
        private int fontSize;
        private int textAlign;
        private int marginLeft;
        private int marginRight;


        private Title (int color, int fontSize, int textAlign, int marginLeft, int marginRight) {
            this.color = color;
            this.fontSize = fontSize;
            this.textAlign = textAlign;
            this.marginLeft = marginLeft;
            this.marginRight = marginRight;
        }

        public int getColor() {
            return color;
        }

        public int getFontSize() {
            return fontSize;
        }

        public int getTextAlign() {
            return textAlign;
        }

        public int getMarginLeft() {
            return marginLeft;
        }

        public int getMarginRight() {
            return marginRight;
        }

        @Override
        public String toString() {
            return "Title{" +
                    "color=" + color +
                    ", fontSize=" + fontSize +
                    ", textAlign=" + textAlign +
                    ", marginLeft=" + marginLeft +
                    ", marginRight=" + marginRight +
                    '}';
        }

        /**
         * Values stored in textAlign; fromJson maps the strings "left", "center" and "right" onto
         * them.
         */
        public static final int TITLE_ALIGN_LEFT = 0;
        public static final int TITLE_ALIGN_CENTER = 1;
        public static final int TITLE_ALIGN_RIGHT = 2;

        /**
         * The textAlign string is matched without regard to case, and any other string keeps the
         * initial TITLE_ALIGN_CENTER. So "Right" gives 2 and "middle" gives 1.
         */
        private static Title fromJson(JSONObject titleJson) {
            int textColor = ColorParser.parseColor(JsonUtil.getString(titleJson, "color", "#000000"), "#000000");
            int fontsize = JsonUtil.getInt(titleJson, "fontSize", 18);
            int textAlign = TITLE_ALIGN_CENTER;
            String align = JsonUtil.getString(titleJson, "textAlign", "center");
            if ("left".equalsIgnoreCase(align)) {
                textAlign = TITLE_ALIGN_LEFT;
            } else if ("center".equalsIgnoreCase(align)) {
                textAlign = TITLE_ALIGN_CENTER;
            } else if ("right".equalsIgnoreCase(align)) {
                textAlign = TITLE_ALIGN_RIGHT;
            }
            int marginLeft = JsonUtil.getInt(titleJson, "marginLeft", 10);
            int marginRight = JsonUtil.getInt(titleJson, "marginRight", 10);
            return new Title(textColor, fontsize, textAlign, marginLeft, marginRight);
        }
    }


    /**
     * Style of the header's action button; iconList maps each icon name to its url, as read from
     * the "iconList" array.
     */
    public static class Button {
        private int padding;
        private int color;
        private int fontSize;
        private int highlightBackgroundColor;
        private HashMap<String, String> iconList;

        private Button(int padding, int color,
                       int fontSize, int highlightBackgroundColor, HashMap<String, String> iconList) {
            this.padding = padding;
            this.color = color;
            this.fontSize = fontSize;
            this.highlightBackgroundColor = highlightBackgroundColor;
            this.iconList = iconList;
        }

        public int getPadding() {
            return padding;
        }

        public int getColor() {
            return color;
        }

        public int getFontSize() {
            return fontSize;
        }

        public int getHighlightBackgroundColor() {
            return highlightBackgroundColor;
        }

        /**
         * Returns the map held by this Button itself, so changes a caller makes are seen by every
         * later reader.
         */
        public HashMap<String, String> getIconList() {
            return iconList;
        }

        @Override
        public String toString() {
            return "Button{" +
                    "padding=" + padding +
                    ", color=" + color +
                    ", fontSize=" + fontSize +
                    ", highlightBackgroundColor=" + highlightBackgroundColor +
                    ", iconList=" + iconList +
                    '}';
        }

        /**
         * The highlight color's two fallbacks differ only in letter case, and both parse to the
         * same value.
         */
        private static Button fromJson(JSONObject buttonJson) {
            int padding = JsonUtil.getInt(buttonJson, "padding", 10);
            int color = ColorParser.parseColor(JsonUtil.getString(buttonJson, "color", "#666666"), "#666666");
            int fontSize = JsonUtil.getInt(buttonJson, "fontSize", 16);
            int hightBackgroundColor = ColorParser.parseColor(JsonUtil.getString(buttonJson, "highlightBackgroundColor", "#C3C3C3"), "#c3c3c3");
            // Entries are keyed by "name", so when two entries share a name, only the url of the
            // later one is kept.
            HashMap<String, String> iconList = new HashMap<>();
            JSONArray iconListJson = JsonUtil.getJsonArray(buttonJson, "iconList");
            for (int i = 0; i < iconListJson.length(); i++) {
                try {
                    // An element that is not a JSON object is logged and skipped, and the
                    // remaining entries are still read.
                    JSONObject iconJson = iconListJson.getJSONObject(i);
                    iconList.put(JsonUtil.getString(iconJson, "name"), JsonUtil.getString(iconJson, "url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return new Button(padding, color, fontSize, hightBackgroundColor, iconList);
        }
    }
}
