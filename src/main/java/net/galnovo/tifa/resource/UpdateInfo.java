/*
 * Immutable value parsed from an update-check JSON reply. It holds whether an update exists, the
 * source and target versions, the package size and a request code.
 */
package net.galnovo.tifa.resource;

import org.json.JSONObject;

import net.galnovo.tifa.util.JsonUtil;

class UpdateInfo {

   private boolean updated;
    private long sourceVersion;
    private long targetVersion;
    private long pkgSize;
    private String requestCode;


    private UpdateInfo(boolean updated, long sourceVersion, long targetVersion, long pkgSize, String requestCode) {
        this.updated = updated;
        this.sourceVersion = sourceVersion;
        this.targetVersion = targetVersion;
        this.pkgSize = pkgSize;
        this.requestCode = requestCode;
    }

    public boolean getUpdated() {
        return updated;
    }

    public long getTargetVersion() {
        return targetVersion;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public String getRequestCode() {
        return requestCode;
    }

    /**
     * Builds the object in one step from the keys updated, sourceVersion, targetVersion, pkgSize
     * and requestCode, each read through JsonUtil.
     */
    public static UpdateInfo parse(JSONObject jsonObject) {
        boolean updated = JsonUtil.getBoolean(jsonObject, "updated");
        long sourceVersion = JsonUtil.getLong(jsonObject, "sourceVersion");
        long targetVersion = JsonUtil.getLong(jsonObject, "targetVersion");
        long pkgSize = JsonUtil.getLong(jsonObject, "pkgSize");
        String requestCode = JsonUtil.getString(jsonObject, "requestCode");
        return new UpdateInfo(updated, sourceVersion, targetVersion, pkgSize, requestCode);
    }





}
