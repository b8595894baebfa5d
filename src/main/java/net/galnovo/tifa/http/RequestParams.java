/*
 * Records file parameters in its own insertion-ordered map alongside loopj's. toMultipartEntity
 * then writes every string parameter first, then every file in the order it was put.
 */
package net.galnovo.tifa.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * loopj's request parameters, which can also be sent as a multipart body with a known boundary.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    private final Map<String, File> files = new LinkedHashMap<>();

    @Override
    public void put(String key, File file) throws FileNotFoundException {
        super.put(key, file);
        // super.put runs first, so a missing file throws before the key is recorded here. A
        // repeated key replaces the earlier file in this map.
        files.put(key, file);
    }

    public MultipartRequestParams toMultipartEntity() {
        MultipartRequestParams entity = new MultipartRequestParams();
        for (Map.Entry<String, String> param : urlParams.entrySet()) {
            entity.addPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            entity.addPart(file.getKey(), file.getValue());
        }
        entity.finish();
        return entity;
    }
}
