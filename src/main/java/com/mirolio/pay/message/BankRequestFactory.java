/*
 * Builds the JSON request messages the payment SDK sends, with one static method per operation and
 * each following the same three steps. Request fields are read from a Bundle or from parameters
 * into a JsonBody and turned into the msgreq object. A MessageHead built through
 * MessageHeadBuilder supplies the msghead object. A second JsonBody holding both is then wrapped
 * by wrapIn under an outer name, giving {outerName: {msghead: ..., msgreq: ...}}. Several
 * operations share a service name and differ only in the msgreq fields they carry; header defaults
 * come from Common and PayUtils, and the methods keep no state of their own.
 */
package com.mirolio.pay.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirolio.pay.common.Common;

import org.json.JSONObject;

/**
 * Bundle.getString returns null for an absent key, and JsonBody passes that null to
 * JSONObject.put, which removes the mapping. A missing bundle entry therefore produces a field
 * that is absent from msgreq rather than a JSON null. Bundle key spelling differs between methods
 * (memberNo in some, memberno in others), so callers must use exactly the key each method reads.
 */
public class BankRequestFactory {

    /**
     * 构造通卡会员号绑定报文
     */
    public static JSONObject buildMemberBind(Bundle bundle, Context context){
        // Bundle keys and message keys differ here: platTransNo is sent as plateTransNo and
        // pointRate as point_rate.
        String platTransNo = bundle.getString("platTransNo");
        String memberNo = bundle.getString("memberNo");
        String point_rate = bundle.getString("pointRate");

        JsonBody body = new JsonBody();
        // The remaining fields are sent as empty strings. Unlike a null from the bundle, an empty
        // string is kept by JSONObject.put, so each of these keys appears with the value "".
        JSONObject msgReq = body.put("plateTransNo",platTransNo)
                .put("memberNo", memberNo)
                .put("point_rate",point_rate)
                .put("phoneNo", "")
                .put("loginpass","")
                .put("msgCode", "")
                .put("oprate", "")
                .put("payType", "")
                .put("pointService","")
                .put("seqToken", "")
                .put("seqid", "")
                .put("bindMenberNo","")
                .toJson();

        // setCustNo and setAuthCode turn a null or empty value from Common into "", so these
        // header keys are present even when Common holds nothing. Passing the context also fills
        // devno.
        MessageHead msgHead = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("memberBindReqMsg")
                .setAuthCode(Common.authcode)
                .setChannel("007")
                .setCustNo(Common.custNo)
                .build();

        JSONObject header = msgHead.toJson();
        // header is null when MessageHead.toJson hit a JSONException, in which case toString here
        // throws NullPointerException.
        System.out.println("头部 ======== "+header.toString());

        // msghead and msgreq always occupy the outer map, so wrapIn's null return for an empty map
        // cannot occur here.
        JsonBody jsonBody = new JsonBody().put("msghead",header)
                .put("msgreq",msgReq);

        // Result shape: {"memberBindReqMsg": {"msghead": {...}, "msgreq": {...}}}.
        JSONObject req = jsonBody.wrapIn("memberBindReqMsg");
        System.out.println("请求报文 ======== "+req.toString());
        return req;
    }

    /**
     * 账户判断报文，judgetype 1 按账号判断，2 按seqid判断
     */
    public static JSONObject buildJudgeAccount(Context context,String judgetype, String seqid, String accountNo, String acctType){
        JSONObject msgReq = null;
        JsonBody jsonBody = new JsonBody();

        // judgetype must be non-null, or equals throws NullPointerException. The value "1" sends
        // accountNo and acctType, and "2" sends seqid; the parameters belonging to the other
        // branch are ignored.
        if(judgetype.equals("1")){
            jsonBody.put("judgetype",judgetype);
            jsonBody.put("accountNo",accountNo);
            jsonBody.put("acctType",acctType);
        }else if(judgetype.equals("2")){
            jsonBody.put("judgetype",judgetype);
            jsonBody.put("seqid",seqid);
        }

        // For any other judgetype no field is put and toJson returns null. JSONObject.put then
        // drops msgreq from the wrapped message, leaving only msghead.
        msgReq = jsonBody.toJson();
        // No custNo setter is called, so custNo keeps the builder default taken straight from
        // Common, without the null-to-empty conversion.
        MessageHead msgHead = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("judgeAccno")
                .setChannel("007")
                .setAuthCode(Common.authcode)
                .build();

        JSONObject header = msgHead.toJson();
        System.out.println("头部 ======== "+header.toString());

        jsonBody = new JsonBody().put("msghead",header)
                .put("msgreq",msgReq);

        // The outer name judgeAccReqMsg differs from the header service name judgeAccno.
        JSONObject req = jsonBody.wrapIn("judgeAccReqMsg");
        return req;
    }

