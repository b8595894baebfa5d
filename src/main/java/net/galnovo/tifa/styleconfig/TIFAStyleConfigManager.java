/*
 * Keeps one process-wide style configuration, reached through getInstance. Each init overload
 * parses JSON into a TIFAStyleConfig and replaces the stored one. getStyleConfig returns it,
 * building an all-default configuration when nothing has been stored yet or parsing left null.
 */
package net.galnovo.tifa.styleconfig;

import java.io.InputStream;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TIFAStyleConfigManager {
    private static final String TAG = TIFAStyleConfigManager.class.getSimpleName();

    private TIFAStyleConfig styleConfig;

    private static TIFAStyleConfigManager instance;

    /**
     * Lazily creates the shared instance and checks again inside the class lock, so a thread that
     * waited on the lock does not create a second one.
     */
    public static TIFAStyleConfigManager getInstance() {
        if (instance == null) {
            synchronized (TIFAStyleConfigManager.class) {
                if (instance == null) {
                    instance = new TIFAStyleConfigManager();
                }
            }
        }
        return instance;

    }


    public void init(InputStream input) {
        styleConfig = parseStream(input);
    }

    public void init(String styleConfigString) {
        styleConfig = parseString(styleConfigString);
    }

    private TIFAStyleConfig parseStream(InputStream input) {
        JSONObject configJson;
        // A null stream counts as an empty JSON object, which gives defaults for every section.
        if (input == null) {
            configJson = new JSONObject();
        } else {
            try {
                String configString = StorageUtil.readString(input);
                configJson = new JSONObject(configString);
            } catch (JSONException e) {
                LOG.e(TAG, "parseAppConfig configFile json grammer error:" + e.getMessage());
                configJson = null;
            }
        }
        return configJson != null ? TIFAStyleConfig.create(configJson) : null;
    }

    private TIFAStyleConfig parseString(String json) {
        JSONObject configJson = null;
        try {
             configJson = new JSONObject(json);
        } catch (Exception e) {
            LOG.e(TAG, "parseAppConfig configFile json grammer error:" + e.getMessage());
        }
        return TIFAStyleConfig.create(configJson != null ? configJson : new JSONObject());
    }

    public TIFAStyleConfig getStyleConfig() {
        if (styleConfig == null) {
            styleConfig = TIFAStyleConfig.create(new JSONObject());
        }
        return styleConfig;
    }
}
