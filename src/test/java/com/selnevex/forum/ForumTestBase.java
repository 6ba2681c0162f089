package com.selnevex.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnevex.forum.activity.LoginActivity;

import forumserver.ForumServer;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shared.core.data.user.UserManager;
import shared.net.request.HttpRequest;

/** Starts the server stand-in on the base URL's port for each test, and waits for the app's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class ForumTestBase {
    public ForumServer server;

    @Before
    public void startServer() throws Exception {
        // The port comes from the app's own base_url, so the app's requests reach this server with
        // no other setup.
        server = ForumServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (advancing its clock) until the condition holds: replies arrive from a background thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms of real time so the background request can progress, then moves
        // the looper clock 100 ms. After 500 rounds (about 5 s real) the assertion below fails the
        // test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets any request in flight finish. */
    public static void settle() throws InterruptedException {
        // This has no condition and always runs all 30 rounds (about 300 ms real, 3 s of looper
        // time). Use it where the expected result is that nothing more happens.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The app's request pool; a request's reply is posted to the main looper before its task ends. */
    public static ThreadPoolExecutor requests() throws Exception {
        // EXECUTOR is read by reflection, so renaming that field breaks this at run time, not at
        // compile time.
        Field field = HttpRequest.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        return (ThreadPoolExecutor) field.get(null);
    }

    /** Waits until none of the app's requests is in flight and their replies have landed. */
    public static void awaitRequests() throws Exception {
        ThreadPoolExecutor requests = requests();
        // Both checks are needed. A zero active count alone can leave a posted reply unrun, and an
        // idle looper alone can miss a request still running.
        await(() -> requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent compares null with the expected name, so "nothing started" fails the
        // assertion instead of throwing.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen, as a user does; returns the login screen. */
    public static LoginActivity login(String name, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) view(activity, R.id.et_username)).setText(name);
        ((TextView) view(activity, R.id.et_password)).setText(password);
        view(activity, R.id.btn_login).performClick();
        // A successful login finishes the login screen, and that is the signal waited on.
        await(activity::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
        // This drops the screen start caused by the login, so a test's nextStarted sees only its
        // own starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }
}
