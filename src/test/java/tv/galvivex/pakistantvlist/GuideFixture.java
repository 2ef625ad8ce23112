package tv.galvivex.pakistantvlist;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.GuideServer;

/**
 * One stand-in server for the whole run (the app's API clients keep the first base address they
 * are built with), and waiting for Retrofit's callbacks on the paused main looper.
 */
public class GuideFixture {

    private static GuideServer server;

    public static GuideServer server() throws Exception {
        // Started once for the run; pointApp runs only then.
        if (server == null) {
            server = GuideServer.start();
            server.pointApp();
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Retrofit posts its callbacks to the paused main looper, so only idle() delivers
            // them; the sleep leaves time for the network thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of every visible TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are not VISIBLE, GONE or INVISIBLE, are skipped along with all their
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
