/*
 * Static helpers that post toast and loading-dialog work to one Handler, so showing and dismissing
 * run in posted order on that handler's thread. The one shared dialog is kept in the volatile
 * dialog field, which the posted tasks and the dialog listeners read and clear.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.content.Context;
import android.os.Handler;

import net.galnovo.tifa.util.LOG;

/**
 * 关于 loading 的工具类
 */

public class LoadingUtils {
    static final String TAG = LoadingUtils.class.getSimpleName();
    /**
     * new Handler() binds to the looper of the thread that first loads this class.
     */
    static Handler handler = new Handler();

    public static void toast(final Context context, final String message){
        handler.post(new ToastTask(context, message));
    }


    public static void showLoadingDialog(Context context){
        showLoadingDialog(context, true);
    }

    static volatile LoadingDialog dialog;
    public static synchronized void showLoadingDialog(Context context, boolean cancelable){
        handler.post(new ShowDialogTask(context,cancelable));
    }

    public static synchronized void dismissLoadingDialog(){
        LOG.i(TAG, "dismissDialog:" + dialog);
        handler.post(new DismissDialogTask());
    }
}
