/*
 * Stand-in for the payment platform's ESB card services that the cashier calls (part of the
 * wallet's servers, see StandInServer): the card BIN query, the judgement of how a card pays
 * (SMS quick pay or the UnionPay gateway form), the SMS code a card pay texts and then checks,
 * the gateway form, the UnionPay order number (tn), and points with a card (mixPointPay with a
 * card's pay type). It works on PayServices' member, bound cards and order, and keeps the card
 * BINs it knows and the codes it texted; every answer is computed from the request and that state.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.json;
import static standin.StandInServer.ok;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CardServices {

    /** A card BIN the platform knows: its bank, kind (1 debit, 2 credit), account flag and how it pays. */
    public static class Bin {
        public final int id;
        public final String bankName;
        public final int bankCode;
        public final int cardKind;
        public final int flag;
        /** "1" SMS quick pay, "2" the UnionPay gateway form. */
        public String tradeType = "1";

        Bin(int id, String bankName, int bankCode, int cardKind, int flag) {
            this.id = id;
            this.bankName = bankName;
            this.bankCode = bankCode;
            this.cardKind = cardKind;
            this.flag = flag;
        }
    }

    /** A code texted for a card pay, under its transno. */
    private static class Text {
        final String account;
        final String code;
        final boolean bound;

        Text(String account, String code, boolean bound) {
            this.account = account;
            this.code = code;
            this.bound = bound;
        }
    }

    /** The BINs known, by the card number's first six digits. */
    public final Map<String, Bin> bins = new HashMap<>();
    /** The mobile and code last texted. */
    public String textedMobile;
    public String textedCode;
    /** The card that paid the order. */
    public String paidCard;

    private final PayServices pay;
    private final Map<String, Text> texts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    CardServices(PayServices pay) {
        this.pay = pay;
        bins.put("622202", new Bin(1, "示例银行", 102, 1, 0));
        bins.put("625802", new Bin(2, "示例银行", 102, 2, 0));
    }

    static CardServices register(StandInServer server, PayServices pay) {
        CardServices card = new CardServices(pay);
        Map<String, StandInServer.Service> services = Map.of("judgeAccno", card::judgeAccno,
                "cabinQryReqMsg", card::cabinQry, "cardPaySendCode", card::cardPaySendCode,
                "cardPayVeryCode", card::cardPayVeryCode, "cardPayGenForm", card::cardPayGenForm,
                "pushOrderReqMsg", card::pushOrder, "mixPointPay", card::mixPointPay);
        // One lock with PayServices, whose account and order these services change.
        services.forEach((name, service) -> server.service(name, req -> {
            synchronized (pay) {
                return service.answer(req);
            }
        }));
        return card;
    }

    /** judgetype 1 judges a new card by its number, 2 a bound card by its seqid. */
    JSONObject judgeAccno(JSONObject req) throws Exception {
        String accountNo = "2".equals(req.optString("judgetype")) ? boundAccount(req.optString("seqid"))
                : req.optString("accountNo");
        Bin bin = bin(accountNo);
        if (bin == null) {
            return fail(accountNo == null ? "银行卡不存在" : "暂不支持该银行卡");
        }
        return ok().put("tradetype", bin.tradeType);
    }

    JSONObject cabinQry(JSONObject req) throws Exception {
        String cardNo = req.optString("cardNo");
        Bin bin = bin(cardNo);
        if (bin == null) {
            return fail("暂不支持该银行卡");
        }
        return ok().put("cardBin", Integer.parseInt(cardNo.substring(0, 6))).put("cardBinId", bin.id)
                .put("cardKind", bin.cardKind).put("bankCode", bin.bankCode).put("flag", bin.flag)
                .put("bankName", bin.bankName);
    }

    /** reqway 1 texts the bound card's (seqid) mobile, 2 the mobile given with a new card. */
    JSONObject cardPaySendCode(JSONObject req) throws Exception {
        JSONObject refused = pay.checkOrder(req.optString("memberno"), req.optString("plat_transno"));
        if (refused != null) {
            return refused;
        }
        String account = payingAccount(req);
        if (account == null) {
            return fail(newCardRefusal(req));
        }
        boolean bound = "1".equals(req.optString("reqway"));
        textedMobile = bound ? boundCard(req.optString("seqid")).getString("mobile") : req.optString("mobile");
        textedCode = String.format("%06d", random.nextInt(1000000));
        String transno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (texts.size() + 1);
        texts.put(transno, new Text(account, textedCode, bound));
        return ok().put("transno", transno);
    }

    /** The code texted under transno pays the order from that card; a bound card also needs the pay password. */
    JSONObject cardPayVeryCode(JSONObject req) throws Exception {
        JSONObject refused = pay.checkOrder(req.optString("memberno"), req.optString("platTransNo"));
        if (refused != null) {
            return refused.put("tradeState", "1");
        }
        Text text = texts.get(req.optString("transno"));
        if (text == null || !text.code.equals(req.optString("msgCode"))) {
            return json("retcode", "9999", "retshow", "短信验证码错误", "tradeState", "2");
        }
        if (text.bound && !pay.passwordMatches(req.optString("keyId"), req.optString("paypw"))) {
            return json("retcode", "1030", "retshow", "支付密码错误", "tradeState", "2");
        }
        payByCard(text, 0);
        return ok().put("tradeState", "0").put("platActTran", pay.payment(pay.totalFee));
    }

    JSONObject cardPayGenForm(JSONObject req) throws Exception {
        JSONObject refused = pay.checkOrder(req.optString("memberno"), req.optString("plat_transno"));
        if (refused != null) {
            return refused;
        }
        String account = payingAccount(req);
        return account == null ? fail(newCardRefusal(req)) : ok().put("formData", form(account, pay.totalFee));
    }

    JSONObject pushOrder(JSONObject req) throws Exception {
        if (!pay.platTransNo.equals(req.optString("platTransNo"))) {
            return fail("订单不存在");
        }
        return "0".equals(pay.orderState) ? ok().put("pushTranNo", issueTn()) : fail("订单已支付");
    }

    /**
     * Points with a card: the texted code (transno) pays the rest from that card; otherwise payType
     * 0005 gives a tn for the UnionPay app, and a card (reqway 1 seqid, 2 new) the gateway form.
     * The balance's pay types (0000, 0001) go to PayServices.
     */
    JSONObject mixPointPay(JSONObject req) throws Exception {
        String payType = req.optString("payType");
        if ("0000".equals(payType) || "0001".equals(payType)) {
            return pay.mixPointPay(req);
        }
        JSONObject refused = pay.checkOrder(req.optString("memberno"), req.optString("plat_transno"));
        if (refused != null) {
            return refused.put("tradeState", "3");
        }
        if (!pay.passwordMatches(req.optString("keyId"), req.optString("paypw"))) {
            return json("retcode", "1030", "retshow", "支付密码错误", "tradeState", "2");
        }
        String given = req.optString("totalPoints");
        if (given.isEmpty() && pay.orderPoints.isEmpty()) {
            return json("retcode", "9999", "retshow", "未选择积分", "tradeState", "2");
        }
        long used = Long.parseLong(given.isEmpty() ? pay.orderPoints : given);
        BigDecimal cash = pay.totalFee.subtract(given.isEmpty() ? new BigDecimal(pay.orderPointCash) : pay.pointsCash(used));
        if (used > pay.points) {
            return json("retcode", "0003", "retshow", "积分不足", "tradeState", "2");
        }
        if (cash.signum() <= 0) {
            return json("retcode", "9999", "retshow", "积分已足额支付，请使用积分支付", "tradeState", "2");
        }
        if (req.has("transno")) {
            Text text = texts.get(req.optString("transno"));
            if (text == null || !text.code.equals(req.optString("msgCode"))) {
                return json("retcode", "9999", "retshow", "短信验证码错误", "tradeState", "2");
            }
            payByCard(text, used);
            return ok().put("tradeState", "0");
        }
        if ("0005".equals(payType)) {
            return ok().put("pushTranNo", issueTn());
        }
        String account = payingAccount(req);
        return account == null ? json("retcode", "9999", "retshow", newCardRefusal(req), "tradeState", "2")
                : ok().put("formData", form(account, cash));
    }

    /** The gateway's form for the card and amount; its page reports the outcome through ThirdPayBack. */
    private String form(String account, BigDecimal cash) {
        return "<html><body><form id=\"pay_form\" onsubmit=\"window.ThirdPayBack.back('0');return false;\">"
                + "<p>订单号 " + pay.platTransNo + "</p><p>卡号 ****" + account.substring(account.length() - 4)
                + "</p><p>金额 " + PayServices.money(cash) + "元</p>"
                + "<input type=\"submit\" value=\"确认支付\"/></form></body></html>";
    }

    /** A UnionPay order number (tn): the time and seven random digits. */
    private String issueTn() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%07d", random.nextInt(10000000));
    }

    private void payByCard(Text text, long points) {
        texts.clear();
        pay.points -= points;
        pay.orderState = "1";
        paidCard = text.account;
    }

    /** The card a pay request names: reqway 1 a bound card by seqid, 2 a new card; null when refused. */
    private String payingAccount(JSONObject req) throws Exception {
        if ("1".equals(req.optString("reqway"))) {
            return boundAccount(req.optString("seqid"));
        }
        return "2".equals(req.optString("reqway")) && newCardRefusal(req) == null ? req.optString("accountNo") : null;
    }

    /** Why a new card's details are refused, or null. */
    private String newCardRefusal(JSONObject req) {
        if (!"2".equals(req.optString("reqway"))) {
            return "银行卡不存在";
        }
        Bin bin = bin(req.optString("accountNo"));
        if (bin == null || !String.valueOf(bin.id).equals(req.optString("cardbinid"))) {
            return "暂不支持该银行卡";
        }
        if (req.optString("name").isEmpty() || !req.optString("idNo").matches("\\d{17}[\\dX]")) {
            return "持卡人姓名或身份证号码不正确";
        }
        if (!req.optString("mobile").matches("1\\d{10}")) {
            return "手机号码格式不正确";
        }
        String validDate = req.optString("validDate");
        if (bin.cardKind == 2 && !(validDate.matches("(0[1-9]|1[0-2])\\d\\d") && req.optString("cvn").matches("\\d{3}")
                && !YearMonth.of(2000 + Integer.parseInt(validDate.substring(2)), Integer.parseInt(validDate.substring(0, 2)))
                .isBefore(YearMonth.now()))) {
            return "信用卡有效期或安全码不正确";
        }
        return null;
    }

    private Bin bin(String cardNo) {
        return cardNo != null && cardNo.matches("\\d{14,19}") ? bins.get(cardNo.substring(0, 6)) : null;
    }

    private String boundAccount(String seqid) throws Exception {
        JSONObject card = boundCard(seqid);
        return card == null ? null : card.getString("accountno");
    }

    private JSONObject boundCard(String seqid) throws Exception {
        for (int i = 0; i < pay.cards.length(); i++) {
            JSONObject card = pay.cards.getJSONObject(i).getJSONObject("memberAccRes");
            if (String.valueOf(card.get("seqid")).equals(seqid)) {
                return card;
            }
        }
        return null;
    }
}
