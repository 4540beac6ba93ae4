package com.bz.zh.order;

import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.fastlogin.FlImageGuideDialog;
import com.bz.zh.ui.fastlogin.QuickStartRepairDialog;
import com.bz.zh.ui.main.CommonTipBtn2Dialog;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.OrderDetailActivity;
import com.bz.zh.ui.order.OrderSuccessActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import server.Json;

/** Starting a rented game from OrderSuccessActivity / OrderDetailActivity, one test per way the order names. */
@RunWith(StartTest.Runner.class)
public class OrderStartJobTest extends Orders {
    /** The seeded user, real-name verified, with money; the game's app is on the phone. */
    @Before
    public void verifiedUserWithTheGame() {
        verify(200.0);
        installGame();
    }

    /** The owner's settings of account hid for quick login (shfs 3, the game's app), plus more as JSON. */
    static void quickLogin(String hid, String more) {
        // GAME is pasted into the JSON text unescaped, so it must not contain quotes or
        // backslashes.
        JsonObject start = JsonParser.parseString("{\"shfs\":3,\"auto_login\":1,\"quick\":{\"game_info\":{\"gid\":\"443\",\"package_android\":\""
                + GAME + "\"}}}").getAsJsonObject();
        // Keys in more replace the same keys of start. "{}" adds nothing, and a non-object throws
        // IllegalStateException.
        JsonParser.parseString(more).getAsJsonObject().entrySet().forEach(e -> start.add(e.getKey(), e.getValue()));
        // Replaces any start settings the account already had.
        server.state().account(hid).add("start", start);
    }

    /** Rents hid from the Home tab; the success page it opens. */
    static OrderSuccessActivity rent(String hid) {
        MainActivity main = AppDriver.startAppSignedIn();
        // The expected pay is passed in, so renting waits until the form shows exactly that
        // amount.
        OrderSuccessActivity success = AppDriver.follow(OrderJobTest.rent(OrderJobTest.quickOrder(main, hid), cost(hid)), OrderSuccessActivity.class);
        waitFor(() -> !OrderJobTest.text(success, R.id.tv_account).isEmpty()); // the page has its order
        return success;
    }

    /** The success page's 开始游戏 of a quick-login order: the order detail that starts the game by itself. */
    static OrderDetailActivity play(OrderSuccessActivity success) {
        // Tapping before the bar is shown would hit a hidden view.
        waitFor(() -> success.findViewById(R.id.tv_play_game).isShown()); // the bottom bar shows once the game info has come
        tap(success.findViewById(R.id.tv_play_game));
        return AppDriver.follow(success, OrderDetailActivity.class);
    }

    /** The least rent less the best red packet that fits, plus the deposit (as the order form shows it). */
    static double cost(String hid) {
        return OrderJobTest.expectedCost(server.state().account(hid));
    }

