/*
 * Puts the app where a test starts. servers points the app's static server URLs at a local
 * StandInServer. deployBundle runs the resource deploy and blocks until it reports completion.
 * launch, follow and openPage build activities through Robolectric's full lifecycle and then flush
 * the main looper. servers must run before app code reads commonUrl or baseUrl, or that code keeps
 * the old values.
 */
package support;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solvotec.SolvoTecApp;

import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.TIFAWebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;

import standin.StandInServer;

/** Brings the app to where a test starts: the H5 bundle deployed, a page of it open. */
public final class Wallet {

    private Wallet() {
    }

    /** Starts the stand-in servers and points the app's server settings at them. */
    public static StandInServer servers() throws Exception {
        StandInServer server = new StandInServer();
        SolvoTecApp.commonUrl = server.url("/esb");
        SolvoTecApp.baseUrl = server.url("");
        return server;
    }

    /** Deploys the bundle from the app's assets as the splash does, and waits for the end. */
    public static void deployBundle() {
        // A one-element array lets the listener lambda set a flag that waitFor then reads.
        final boolean[] done = new boolean[1];
        // A dynamic proxy stands in as the listener: only onResourceDeployComplete sets the flag,
        // and every other call answers null.
        TIFA.deployResource((OnResourceDeployListener) Proxy.newProxyInstance(Wallet.class.getClassLoader(),
                new Class<?>[]{OnResourceDeployListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onResourceDeployComplete")) {
                        done[0] = true;
                    }
                    return null;
                }));
        // A deploy that never reports completion fails here after waitFor's 10 seconds.
        Ui.waitFor(() -> done[0]);
    }

    /** Starts the app's launcher activity from the manifest, as the home screen would. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity, which follow
        // then starts.
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. The unchecked cast means a wrong T only fails as a
        // ClassCastException where the caller uses the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in order.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Ui.waitFor(() -> true);
        return activity;
    }

    /** The next activity the given one started. */
    public static Intent started(Activity from) {
        // Takes the intent off the shadow's queue, so the next call gives the one after it, or
        // null when none is left.
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** Opens a page of the bundle (e.g. "/html/home.html") as a page of the app. */
    public static TIFAWebViewActivity openPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TIFAWebViewActivity.class)
                .putExtra("url", url);
        // Builds the activity directly with a url extra rather than going through follow's lookup
        // by class name.
        TIFAWebViewActivity page = Robolectric.buildActivity(TIFAWebViewActivity.class, intent).setup().get();
        Ui.waitFor(() -> true);
        return page;
    }
}
