/*
 * Parses a JSON configuration, from a stream or a string, into a TIFAConfig held by a lazily
 * created singleton. If nothing was loaded, getConfig builds a config from an empty object, so
 * every field takes the defaults in TIFAConfig.fromJson.
 */
package net.galnovo.tifa.config;

import android.text.TextUtils;

import java.io.InputStream;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private static final String TAG = ConfigManager.class.getSimpleName();


    private TIFAConfig config;

    public static ConfigManager getInstance() {
        if (instance == null) {

            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Public, so this field can also be read or replaced directly.
     */
    public static ConfigManager instance;


    public void loadFromStream(InputStream inputStream) {
        config = parseStream(inputStream);
    }

    public void loadFromString(String content) {
        config = parseJson(content);
    }

    public TIFAConfig getConfig() {
        if (config == null) {
            config = parseJson(null);
        }
        return config;
    }

    /**
     * Reads the whole stream into a string through StorageUtil, then parses it the same way as
     * loadFromString.
     */
    private TIFAConfig parseStream(InputStream inputStream) {
        return parseJson(StorageUtil.readString(inputStream));
    }

    /**
     * Null or empty content becomes an empty object, which yields the defaults. Invalid JSON is
     * logged, and null is then passed on to fromJson.
     */
    private TIFAConfig parseJson(String content) {

        JSONObject configJSON = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                configJSON = new JSONObject(content);
            } catch (JSONException e) {
                LOG.e(TAG, "parseAppConfig configFile json grammer error:"
                        + e.getMessage());

            }
        } else {
            configJSON = new JSONObject();
        }
        return TIFAConfig.fromJson(configJSON);
    }

}
