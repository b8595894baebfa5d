/*
 * Builds one JSON object string describing the device and app: device name, uuid, the fixed system
 * name Android, system version code and name, app version code and name, and resource version.
 */
package net.galnovo.tifa.webview.plugin.device;

import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.resource.ResourceManager;
import net.galnovo.tifa.util.AppUtil;
import net.galnovo.tifa.util.DeviceUtils;
import net.galnovo.tifa.util.LOG;

import org.json.JSONObject;

class DeviceInfo {
    static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo() {
        LOG.d(TAG, "getInfo");
        // Numbers are turned into strings first, so every JSON value is a string, for example a
        // version code 12 appears as "12"; HashMap gives the keys no fixed order.
        Map<String, String> infos = new HashMap<>();
        infos.put("deviceName", DeviceUtils.getDeviceName());
        infos.put("uuid", DeviceUtils.getUuid(TIFA.getApplicationContext()));
        infos.put("systemName", "Android");
        infos.put("systemVersionCode", String.valueOf(DeviceUtils.getSystemVersionCode()));
        infos.put("systemVersionName", DeviceUtils.getSystemVersionName());
        infos.put("appVersionCode", String.valueOf(AppUtil.getVersionCode(TIFA.getApplicationContext())));
        infos.put("appVersionName", AppUtil.getVersionName(TIFA.getApplicationContext()));
        infos.put("resVersionCode", String.valueOf(ResourceManager.getInstance().getResourceVersion()));
        return (new JSONObject(infos)).toString();
    }
}
