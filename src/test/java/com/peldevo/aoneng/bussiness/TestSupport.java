/*
 * Starts the in-memory backend when the class loads, routes every app request to it, and gives the
 * UI tests helpers to seed a logged-in user, type, click, read the latest toast and wait. Network
 * replies come back through the main looper, so every wait idles that looper until the expected
 * state appears.
 */
package com.peldevo.aoneng.bussiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.android.library.util.SpUtils;
import com.peldevo.aoneng.bussiness.base.App;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/** The stand-in backend on loopback, the app pointed at it, and waiting for the main looper. */
public final class TestSupport {

    /**
     * Static, so users, cards and refunds stay shared across tests; each test uses its own phone
     * number to keep its data apart.
     */
    public static final Backend BACKEND = Backend.start();

    static {
        // Runs on first use of the class, before any helper can send a request.
        RetrofitUrlManager.getInstance().setGlobalDomain(BACKEND.url());
    }

    /** Stores a fresh backend user as logged in, as the login screen does. */
    public static Backend.User login(String phone) {
        Backend.User user = BACKEND.addUser(phone, "secret1");
        SpUtils.put(App.getContext(), "USERID", String.valueOf(user.id));
        SpUtils.put(App.getContext(), "USERNAME", user.username);
        SpUtils.put(App.getContext(), "TOKEN", user.token);
        return user;
    }

    /**
     * Polls the condition, idling the main looper between checks so queued callbacks run; fails
     * with an AssertionError after 10 seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Gives an empty string when no toast has been shown yet.
        return toast == null ? "" : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }
}
