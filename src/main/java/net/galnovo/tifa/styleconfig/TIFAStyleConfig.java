/*
 * Bundles the page, header and menu styles parsed from one JSON object. create builds the page and
 * header from their sections, using defaults where values are absent. It builds the menu only when
 * a "menu" object is present, so getMenu may return null.
 */
package net.galnovo.tifa.styleconfig;

import net.galnovo.tifa.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TIFAStyleConfig {
    private TIFAPage page;
    private TIFAHeader header;
    private TIFAMenu menu;


    private TIFAStyleConfig(TIFAPage page, TIFAHeader header, TIFAMenu menu) {
        this.page = page;
        this.header = header;
        this.menu = menu;
    }

    public TIFAPage getPage() {
        return page;
    }

    public TIFAHeader getHeader() {
        return header;
    }

    public TIFAMenu getMenu() {
        return menu;
    }

    @Override
    public String toString() {
        return "StyleConfig{" +
                "page=" + page +
                ", header=" + header +
                ", menu=" + menu +
                '}';
    }

    public static TIFAStyleConfig create(JSONObject object) {
        JSONObject pageJson = JsonUtil.getJsonObject(
                object, "page");
        JSONObject headerJson = JsonUtil.getJsonObject(
                object, "header");
        JSONObject menuJson = null;
        try {
            // getJSONObject throws when "menu" is missing or is not an object; this leaves
            // menuJson null, so no menu is built.
            menuJson = object.getJSONObject("menu");
        } catch (JSONException e) {

        }

        TIFAPage page = TIFAPage.fromJson(pageJson);
        TIFAHeader header = TIFAHeader.fromJson(headerJson);
        TIFAMenu menu = menuJson != null ? TIFAMenu.fromJson(menuJson) : null;
        return new TIFAStyleConfig(page, header, menu);
    }
}
