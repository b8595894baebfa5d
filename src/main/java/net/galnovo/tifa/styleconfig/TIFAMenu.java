/*
 * Holds the style of a menu and its list of entries, built from a JSON object. TIFAMenu.fromJson
 * reads each style key with a fallback and parses colors through ColorParser. It turns each
 * element of the "item" array into an Item, keeping array order. The list passed to the
 * constructor is the same one getItems returns.
 */
package net.galnovo.tifa.styleconfig;

import java.util.ArrayList;

import net.galnovo.tifa.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIFAMenu {
    private int height;
    private int backgroundColor;
    private int borderTopWidth;
    private int borderTopColor;
    private int color;
    private int selectedColor;
    private int fontSize;
    private int gap;
    private ArrayList<Item> items;

    /**
     * Color behind the selected entry; its fallback is the fully transparent "#00000000" when the
     * JSON gives no value.
     */
    private int selectedBackgroundColor;

    public TIFAMenu(int height, int backgroundColor, int borderTopWidth, int borderTopColor, int color, int selectedColor, int fontSize, int gap, int selectedBackgroundColor, ArrayList<Item> items) {
        this.height = height;
        this.backgroundColor = backgroundColor;
        this.borderTopWidth = borderTopWidth;
        this.borderTopColor = borderTopColor;
        this.color = color;
        this.selectedColor = selectedColor;
        this.fontSize = fontSize;
        this.gap = gap;
        this.selectedBackgroundColor = selectedBackgroundColor;
        this.items = items;
    }

    public int getHeight() {
        return height;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBorderTopWidth() {
        return borderTopWidth;
    }

    public int getBorderTopColor() {
        return borderTopColor;
    }

    public int getColor() {
        return color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getGap() {
        return gap;
    }

    /**
     * Returns the list held by the menu itself, not a copy.
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    public int getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    @Override
    public String toString() {
        return "Menu{" +
                "height=" + height +
                ", backgroundColor=" + backgroundColor +
                ", borderTopWidth=" + borderTopWidth +
                ", borderTopColor=" + borderTopColor +
                ", color=" + color +
                ", selectedColor=" + selectedColor +
                ", fontSize=" + fontSize +
                ", gap=" + gap +
                ", items=" + items +
                '}';
    }

    /**
     * Colors follow the ColorParser rule: empty values fall back to the given string, and values
     * that cannot be parsed become 0. The entries come from the key "item", in the singular, not
     * "items".
     */
    static TIFAMenu fromJson(JSONObject menuJson) {
        int menuHeight = JsonUtil.getInt(menuJson, "height", 60);
        int backgroundColor = ColorParser.parseColor(JsonUtil.getString(menuJson, "backgroundColor", "#FFFFFF"), "#FFFFFF");
        int borderTopWidth = JsonUtil.getInt(menuJson, "borderTopWidth", 1);
        int borderTopColor = ColorParser.parseColor(JsonUtil.getString(menuJson, "borderTopColor", "#CCCCCC"), "#CCCCCC");
        int color = ColorParser.parseColor(JsonUtil.getString(menuJson, "color", "#666666"), "#666666");
        int selectedColor = ColorParser.parseColor(JsonUtil.getString(menuJson, "selectedColor", "#08ABF7"), "#08ABF7");
        int fontSize = JsonUtil.getInt(menuJson, "fontSize", 12);
        int gap = JsonUtil.getInt(menuJson, "gap", 5);
        int selectedBackgroundColor = ColorParser.parseColor(JsonUtil.getString(menuJson, "selectedBackgroundColor", "#00000000"), "#00000000");
        JSONArray itemsJson = JsonUtil.getJsonArray(menuJson, "item");
        ArrayList<Item> items = new ArrayList<>();
        // Elements that are not JSON objects are logged and skipped, so the list can be shorter
        // than the array while the rest keep their order. For an array of three whose second
        // element is a number, items holds two entries.
        for (int i = 0; i < itemsJson.length(); i++) {
            try {
                items.add(Item.fromJson(itemsJson.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new TIFAMenu(menuHeight, backgroundColor, borderTopWidth, borderTopColor, color, selectedColor, fontSize, gap, selectedBackgroundColor, items);
    }


    /**
     * One menu entry: its label, the page url it refers to, and the icon urls for its normal and
     * selected states.
     */
    public static class Item {
        private String text;
        private String pageUrl;
        private String iconUrl;
        private String iconSelectedUrl;

        private Item(String text, String pageUrl, String iconUrl, String iconSelectedUrl) {
            this.text = text;
            this.pageUrl = pageUrl;
            this.iconUrl = iconUrl;
            this.iconSelectedUrl = iconSelectedUrl;
        }

        public String getText() {
            return text;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIconSelectedUrl() {
            return iconSelectedUrl;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "text='" + text + '\'' +
                    ", pageUrl='" + pageUrl + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", iconSelectedUrl='" + iconSelectedUrl + '\'' +
                    '}';
        }

        /**
         * None of the four fields is given a fallback, so whatever JsonUtil.getString returns for
         * a missing key is stored as it is.
         */
        private static Item fromJson(JSONObject menuItemJson) {
            String text = JsonUtil.getString(menuItemJson, "text");
            String pageUrl = JsonUtil.getString(menuItemJson, "pageUrl");
            String iconUrl = JsonUtil.getString(menuItemJson, "iconUrl");
            String iconSelectedUrl = JsonUtil.getString(menuItemJson, "iconSelectedUrl");
            return new Item(text, pageUrl, iconUrl, iconSelectedUrl);
        }
    }
}
