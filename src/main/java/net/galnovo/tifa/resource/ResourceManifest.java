/*
 * Parsed form of the stored manifest JSON: a version number, an app key, and a map from each key
 * of the "files" object to its string value. Only parse creates instances. ResourceManager reads
 * the version and app key when checking for updates and reporting the resource version.
 */
package net.galnovo.tifa.resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.galnovo.tifa.util.JsonUtil;
import net.galnovo.tifa.util.LOG;

import org.json.JSONObject;

class ResourceManifest {

    static final String TAG = ResourceManifest.class.getSimpleName();

    private long version; //目录版本号
    private String appKey; //应用key
    private Map<String, String> fileSigns = new HashMap<>();


    private ResourceManifest(long version, String appKey, Map<String, String> fileSigns) {
        this.version = version;
        this.appKey = appKey;
        this.fileSigns = fileSigns;
    }

    public long getVersion() {
        return version;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns the stored map itself, so changes a caller makes show up in this manifest.
     */
    public Map<String, String> getFileSigns() {
        return fileSigns;
    }

    @Override
    public String toString() {
        return "TIFAResourceManifest{" +
                "version=" + version +
                ", appKey='" + appKey + '\'' +
                ", fileSigns=" + fileSigns +
                '}';
    }

    static ResourceManifest parse(JSONObject jsonManifest) {
        long version = JsonUtil.getLong(jsonManifest, "version");
        String appKey = JsonUtil.getString(jsonManifest, "appKey");
        JSONObject jsonFiles = JsonUtil.getJsonObject(jsonManifest, "files");
        LOG.d(TAG, "create jsonFiles:" + jsonFiles);
        // Each entry under "files" is read with JsonUtil.getString, so the map holds every listed
        // key with its value as a string.
        Iterator<String> iter = jsonFiles.keys();
        Map<String, String> fileSigns = new HashMap<>();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = JsonUtil.getString(jsonFiles, key);
            LOG.d(TAG, "key:" + key + ", value:" + value);
            fileSigns.put(key, value);
        }
        return new ResourceManifest(version, appKey, fileSigns);
    }


}
