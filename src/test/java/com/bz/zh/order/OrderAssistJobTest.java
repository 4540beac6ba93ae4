package com.bz.zh.order;

import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.fastlogin.AlAuthAssistDialog;
import com.bz.zh.ui.fastlogin.AutologinAssistActivity;
import com.bz.zh.ui.order.OrderDetailActivity;
import com.bz.zh.ui.order.OrderDetailHzHelpFragment;
import com.bz.zh.ui.order.OrderHzHelpDialog;
import com.bz.zh.ui.order.OrderSuccessActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import server.Json;

/**
 * The game start's owner-help steps: the owner's help asked for on the order detail (device info through
 * QMDeviceInfo, whose native part the JVM cannot load: instrumented), the auto assist the start flow
 * opens, and the QQ protocol login over the app's socket.
 */
@RunWith(StartTest.Runner.class)
@Config(instrumentedPackages = "com.quamedex.qmdeviceinfo")
public class OrderAssistJobTest extends Orders {
    /** The seeded user, real-name verified, with money; the game's app is on the phone. */
    @Before
    public void verifiedUserWithTheGame() {
        verify(200.0);
        installGame();
    }

    /** The owner's settings of account hid: quick login of the game's app (shfs 3), plus more as JSON; quick adds to "quick". */
    private static void settings(String hid, String more, String quick) {
        // The base settings: quick login (shfs 3) with auto login on, and a game_info whose
        // package is the installed GAME, so the start flow finds the game's app. assist_seconds is
        // 3 here, and a test that must still see the assist running sets 600 instead.
        JsonObject start = JsonParser.parseString("{\"shfs\":3,\"auto_login\":1,\"vpn_switch\":0,\"assist_seconds\":3,"
                + "\"quick\":{\"game_info\":{\"gid\":\"443\",\"package_android\":\"" + GAME + "\"}}}").getAsJsonObject();
        // Each top-level key of more replaces the base one of that name (JsonObject.add
        // overwrites). So "assist_seconds" overrides 3, and a "helper_info" is added whole.
        JsonParser.parseString(more).getAsJsonObject().entrySet().forEach(e -> start.add(e.getKey(), e.getValue()));
        // The keys of quick go into the object under "quick", next to game_info, not at the top
        // level; "{}" adds nothing.
        JsonParser.parseString(quick).getAsJsonObject().entrySet().forEach(e -> Json.obj(start, "quick").add(e.getKey(), e.getValue()));
        // The settings live on the server's account, so they must be in place before rent places
        // the order.
        OrderJobTest.server.state().account(hid).add("start", start);
    }

    /**
     * Rents hid through its quick order at the expected cost. It returns the success screen once
     * the account name shows, that is, once the order's details have loaded.
     */
    private static OrderSuccessActivity rent(String hid) {
        OrderSuccessActivity success = AppDriver.follow(OrderJobTest.rent(OrderJobTest.quickOrder(AppDriver.startAppSignedIn(), hid),
                OrderJobTest.expectedCost(OrderJobTest.server.state().account(hid))), OrderSuccessActivity.class);
        waitFor(() -> !OrderJobTest.text(success, R.id.tv_account).isEmpty());
        return success;
    }

    @Test
    public void theOwnersHelpAskedForOnTheOrderDetailEndsWithTheHelpDone() {
        // helper_btn starts at 1, and the server moves it to 3 once the help is done, as asserted
        // at the end.
        settings("900004", "{\"helper_info\":{\"helper_btn\":1,\"config_wait_time\":1,\"config_fix_time\":10}}", "{}");
        OrderSuccessActivity success = rent("900004");
        waitFor(() -> success.findViewById(R.id.tv_order_detail_both).isShown());
        AppDriver.pause(700); // the app's double-tap guard
        tap(success.findViewById(R.id.tv_order_detail_both));
        OrderDetailActivity detail = AppDriver.follow(success, OrderDetailActivity.class);
        OrderDetailHzHelpFragment help = fragment(detail, OrderDetailHzHelpFragment.class);
        waitFor(() -> help.requireView().findViewById(R.id.rl_help_start).getVisibility() == View.VISIBLE);
        tap(help.requireView().findViewById(R.id.tv_help_start)); // 申请号主协助
        OrderHzHelpDialog ask = OrderStartJobTest.dialog(help.getChildFragmentManager(), OrderHzHelpDialog.class);
        tap(ask.requireView().findViewById(R.id.btn_submit));

        // orderOf gives the server's live order, so the later reads see the status move from 1 to
        // 2 without fetching it again.
        JsonObject order = OrderJobTest.orderOf("900004");
        waitFor(() -> help.requireView().findViewById(R.id.rl_help_ing).getVisibility() == View.VISIBLE);
        // Read only after the in-progress row shows, so the request carrying the device's
        // information has landed.
        assertEquals(1, Json.intv(order, "helper_status", 0)); // asked for, with the device's information
        waitFor(() -> help.requireView().findViewById(R.id.rl_help_end).getVisibility() == View.VISIBLE);
        assertEquals("号主协助成功，请退出游戏后重新点击启动游戏！", OrderJobTest.text(help.requireView(), R.id.tv_end_hint));
        assertEquals(2, Json.intv(order, "helper_status", 0));
        assertEquals(3, Json.intv(Json.obj(order, "helper_info"), "helper_btn", 0));
    }

