/*
 * Deploys the app's page resources into a work directory and keeps them current. DeployTask drives
 * the sequence: if preferences hold no manifest it unzips a built-in assets archive, then loads
 * the config, verifies the manifest and sign, and on success asks ResourceUpdater for a newer
 * archive, whose events arrive at CheckUpdateCallback. Four reserved zip entries live as strings
 * in the "resConfig" preferences, and every other entry is written under workPath. An empty stored
 * manifest is what marks the resources as not yet deployed. Listener events reach the main thread
 * as small task objects posted through mainHandler.
 */
package net.galnovo.tifa.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.galnovo.tifa.app.Debug;
import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.config.ConfigManager;
import net.galnovo.tifa.config.TIFAConfig;
import net.galnovo.tifa.styleconfig.TIFAStyleConfigManager;
import net.galnovo.tifa.util.ApiConfig;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.PrefsHelper;
import net.galnovo.tifa.util.StorageUtil;
import net.galnovo.tifa.util.StreamUtil;
import net.galnovo.tifa.util.TaskExecutor;

/**
 * 资源管理器
 */
public class ResourceManager {

    static final String TAG = ResourceManager.class.getSimpleName();

    /**
     * Name of the assets archive unzipped on first deploy. copyAssetsResources may overwrite it
     * based on ApiConfig.baseUrl, and because the field is static the choice carries over to later
     * calls.
     */
    static String assetsFileName = "app.hr";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ResourceManager instance;

    /**
     * Zip entries matching these names, ignoring case, are stored as strings in the "resConfig"
     * preferences instead of on disk, under these exact spellings, which the getters read.
     */
    private static String[] resourceFileNames = {"TIFA.conf", "TIFA.style", "manifest", "sign"};
    /**
     * Directory that every non-reserved zip entry is extracted under. It is null until setWorkPath
     * runs, which must happen before any deploy that writes files.
     */
    private String workPath = null;
    /**
     * Bound to the main looper, so every posted listener task runs on the UI thread, whichever
     * thread posts it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context = TIFA.getApplicationContext();

    /**
     * Holds the reserved files' contents. A blank manifest value here is what hasManifest reads as
     * nothing deployed.
     */
    private PrefsHelper prefs = PrefsHelper.getInstance(context, "resConfig");

    private ResourceManager() {

    }

