package com.bz.zh.cloud;

import static com.bz.zh.start.AppDriver.idle;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import server.Json;

/**
 * Job 18 on the huawei cloud phone: the order detail's 自动上号 leads to StartPrepActivity, which starts the game
 * through CloudGameSdk and the zallevan client against the access server stand-in (CloudSockets' AcsRoutes).
 * The player engine is native: its packages are instrumented here, and AcsEngine stands in for its launch
 * (the stream comes up and sends a key frame, which the player's decoder decodes: the game's start succeeds and is
 * reported; the order-progress socket then ends play when the order is over).
 */
@RunWith(StartTest.Runner.class)
@Config(instrumentedPackages = {"com.cylara.acsdk", "com.ixdevia"}, shadows = {AcsEngine.class, AcsEngine.Profile.class, AcsEngine.Decoder.class, AcsEngine.Box.class})
public class CloudAcsJobTest extends CloudAcs {
    @Test
    public void hwCloudPlayQueuesAndOpensTheGameOnACloudPhone() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = hwOrder("7101");
        StartPrepActivity prep = startPrep(main, order).get();
        assertEquals("U7101", prep.getIntent().getStringExtra("uncode")); // the order's QQ login
        assertEquals("hao7101", prep.getIntent().getStringExtra("qqnumber"));
        assertEquals(Json.str(order, "login_token"), prep.getIntent().getStringExtra("atoken"));
        enterGame("com.tencent.tmgp.sgame");
        JsonObject session = cloud.acs().sessions().get(0);
        assertEquals("phone-1", Json.str(session, "deviceId"));
        assertTrue(Json.str(session, "roomSession").startsWith("room-"));
        AcsPlayerActivity player = player().get();
        assertEquals("com.tencent.tmgp.sgame", player.getIntent().getStringExtra("pkgName"));
        assertEquals(Json.str(session, "roomSession"), player.getIntent().getStringExtra("roomSession"));
        assertTrue(AcsPlayerService.getInstance().isPlaying());
        waitFor(CloudAppClient::isPlaying); // the first key frame is decoded
        waitFor(() -> cloudData(order) != null);
        JsonObject data = cloudData(order);
        assertEquals("com.tencent.tmgp.sgame", Json.str(data, "pkg"));
        assertEquals("phone-1", Json.str(data, "deviceId"));
        assertFalse(prep.isFinishing());
        synchronized (server.state()) {
            order.addProperty("order_status", 1); // the order is over
        }
        idle(Duration.ofSeconds(11)); // the order-progress beat
        waitFor(prep::isFinishing);
        assertTrue(ShadowToast.showedToast("亲，订单异常或者该订单到期了"));
    }

    /** The cloud data the game's start reported on the order (setServerCloudData), or null. */
    private static JsonObject cloudData(JsonObject order) {
        synchronized (server.state()) {
            return Json.objects(Json.arr(order, "cloud_reports")).stream().filter(r -> Json.str(r, "kind").equals("setServerCloudData"))
                    .map(r -> Json.obj(r, "cloud_data")).findFirst().orElse(null);
        }
    }
}
