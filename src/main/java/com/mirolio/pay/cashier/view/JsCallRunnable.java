/*
 * Holds a JSON string and the JsBridge that created it; run passes the string to that bridge's
 * activity through handlePayResult.
 */
package com.mirolio.pay.cashier.view;

class JsCallRunnable implements Runnable {
    final UnionPayActivity.JsBridge outer;
    final String json;

    JsCallRunnable(UnionPayActivity.JsBridge outer, String json) {
        this.outer = outer;
        this.json = json;
    }

    @Override
    public void run() {
        outer.activity.handlePayResult(json);
    }
}