    /**
     * 银行卡卡bin查询报文
     */
    public static JSONObject buildCabinQuery(Context context,String cardNo){

        JsonBody body = new JsonBody();
        JSONObject msgreq = body.put("cardNo",cardNo).toJson();

        // No channel is set, so the builder default "007" applies, which is the same value other
        // methods set explicitly.
        MessageHead head = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("cabinQryReqMsg")
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        JsonBody jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("cabinQryReqMsg");
        return jsonObject;
    }

    /**
     * 构造银行卡支付获取短信验证码报文
     */
    public static JSONObject buildCardPaySendCode(Bundle bundle){
        JSONObject msgreq = null;
        // reqway must be present in the bundle; a null here throws NullPointerException at equals.
        String reqway = bundle.getString("reqway");

        JsonBody jsonBody = new JsonBody();
        // "1" sends seqid with the member, transaction and card-check fields, and "2" sends
        // account, identity and mobile fields plus cardbinid. Any other value leaves the body
        // empty, so msgreq becomes null and is left out of the message.
        if(reqway.equals("1")){
            jsonBody.put("reqway",reqway);
            jsonBody.put("seqid",bundle.getString("seqid"));
            jsonBody.put("memberno",bundle.getString("memberno"));
            jsonBody.put("plat_transno",bundle.getString("plat_transno"));
            jsonBody.put("validDate",bundle.getString("validDate"));
            jsonBody.put("cvn",bundle.getString("cvn"));

            // totalPoints is added only when non-empty. A null would be dropped anyway, but an
            // empty string would otherwise be sent as "".
            if(!TextUtils.isEmpty(bundle.getString("totalPoints"))){
                jsonBody.put("totalPoints",bundle.getString("totalPoints"));
            }

        }else if(reqway.equals("2")){
            jsonBody.put("reqway",reqway);
            jsonBody.put("accountNo",bundle.getString("accountNo"));
            jsonBody.put("idNo",bundle.getString("idNo"));
            jsonBody.put("idType",bundle.getString("idType"));
            jsonBody.put("memberno",bundle.getString("memberno"));
            jsonBody.put("mobile",bundle.getString("mobile"));
            jsonBody.put("name",bundle.getString("name"));
            jsonBody.put("plat_transno",bundle.getString("plat_transno"));
            jsonBody.put("cardbinid",bundle.getString("cardbinid"));
            jsonBody.put("validDate",bundle.getString("validDate"));
            jsonBody.put("cvn",bundle.getString("cvn"));
            if(!TextUtils.isEmpty(bundle.getString("totalPoints"))){
                jsonBody.put("totalPoints",bundle.getString("totalPoints"));
            }
        }

        msgreq = jsonBody.toJson();
        // The no-argument builder leaves deviceInfo null, so devno is left out of this header. The
        // same holds for every method here that builds its header without a Context.
        MessageHead head = new MessageHead.MessageHeadBuilder()
                .setServiceName("cardPaySendCode")
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        // Wrapped as cardPayReqMsg, while the header service name is cardPaySendCode.
        JSONObject jsonObject = jsonBody.wrapIn("cardPayReqMsg");
        return jsonObject;
    }

