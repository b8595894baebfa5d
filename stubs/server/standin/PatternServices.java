/*
 * Stand-in for the wallet ESB's member services that the gesture lock, the login page and the app
 * update use (part of the wallet's servers, see StandInServer): the gesture-lock query and setting
 * (patternLock, setPatternLock), member login by password or gesture and the gesture check
 * (memberLogin, checkflag "1", "5", "6"), and the app's version record (versionReqMsg) with the
 * download of the APK it names. Answers come from the server's member (StandInServer.Member) and
 * the release kept here; the APK's bytes stand for a package and are not an installable one.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.json;
import static standin.StandInServer.ok;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;

public class PatternServices {

    /** The release offered: its version name, "1" when the update is forced, its notes and the APK. */
    public String appVersion = "1.0.0";
    public String appCheckType = "0";
    public String appComments = "修复已知问题";
    public String appTime = "2026-12-01 10:00:00";
    public byte[] apk = new byte[48 * 1024];

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();

    private PatternServices(StandInServer server) {
        this.server = server;
        random.nextBytes(apk);
    }

    static PatternServices register(StandInServer server) {
        PatternServices patterns = new PatternServices(server);
        server.service("patternLock", patterns::patternLock);
        server.service("setPatternLock", patterns::setPatternLock);
        server.service("memberLogin", patterns::memberLogin);
        server.service("versionReqMsg", patterns::versionReqMsg);
        server.server.createContext("/apk/", patterns::downloadApk);
        return patterns;
    }

    String apkPath() {
        return "/apk/wallet-" + appVersion + ".apk";
    }

    synchronized JSONObject patternLock(JSONObject req) throws Exception {
        if (!server.member.phone.equals(req.optString("phoneNo"))) {
            return fail("用户不存在");
        }
        return ok().put("ispattern", server.member.ispattern);
    }

    /** Type "0" sets the first pattern, "1" changes it and "3" turns the lock on or off; 1 and 3 need the last check's token. */
    synchronized JSONObject setPatternLock(JSONObject req) throws Exception {
        StandInServer.Member member = server.member;
        String type = req.optString("type");
        if (!member.phone.equals(req.optString("phoneNo"))) {
            return fail("用户不存在");
        }
        if (("1".equals(type) || "3".equals(type))
                && (member.token == null || !member.token.equals(req.optString("checkstr")))) {
            return json("retcode", "1001", "retshow", "请先验证手势密码");
        }
        String pattern = req.optString("patternlock");
        if ("0".equals(type) || "1".equals(type)) {
            if (pattern.length() != 32) {
                return fail("手势密码格式错误");
            }
            member.patternMd5 = pattern;
        } else if (!"3".equals(type)) {
            return fail("未知操作");
        }
        if (req.has("ispattern")) {
            member.ispattern = req.getString("ispattern");
        }
        return ok();
    }

    /** Password login ("1"), gesture login ("5") and gesture check ("6"); success issues a new token. */
    synchronized JSONObject memberLogin(JSONObject req) throws Exception {
        StandInServer.Member member = server.member;
        JSONObject who = req.optJSONObject("member");
        if (who == null || !member.phone.equals(who.optString("phoneNo"))) {
            return fail("用户不存在");
        }
        switch (req.optString("checkflag")) {
            case "1":
                if (!member.password.equals(who.optString("loginpass"))) {
                    return json("retcode", "1002", "retshow", "登录密码错误");
                }
                break;
            case "5":
            case "6":
                if (!"0".equals(member.ispattern) || member.patternMd5 == null) {
                    return json("retcode", "1003", "retshow", "未开启手势密码");
                }
                if (!member.patternMd5.equals(who.optString("patternlock"))) {
                    return json("retcode", "1004", "retshow", "手势密码错误");
                }
                break;
            default:
                return fail("不支持的登录方式");
        }
        member.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return ok().put("tokenstr", member.token).put("phoneNo", member.phone).put("userImg", member.userImg);
    }

    /** remark2 "2" asks for the Android app's release. */
    synchronized JSONObject versionReqMsg(JSONObject req) throws Exception {
        if (!"2".equals(req.optString("remark2"))) {
            return fail("未知客户端");
        }
        return ok().put("visionRecord", json("checktypeapk", appCheckType, "remarkapk", appVersion,
                "updatecommentsapk", appComments, "updatetime", appTime, "updateurl", server.url(apkPath())));
    }

    /** The APK of the release offered, from the byte a Range header names on. */
    private void downloadApk(HttpExchange exchange) throws IOException {
        byte[] body;
        String range = exchange.getRequestHeaders().getFirst("Range");
        synchronized (this) {
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("^bytes=(\\d+)-.*$", "$1"));
            if (!exchange.getRequestURI().getPath().equals(apkPath()) || from > apk.length) {
                StandInServer.send(exchange, 404, "text/plain", "not found".getBytes());
                return;
            }
            body = Arrays.copyOfRange(apk, from, apk.length);
        }
        StandInServer.send(exchange, range == null ? 200 : 206, "application/vnd.android.package-archive", body);
    }
}
