/*
 * Polls the condition, idling the main looper and sleeping 10 ms between checks so other threads
 * can post results, and fails with "timed out" after about 10 seconds. The last idle runs even
 * when the condition holds at once, which is why callers use waitFor(() -> true) to flush posted
 * work.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, as the app's own threads answer. */
public final class Ui {

    private Ui() {
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
