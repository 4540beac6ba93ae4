package com.bz.zh.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.bz.zh.R;
import com.bz.zh.context.ActivityStack;
import com.bz.zh.context.ContextProvider;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.ui.login.JVAuthActivity;
import com.bz.zh.ui.login.LoginActivity;
import com.bz.zh.ui.login.LoginByAccountPwdFragment;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.SplashActivity;
import com.bz.zh.widget.indicator.EClipPagerTitleView;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/**
 * What the job tests share: the API server stand-in (one port for the whole run, as the app reads
 * app.server once), the start from SplashActivity to MainActivity, following the activities the app
 * starts, signing in through LoginActivity's account + password page, and idling the main looper
 * while the stand-in answers. Job tests run with {@code @RunWith(StartTest.Runner.class)}.
 */
public final class AppDriver {
    /** The seeded user of stubs/server/seed.json. */
    public static final String USER_ID = "10001";
    public static final String USER_PHONE = "13800138000";
    public static final String USER_PASSWORD = "demo1234";

    private AppDriver() {
    }

    /** Starts a fresh stand-in (fresh seed state) on the run's port; stop it in @AfterClass. */
    public static ApiServer startServer() throws IOException {
        ApiServer server = new ApiServer();
        String url = System.getProperty("app.server");
        int port = url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        System.setProperty("app.server", server.start(port));
        return server;
    }

