package tv.galvivex.pakistantvlist;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user would: the stand-in server, then the launcher SplashActivity, followed
 * to the home screen, whose texts are printed and whose screenshot is saved as target/home.png.
 * Run by `mvn -q test-compile exec:java` (not a test: surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The NATIVE graphics mode set on the class makes draw() paint real pixels into the bitmap.
     */
    @Test
    public void start() throws Exception {
        // Robolectric's device clock starts in 1970; the app shows the stand-in's real dates.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        System.out.println("stand-in server at " + GuideFixture.server().baseUrl());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideFixture.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // fc defaults to true here, so a printed false shows the splash set it.
        System.out.println("splash opened " + next.getComponent().getShortClassName() + " with fc=" + next.getBooleanExtra("fc", true));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Runs posted work so the home screen has its content before it is read and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = home.getWindow().getDecorView();
        System.out.println("home screen shows: " + GuideFixture.texts(screen));

        // The decor view has a size because the activity was made visible; a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist; Maven creates it when compiling.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot saved to target/home.png");
        GuideFixture.server().stop();
    }
}
