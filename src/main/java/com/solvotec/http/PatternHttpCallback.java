/*
 * Callback that receives the gesture-password status string from a status query.
 */
package com.solvotec.http;

/** 查询手势密码状态的回调 */
public interface PatternHttpCallback {
    public void handle(String isPattern);
}
