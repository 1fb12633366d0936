/*
 * Runs Launch through JUnitCore, so the Robolectric runner sets up Android outside the test suite,
 * and turns the outcome into the exit status: 0 on success, 1 otherwise. Launch keeps in step with
 * the splash screen's own thread. It idles the main looper until that thread sleeps or ends, then
 * sends a touch and joins the thread, after which the next screen has been started. show and print
 * only read the activities they are given.
 */
package com.velmeria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher would, under Robolectric: the launcher activity found through the
 * manifest, a tap on the splash, then the main menu. Prints each screen's views and writes
 * target/screen-*.png. Run with: mvn -q test-compile exec:exec@run-app
 */
public class RunApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // The cast below assumes the launcher activity is a SplashScreen; any other class
            // fails with ClassCastException.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class screen = Class.forName(launcher.getComponent().getClassName());
            SplashScreen splash = (SplashScreen) Robolectric.buildActivity(screen, launcher).setup().get();
            show(splash, "splash");
            // A TIMED_WAITING state is taken as the splash thread waiting for a tap. Idling
            // meanwhile runs what that thread posts, and the isAlive check ends the loop if the
            // thread finishes first.
            while (splash.thread.getState() != Thread.State.TIMED_WAITING && splash.thread.isAlive()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Time, coordinates and meta state are all zero; only the ACTION_DOWN action is set.
            splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // Joining waits for the splash thread to end, so whatever it started is recorded
            // before the next line reads it.
            splash.thread.join();
            // The next screen is taken from the activities the splash started for a result.
            Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
            Class menu = Class.forName(next.getComponent().getClassName());
            Activity main = (Activity) Robolectric.buildActivity(menu, next).setup().get();
            show(main, "main");
        }

        private static void show(Activity activity, String name) throws Exception {
            System.out.println("== " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            print(root, "  ");
            // The decor view has its size from setup, so the bitmap matches the laid-out screen;
            // NATIVE graphics mode on Launch makes the draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative target directory is resolved against the working directory and must
            // already exist, or the FileOutputStream throws.
            File file = new File("target", "screen-" + name + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screenshot: " + file.getPath());
        }

        private static void print(View view, String indent) {
            // Views without an id print none; the others print their resource entry name, for
            // example #webView1.
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
            // Children are printed recursively, each level indented two more spaces.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
