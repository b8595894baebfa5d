/*
 * Thin abstract WebView base that only forwards each platform constructor variant to the
 * superclass, so subclasses can use whichever form layout inflation or code needs. The four- and
 * five-argument forms are annotated with the API levels at which those WebView constructors exist.
 */
package net.galnovo.tifa.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

abstract class AbstractWebView extends WebView{

    public AbstractWebView(Context context) {
        super(context);
    }

    public AbstractWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbstractWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AbstractWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }
}
