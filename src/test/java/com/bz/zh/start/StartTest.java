package com.bz.zh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.ui.main.HomePageTabType;
import com.bz.zh.ui.main.HomeTabFragment;
import com.bz.zh.ui.main.IndexGameFragment;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.PrivacyDialog;
import com.bz.zh.ui.main.SplashActivity;
import com.bz.zh.vo.AppGameVO;
import com.bz.zh.vo.IndexGameListVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start: the app from its manifest and App, from SplashActivity, against the API server
 * stand-in. Also the README's start command (mvn -B test -Dtest=StartTest): the screenshots go to
 * target/start/.
 */
@RunWith(StartTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppDriver.WithServer {
    /**
     * Robolectric installs the manifest's content providers before Application.onCreate, as
     * Android does, only when asked; ContextProvider (the app context and its activity stack) is one.
     */
    public static final class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            // The environment is reached by reflection, so only the method name and its boolean
            // parameter are relied on. It must be set before super.beforeTest, which sets up the
            // application; set later, the providers would come after Application.onCreate.
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    /**
     * This path is relative to the working directory, so it lands under target/ when mvn runs from
     * the project root.
     */
    private static final File SHOTS = new File("target/start");
    @Test
    public void firstStartAgreesToPrivacyAndShowsHomeListFromServer() throws IOException {
        SplashActivity splash = launchSplashFirstTime();
        PrivacyDialog privacy = privacyDialog(splash);
        // The dialog is in its own window and is not part of the activity's decor view, so it is
        // drawn separately.
        screenshot("splash-privacy.png", splash, privacy.requireDialog().getWindow().getDecorView());

        AppDriver.tap(privacy.requireDialog().findViewById(R.id.agree_button));
        // A zero duration runs only what is already due, without moving the clock.
        idle(Duration.ZERO);
        // The flag must be stored by the agree tap. launchSplashFirstTime removes it, so it cannot
        // be left over from an earlier run.
        assertTrue(AppExtensionKt.getAppCache().getBoolean("app_privacy_is", false));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The tab is matched by value under any key, so the check does not depend on the extra's
        // name.
        assertTrue(carries(next.getExtras(), HomePageTabType.Home));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Home's grid must show the server's first ten games in the server's order; equals also
        // compares the order.
        List<String> hotGames = server.state().games().stream()
                .map(g -> g.get("title").getAsString()).limit(10).collect(Collectors.toList());
        waitFor(() -> titles(main.findViewById(R.id.recycler_game)).equals(hotGames));
        String firstGame = "443";
        RecyclerView accountList = waitForAccountList(main, firstGame);
        screenshot("home.png", main, null);

        List<?> accounts = ((BaseQuickAdapter<?, ?>) accountList.getAdapter()).getData();
        // The first page holds at most pageSize accounts. With pageSize 10, 4 accounts of gid 443
        // give 4, and 25 give 10.
        assertEquals(Math.min(server.state().pageSize(), server.state().accounts().stream()
                .filter(a -> firstGame.equals(a.get("gid").getAsString())).count()), accounts.size());
        for (Object item : accounts) {
            IndexGameListVO account = (IndexGameListVO) item;
            JsonObject served = server.state().account(account.getId());
            // The id is the message, so a failure names the shown account that the server does not
            // have.
            assertNotNull(account.getId(), served);
            assertEquals(firstGame, served.get("gid").getAsString());
            assertEquals(served.get("pn").getAsString(), account.getPn());
        }
    }

    @Test
    public void decliningPrivacyExitsTheApp() {
        SplashActivity splash = launchSplashFirstTime();
        PrivacyDialog privacy = privacyDialog(splash);

        // Without the trap, exitProcess would end the JVM running the tests. The trap throws
        // SecurityException instead and keeps the status.
        SecurityManager previous = System.getSecurityManager();
        AppDriver.ExitTrap trap = new AppDriver.ExitTrap();
        System.setSecurityManager(trap);
        try {
            AppDriver.tap(privacy.requireDialog().findViewById(R.id.cancel_button));
        } catch (SecurityException expected) {
            // DeviceInfo.forceExit ends with exitProcess(0), stopped here
        } finally {
            // Restored in finally, so a failing tap cannot leave the trap in place for later
            // tests.
            System.setSecurityManager(previous);
        }
        assertEquals(Integer.valueOf(0), trap.status);
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(AppExtensionKt.getAppCache().getBoolean("app_privacy_is", false));
        // Declining must start no activity at all, in particular not MainActivity.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
    }

    private static SplashActivity launchSplashFirstTime() {
        // Without the flag, the splash behaves as on a first install and shows the privacy dialog.
        AppExtensionKt.getAppCache().remove("app_privacy_is");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the looper clock 500 ms, so work the splash posts with a shorter delay has run
        // before the dialog is looked up.
        idle(Duration.ofMillis(500));
        return splash;
    }

    private static PrivacyDialog privacyDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a dialog that is actually showing counts; a dismissed PrivacyDialog can still
            // be listed by the fragment manager.
            if (f instanceof PrivacyDialog && ((PrivacyDialog) f).getDialog() != null
                    && ((PrivacyDialog) f).getDialog().isShowing()) {
                return (PrivacyDialog) f;
            }
        }
        throw new AssertionError("no PrivacyDialog showing");
    }

    private static RecyclerView waitForAccountList(MainActivity main, String gameId) {
        // This is a one-element array because the lambda cannot assign a local; the found list is
        // passed out through it.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The account pages are children of HomeTabFragment, not of the activity's
                // fragment manager.
                if (!(f instanceof HomeTabFragment)) continue;
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof IndexGameFragment && gameId.equals(((IndexGameFragment) page).getGameId())
                            && page.getView() != null) {
                        RecyclerView list = page.getView().findViewById(R.id.rv_game);
                        // Waiting only for the page would let the size check below run on an empty
                        // list, so it waits for the adapter's data.
                        if (list.getAdapter() instanceof BaseQuickAdapter
                                && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()) {
                            found[0] = list;
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    private static List<String> titles(RecyclerView grid) {
        // Returns an empty list rather than failing while the grid or its adapter is missing, so
        // waitFor keeps polling.
        if (grid == null || !(grid.getAdapter() instanceof BaseQuickAdapter)) return List.of();
        return ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().stream()
                .map(g -> ((AppGameVO) g).getTitle()).collect(Collectors.toList());
    }

    private static boolean carries(Bundle extras, Object value) {
        for (String key : extras.keySet()) {
            if (value.equals(extras.get(key))) return true;
        }
        return false;
    }

    /** Runs the main looper for the given time, then what is due. */
    private static void idle(Duration time) {
        if (!time.isZero()) shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper (frames too) while the stand-in answers on its own threads. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock because the server answers on real threads; the
        // looper's clock would not bound the wait.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // Each round moves the looper 50 ms, then sleeps 20 ms of real time so the server
            // threads can post their answers.
            idle(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Draws the activity's decor view and, centred over it, a dialog's, into target/start/name. */
    private static void screenshot(String name, FragmentActivity activity, View dialog) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // The decor is measured and laid out exactly to the screen so it fills the bitmap. 360dp ×
        // 640dp at xhdpi is 720 × 1280 px.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first so transparent parts of the window do not come out transparent in
        // the PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null) {
            // A translucent black scrim dims the activity beneath the dialog.
            canvas.drawColor(0x99000000);
            // The width is exact and the height at most the screen, so the dialog's own height
            // decides its offset.
            dialog.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            dialog.layout(0, 0, w, dialog.getMeasuredHeight());
            // The dialog is centred vertically: a 400 px dialog on 1280 px starts at y = 440.
            canvas.translate(0, (h - dialog.getMeasuredHeight()) / 2f);
            dialog.draw(canvas);
        }
        // The result of mkdirs is ignored; if the directory cannot be made, FileOutputStream
        // throws.
        SHOTS.mkdirs();
        File file = new File(SHOTS, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
