/*
 * Collects key-value pairs in a HashMap and converts them into a JSONObject, either flat through
 * toJson or nested one level under a given name through wrapIn. put returns the same instance, so
 * calls chain.
 */
package com.mirolio.pay.message;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报文内容构造，把键值对转为JSON<br>
 */
public class JsonBody {
    private Map<String,Object> params = new HashMap<String,Object>() ;

    /**
     * Returns null, not an empty object, when nothing was put. Field order follows the HashMap's
     * iteration order.
     */
    public JSONObject toJson(){
        JSONObject jsonObject =  new JSONObject();
        if(params.size() > 0){
            for (String key:params.keySet()) {
                try {
                    jsonObject.put(key,params.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else{
            jsonObject = null ;
        }
        return jsonObject;
    }

    /**
     * Returns null for an empty map or on any JSONException. For example, params {a:1} with the
     * name "x" give {"x":{"a":1}}.
     */
    public JSONObject wrapIn(String headName){
        JSONObject res =  new JSONObject();
        JSONObject jsonObject =  new JSONObject();
        try {
            if(params.size() > 0){
                for (String key:params.keySet()) {
                    jsonObject.put(key,params.get(key));
                }

                res.put(headName,jsonObject);
            }else{
                return null;
            }
        }catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return res;
    }

    /**
     * A null or empty key throws at once, and a repeated key replaces the earlier value.
     */
    public JsonBody put(String key,Object object){
        if(TextUtils.isEmpty(key)) throw new IllegalArgumentException("key is null or empty !");

        params.put(key,object);

       return this ;
    }
}
