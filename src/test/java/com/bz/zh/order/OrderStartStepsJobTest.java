package com.bz.zh.order;

import static com.bz.zh.order.OrderStartJobTest.dialog;
import static com.bz.zh.order.OrderStartJobTest.gameLaunched;
import static com.bz.zh.order.OrderStartJobTest.play;
import static com.bz.zh.order.OrderStartJobTest.quickLogin;
import static com.bz.zh.order.OrderStartJobTest.rent;
import static com.bz.zh.order.OrderStartJobTest.tip;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.bz.zh.ui.fastlogin.VBoxFloatService;
import com.bz.zh.ui.order.PlaceOrderDialogActivity;
import com.bz.zh.ui.order.PlaceOrderFragment;
import com.google.gson.JsonParser;
import com.robinhood.ticker.TickerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVpnService;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.AppUpdateDialog;
import com.bz.zh.ui.order.OrderDetailActivity;
import com.bz.zh.ui.order.OrderSuccessActivity;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.Json;

/** The game start's further steps: the accelerator, the WeChat zone, the virtual box, the app-update stop. */
@RunWith(StartTest.Runner.class)
public class OrderStartStepsJobTest extends Orders {
    @Before
    public void verifiedUserWithTheGame() {
        // Reuses the same setup: verified user with 200.00 and the game installed.
        new OrderStartJobTest().verifiedUserWithTheGame();
    }

    @Test
    public void theAcceleratorConnectsThenTheGameLaunches() {
        quickLogin("900008", "{\"vpn_switch\":1}");
        OrderDetailActivity detail = play(rent("900008"));
        // RESULT_OK on the consent intent stands for the user allowing the VPN, after which the
        // accelerator connects.
        shadowOf(detail).receiveResult(acceleratorAgreed(detail), Activity.RESULT_OK, null); // the user allows the VPN
        Intent game = gameLaunched();
        JsonObject order = orderOf("900008");
        // The order's vpn record must reach connected with the local address before the token
        // launch is checked.
        assertEquals("connected", Json.str(Json.obj(order, "vpn"), "status"));
        assertEquals("127.0.0.1", Json.str(Json.obj(order, "vpn"), "ip"));
        assertEquals(Json.str(order, "login_token"), game.getStringExtra("login_token"));
    }

    @Test
    public void refusingAndroidsVpnConsentStopsTheStartWithTheAppsMessage() {
        quickLogin("900004", "{\"vpn_switch\":1}");
        OrderDetailActivity detail = play(rent("900004"));
        shadowOf(detail).receiveResult(acceleratorAgreed(detail), Activity.RESULT_CANCELED, null);
        waitFor(() -> "请同意打开vpn链接".equals(AppDriver.toastText()));
        // A refused consent must leave no VPN address on the order.
        assertNull(Json.str(Json.obj(orderOf("900004"), "vpn"), "ip", null));
    }

    /** 同意 on the order's accelerator notice; the VPN consent Android then shows (as a device's system asks it). */
    private static Intent acceleratorAgreed(OrderDetailActivity detail) {
        // A non-null prepare result makes VpnService.prepare report that consent is still needed,
        // so the app must ask for it.
        ShadowVpnService.setPrepareResult(new Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog"));
        tap(tip(detail.getSupportFragmentManager(), "上号需知").requireView().findViewById(R.id.btn_right)); // 同意
        Intent[] consent = new Intent[1];
        // Other activities started for a result are skipped until the system's VPN dialog request
        // appears.
        waitFor(() -> {
            for (IntentForResult i = shadowOf(detail).getNextStartedActivityForResult(); i != null && consent[0] == null;
                    i = shadowOf(detail).getNextStartedActivityForResult()) {
                if (i.intent.getComponent() != null && "com.android.vpndialogs".equals(i.intent.getComponent().getPackageName())) consent[0] = i.intent;
            }
            return consent[0] != null;
        });
        return consent[0];
    }

    @Test
    public void aWeChatZoneOrderJoinsTheWeChatQueueAndLaunchesTheGameWithItsLogin() {
        quickLogin("900017", "{}");
        OrderDetailActivity detail = play(rent("900017"));
        tap(tip(detail.getSupportFragmentManager(), "微信快速上号需知").requireView().findViewById(R.id.btn_right)); // 已了解
        Intent game = gameLaunched();
        JsonObject login = Json.obj(Json.obj(orderOf("900017"), "wx"), "login");
        // The WeChat account name passed to the game is built from the account id.
        assertEquals("hao900017", game.getStringExtra("wx_account"));
        assertEquals(Json.str(login, "access_token"), game.getStringExtra("access_token"));
    }

    @Test
    public void aVboxAccountIsCheckedInTheLocalBoxThenRentedAndItsGameRunsThere() {
        OrderStartJobTest.server.state().account("900007").add("quick_hao_detail", JsonParser.parseString(
                "{\"quick_type\":\"vbox\",\"pre_download\":0,\"game_info\":{\"package_android\":\"com.example.game443\"}}"));
        // Without the overlay permission the vbox float window could not be shown.
        ShadowSettings.setCanDrawOverlays(true); // the user allowed the float window
        PlaceOrderDialogActivity place = OrderJobTest.quickOrder(AppDriver.startAppSignedIn(), "900007");
        View form = AppDriver.fragment(place, PlaceOrderFragment.class).requireView();
        waitFor(() -> OrderJobTest.money(OrderStartJobTest.cost("900007")).equals(((TickerView) form.findViewById(R.id.tv_fact_money)).getText()));
        tap(form.findViewById(R.id.ll_rent));
        tap(tip(place.getSupportFragmentManager(), "上号检测").requireView().findViewById(R.id.btn_right)); // 立即检测
        Intent game = gameLaunched();
        assertEquals("com.example.game443.MainActivity", game.getComponent().getClassName());
        // The float service gets the game's package so it runs beside that game.
        Intent floating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VBoxFloatService.class.getName(), floating.getComponent().getClassName());
        assertEquals("com.example.game443", floating.getStringExtra("gamepkg"));
        // The first tap only checks the account in the box. No order may exist yet.
        assertNull(orderOf("900007"));
        AppDriver.pause(1100); // the button's double-tap guard
        // The second tap, with the game now in the box, is what places the order.
        tap(form.findViewById(R.id.ll_rent)); // the game is in the box now: the order goes on
        waitFor(() -> orderOf("900007") != null);
    }

    @Test
    public void aNeededAppUpdateStopsTheStartWithTheUpdateDialog() {
        quickLogin("900020", "{}");
        OrderSuccessActivity success = rent("900020");
        JsonObject version = OrderStartJobTest.server.state().app("version").getAsJsonObject();
        // A version code above the app's own forces the update dialog before any start.
        version.addProperty("version_code", 2600);
        version.addProperty("version_name", "1.1.0");
        try {
            OrderDetailActivity detail = play(success);
            AppUpdateDialog update = dialog(detail.getSupportFragmentManager(), AppUpdateDialog.class);
            assertEquals("V1.1.0", OrderJobTest.text(update.requireView(), R.id.tv_version));
            // Three seconds pass so that any delayed game or assist start would be seen.
            AppDriver.idle(java.time.Duration.ofSeconds(3));
            assertNull(shadowOf(detail).getNextStartedActivity()); // no game, no assist
        } finally {
            // In finally, so a failed assertion does not leave 2600 in the server's version
            // settings.
            version.addProperty("version_code", 2510);
        }
    }
}
