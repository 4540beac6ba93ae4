package com.bz.zh.cloud;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.fastlogin.QQBackupToken13QLDialog;
import com.bz.zh.ui.main.CommonTipBtn2Dialog;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.OrderDetailVM;
import com.bz.zh.vo.OrderVO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quamedex.dfhwcloud.ui.StartPrepActivity;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zallevan.client.player.queue.AcsQueueDialogActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import server.ApiServer;
import server.CloudSockets;
import server.Json;
import server.OrderSockets;

/**
 * Job 18 on the huawei cloud phone: StartPrepActivity starts the game through CloudGameSdk and the zallevan client,
 * against the access server stand-in (CloudSockets' AcsRoutes). The player engine is native: its packages are
 * instrumented here so that its native calls answer defaults; it never plays on the JVM.
 */
@RunWith(StartTest.Runner.class)
@Config(instrumentedPackages = {"com.cylara.acsdk", "com.ixdevia"})
public class CloudAcsJobTest {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static ApiServer server;
    private static CloudSockets cloud;
    private static OrderSockets sockets;

    @BeforeClass
    public static void startServers() throws IOException {
        server = AppDriver.startServer();
        cloud = new CloudSockets(server.state());
        System.setProperty("cloud.server", cloud.start(0));
        sockets = new OrderSockets(server.state());
        sockets.start(0);
    }

    @AfterClass
    public static void stopServers() throws IOException {
        sockets.stop();
        cloud.stop();
        server.stop();
    }

    /** A running huawei-cloud order of the seeded user (QQ login on the cloud phone). */
    static JsonObject hwOrder(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userid", AppDriver.USER_ID);
        o.addProperty("unlock_code", "U" + id);
        o.addProperty("order_status", 0);
        o.addProperty("etimer", LocalDateTime.now().plusHours(1).format(TIME));
        o.addProperty("zh", "hao" + id);
        o.addProperty("gid", "443");
        o.addProperty("yx", "android");
        o.addProperty("game_zone_name", "安卓QQ");
        o.addProperty("quick_login_cloud", 1);
        JsonObject game = new JsonObject();
        game.addProperty("gid", "443");
        game.addProperty("package_android", "com.tencent.tmgp.sgame");
        JsonObject quick = new JsonObject();
        quick.addProperty("quick_cloud", "huawei");
        quick.addProperty("cloud_login", 1);
        quick.addProperty("cloud_device", "hw-" + id);
        quick.addProperty("default_source", "huawei_cloud");
        quick.add("game_info", game);
        o.add("quick", quick);
        synchronized (server.state()) {
            server.state().orders().put(id, o);
        }
        return o;
    }

    /** The order's 上号 step, the wifi tip's 确定, then the StartPrepActivity it starts. */
    static ActivityController<StartPrepActivity> startPrep(MainActivity main, JsonObject order) {
        new OrderDetailVM().startAutoGame(main, null, new Gson().fromJson(order, OrderVO.class), true);
        idle(Duration.ZERO);
        QQBackupToken13QLDialog[] start = new QQBackupToken13QLDialog[1];
        waitFor(() -> {
            try {
                start[0] = AppDriver.fragment(main, QQBackupToken13QLDialog.class);
                return AppDriver.fragment(start[0].getChildFragmentManager(), CommonTipBtn2Dialog.class).getView() != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        AppDriver.fragment(start[0].getChildFragmentManager(), CommonTipBtn2Dialog.class)
                .requireView().findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartPrepActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StartPrepActivity.class, next).setup();
    }

    static boolean streaming(String pkg) {
        return cloud.acs().sessions().stream().anyMatch(s -> Json.str(s, "state").equals("streaming") && Json.str(s, "pkg").equals(pkg));
    }

    @Test
    public void hwCloudPlayQueuesAndOpensTheGameOnACloudPhone() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = hwOrder("7101");
        StartPrepActivity prep = startPrep(main, order).get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AcsQueueDialogActivity turn = Robolectric.buildActivity(AcsQueueDialogActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(turn.getString(R.string.enter_game), ((TextView) turn.findViewById(R.id.queue_index)).getText().toString());
        turn.findViewById(R.id.queue_container).performClick();
        waitFor(() -> streaming("com.tencent.tmgp.sgame"));
        JsonObject session = cloud.acs().sessions().get(0);
        assertEquals("phone-1", Json.str(session, "deviceId"));
        assertTrue(Json.str(session, "roomSession").startsWith("room-"));
        assertFalse(prep.isFinishing());
    }
}