    /** The intent that launched the game's app (the activities started meanwhile are passed over). */
    static Intent gameLaunched() {
        // A one-slot array so the polling lambda can hand back what it found.
        Intent[] game = new Intent[1];
        waitFor(() -> {
            // Drains started activities until the game's appears. Those before it are consumed for
            // good, and those after it stay queued for later reads.
            for (Intent i = next(); i != null && game[0] == null; i = next()) {
                // Implicit intents have no component and are skipped.
                if (i.getComponent() != null && GAME.equals(i.getComponent().getPackageName())) game[0] = i;
            }
            return game[0] != null;
        });
        return game[0];
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The shown dialog of the type, searched through the manager and its fragments' children. */
    static <T extends DialogFragment> T dialog(FragmentManager manager, Class<T> type) {
        Object[] found = new Object[1];
        waitFor(() -> {
            try {
                // fragment throws AssertionError while no such dialog exists yet. It is caught so
                // the wait keeps polling.
                T d = fragment(manager, type);
                // A dialog counts as shown only once both its Dialog and its view exist.
                found[0] = d.getDialog() != null && d.getView() != null ? d : null;
            } catch (AssertionError notYet) {
                found[0] = null;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The shown tip dialog whose title is title, or whose message begins with it. */
    static CommonTipBtn2Dialog tip(FragmentManager manager, String title) {
        CommonTipBtn2Dialog[] found = new CommonTipBtn2Dialog[1];
        waitFor(() -> {
            found[0] = null;
            // Cleared and searched afresh on every poll, so a dialog that has gone away is not
            // returned.
            collect(manager, title, found);
            return found[0] != null;
        });
        return found[0];
    }

    private static void collect(FragmentManager manager, String title, CommonTipBtn2Dialog[] found) {
        for (Fragment f : manager.getFragments()) {
            // The title must match exactly, but the message only has to begin with it. An empty
            // title would therefore match any tip.
            if (f instanceof CommonTipBtn2Dialog && f.getView() != null && f.isAdded() && (title.equals(OrderJobTest.text(f.getView(),
                    R.id.tv_dialog_title)) || OrderJobTest.text(f.getView(), R.id.tv_msg).startsWith(title))) found[0] = (CommonTipBtn2Dialog) f;
            // Only added fragments are walked into, since an unattached fragment's
            // getChildFragmentManager throws IllegalStateException.
            if (f.isAdded()) collect(f.getChildFragmentManager(), title, found);
        }
    }

    @Test
    public void quickLoginFromTheSuccessPageLaunchesTheGameWithTheOrdersLoginToken() {
        quickLogin("900008", "{}");
        OrderDetailActivity detail = play(rent("900008"));
        Intent game = gameLaunched();
        JsonObject order = orderOf("900008");
        assertEquals(GAME + ".MainActivity", game.getComponent().getClassName());
        assertEquals(Json.str(order, "login_token"), game.getStringExtra("login_token"));
        // Polled, because the detail finishes only after its notice has run.
        waitFor(detail::isFinishing); // the auto-login notice closes the detail
    }

    @Test
    public void theGamesLoginGuideOpensItsPictureTutorial() {
        JsonObject guide = JsonParser.parseString("{\"game_id\":\"443\",\"type\":1,\"guide_flag\":1,"
                + "\"guide_words\":\"先退出游戏内已登录的账号\",\"imgs\":[\"https://pic.rental.example/guide/1.png\","
                + "\"https://pic.rental.example/guide/2.png\"]}").getAsJsonObject();
        server.state().list("guides").add(guide);
        OrderSuccessActivity success = rent("900017");
        CommonTipBtn2Dialog tip = tip(success.getSupportFragmentManager(), "上号引导");
        assertEquals("先退出游戏内已登录的账号", OrderJobTest.text(tip.requireView(), R.id.tv_msg));
        tap(tip.requireView().findViewById(R.id.btn_right)); // 上号教程
        FlImageGuideDialog pictures = dialog(success.getSupportFragmentManager(), FlImageGuideDialog.class);
        // The picture dialog must have been opened with its arguments.
        assertNotNull(pictures.requireArguments());
    }

    @Test
    public void aRepairedQuickLoginLaunchesTheGameWithTheNewToken() {
        quickLogin("900004", "{\"repair_switch\":1}");
        OrderSuccessActivity success = rent("900004");
        waitFor(() -> success.findViewById(R.id.tv_order_detail_both).isShown());
        AppDriver.pause(700); // the app's double-tap guard
        tap(success.findViewById(R.id.tv_order_detail_both));
        OrderDetailActivity detail = AppDriver.follow(success, OrderDetailActivity.class);
        // The repair entry shows only after the order's quick-login settings load with
        // repair_switch 1.
        waitFor(() -> detail.findViewById(R.id.tv_quick_login_repair).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.tv_quick_login_repair));
        QuickStartRepairDialog repair = dialog(detail.getSupportFragmentManager(), QuickStartRepairDialog.class);
        JsonObject order = orderOf("900004");
        waitFor(() -> "修复成功".equals(OrderJobTest.text(repair.requireView(), R.id.tv_title)));
        // The repair is recorded on the server's order before the game is launched with the token.
        assertEquals(1, Json.intv(Json.obj(order, "repair"), "status", 0));
        tap(repair.requireView().findViewById(R.id.tv_launch_game));
        Intent game = gameLaunched();
        assertEquals(Json.str(order, "login_token"), game.getStringExtra("login_token"));
    }

    @Test
    public void withoutTheGameOnThePhoneItsDownloadPageOpens() {
        quickLogin("900020", "{\"download_url\":\"https://down.rental.example/game443.apk\"}");
        Application app = RuntimeEnvironment.getApplication();
        // With the game's package removed, the start must offer the download instead of launching.
        shadowOf(app.getPackageManager()).removePackage(GAME);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        OrderDetailActivity detail = play(rent("900020"));
        CommonTipBtn2Dialog download = tip(detail.getSupportFragmentManager(), "检测到您未安装该游戏官方服");
        tap(download.requireView().findViewById(R.id.btn_right)); // 去下载
        // Read from the application's shadow, because the view intent is started outside the
        // detail activity.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://down.rental.example/game443.apk", view.getDataString());
    }
}