    @Test
    public void theAutoAssistOfTheStartFlowWaitsForTheOwnerThenLaunchesTheGame() {
        // auth_type 2 with helper_btn 0 and auto_apply_status 1: no help button on the detail, and
        // the start flow applies for help by itself.
        settings("900008", "{\"auth_type\":2,\"helper_info\":{\"helper_btn\":0,\"auto_apply_status\":1}}", "{}");
        OrderSuccessActivity success = rent("900008");
        OrderDetailActivity detail = OrderStartJobTest.play(success); // 开始游戏: the detail starts the game by itself
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Kept so the assist screen's result can be handed back to the detail below with the same
        // intent it was started with.
        Intent asked = shadowOf(detail).peekNextStartedActivity();
        AutologinAssistActivity assist = AppDriver.follow(detail, AutologinAssistActivity.class);
        JsonObject order = OrderJobTest.orderOf("900008");
        // Both the request on the server and the progress bar are waited for, so the finish that
        // follows is the help ending.
        waitFor(() -> Json.intv(order, "helper_status", 0) == 1 && assist.findViewById(R.id.progress_bar) != null);
        waitFor(assist::isFinishing); // the owner's help is done
        assertEquals(1000, shadowOf(assist).getResultCode());
        assertTrue(order.has("assist_done"));
        // The result is handed to the detail by hand; only then does the detail go on to launch
        // the game.
        shadowOf(detail).receiveResult(asked, shadowOf(assist).getResultCode(), null);
        Intent game = OrderStartJobTest.gameLaunched();
        assertEquals(Json.str(order, "login_token"), game.getStringExtra("login_token"));
    }

    @Test
    public void notWaitingForTheOwnersAutoAssistStopsItAndLaunchesTheGame() {
        // assist_seconds 600 keeps the auto assist running, so the screen can only be left through
        // 不等了.
        settings("900018", "{\"assist_seconds\":600,\"helper_info\":{\"helper_btn\":0,\"auto_apply_status\":1}}", "{}");
        OrderSuccessActivity success = rent("900018");
        OrderDetailActivity detail = OrderStartJobTest.play(success);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent asked = shadowOf(detail).peekNextStartedActivity();
        AutologinAssistActivity assist = AppDriver.follow(detail, AutologinAssistActivity.class);
        waitFor(() -> assist.findViewById(R.id.tv_no_wait).getVisibility() == View.VISIBLE); // after helper_no_show_time
        tap(assist.findViewById(R.id.tv_no_wait)); // 不等了
        AlAuthAssistDialog sure = OrderStartJobTest.dialog(assist.getSupportFragmentManager(), AlAuthAssistDialog.class);
        tap(sure.requireView().findViewById(R.id.tv_cancel));
        waitFor(assist::isFinishing);
        JsonObject order = OrderJobTest.orderOf("900018");
        // The default is -1 so that a missing helper_status fails rather than passing as 0.
        assertEquals(0, Json.intv(order, "helper_status", -1));
        // As above: the detail still launches the game, although the owner's help never finished.
        shadowOf(detail).receiveResult(asked, shadowOf(assist).getResultCode(), null);
        Intent game = OrderStartJobTest.gameLaunched();
        assertEquals(Json.str(order, "login_token"), game.getStringExtra("login_token"));
    }

    @Test
    public void theQqProtocolLoginLogsTheAccountInOverTheAppsSocket() {
        // cloud_proto_data goes under "quick", and its uin is the one the login must report.
        settings("900020", "{}", "{\"cloud_proto_data\":\"proto8:uin=hao900020\"}");
        OrderSuccessActivity success = rent("900020");
        OrderDetailActivity detail = OrderStartJobTest.play(success);
        JsonObject order = OrderJobTest.orderOf("900020");
        waitFor(detail::isFinishing); // the login's notice closes the detail
        // The server records the protocol login with the order's token and the uin from the
        // settings.
        JsonObject login = Json.obj(order, "proto_login");
        assertEquals(Json.str(order, "login_token"), Json.str(login, "login_token"));
        assertEquals("hao900020", Json.str(login, "uin"));
    }
}
