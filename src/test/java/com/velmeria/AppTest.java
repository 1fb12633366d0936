/*
 * Base class for the Robolectric screen tests. Before each test it fetches the application, marks
 * external storage as mounted and constructs a DatabaseManager for it. After each test it stops
 * any started print service and clears the velmeria.service property. The other helpers fill the
 * database, drive the main looper and dialogs, write images to the shadowed storage and catch
 * System.exit.
 */
package com.velmeria;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import com.velmeria.utils.DatabaseManager;

import com.velmeria.stub.PrintService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.Permission;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the phone gives every test: mounted storage and the app's database, as the screens open it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void openDatabase() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The new object is not kept; tests reach the database only through
        // DatabaseManager.getInstance in db().
        new DatabaseManager(app);
    }

    protected PrintService service;

    /** Starts the print service stand-in on this machine and points the app at it. */
    protected void startService() throws IOException {
        service = new PrintService(0);
        // Tests that need another server, such as the cancel test in SendActivityTest, overwrite
        // this same property, and stopService clears it either way.
        System.setProperty("velmeria.service", service.address());
    }

    @After
    public void stopService() {
        // service is null when a test never called startService.
        if (service != null)
            service.stop();
        System.clearProperty("velmeria.service");
    }

    protected static DatabaseManager db() {
        return DatabaseManager.getInstance();
    }

    /** The countries of the app's own data file, as the first start stores them. */
    protected void loadCountries() throws IOException {
        // Each line is split on every comma with no quote handling, and insertCountries receives
        // the raw String[] rows.
        ArrayList rows = new ArrayList();
        BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open("l_country.csv")));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            rows.add(line.split(","));
        }
        in.close();
        db().insertCountries(rows);
    }

    /** A context menu item picked on a list's row, as the phone hands it to the screen. */
    protected static MenuItem contextItem(int id, final View row, final int position) {
        // getMenuInfo is overridden because a screen's onContextItemSelected reads its row from
        // the menu info. position is passed as both the position and the row id.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenuInfo getMenuInfo() {
                return new AdapterContextMenuInfo(row, position, position);
            }
        };
    }

    /** Runs the main looper until the condition holds, as the phone's UI thread would. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A 20 second deadline turns a condition that never holds into an AssertionError instead
        // of a hung test.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // idle runs the tasks already posted to the main looper. The 20 ms sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle after the condition holds runs UI work posted along with it; idleUntil(()
        // -> true) therefore just drains the looper once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a dialog's button and lets the UI thread handle it. */
    protected static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without this idle, work the click handler posts to the main looper would not have run
        // when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG of the given size on the phone's storage. */
    protected static File image(String folder, String name, int width, int height) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // The pixels are left blank; callers rely only on the file's existence and its width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return file;
    }

    /** Runs the action and returns the status it asked System.exit for, or -1 when it did not. */
    protected static int exitStatus(Runnable action) {
        // A one-element array lets the anonymous SecurityManager write the status back to this
        // method.
        final int[] status = { -1 };
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so only exit is intercepted, and the finally block
        // restores the previous manager whether or not exit was asked for.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing keeps System.exit from ending the JVM; the exception unwinds out of
                // action and is caught below.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the process would have ended here
        } finally {
            System.setSecurityManager(previous);
        }
        // The result stays -1 when action returned without asking to exit.
        return status[0];
    }
}
