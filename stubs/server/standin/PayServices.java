/*
 * Stand-in for the payment platform's ESB services that the cashier calls (part of the wallet's
 * servers, see StandInServer): the balance and member-bind queries, the password key, balance +
 * points pay (plugPay), points pay (mixPointPay), the offline-transfer account and offline pay.
 * It keeps one member's pay account and one order, and computes every answer from the request
 * and that state: amounts and points move as paid, and a password arrives as the PassGuard
 * keyboard's ciphertext under a key this server issued and is checked against the member's.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.json;
import static standin.StandInServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PayServices {

    // ---- the member's pay account

    public String memberNo = "100000001";
    public String phone = "13800138000";
    public String idNo = "110101199003070011";
    public String payPassword = "a12345";
    public BigDecimal balance = new BigDecimal("500.00");
    public long points = 20000;
    /** Points worth one yuan. */
    public int pointRate = 100;
    /** The pay options offered, one flag a place: 0 balance, 1 bound and new cards, 2 UnionPay, 5 offline, 7 points. */
    public String payModes = "11100101";
    /** Bound cards, as memberBankInfoList entries. */
    public JSONArray cards = new JSONArray().put(json("bankName", "示例银行", "memberAccRes", json(
            "accountno", "6222020200112233", "bankcode", "102", "mobile", phone, "cardtype", 0, "seqid", 1,
            "isdefault", 1, "acctype", "0", "expired", "", "cvn2", "")));
    /** The promotion running, and its page; "" for none. */
    public String actNm = "";
    public String mbActUrl = "";

    // ---- the order

    public String platTransNo = "P202612150001";
    public BigDecimal totalFee = new BigDecimal("100.00");
    /** Points the order fixes and the cash they stand for; "" when the order fixes none. */
    public String orderPoints = "";
    public String orderPointCash = "";
    /** "0" unpaid, "1" paid, "3" waiting for the offline transfer. */
    public String orderState = "0";

    // ---- the offline transfer

    public String payeeNo = "6217000010001234567";
    public String payeeName = "示例商户有限公司";
    public String openBank = "示例银行营业部";
    public String contacts = "010-12345678";
    /** The mobile the transfer details were last texted to. */
    public String smsMobile;

    private final Map<String, String> keys = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    static PayServices register(StandInServer server) {
        PayServices pay = new PayServices();
        server.service("qurBalanceByTransReqMsg", pay::qurBalanceByTrans);
        server.service("memberBindReqMsg", pay::memberBind);
        server.service("getPasswordKeyReqMsg", pay::getPasswordKey);
        server.service("plugPayReqMsg", pay::plugPay);
        server.service("mixPointPay", pay::mixPointPay);
        server.service("getOfflinePayAccount", pay::getOfflinePayAccount);
        server.service("offlinePay", pay::offlinePay);
        return pay;
    }

    synchronized JSONObject qurBalanceByTrans(JSONObject req) throws Exception {
        if (!platTransNo.equals(req.optString("transNo"))) {
            return fail("订单不存在");
        }
        return ok().put("balanceAvailable", money(balance)).put("pointAvailable", String.valueOf(points));
    }

    synchronized JSONObject memberBind(JSONObject req) throws Exception {
        if (!memberNo.equals(req.optString("memberNo"))) {
            return fail("会员不存在");
        }
        if (!platTransNo.equals(req.optString("plateTransNo"))) {
            return fail("订单不存在");
        }
        JSONObject rsp = ok().put("total_fee", money(totalFee)).put("payserviceNo", payModes)
                .put("pointAvailable", points).put("balanceAvailable", money(balance))
                .put("total_points", orderPoints).put("total_point_cash", orderPointCash)
                .put("point_rate", String.valueOf(pointRate)).put("memberNo", memberNo).put("phoneNo", phone)
                .put("body", "订单" + platTransNo).put("idNo", idNo);
        if (cards.length() > 0) {
            rsp.put("memberAccList", json("memberBankInfoList", cards));
        }
        if (!actNm.isEmpty() || !mbActUrl.isEmpty()) {
            rsp.put("platAct", json("actNm", actNm, "mbActUrl", mbActUrl));
        }
        return rsp;
    }

    synchronized JSONObject getPasswordKey(JSONObject req) throws Exception {
        String id = String.valueOf(keys.size() + 1);
        byte[] key = new byte[16];
        random.nextBytes(key);
        keys.put(id, BundlePacker.hex(key));
        return ok().put("id", id).put("keystr", keys.get(id));
    }

    /** Balance with points: the points typed (payTotalPoint) pay their share, the balance the rest. */
    synchronized JSONObject plugPay(JSONObject req) throws Exception {
        JSONObject refused = checkOrder(req.optString("buyerId"), req.optString("platTransNo"));
        if (refused != null) {
            return refused;
        }
        if (!passwordMatches(req.optString("keyId"), req.optString("password"))) {
            return json("retcode", "1030", "retshow", "支付密码错误");
        }
        String typed = req.optString("payTotalPoint");
        long used = typed.isEmpty() ? 0 : Long.parseLong(typed);
        BigDecimal cash = totalFee.subtract(pointsCash(used));
        if (used > points) {
            return json("retcode", "0003", "retshow", "积分不足");
        }
        if (cash.signum() < 0) {
            return fail("使用积分超出订单金额");
        }
        if (cash.compareTo(balance) > 0) {
            return json("retcode", "0311", "retshow", "余额不足");
        }
        pay(used, cash);
        return ok().put("platActTran", payment(cash));
    }

    /** Points alone (payType 0000) or points with the balance (0001). */
    synchronized JSONObject mixPointPay(JSONObject req) throws Exception {
        JSONObject refused = checkOrder(req.optString("memberno"), req.optString("plat_transno"));
        if (refused != null) {
            return refused.put("tradeState", "3");
        }
        if (!passwordMatches(req.optString("keyId"), req.optString("paypw"))) {
            return json("retcode", "1030", "retshow", "支付密码错误", "tradeState", "2");
        }
        String given = req.optString("totalPoints");
        if (given.isEmpty() && orderPoints.isEmpty()) {
            return json("retcode", "9999", "retshow", "未选择积分", "tradeState", "2");
        }
        long used = Long.parseLong(given.isEmpty() ? orderPoints : given);
        BigDecimal cash = totalFee.subtract(given.isEmpty() ? new BigDecimal(orderPointCash) : pointsCash(used));
        String payType = req.optString("payType");
        if (!"0001".equals(payType) && !("0000".equals(payType) && cash.signum() == 0)) {
            return json("retcode", "9999", "retshow", "支付方式不支持", "tradeState", "3");
        }
        if (used > points) {
            return json("retcode", "0003", "retshow", "积分不足", "tradeState", "2");
        }
        if (cash.signum() < 0 || cash.compareTo(balance) > 0) {
            return json("retcode", "0311", "retshow", "余额不足", "tradeState", "2");
        }
        pay(used, cash);
        return ok().put("tradeState", "1");
    }

    synchronized JSONObject getOfflinePayAccount(JSONObject req) throws Exception {
        JSONObject refused = checkOrder(req.optString("memberno"), req.optString("plat_transno"));
        if (refused != null) {
            return refused;
        }
        return ok().put("payee_acno", payeeNo).put("payee_acname", payeeName).put("contacts", contacts)
                .put("openBank", openBank);
    }

    /** tradeType 1 texts the transfer details to the mobile; 2 places the order to wait for the transfer. */
    synchronized JSONObject offlinePay(JSONObject req) throws Exception {
        JSONObject refused = checkOrder(req.optString("memberno"), req.optString("plat_transno"));
        if (refused != null) {
            return refused;
        }
        String mobile = req.optString("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        switch (req.optString("tradeType")) {
            case "1":
                smsMobile = mobile;
                return ok().put("retshow", "短信发送成功").put("tradeState", "");
            case "2":
                orderState = "3";
                return ok().put("retshow", "订单已提交，请尽快转账").put("tradeState", orderState);
            default:
                return fail("交易类型错误");
        }
    }

    JSONObject checkOrder(String member, String order) {
        if (!memberNo.equals(member)) {
            return fail("会员不存在");
        }
        if (!platTransNo.equals(order)) {
            return fail("订单不存在");
        }
        return "0".equals(orderState) ? null : fail("订单已支付");
    }

    /** The password typed on the PassGuard keyboard: AES/ECB/PKCS5 under MD5 of the issued keystr, in hex. */
    boolean passwordMatches(String keyId, String cipherHex) {
        String keystr = keys.get(keyId);
        if (keystr == null || cipherHex.isEmpty() || cipherHex.length() % 2 != 0) {
            return false;
        }
        try {
            byte[] data = new byte[cipherHex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(cipherHex.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(keystr.getBytes(StandardCharsets.UTF_8)), "AES"));
            return payPassword.equals(new String(cipher.doFinal(data), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    BigDecimal pointsCash(long used) {
        return BigDecimal.valueOf(used).divide(BigDecimal.valueOf(pointRate), 2, RoundingMode.HALF_UP);
    }

    private void pay(long used, BigDecimal cash) {
        points -= used;
        balance = balance.subtract(cash);
        orderState = "1";
    }

    JSONObject payment(BigDecimal cash) throws JSONException {
        JSONObject tran = json("orgAmt", money(totalFee), "payamt", money(cash));
        return actNm.isEmpty() ? tran : tran.put("platAct", json("actNm", actNm));
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
