/*
 * Stand-in for the wallet's servers, for tests and the start command: the ESB endpoint (the app's
 * commonUrl and the cashier's PAYREQUESTURL) that speaks the encrypted envelope of
 * com.mirolio.pay.crypto.PayParamCodec, /querySysState, and the H5 resource server. It keeps a
 * small state of its own (one member) and computes every answer from the request and that state.
 * Loopback only, on the port the build chose (system property standin.port).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    /** The envelope's AES key and IV, the same settings the app's Common holds. */
    static final String SECRET_KEY = "h3JsP9dLx6CfT1ya";
    static final String IV = "Qm4v8ZtK2wXe7RbN";

    /** One ESB service: the request's msgreq in, the reply's msgrsp out. */
    public interface Service {
        JSONObject answer(JSONObject msgreq) throws Exception;
    }

    /** The server's own state. */
    public static class Member {
        public String phone = "13800138000";
        public String password = "a123456";
        public String userImg = "";
        public String patternMd5;
        public String ispattern = "1";
        public String token;
    }

    public final Member member = new Member();
    /** The cashier's pay account and order (PayServices). */
    public final PayServices pay;
    /** The card services over that account and order (CardServices). */
    public final CardServices cards;
    /** The gesture lock, member login and the app's release (PatternServices). */
    public final PatternServices patterns;
    public String sysAppState = "0";

    /** The H5 bundle the resource server offers, its version, and the code its download needs. */
    private byte[] bundle;
    private long bundleVersion;
    private String requestCode;

    final HttpServer server;
    private final Map<String, Service> services = new HashMap<>();

    public StandInServer() throws IOException {
        // The build chooses the port (standin.port) and packs it into the bundle in the app's assets.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.getInteger("standin.port", 0)), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/esb", this::esb);
        server.createContext("/querySysState", exchange -> send(exchange, 200, "application/json",
                json("retcode", "0000", "sysParameter", json("sysAppState", sysAppState)).toString().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/resource/check", this::checkResource);
        server.createContext("/resource/download", this::downloadResource);
        pay = PayServices.register(this);
        EchoEndpoints.register(this);
        cards = CardServices.register(this, pay);
        patterns = PatternServices.register(this);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Offers a bundle of the given version, with changes put in place of the files at their paths. */
    public void publishBundle(long version, Map<String, String> changes) throws Exception {
        bundle = packBundle(version, changes);
        bundleVersion = version;
        requestCode = Long.toHexString(Double.doubleToLongBits(Math.random()));
    }

    private byte[] packBundle(long version, Map<String, String> changes) throws Exception {
        return BundlePacker.pack(Paths.get("src/main/bundle"), version,
                Map.of("RESOURCE_SERVER", url("/resource"), "ESB_URL", url("/esb")), changes);
    }

    /** Adds an HTTP context at path. */
    public void context(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** Adds or replaces the service answering requests whose msghead.servicename is name. */
    public void service(String name, Service service) {
        services.put(name, service);
    }

    // ---- the resource server

    private void checkResource(HttpExchange exchange) throws IOException {
        long current = Long.parseLong(query(exchange).getOrDefault("h5Version", "0"));
        boolean updated = bundle != null && bundleVersion > current;
        JSONObject data = json("updated", updated, "sourceVersion", current, "targetVersion", bundleVersion,
                "pkgSize", updated ? bundle.length : 0, "requestCode", updated ? requestCode : "");
        send(exchange, 200, "application/json", json("data", data).toString().getBytes(StandardCharsets.UTF_8));
    }

    private void downloadResource(HttpExchange exchange) throws IOException {
        String code;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, BundlePacker.privateKey());
            byte[] key = Base64.getDecoder().decode(query(exchange).get("key"));
            code = new JSONObject(new String(rsa.doFinal(key), StandardCharsets.UTF_8)).getString("requestCode");
        } catch (Exception e) {
            code = null;
        }
        if (bundle == null || !requestCode.equals(code)) {
            send(exchange, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/octet-stream", bundle);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    // ---- services

    public static JSONObject ok() {
        return json("retcode", "0000", "retshow", "成功");
    }

    public static JSONObject fail(String message) {
        return json("retcode", "9999", "retshow", message);
    }

    /** A JSON object of the given names and values, in pairs. */
    public static JSONObject json(Object... pairs) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- the envelope

    private void esb(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject envelope = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String data = envelope.getString("data");
            if (!md5(data + SECRET_KEY).equals(envelope.optString("sign"))) {
                reply = json("retcode", "9001", "retshow", "签名错误");
            } else {
                JSONObject plain = new JSONObject(decrypt(data));
                String wrapper = plain.keys().next();
                JSONObject msg = plain.getJSONObject(wrapper);
                JSONObject head = msg.getJSONObject("msghead");
                Service service = services.get(head.optString("servicename"));
                JSONObject msgrsp = service == null ? fail("未知服务") : service.answer(msg.optJSONObject("msgreq"));
                JSONObject rspHead = json("servicename", head.optString("servicename"),
                        "trandatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                String encrypted = encrypt(json(wrapper.replace("ReqMsg", "RspMsg"),
                        json("msghead", rspHead, "msgrsp", msgrsp)).toString());
                reply = json("data", encrypted, "sign", md5(encrypted + SECRET_KEY));
            }
        } catch (Exception e) {
            reply = fail("报文错误: " + e.getMessage());
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String encrypt(String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(bytes.length / 16 + 1) * 16];
        Arrays.fill(padded, (byte) ' ');
        System.arraycopy(bytes, 0, padded, 0, bytes.length);
        return BundlePacker.hex(cipher(Cipher.ENCRYPT_MODE).doFinal(padded));
    }

    static String decrypt(String hex) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8).trim();
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public static String md5(String text) throws Exception {
        return BundlePacker.hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