    public static ResourceManager getInstance() {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    public void setWorkPath(String path) {
        workPath = path;
        File root = new File(workPath);
        // With no stored manifest, the old root is treated as stale and deleted. File.delete
        // removes only a file or an empty directory, so a directory with contents is left as it
        // is. The directory is then created if it is missing.
        if (!hasManifest()) {
            root.delete();
        }
        if (!root.exists()) {
            root.mkdirs();
        }
    }

    boolean hasManifest() {
        String manifestJson = getManifestContent();
        // TextUtils.isEmpty is true for both null and an empty string, so a missing key and a
        // cleared one both count as no manifest.
        return !TextUtils.isEmpty(manifestJson);
    }

    /**
     * Returns resources to the undeployed state. Blanking the manifest makes the next DeployTask
     * copy from assets again.
     */
    void clearResources() {
        prefs.putString("manifest", "");
        prefs.putString("TIFA.conf", "");
        prefs.putString("sign", "");
        prefs.putString("TIFA.style", "");

        // The extracted page tree under the directory that TIFA.getResourceRootPath reports is
        // removed with all its contents.
        String htmlRootPath = TIFA.getResourceRootPath();
        File htmlRoot = new File(htmlRootPath);
        if (htmlRoot.exists()) {
            StorageUtil.deleteRecursive(htmlRoot);
        }
    }

    /**
     * Returns at once. The DeployTask runs through TaskExecutor and reports progress only through
     * the listener.
     */
    public void deployResource(final OnResourceDeployListener listener) {
        LOG.d(TAG, "[ResourceManager] begin deployResource");
        TaskExecutor.execute(new ResourceManager.DeployTask(listener));
    }

    private void redeployResource(OnResourceDeployListener listener) {
        // Clearing first is what sends the new DeployTask down the assets branch instead of
        // re-verifying the same bad files.
        clearResources();
        deployResource(listener);
    }

    String getConfContent() {
        return prefs.getString("TIFA.conf");
    }

    String getStyleContent() {
        return prefs.getString("TIFA.style");
    }

    String getManifestContent() {
        return prefs.getString("manifest");
    }

    String getSignContent() {
        return prefs.getString("sign");
    }


    /**
     * Called from DeployTask only after verifyManifest returned true. The local version and app
     * key come from ManifestVerifier's manifest, and the service URLs come from the config that
     * initConfigFile loaded.
     */
    private void checkUpdate(OnResourceDeployListener listener) {
        LOG.d(TAG, "[ResourceManager] begin checkUpdate");
        ResourceManifest manifest = ManifestVerifier.getInstance().getManifest();
        long localVersion = manifest.getVersion();
        String projectCode = manifest.getAppKey();
        ResourceUpdater updateManager = new ResourceUpdater(context);
        updateManager.setUrls(ConfigManager.getInstance().getConfig().getUpdateService(),
                ConfigManager.getInstance().getConfig().getDownloadService());
        // Everything after this call is reported through CheckUpdateCallback.
        updateManager.checkUpdate(localVersion, projectCode, new CheckUpdateCallback(this, listener));

    }

    /**
     * Passes the stored manifest and sign strings, possibly empty, to ManifestVerifier.init and
     * returns its verdict. Both strings come from reserved entries of an earlier unzip.
     */
    final boolean verifyManifest() {
        LOG.d(TAG, "[ResourceManager] begin verifyManifest");
        String manifestJson = getManifestContent();
        String signJson = getSignContent();
        return ManifestVerifier.getInstance().init(manifestJson, signJson);
    }

    /**
     * Returns false when the asset cannot be opened, without posting the complete task. Once it
     * opens, the complete task is posted whether or not the unzip succeeded, and the unzip result
     * is returned.
     */
    private boolean copyAssetsResources(OnResourceDeployListener listener) {
        LOG.d(TAG, "[ResourceManager] begin copyAssetsResToWorkPath");
        mainHandler.post(new CopyAssetsStartTask(this, listener));
        long startTime = System.currentTimeMillis();
        try {
            //根据服务地址选择内置资源包
            if (ApiConfig.baseUrl.equals(ApiConfig.csePayUrl)) {
                assetsFileName = "appTest.hr";
            }else if (ApiConfig.baseUrl.equals(ApiConfig.testUrl)) {
                assetsFileName = "zctapp.hr";
            }else if (ApiConfig.baseUrl.equals(ApiConfig.epayUrl)) {
                assetsFileName = "app.hr";
            }
            InputStream appinputStream = context.getAssets().open(assetsFileName);
            boolean appisSucc = unzipStream(appinputStream);
            long deployedTime = System.currentTimeMillis() - startTime;
            LOG.d(TAG, "[ResourceManager] deployedTime:" + deployedTime);
            mainHandler.post(new CopyAssetsCompleteTask(this, listener));
            return appisSucc;
        } catch (IOException e) {
            LOG.e(TAG, "[ResourceManager] copyAssetsResToWorkPath error:" + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Loads config and style before posting, so both are ready when the listener's completion
     * callback runs.
     */
    final void notifyResourceDeployComplete(OnResourceDeployListener listener) {
        initConfigFile();
        initStyleConfig();
        mainHandler.post(new DeployCompleteTask(this, listener));
    }

    /**
     * Posts start, unzips the archive at unzipPath over the work path, posts complete, and returns
     * true in every case. A missing file is only printed.
     */
    boolean copyUpdatedResources(String unzipPath, OnResourceDeployListener listener) {
        LOG.d(TAG, "[ResourceManager] copy copyUpdatedResToWorkPath");
        mainHandler.post(new CopyUpdateStartTask(this, listener));
        try {
            unzipStream(new FileInputStream(unzipPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mainHandler.post(new CopyUpdateCompleteTask(this, listener));
        return true;
    }

    /**
     * Returns 0 when ManifestVerifier has no manifest yet.
     */
    public long getResourceVersion() {
        ResourceManifest manifest = ManifestVerifier.getInstance().getManifest();
        long version = 0;
        if (manifest != null) {
            version = manifest.getVersion();
        }
        return version;
    }

    /**
     * 解压stream压缩包
     */
    private boolean unzipStream(InputStream in) {
        // Handles entries in stream order and returns true only after the last one. On any
        // IOException it returns false and leaves the entries already written in place. Closing
        // the zip stream in finally also closes the input stream it wraps.
        LOG.d(TAG, "unZipStreamToFolder outPathString:" + workPath);
        ZipInputStream zipInputStream = new ZipInputStream(in);
        try {
            ZipEntry zipEntry = null;
            while (null != (zipEntry = zipInputStream.getNextEntry())) {
                String entryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    int length = entryName.length();
                    // Directory names end in a slash. Dropping it, "js/" becomes the folder
                    // workPath/js.
                    entryName = entryName.substring(0, length - 1);
                    File folder = new File(workPath + File.separator + entryName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    continue;
                }
                OutputStream os;
                // Matched against the full entry name, so only top-level entries count:
                // "sub/manifest" is written to disk like any other file.
                if (isReservedFile(entryName)) {
                    os = new ByteArrayOutputStream();
                    copyStream(zipInputStream, os);
                    // The whole entry is buffered in memory and decoded as UTF-8.
                    String content = ((ByteArrayOutputStream) os).toString("utf-8");
                    // Replaces the entry name with the list's spelling, so "tifa.conf" is stored
                    // under "TIFA.conf", the key getConfContent reads.
                    for (String name : resourceFileNames) {
                        entryName = name.equalsIgnoreCase(entryName) ? name : entryName;
                    }
                    prefs.putString(entryName, content);
                } else {
                    File file = new File(workPath + File.separator + entryName);
                    //跳过指向工作目录之外的条目
                    String rootPath = new File(workPath + File.separator).getCanonicalPath() + File.separator;
                    // Example: with workPath /data/res, entry "../x.js" resolves to /data/x.js,
                    // which lacks the prefix /data/res/, so it is skipped. The trailing separator
                    // also keeps a sibling such as /data/res2 from passing.
                    if (!file.getCanonicalPath().startsWith(rootPath)) {
                        continue;
                    }
                    File parentFile = new File(file.getParent());
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    // createNewFile does nothing for an existing file, and the FileOutputStream
                    // then truncates it, so an update overwrites older copies.
                    file.createNewFile();
                    os = new FileOutputStream(file);
                    copyStream(zipInputStream, os);
                }
                // Closes each entry's output before the next entry. The zip stream stays open for
                // the loop.
                StreamUtil.closeQuietly(os);
            }
            return true;
        } catch (FileNotFoundException e) {
            LOG.w(TAG, "unZipStreamToFolder", e);
        } catch (IOException e) {
            LOG.w(TAG, "unZipStreamToFolder", e);
        } finally {
            StreamUtil.closeQuietly(zipInputStream);
        }
        return false;
    }

    /**
     * Copies until end of stream in 2048-byte chunks, flushing after each write. On a
     * ZipInputStream, end of stream means the end of the current entry. Neither stream is closed
     * here.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[2048];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
            output.flush();
        }
    }

    /**
     * Case-insensitive membership test against resourceFileNames that stops at the first match.
     */
    private static boolean isReservedFile(String file) {
        boolean is = false;
        for (int i = 0; i < resourceFileNames.length; i++) {
            if (file.equalsIgnoreCase(resourceFileNames[i])) {
                is = true;
                break;
            }
        }
        return is;
    }

    /**
     * 加载TIFA.style配置文件。
     */
    public void initStyleConfig() {
        LOG.d(TAG, "[ResourceManager] initTIFAStyleConfig");
        // In debug builds the style comes from the APK's TIFA.style asset instead of the copy in
        // preferences. If that asset cannot be read, the error is printed and init is skipped.
        if (Debug.isDebug) {
            try {
                TIFAStyleConfigManager.getInstance().init(TIFA.getApplicationContext()
                        .getAssets().open("TIFA.style"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            TIFAStyleConfigManager.getInstance().init(getStyleContent());
        }
        LOG.d(TAG, "[ResourceManager] initTIFAStyleConfig complete styleFile:" +
                TIFAStyleConfigManager.getInstance().getStyleConfig());
    }

    /**
     * 加载TIFA.conf配置文件。
     */
    public void initConfigFile() {
        LOG.d(TAG, "[ResourceManager] initTIFAConfigFile");
        if (Debug.isDebug) {
            try {
                ConfigManager.getInstance().loadFromStream(context.getAssets().open("TIFA.conf"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // getInstance() is this same singleton, so this reads the stored TIFA.conf content.
            ConfigManager.getInstance().loadFromString(getInstance().getConfContent());
        }
        // Both branches feed ConfigManager, and the resulting config sets the page root path and
        // the web-debug flag.
        TIFAConfig appConfig = ConfigManager.getInstance().getConfig();
        TIFA.setupHtmlRootPath(appConfig);
        Debug.isWebDebug = appConfig.isDebugModel();
        LOG.d(TAG, "[ResourceManager] initTIFAConfigFile complete appConfig:" + appConfig);
    }



    /**
     * Runs one full deploy when TaskExecutor executes it. Its listener field is package-visible so
     * that VerifyStartTask and VerifyCompleteTask can read it.
     */
    class DeployTask implements Runnable {


        OnResourceDeployListener listener;

        private DeployTask(OnResourceDeployListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            //step1 检测页面资源
            boolean fromAssets = !hasManifest();
            if (fromAssets) {
                //判断目录清单文件是否存在，不存在则从assets目录拷贝页面资源包
                boolean isCopySuccess = copyAssetsResources(listener);
                if (!isCopySuccess) {
                    LOG.e(TAG, "[ResourceManager] >_< !!!! you should copy the res.zip file input your assets dir!");
                    // Ends the deploy with no completion callback. Only the copy start event, and
                    // possibly the copy complete event, has been posted.
                    return;
                }
            } else {
                LOG.d(TAG, "[ResourceManager] assets res has been deployed");
            }
            //step2 加载配置文件
            initConfigFile();

            //step3 检测资源安全性
            mainHandler.post(new VerifyStartTask(this));
            boolean hasValid = verifyManifest();
            LOG.d(TAG, "[ResourceManager] verifyManifestComplete manifest hasValid:" + hasValid);
            mainHandler.post(new VerifyCompleteTask(this, hasValid));
            // An invalid manifest leads to clearing and a full redeploy from assets on a new task,
            // unless it has just come from the assets: then the deploy ends with the failed verify.
            if (!hasValid && !fromAssets) {
                //文件不合法，需要清空，重新从assets部署资源
                LOG.e(TAG, "[ResourceManager] manifest is invalid, The init assets will be  redeploy!");
                redeployResource(listener);
            } else if (hasValid) {
                //step4 检测应用是否需要更新资源包
                checkUpdate(listener);
            }

        }
    }

}