    /**
     * 短信校验
     */
    public static JSONObject buildPayVerifyCode(Bundle bundle){

        JsonBody  jsonBody = new JsonBody();
        // Bundle keys match message keys one to one, so the caller's bundle must use lowercase
        // memberno and transno but camelCase platTransNo.
        JSONObject msgreq =
                jsonBody.put("memberno",bundle.getString("memberno"))
                        .put("msgCode",bundle.getString("msgCode"))
                        .put("platTransNo",bundle.getString("platTransNo"))
                        .put("transno",bundle.getString("transno"))
                        .put("paypw",bundle.getString("paypw"))
                        .put("keyId",bundle.getString("keyId"))
                .toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder()
                .setServiceName("cardPayVeryCode")//校验验证码
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        // Wrapped as payVeryCodeReqMsg, which is distinct from the header service cardPayVeryCode.
        JSONObject jsonObject = jsonBody.wrapIn("payVeryCodeReqMsg");
        return jsonObject;
    }

    /**
     * 获取银联信息报文
     */
    public static JSONObject buildPushOrder(Context context,Bundle bundle){
        JSONObject msgreq = null;
        JsonBody jsonBody = new JsonBody();
        // pushType is the fixed value "0001"; only platTransNo comes from the bundle.
        msgreq = jsonBody.put("platTransNo",bundle.getString("platTransNo"))
                .put("pushType","0001").toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("pushOrderReqMsg")
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("pushOrderReqMsg");
        System.out.println("获取银联请求报文 ======== "+jsonObject.toString());
        return jsonObject;
    }

    /**
     * 获取银行卡支付表单
     */
    public static JSONObject buildCardPayForm(Context context,Bundle bundle){
        JSONObject msgreq = null;
        JsonBody jsonBody = new JsonBody();
        // Unlike buildCardPaySendCode, every field is put whatever reqway holds. Fields absent
        // from the bundle come out null and are dropped, so msgreq contains only the entries the
        // bundle actually has.
        msgreq =
                jsonBody.put("reqway",bundle.getString("reqway"))
                .put("seqid",bundle.getString("seqid"))
                .put("accountNo",bundle.getString("accountNo"))
                .put("idNo",bundle.getString("idNo"))
                .put("idType",bundle.getString("idType"))
                .put("memberno",bundle.getString("memberno"))
                .put("mobile",bundle.getString("mobile"))
                .put("name",bundle.getString("name"))
                .put("plat_transno",bundle.getString("plat_transno"))
                .put("cardbinid",bundle.getString("cardbinid"))
                .put("validDate",bundle.getString("validDate"))
                .put("cvn",bundle.getString("cvn"))
                .toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("cardPayGenForm")
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("payGenFormReqMsg");
        return jsonObject;
    }

    /**
     * 余额查询
     */
    public static JSONObject buildBalanceQuery(Bundle bundle){
        JSONObject msgreq = null;
        JsonBody jsonBody = new JsonBody();
        // The bundle's platTransNo is sent as transNo, and balOrPoint is fixed at "3".
        msgreq = jsonBody.put("transNo",bundle.getString("platTransNo"))
                .put("balOrPoint","3").toJson();

        // Neither a Context nor setAuthCode is used. As a result devno is left out, and authcode
        // is the raw Common.authcode default without the null-to-empty conversion of setAuthCode.
        MessageHead head = new MessageHead.MessageHeadBuilder()
                .setServiceName("qurBalanceByTransReqMsg")
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("qurBalanceByTransReqMsg");
        System.out.println("获取余额请求报文 ======== "+jsonObject.toString());
        return jsonObject;
    }

    /**
     * 密码keyid
     */
    public static JSONObject buildPasswordKeyQuery(Bundle bundle){
        JSONObject msgreq = null;
        JsonBody jsonBody = new JsonBody();
        // msgreq holds only the constant isLogin "0"; nothing is read from the bundle.
        msgreq = jsonBody.put("isLogin","0").toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder()
                .setServiceName("getPasswordKeyReqMsg")
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("getPasswordKeyReqMsg");
        System.out.println("获取密码因子请求报文 ======== "+jsonObject.toString());
        return jsonObject;
    }

