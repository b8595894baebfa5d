/*
 * Produces the msghead JSON object placed in each request. MessageHeadBuilder collects the header
 * values, most defaulting from Common and PayUtils, and build copies them all into a MessageHead
 * whose toJson writes them under the wire key names. The timestamp and serial values are generated
 * when the builder is created, so one builder yields a fixed timestamp no matter when build is
 * called.
 */
package com.mirolio.pay.message;

import android.content.Context;
import android.text.TextUtils;

import com.mirolio.pay.common.Common;
import com.mirolio.pay.util.PayUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * msghead  代表交易的信息
 */
public class MessageHead {
   private MessageHead(){}
    /**
     * Field initializers run before this body, so PayUtils is called again for the timestamp and
     * serials, and those values are then overwritten with the builder's. version comes from
     * Common.version rather than the "1.0" default.
     */
    private MessageHead(MessageHeadBuilder builder){
        this.serviceName = builder.serviceName ;
        this.custNo = builder.custNo ;
        this.devNo = builder.deviceInfo ;
        this.channel = builder.channel ;
        this.transDateTime = builder.transDateTime ;
        this.version = builder.version ;
        this.authCode = builder.authCode;
        this.reqSn = builder.reqSn ;
        this.signData = builder.signData ;
        this.extraParams = builder.extraParams ;

    }

    String serviceName = null ;
    String custNo = Common.custNo ;
    String devNo = null ;
    String transDateTime = PayUtils.GetNowDateTime();
    String version = "1.0" ;
    String channel = "007" ; //控制渠道
    String authCode = Common.authcode ;
    String reqSn = PayUtils.getReqsn();
    String signData = PayUtils.getReqsn();

    Map<String,Object> extraParams = null ;

    /**
     * 生成报文头JSON，附加参数一并加入
     */
    public JSONObject toJson(){
        // Null fields, such as devNo from a builder made without a Context, are dropped by
        // JSONObject.put, so devno is absent rather than null. On a JSONException the whole result
        // becomes null.
        JSONObject jsonObject = new JSONObject() ;
        try {
            jsonObject.put("servicename",serviceName);
            jsonObject.put("custNo",custNo);
            jsonObject.put("devno",devNo);
            jsonObject.put("tranchannel",channel);
            jsonObject.put("trandatetime",transDateTime);
            jsonObject.put("version",version);
            jsonObject.put("authcode",authCode);
            jsonObject.put("reqsn",reqSn);
            jsonObject.put("singData",signData);

            if(extraParams != null && extraParams.size() > 0){
                for (String key:extraParams.keySet()) {
                    // An IllegalArgumentException for an empty key is not caught by the
                    // JSONException handler and propagates to the caller.
                    if(TextUtils.isEmpty(key)) throw new IllegalArgumentException("key is null or empty !");
                    jsonObject.put(key,extraParams.get(key)) ;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null ;
        }

        return  jsonObject ;
    }


    public static class MessageHeadBuilder {
           private      String serviceName = "" ;
           private      String custNo = Common.custNo ;
           private      String deviceInfo ;
           private      String channel = "007" ;
           private      String transDateTime = PayUtils.GetNowDateTime();
           private      String version = Common.version ;
           private      String authCode = Common.authcode ;
           private      String reqSn = PayUtils.getReqsn();
           private      String signData = PayUtils.getReqsn();

           private Map<String,Object> extraParams = null ;

        public MessageHeadBuilder(){}

        public MessageHeadBuilder(Context context){
            deviceInfo = PayUtils.getClientDeviceInfo(context);
        }

        /**
         * 服务名称
         */
        public MessageHeadBuilder setServiceName(String svName){
            // These setters map null or empty input to "", so a value set through them always
            // appears in the header, unlike a null default.
            serviceName = TextUtils.isEmpty(svName)? "": svName;
            return this;
        }
        /**
         * 合作客户号
         */
        public MessageHeadBuilder setCustNo(String custNo){
            this.custNo = TextUtils.isEmpty(custNo)?"":custNo;
            return this;
        }

        /**
         * 设置支持的渠道
         */
        public MessageHeadBuilder setChannel(String channel) {
            this.channel = TextUtils.isEmpty(channel) ? "" : channel;
            return this;
        }

        /**
         * 设置授权码
         */
        public MessageHeadBuilder setAuthCode(String authCode) {
            this.authCode = TextUtils.isEmpty(authCode) ? "" : authCode;
            return this;
        }

        public MessageHead build(){
            return new MessageHead(this) ;
        }
    }
}
