/*
 * Holds the library's configuration values, built by fromJson from the keys HTML_ROOT_PATH,
 * DOMAIN_WHITE_LIST, DEBUG_MODEL, UPDATE_SERVICE and DOWNLOAD_SERVICE. Missing values fall back to
 * defaults: "/" for the HTML root, false for debug, and fixed check and download service
 * addresses.
 */
package net.galnovo.tifa.config;

import android.text.TextUtils;

import java.util.ArrayList;

import net.galnovo.tifa.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIFAConfig {
    private String htmlRootPath;
    /**
     * Null when the JSON has no DOMAIN_WHITE_LIST array; otherwise it holds that array's entries
     * as strings.
     */
    private ArrayList<String> domainWhiteList;
    private boolean debugModel;

    private String updateService;
    private String downloadService;


    public TIFAConfig(String htmlRootPath,
                      ArrayList<String> domainWhiteList,
                      boolean debugModel,
                      String updateService, String downloadService) {
        this.htmlRootPath = htmlRootPath;
        this.domainWhiteList = domainWhiteList;
        this.debugModel = debugModel;
        this.updateService = updateService;
        this.downloadService = downloadService;
    }

    public String getHtmlRootPath() {
        return htmlRootPath;
    }

    public boolean isDebugModel() {
        return debugModel;
    }

    public String getUpdateService() {
        return updateService;
    }

    public String getDownloadService() {
        return downloadService;
    }

    @Override
    public String toString() {
        return "TIFAConfig{" +
                "htmlRootPath='" + htmlRootPath + '\'' +
                ", domainWhiteList=" + domainWhiteList +
                ", debugModel=" + debugModel +
                ", updateService='" + updateService + '\'' +
                ", downloadService='" + downloadService + '\'' +
                '}';
    }

    /**
     * Example: {"HTML_ROOT_PATH":"/web","UPDATE_SERVICE":""} gives htmlRootPath "/web" and debug
     * false. Both service addresses end at their defaults, because an empty service string is
     * replaced by the checks below.
     */
    public static final TIFAConfig fromJson(JSONObject json) {
        String htmlRootPath = JsonUtil.getString(json, "HTML_ROOT_PATH", "/");
        JSONArray domainWhiteArray = JsonUtil.getJsonArray(json, "DOMAIN_WHITE_LIST");
        boolean debugModel = JsonUtil.getBoolean(json, "DEBUG_MODEL", false);
        String updateService = JsonUtil.getString(json, "UPDATE_SERVICE", "http://res.server.example/resource/check");
        String downloadService = JsonUtil.getString(json, "DOWNLOAD_SERVICE", "http://res.server.example/resource/download");

        if (TextUtils.isEmpty(updateService)) {
            updateService = "http://res.server.example/resource/check";
        }
        if (TextUtils.isEmpty(downloadService)) {
            downloadService = "http://res.server.example/resource/download";
        }

        ArrayList<String> domainWhiteList = null;
        if (domainWhiteArray != null) {
            domainWhiteList = new ArrayList<String>();
            // An entry that getString cannot read has its stack trace printed and is skipped, so
            // the list can be shorter than the array.
            for (int i = 0; i < domainWhiteArray.length(); i++) {
                try {
                    domainWhiteList.add(domainWhiteArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return new TIFAConfig(htmlRootPath, domainWhiteList, debugModel, updateService, downloadService);
    }

}