    /**
     * Builds the plugPayReqMsg request, using that name both as the service and as the outer
     * wrapper.
     */
    public static JSONObject buildBalancePay(Context context,Bundle bundle){

        JSONObject msgreq = null;
        JsonBody jsonBody = new JsonBody();
        // Renamed keys: memberNo goes out as buyerId and payService as pointService. payType
        // "0000", isCheckMsgCode "0" and pwdtype "3" are constants, and msgCode is an empty
        // string, which JSONObject keeps as "".
        msgreq = jsonBody
                .put("buyerId",bundle.getString("memberNo"))
                .put("platTransNo",bundle.getString("platTransNo"))
                .put("pointService",bundle.getString("payService"))
                .put("payTotalPoint",bundle.getString("payTotalPoint"))
                .put("keyId",bundle.getString("keyId"))
                .put("password",bundle.getString("password"))
                .put("payType","0000")
                .put("isCheckMsgCode","0")
                .put("msgCode","")
                .put("pwdtype","3").toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("plugPayReqMsg")
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("plugPayReqMsg");
        return jsonObject;
    }

    /**
     * 纯积分支付
     */
    public static JSONObject buildPointsPay(Context context,Bundle bundle){
        JSONObject msgreq = null;
        JsonBody jsonBody = new JsonBody();
        // buildPointsPay, buildBankCardPointsPay, buildBankCardPointsPayBySeq, buildMixPointsPay
        // and buildFullMixPointsPay all send service mixPointPay wrapped as mixPointPayReqMsg and
        // share these seven msgreq fields. This method and buildMixPointsPay produce the same
        // msgreq.
        msgreq = jsonBody.put("memberno",bundle.getString("memberno"))
                .put("payType",bundle.getString("payType"))
                .put("keyId",bundle.getString("keyId"))
                .put("paypw",bundle.getString("paypw"))
                .put("plat_transno",bundle.getString("plat_transno"))
                .put("pointService",bundle.getString("pointService"))
                .put("totalPoints",bundle.getString("totalPoints"))
                .toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("mixPointPay")
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("mixPointPayReqMsg");
        return jsonObject;
    }

    /**
     * 银行卡+积分 支付
     */
    public static JSONObject buildBankCardPointsPay(Context context,Bundle bundle){
        JSONObject msgreq = null;
        JsonBody jsonBody = new JsonBody();
        // Adds transno and msgCode to the seven shared mixPointPay fields.
        msgreq = jsonBody.put("memberno",bundle.getString("memberno"))
                .put("payType",bundle.getString("payType"))
                .put("keyId",bundle.getString("keyId"))
                .put("paypw",bundle.getString("paypw"))
                .put("plat_transno",bundle.getString("plat_transno"))
                .put("pointService",bundle.getString("pointService"))
                .put("totalPoints",bundle.getString("totalPoints"))
                .put("transno",bundle.getString("transno"))
                .put("msgCode",bundle.getString("msgCode"))
                .toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("mixPointPay")
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("mixPointPayReqMsg");
        return jsonObject;
    }

    /**
     * 银行卡+积分 支付
     */
    public static JSONObject buildBankCardPointsPayBySeq(Context context,Bundle bundle){

        JSONObject msgreq = null;
        JsonBody jsonBody = new JsonBody();
        // Adds reqway and seqid to the shared fields in place of transno and msgCode.
        msgreq = jsonBody.put("memberno",bundle.getString("memberno"))
                .put("payType",bundle.getString("payType"))
                .put("keyId",bundle.getString("keyId"))
                .put("paypw",bundle.getString("paypw"))
                .put("plat_transno",bundle.getString("plat_transno"))
                .put("pointService",bundle.getString("pointService"))
                .put("totalPoints",bundle.getString("totalPoints"))
                .put("reqway",bundle.getString("reqway"))
                .put("seqid",bundle.getString("seqid"))
                .toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("mixPointPay")
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("mixPointPayReqMsg");
        return jsonObject;
    }

