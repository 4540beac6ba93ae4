package com.bz.zh.cloud;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.quamedex.dfhwcloud.ui.StartPrepActivity;
import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.player.AcsPlayerService;
import com.zallevan.client.player.ui.AcsPlayerActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.Json;

/**
 * Cloud play on the huawei cloud phone: the order detail's 自动上号 leads to StartPrepActivity, which starts the game
 * through CloudGameSdk and the zallevan client against the access server stand-in (CloudSockets' AcsRoutes).
 * The player engine is native: its stand-in (stubs/engine) stands in for its launch
 * (the stream comes up and sends a key frame, which the player's decoder decodes: the game's start succeeds and is
 * reported); the player's 退出 ends the session and closes both screens, so that a game of another package starts, whose
 * end the order-progress socket brings when its order is over, which ends its session and closes both screens too.
 */
@RunWith(StartTest.Runner.class)
public class CloudAcsJobTest extends CloudAcs {
    @Test
    public void hwCloudPlayQueuesAndOpensTheGameOnACloudPhone() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = hwOrder("7101");
        ActivityController<StartPrepActivity> start = startPrep(main, order);
        StartPrepActivity prep = start.get();
        assertEquals("U7101", prep.getIntent().getStringExtra("uncode")); // the order's QQ login
        assertEquals("hao7101", prep.getIntent().getStringExtra("qqnumber"));
        assertEquals(Json.str(order, "login_token"), prep.getIntent().getStringExtra("atoken"));
        enterGame("com.tencent.tmgp.sgame");
        JsonObject session = cloud.acs().sessions().get(0);
        assertEquals("phone-1", Json.str(session, "deviceId"));
        assertTrue(Json.str(session, "roomSession").startsWith("room-"));
        ActivityController<AcsPlayerActivity> shown = player();
        AcsPlayerActivity player = shown.get();
        assertEquals("com.tencent.tmgp.sgame", player.getIntent().getStringExtra("pkgName"));
        assertEquals(Json.str(session, "roomSession"), player.getIntent().getStringExtra("roomSession"));
        assertTrue(AcsPlayerService.getInstance().isPlaying());
        waitFor(CloudAppClient::isPlaying); // the first key frame is decoded
        waitFor(() -> cloudData(order) != null);
        JsonObject data = cloudData(order);
        assertEquals("com.tencent.tmgp.sgame", Json.str(data, "pkg"));
        assertEquals("phone-1", Json.str(data, "deviceId"));
        assertFalse(prep.isFinishing());
        tap(player.findViewById(com.quamedex.dfhwcloud.R.id.float_quit)); // 退出, then the exit dialog's 确定
        tap(ShadowDialog.getLatestDialog().findViewById(com.quamedex.dfhwcloud.R.id.dialog_confirm));
        assertTrue(player.isFinishing());
        idle(Duration.ZERO);
        backOnDetail(shown, start); // the start screen closes too, and with it its order-progress socket
        waitFor(() -> !streaming("com.tencent.tmgp.sgame")); // the session ends at the access server: another game starts
        JsonObject other = hwOrder("7104");
        Json.obj(Json.obj(other, "quick"), "game_info").addProperty("package_android", "com.tencent.tmgp.pubgmhd");
        ActivityController<StartPrepActivity> last = startPrep(main, other);
        StartPrepActivity next = last.get();
        enterGame("com.tencent.tmgp.pubgmhd");
        ActivityController<AcsPlayerActivity> playing = player();
        assertEquals("com.tencent.tmgp.pubgmhd", playing.get().getIntent().getStringExtra("pkgName"));
        synchronized (server.state()) {
            other.addProperty("order_status", 1); // the order is over
        }
        idle(Duration.ofSeconds(11)); // the order-progress beat
        waitFor(next::isFinishing);
        backOnDetail(last, playing); // the start screen's end releases the game, which closes its player
        waitFor(() -> inState("com.tencent.tmgp.pubgmhd", "stopped")); // and ends its session at the access server
        assertTrue(ShadowToast.showedToast("亲，订单异常或者该订单到期了"));
    }

    @Test
    public void anOrderWhoseQuickLoginAsksForTheVpnForcesItOnTheCloudPhone() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = hwOrder("7105");
        Json.obj(order, "quick").addProperty("vpn_switch", 1);
        assertTrue(prepIntent(main, order).getBooleanExtra("isforceVPN", false));
    }

    /** The cloud data the game's start reported on the order (setServerCloudData), or null. */
    private static JsonObject cloudData(JsonObject order) {
        synchronized (server.state()) {
            return Json.objects(Json.arr(order, "cloud_reports")).stream().filter(r -> Json.str(r, "kind").equals("setServerCloudData"))
                    .map(r -> Json.obj(r, "cloud_data")).findFirst().orElse(null);
        }
    }
}
