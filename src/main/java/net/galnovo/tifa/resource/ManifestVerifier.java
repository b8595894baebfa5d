/*
 * Checks a resource manifest's SHA1withRSA signature against the app key and keeps the parsed
 * manifest only once that check passes. verifyFile then checks single resource files against the
 * per-file signatures the manifest lists. It reads the stored manifest, so a successful init must
 * come first. The single lazily created instance holds this state for all callers.
 */
package net.galnovo.tifa.resource;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import net.galnovo.tifa.app.Debug;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.HexUtil;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.Md5Util;
import net.galnovo.tifa.util.RsaUtil;
import net.galnovo.tifa.util.StreamUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * manifest 校验和解析器
 * 该类是单例类。
 */
class ManifestVerifier {
    static final String TAG = ManifestVerifier.class.getSimpleName();
    private static ManifestVerifier instance;

    /**
     * Creates the instance on the first call. The second check, made under the class lock, stops
     * two racing threads from each creating one.
     */
    public static ManifestVerifier getInstance() {
        if (null == instance) {
            synchronized (ManifestVerifier.class) {
                if (null == instance) {
                    instance = new ManifestVerifier();
                }
            }
        }
        return instance;
    }

    private ManifestVerifier() {
    }

    /**
     * Null until the first init that verifies and parses. A later failed init returns before
     * assigning, so the earlier manifest stays in place.
     */
    private ResourceManifest manifest;

    public boolean init(String manifest, String sign) {
        LOG.d(TAG, "[ResourceManager] init and verify manifestUrl:");
        byte[] data = new byte[0];
        try {
            data = manifest.getBytes("utf-8");
        } catch (UnsupportedEncodingException e1) {
        }
        // The signed data is the manifest's UTF-8 bytes. sign must hold at least 256 characters,
        // or substring throws, and only that prefix is passed on as the signature text.
        boolean verifyManifestRst = verifySignature(data, truncateTo256(sign), getAppKey(sign));
        if (!verifyManifestRst) {
            return false;
        }
        try {
            // Parsing happens only after verification, so a manifest whose signature fails is
            // never stored.
            this.manifest = ResourceManifest.parse(new JSONObject(manifest));
            LOG.d(TAG, "manifest:" + this.manifest);
        } catch (JSONException e) {
            LOG.w(TAG, "[ResourceManager] init error:" + e.getMessage(), e);
            return false;
        }
        return true;
    }

    private String getAppKey(String sign) {
        return TIFA.getAppKey();
    }

    private String truncateTo256(String sign) {
        return sign.substring(0, 256);
    }

    public ResourceManifest getManifest() {
        return manifest;
    }

    /**
     * Builds the public key from appKey and checks data against the signature decoded from
     * signStr. It returns false when no key can be built or when the algorithm, key or signature
     * step throws.
     */
    boolean verifySignature(byte[] data, String signStr, String appKey) {
        LOG.d(TAG, "verifyManifest:");
        PublicKey pubKey = RsaUtil.createPublicKey(appKey);
        if (pubKey != null) {
            LOG.d(TAG, "verifyManifest:" + pubKey);
            byte[] signature = HexUtil.fromHex(signStr);
            try {
                Signature sigEng = Signature.getInstance("SHA1withRSA");
                sigEng.initVerify(pubKey);
                sigEng.update(data);
                boolean isVerify = sigEng.verify(signature);
                LOG.d(TAG, "isVerify:" + isVerify);
                return isVerify;
            } catch (NoSuchAlgorithmException e) {
                LOG.w(TAG, "verifyManifest", e);
            } catch (SignatureException e) {
                LOG.w(TAG, "verifyManifest", e);
            } catch (InvalidKeyException e) {
                LOG.w(TAG, "verifyManifest", e);
            }
        }
        return false;
    }

    /**
     * @return 地址为空、调试模式、签名一致，或manifest中无记录且文件不存在时，返回true
     */
    boolean verifyFile(String resourceUrl) {
        LOG.d(TAG, "[VerifyFile] verifyFile:" + resourceUrl);
        //如果资源文件URL为空
        if (TextUtils.isEmpty(resourceUrl)) {
            LOG.e(TAG, "[VerifyFile] emptyUrl:" + resourceUrl);
            return true;
        }
        //调试模式
        if (Debug.isDebug) {
            // When Debug.isDebug is set, every file passes without the manifest or the file being
            // read.
            return true;
        }
        //如果是本地绝对路径，判断前缀是否相应，如果不是，应该先加上前缀
        if (resourceUrl.startsWith("/")) {
            // An absolute path outside the resource root is treated as relative to it, so with
            // root /r the path /img/a.png becomes /r/img/a.png.
            if (!resourceUrl.startsWith(TIFA.getResourceRootPath())) {
                resourceUrl = TIFA.getResourceRootPath() + resourceUrl;
            }
        } else if (resourceUrl.startsWith("file://")) {
            resourceUrl = resourceUrl.substring(7);
        }

        // Cuts off the root and the separator after it to form the manifest key: with root /r,
        // /r/img/a.png gives img/a.png. The cut is made at that length whether or not the string
        // starts with the root.
        String resourceFile = resourceUrl.substring(TIFA.getResourceRootPath().length() + 1);
        // An entry missing from the manifest passes only when the file is also absent on disk, so
        // an unlisted file that exists fails.
        String manifestSign = manifest.getFileSigns().get(resourceFile);
        if (TextUtils.isEmpty(manifestSign)) {
            // Manifest中没有该文件
            return !new File(resourceUrl).exists();
        } else {
            String s = getFileSign(resourceUrl);
            LOG.d(TAG, "[VerifyFile] getFileSign:" + resourceUrl + ", " + s);
            // A null digest means the file could not be opened, and that counts as a failure.
            if (s == null) {
                return false;
            }
            // Only the last 8 characters of the digest are compared, ignoring case: a digest
            // ending in 9C3A01FF matches the entry 9c3a01ff.
            String sign = s.substring(s.length() - 8);
            LOG.d(TAG, "[VerifyFile] file:" + resourceFile + ", sign:" + sign + ", orgSign:" + manifestSign);
            if (sign.equalsIgnoreCase(manifestSign)) {
                return true;
            } else {
                LOG.e(TAG, "[VerifyFile] fileUrl:" + resourceUrl + ", sign:" + sign + ", manifestSign:" + manifestSign);
                return false;
            }
        }
    }

    /**
     * Reads the whole file into memory and returns Md5Util's digest of the bytes. It returns null
     * only when the file cannot be opened.
     */
    private static String getFileSign(String resourceFilePath) {
        InputStream is = null;
        LOG.d(TAG, "[VerifyFile] getFileSign:" + resourceFilePath);
        String md5 = null;
        try {
            is = new FileInputStream(resourceFilePath);
            byte[] bytes = StreamUtil.readAllBytes(is);
            md5 = Md5Util.md5(bytes);
        } catch (FileNotFoundException e) {
            LOG.d(TAG, "[VerifyFile] getFileSign error:" + resourceFilePath, e);
            e.printStackTrace();
        }
        return md5;
    }
}
