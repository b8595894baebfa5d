/*
 * Holds the single update checker, which sends the version request through SmsService and routes
 * replies to UpdateResponseHandler. That handler uses mainHandler to deliver results on the main
 * thread.
 */
package com.solvotec.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvotec.SolvoTecApp;
import com.solvotec.http.RequestParamUtil;
import com.mirolio.pay.sms.SmsService;

import org.json.JSONObject;

public class UpdateChecker {
    private static Context appContext;
    private static UpdateChecker instance;
    /**
     * This Handler is tied to the main Looper, so responses are delivered on the main thread
     * whichever thread the service calls back on.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    String tag = UpdateChecker.class.getSimpleName();

    public interface UpdateCheckListener {
        void onCheckFailed();

        void onUpdateAvailable(UpdateInfo updateInfo);
    }

    public static UpdateChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                    // Only the first caller's context is kept, as its application context.
                    // Contexts passed on later calls are ignored.
                    appContext = context.getApplicationContext();
                }
            }
        }
        return instance;
    }

    public void checkUpdate(UpdateCheckListener listener) {
        JSONObject param = RequestParamUtil.AppUpdateCheckParam("versionReqMsg", "2");
        // The listener is called without a null check by the response runnables, so callers must
        // pass a non-null listener.
        SmsService.getInstance(appContext).postEncrypted(SolvoTecApp.commonUrl, param.toString(), 219, new UpdateResponseHandler(this, listener));
    }
}
