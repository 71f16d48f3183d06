/*
 * Runs the app's launch path under Robolectric from a plain main method and reports what
 * MainActivity shows. main starts StandInServer on port 8888, runs the start test through
 * JUnitCore, prints the trace of each failure and exits. The test builds SplashActivity from the
 * package's launcher intent and agrees to a privacy dialog if one is showing. It then lets three
 * looper seconds pass, so the splash starts its next activity, and builds MainActivity from that
 * intent. It prints the visible texts of the view tree and draws the root view into
 * target/main-screen.png. The NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.symevik.keepmemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.symevik.keepmemo.ui.activitys.MainActivity;
import com.symevik.keepmemo.ui.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start command (see README): the stand-in server, then the app from its launcher intent to
 * MainActivity; prints what the screen shows and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Makes Robolectric instrument the Android jars at run time instead of loading its
        // preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StandInServer.start(8888);
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        StandInServer.stop();
        // The exit code is 0 only when every test passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Any dialog that is showing after the splash is set up is taken as the privacy notice and
        // agreed to. When none is showing, this step is skipped.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Privacy notice shown: agreeing");
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The next activity is the one the splash started during the three idle seconds;
        // MainActivity is built from that same intent with its extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = main.getWindow().getDecorView().getRootView();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        print(root, "  ");
        // Math.max keeps the bitmap at least 1×1, because createBitmap rejects a zero width or
        // height when the view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Views that are GONE or INVISIBLE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are printed with the same indent at every depth, so the output is a
                // flat list of texts in tree order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
