/*
 * Drives the splash screen through its background thread. The tests read that thread's state to
 * tell which phase it is in, then touch or press back to move it on. A timed wait marks the end of
 * the first folder scan. A BLOCKED state is forced to freeze the scan partway. After a touch the
 * thread is joined, so the country table and the next screen can be checked.
 */
package com.velmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

public class StartTest extends AppTest {

    @Test
    public void firstStartStoresPhotoFoldersAndCountriesAndATapOpensTheMenu() throws Exception {
        image("Holiday", "sea.jpg", 40, 30);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The thread reaches a timed wait only after the first scan, so the Holiday folder written
        // just above must already be stored.
        idleUntil(() -> splash.thread.getState() == Thread.State.TIMED_WAITING);
        assertTrue(db().getDirectories().containsKey("Holiday"));

        // The touch ends the wait. The join gives the thread time to load the 249 countries and
        // start the menu before they are asserted.
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        splash.thread.join(10000);

        assertEquals(249, db().getCountryCount());
        assertEquals("Slovakia", db().getCountryNames().get(200));
        Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTouchWhileTheFirstStartScansDoesNotWaitForTheScan() throws Exception {
        // Another thread holds the monitor of the ContextImpl class object, so the splash thread
        // turns BLOCKED if it synchronizes on it. The held latch makes sure the hold is taken
        // before the activity starts.
        final Object lock = Class.forName("android.app.ContextImpl");
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        Thread holder = new Thread(() -> {
            synchronized (lock) {
                held.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                }
            }
        });
        holder.start();
        held.await();
        SplashScreen splash;
        try {
            // the scan stops where it reads the preferences, as a slow storage would hold it
            splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            idleUntil(() -> splash.thread.getState() == Thread.State.BLOCKED);
            Thread touch = new Thread(() -> splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
            touch.start();
            // If the touch waited for the blocked scan, the touching thread would still be alive
            // after two seconds.
            touch.join(2000);
            assertFalse(touch.isAlive());
        } finally {
            // Releasing in finally lets the scan go on even when an assertion fails, so the joins
            // below are not stuck.
            release.countDown();
        }
        idleUntil(() -> splash.thread.getState() == Thread.State.TIMED_WAITING);
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        splash.thread.join(10000);
    }

    @Test
    public void backDuringTheSplashEndsTheApp() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idleUntil(() -> splash.thread.getState() == Thread.State.TIMED_WAITING);
        // exitStatus reports the status the app ends with, and back during the splash must end it
        // with 0.
        int status = exitStatus(() -> {
            splash.onBackPressed();
            try {
                splash.thread.join(10000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(0, status);
    }
}
