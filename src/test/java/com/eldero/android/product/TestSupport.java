package com.eldero.android.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub backend once and points the app's HTTP at it through Java's proxy setting;
 * waits for replies by idling the main looper; reads, scrolls and follows the screens.
 */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        forgetLastTap();
        return server;
    }

    /**
     * Each test's clock starts again near zero, before the taps of the tests before it, which
     * DoubleClickUtils would take for a quick second tap: a test starts with no previous tap.
     */
    private static void forgetLastTap() {
        try {
            Field last = DoubleClickUtils.class.getDeclaredField("lastClick");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A second stub server on the seed as edit changes it, with the app pointed at it. */
    public static StubServer server(Consumer<JsonObject> edit) throws IOException {
        JsonObject seed;
        try (FileReader r = new FileReader("stubs/server/seed.json")) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        edit.accept(seed);
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        System.setProperty("stub.seed", file.getPath());
        StubServer other = StubServer.start(0);
        System.clearProperty("stub.seed");
        System.setProperty("http.proxyPort", String.valueOf(other.port()));
        return other;
    }

    /** Idles the main looper until the condition holds, for up to ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Every visible text in the view tree, one line each. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Idles the main looper for a second of real time, so that a reply nobody waits for arrives. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static void waitText(Activity a, String text) throws Exception {
        try {
            waitUntil(() -> texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(a));
        }
    }

    /** Starts the activity the app asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Pulls the list down from its top and lets go. */
    public static void pull(SingleLayoutListView list) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 50, i < 2 ? 5 + i : 2000, 0));
        }
    }

    /** Scrolls the list to its end, as a fling that comes to rest there. */
    public static void scrollToEnd(SingleLayoutListView list) {
        list.setSelection(list.getCount() - 2);
        idle(100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
