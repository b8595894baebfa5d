package support;

import android.content.Intent;

import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.TIFAWebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** Brings the app to where a test starts: the H5 bundle deployed, a page of it open. */
public final class Wallet {

    private Wallet() {
    }

    /** Deploys the bundle from the app's assets as the splash does, and waits for the end. */
    public static void deployBundle() {
        final boolean[] done = new boolean[1];
        TIFA.deployResource((OnResourceDeployListener) Proxy.newProxyInstance(Wallet.class.getClassLoader(),
                new Class<?>[]{OnResourceDeployListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onResourceDeployComplete")) {
                        done[0] = true;
                    }
                    return null;
                }));
        Ui.waitFor(() -> done[0]);
    }

    /** Opens a page of the bundle (e.g. "/html/home.html") as a page of the app. */
    public static TIFAWebViewActivity openPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TIFAWebViewActivity.class)
                .putExtra("url", url);
        TIFAWebViewActivity page = Robolectric.buildActivity(TIFAWebViewActivity.class, intent).setup().get();
        Ui.waitFor(() -> true);
        return page;
    }
}