    /**
     * 银行卡+积分 支付
     */
    public static JSONObject buildMixPointsPay(Context context,Bundle bundle){

        JSONObject msgreq = null;
        JsonBody jsonBody = new JsonBody();
        // Same fields and header as buildPointsPay, read from the same bundle keys.
        msgreq = jsonBody.put("memberno",bundle.getString("memberno"))
                .put("payType",bundle.getString("payType"))
                .put("keyId",bundle.getString("keyId"))
                .put("paypw",bundle.getString("paypw"))
                .put("plat_transno",bundle.getString("plat_transno"))
                .put("pointService",bundle.getString("pointService"))
                .put("totalPoints",bundle.getString("totalPoints"))
                .toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("mixPointPay")
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("mixPointPayReqMsg");
        return jsonObject;
    }

    /**
     * 银行卡+积分 支付
     */
    public static JSONObject buildFullMixPointsPay(Context context,Bundle bundle){
        JSONObject msgreq = null;
        JsonBody jsonBody = new JsonBody();
        // Carries the shared fields plus reqway and the full card and identity set. memberno and
        // totalPoints are each put twice with the same bundle value, but JsonBody's map keeps one
        // entry per key, so each appears once in msgreq.
        msgreq = jsonBody.put("memberno",bundle.getString("memberno"))
                .put("reqway",bundle.getString("reqway"))
                .put("payType",bundle.getString("payType"))
                .put("keyId",bundle.getString("keyId"))
                .put("paypw",bundle.getString("paypw"))
                .put("plat_transno",bundle.getString("plat_transno"))
                .put("pointService",bundle.getString("pointService"))
                .put("totalPoints",bundle.getString("totalPoints"))
                .put("accountNo",bundle.getString("accountNo"))
                .put("idNo",bundle.getString("idNo"))
                .put("idType",bundle.getString("idType"))
                .put("memberno",bundle.getString("memberno"))
                .put("mobile",bundle.getString("mobile"))
                .put("name",bundle.getString("name"))
                .put("cardbinid",bundle.getString("cardbinid"))
                .put("validDate",bundle.getString("validDate"))
                .put("cvn",bundle.getString("cvn"))
                .put("totalPoints",bundle.getString("totalPoints"))
                .toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("mixPointPay")
                .setAuthCode(Common.authcode)
                .build();
        JSONObject msghead = head.toJson();

        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("mixPointPayReqMsg");
        return jsonObject;
    }

    /**
     * 获取线下支付获取收款账户信息
     */
    public static JSONObject buildOfflineAccountQuery(Context context,Bundle bundle){
        JSONObject msgreq = null;
        JsonBody jsonBody =new JsonBody();

        // Bundle memberNo and platTransNo are sent under the keys memberno and plat_transno.
        msgreq = jsonBody.put("memberno",bundle.getString("memberNo"))
                .put("plat_transno",bundle.getString("platTransNo"))
                .toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("getOfflinePayAccount")
                .setAuthCode(Common.authcode)
                .build();

        JSONObject msghead = head.toJson();
        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("getOfflinePayAccountReqMsg");
        System.out.println("获取线下支付收款账户信息请求报文 ======== "+jsonObject.toString());
        return jsonObject;
    }

    /**
     *  线下支付
     */
    public static JSONObject buildOfflinePay(Context context,Bundle bundle){
        JSONObject msgreq;
        JsonBody jsonBody =new JsonBody();
        // Uses the same key renaming as buildOfflineAccountQuery, plus mobile and tradeType copied
        // under unchanged names.
        msgreq = jsonBody.put("memberno",bundle.getString("memberNo"))
                .put("plat_transno",bundle.getString("platTransNo"))
                .put("mobile",bundle.getString("mobile"))
                .put("tradeType",bundle.getString("tradeType"))
                .toJson();

        MessageHead head = new MessageHead.MessageHeadBuilder(context)
                .setServiceName("offlinePay")
                .setAuthCode(Common.authcode)
                .build();

        JSONObject msghead = head.toJson();
        jsonBody = new JsonBody().put("msghead",msghead).put("msgreq",msgreq);
        JSONObject jsonObject = jsonBody.wrapIn("offlinePayReqMsg");
        System.out.println("线下支付 请求报文 ======== "+jsonObject.toString());
        return jsonObject;
    }
}
