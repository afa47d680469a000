/*
 * Drives the app's real activities under Robolectric against a BackendServer started fresh for
 * each test, with helpers that subclasses chain into screen-by-screen scenarios. Before each test
 * the server's base URL is published through the "api.base.url" system property, and after it the
 * server is stopped and the property cleared, so app code that reads that property must run
 * between the two. Replies from the network are awaited by repeatedly idling the main looper in
 * waitFor, while launch, start and next turn intents into fully set-up activities.
 */
package com.valnoza.dayitianxia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app from its launcher against the backend stand-in on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Per-test server: null before startBackend runs and stopped again by stopBackend, so
     * subclasses may use it only inside a test method.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() {
        // Port 0 lets the operating system pick a free port, so repeated runs do not collide;
        // baseUrl then reports the port actually bound.
        backend = BackendServer.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("api.base.url");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds: replies come on OkHttp's threads, then the main looper. */
    protected static void waitFor(BooleanSupplier done) {
        // Deadline 10000 ms from now; the loop fails with "timed out" once it passes without done
        // holding.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the check delivers callbacks already posted from other threads, so a
            // condition that already holds returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the manifest declares as the launcher. */
    protected static Activity launch() {
        // Resolves the launcher from the manifest rather than naming a class, so the tests follow
        // whatever the manifest declares; a null intent means no launcher entry.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull(intent);
        return start(intent);
    }

    protected static Activity start(Intent intent) {
        try {
            // The component class must load and be an Activity subclass; asSubclass throws
            // ClassCastException otherwise, and an unknown class becomes an AssertionError.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and visible, so its views
            // exist when it is returned.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that from started last, as the system would. */
    protected static Activity next(Activity from) {
        // Takes and consumes the oldest pending started intent, so successive calls open
        // successive starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return start(intent);
    }

    /** Pulls the list down as a finger would; Robolectric draws no frame, so the spinner's end is called. */
    protected static void pull(SwipeRefreshLayout swipe) {
        // Each pair is an action and a y coordinate: down at 10, moves to 60 and 600, up at 600, a
        // 590-pixel drag at x 100, far enough for the layout to enter its refreshing state.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        assertTrue(swipe.isRefreshing());
        try {
            // This private listener is what the layout runs when its spinner animation ends;
            // calling onAnimationEnd by hand is what lets the refresh listener fire.
            Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
            end.setAccessible(true);
            ((Animation.AnimationListener) end.get(swipe)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, so a dead control fails
        // here; the idle afterwards runs whatever the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs the seeded user in through the stand-in and saves the token as the login screens do. */
    protected String saveToken() {
        // The regex keeps only the api_token value from the JSON reply; if the key is absent
        // nothing matches and the whole reply comes back unchanged.
        String token = post("/api/v1/user/login", "name=13800000000&password=123456")
                .replaceAll(".*\"api_token\":\"([^\"]+)\".*", "$1");
        // commit writes synchronously to the "Token" preferences under "ApiToken", so the app
        // finds it when it launches.
        context().getSharedPreferences("Token", Context.MODE_PRIVATE).edit().putString("ApiToken", token).commit();
        return token;
    }

    protected String post(String path, String form) {
        try {
            // Posts straight to the server from the test, outside the app, so tests can change
            // server state; setDoOutput makes the request a POST with the form as its body.
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            // Reading the input stream sends the request; an error status surfaces as an
            // IOException and so as an AssertionError.
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