    /** Signed out, privacy agreed: SplashActivity, then the MainActivity it starts (Home tab). */
    public static MainActivity startApp() {
        // The user cache is cleared so the app starts signed out. The privacy flag is set before
        // the splash is built so the splash goes on to MainActivity.
        stopActivities();
        AppExtensionKt.getUserCache().clearAll();
        AppExtensionKt.getAppCache().put("app_privacy_is", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash gets 600 ms of looper time to start MainActivity, which follow then picks up.
        idle(Duration.ofMillis(600));
        return follow(splash, MainActivity.class);
    }

    /** startApp, then signs the seeded user in through LoginActivity's account + password page. */
    public static MainActivity startAppSignedIn() {
        MainActivity main = startApp();
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), USER_PHONE, USER_PASSWORD);
        return main;
    }

    /**
     * A signed-out user's tap on Home's login bar: the one-tap page (no line number here) hands on
     * to LoginActivity with Home's pageSource, where the account and password sign in.
     */
    public static void signInFromHome(MainActivity main, String account, String password) {
        tap(main.findViewById(R.id.ll_bottom_unlogin));
        signInFromOneTap(main, account, password);
    }

    /** The one-tap page that from just opened hands on to LoginActivity, where the account and password sign in. */
    public static void signInFromOneTap(Activity from, String account, String password) {
        JVAuthActivity auth = follow(from, JVAuthActivity.class);
        // The one-tap page hands on to LoginActivity only after its own work on the looper.
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        signIn(follow(auth, LoginActivity.class), account, password);
    }

    private static void signIn(LoginActivity login, String account, String password) {
        tap(login.findViewById(R.id.layout_id_login));
        // Idling lets the account-and-password fragment be added before it is searched for.
        idle(Duration.ZERO);
        LoginByAccountPwdFragment form = fragment(login.getSupportFragmentManager(), LoginByAccountPwdFragment.class);
        tap(form.requireView().<CheckBox>findViewById(R.id.cb_protocol));
        form.requireView().<EditText>findViewById(R.id.et_account).setText(account);
        form.requireView().<EditText>findViewById(R.id.et_pwd).setText(password);
        tap(form.requireView().findViewById(R.id.tv_login));
        // Sign-in counts as done only when both the login flag and a non-empty token are saved.
        waitFor(() -> AppExtensionKt.getUserCache().getBoolean("user_login_state", false)
                && !AppExtensionKt.getUserCache().getString("user_token", "").isEmpty());
        // LoginActivity is finished here because follow does not end the activities it builds.
        login.finish();
        idle(Duration.ZERO);
    }

    /**
     * Ends the activities earlier tests left in the app's activity stack (startApp does this first):
     * the app's event bus is static, and their observers would still answer this test's events. Their
     * windows go before they are destroyed, or their views would still be laid out.
     */
    @SuppressWarnings("unchecked")
    public static void stopActivities() {
        List<WeakReference<Activity>> refs;
        try {
            Field field = ActivityStack.class.getDeclaredField("activities");
            field.setAccessible(true);
            // The stack's list is copied, because reversing it in place would reorder the app's
            // own list.
            refs = new ArrayList<>((List<WeakReference<Activity>>) field.get(ContextProvider.Companion.getActivityStack()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Reversing the copy makes the newest activities end first.
        Collections.reverse(refs);
        Instrumentation lifecycle = new Instrumentation();
        for (WeakReference<Activity> ref : refs) {
            Activity activity = ref.get();
            // Activities already collected leave an empty reference and are skipped.
            if (activity == null) continue;
            for (Runnable step : new Runnable[] {() -> lifecycle.callActivityOnPause(activity),
                    () -> lifecycle.callActivityOnStop(activity),
                    () -> activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView()),
                    () -> lifecycle.callActivityOnDestroy(activity)}) {
                // Each step gets its own try, so an activity that was already paused, stopped or
                // had its window removed still goes through the remaining steps.
                try {
                    step.run();
                } catch (RuntimeException | Error alreadyPast) {
                    // that step was done before
                }
            }
        }
        idle(Duration.ZERO);
    }

    /**
     * A user's tap: fails unless the view is shown on screen with a size (a view with nothing to see
     * can't be tapped by a person), then clicks it.
     */
    public static void tap(View view) {
        assertNotNull("no such view", view);
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        // A view that has just become shown may not have been laid out yet. One 20 ms idle gives
        // it a frame before the size check fails.
        if (view.isShown() && (view.getWidth() <= 0 || view.getHeight() <= 0)) idle(Duration.ofMillis(20)); // its next frame
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            View hidden = view;
            // The loop climbs to the first ancestor that is not VISIBLE, or to the root, so the
            // failure message can name it.
            while (hidden.getVisibility() == View.VISIBLE && hidden.getParent() instanceof View) {
                hidden = (View) hidden.getParent();
            }
            throw new AssertionError(name + " can't be seen: shown " + view.isShown() + ", "
                    + view.getWidth() + "x" + view.getHeight() + ", hidden by " + hidden);
        }
        view.performClick();
    }

    /** Home's top-left button opens the left menu (while no top ad takes its place); the menu's view with that id. */
    public static View drawerRow(MainActivity main, int id) {
        tap(main.findViewById(R.id.iv_top_activities));
        DrawerLayout drawer = main.getBinding().drawerLayout;
        // Robolectric draws no frames: the menu's slide is stepped as each frame's draw would (computeScroll)
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        return main.findViewById(id);
    }

    /** The tab with this title in a tab bar (MagicIndicator: the app's tab titles draw their text), or null. */
    public static View tab(View bar, String title) {
        if (bar instanceof EClipPagerTitleView && title.equals(((EClipPagerTitleView) bar).getText())) return bar;
        for (int i = 0; bar instanceof ViewGroup && i < ((ViewGroup) bar).getChildCount(); i++) {
            View found = tab(((ViewGroup) bar).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** Builds (create, start, resume) the activity that from started last, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Starts made from the application context are recorded on the application's shadow, not
        // on the activity's.
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The first fragment of the given type in the manager or, depth first, its children's. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Only added fragments have a usable child manager to search.
            if (f.isAdded()) {
                try {
                    return fragment(f.getChildFragmentManager(), type);
                } catch (AssertionError notHere) {
                    // look on
                }
            }
        }
        // A missing fragment fails the test, so this method never returns null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    /** The text of the latest toast, from its own view when it has one (ToastUtils' layout). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        TextView text = view instanceof TextView ? (TextView) view
                : view != null ? view.findViewById(android.R.id.message) : null;
        // If the toast has no view holding a message, the text Robolectric recorded for it is used
        // instead.
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast with this text was shown, however many came after it. */
    public static boolean toastShown(String text) {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> text.equals(((TextView) t.getView()).getText().toString()));
    }

    /** Runs the main looper for the given time, then what is due. */
    public static void idle(Duration time) {
        // idleFor moves the looper clock on and runs what falls due in that time. idle then runs
        // whatever is due now.
        if (!time.isZero()) shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Real time passes (for the app's double-tap guards, which read the clock). */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper (frames too) while the stand-in answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall-clock time. Each round gives the looper 50 ms plus 20 ms of real
        // sleep, so the server's threads get time to answer.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            idle(Duration.ofMillis(50));
            pause(20);
        }
    }

    /** Idles the main looper for the given time, in waitFor's steps, checking that the condition holds throughout. */
    public static void holds(Duration time, BooleanSupplier condition) {
        // The condition is checked before each step and once after the last. For 120 ms, that is 4
        // checks (left = 120, 70, 20, -30) and 3 idles, which makes 150 ms of looper time. A zero
        // duration checks once and does not idle.
        for (long left = time.toMillis(); ; left -= 50) {
            if (!condition.getAsBoolean()) throw new AssertionError("no longer holds");
            if (left <= 0) return;
            idle(Duration.ofMillis(50));
            pause(20);
        }
    }

    /**
     * A job test class's stand-in: started (fresh seed state) before the class's tests, stopped after
     * them. A subclass's own @BeforeClass / @AfterClass set-up takes another name, or it would hide these.
     */
    public abstract static class WithServer {
        protected static ApiServer server;

        @BeforeClass
        public static void startServer() throws IOException {
            server = AppDriver.startServer();
        }

        @AfterClass
        public static void stopServer() {
            server.stop();
        }

        /** The seeded user's record in the stand-in's state. */
        protected static JsonObject user() {
            // The record is looked up in the live state on each call, so changes made by the app
            // or by the test show up.
            return server.state().userByPhone(USER_PHONE);
        }
    }

    /** Turns System.exit into a SecurityException and keeps its status. */
    public static final class ExitTrap extends SecurityManager {
        /**
         * status stays null until System.exit is called.
         */
        public Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }
    }
}
