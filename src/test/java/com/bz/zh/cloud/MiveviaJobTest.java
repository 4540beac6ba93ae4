package com.bz.zh.cloud;

import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.OrderDetailActivity;
import com.google.gson.JsonObject;
import com.mivevia.nenlysdk.MiveviaCloudGamingHelper;
import com.mivevia.nenlysdk.service.MiveviaGamingQueueService;
import com.quamedex.cloudgame.mivevia.MiveviaPlayActivity;
import com.quamedex.cloudgame.mivevia.R;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.Json;
import server.MiveviaCloud;

/**
 * Cloud play on the mivevia cloud (com.mivevia.nenlysdk): an order whose quick info sets nl_cloud_login goes
 * through AutoLoginDialog to MiveviaPlayActivity, against the API and cloud stand-ins. The SDK keeps the
 * first service URLs it is granted for the process (ServerEnvManager), so the refused sign-in runs first;
 * the next session follows the one that stopped on the cloud's one instance.
 */
@RunWith(StartTest.Runner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MiveviaJobTest extends AppDriver.WithServer {
    /**
     * The game the first two tests play; the last one plays another package.
     */
    private static final String GAME = "com.example.racing";
    private static MiveviaCloud cloud;

    @BeforeClass
    public static void startCloud() throws IOException {
        // Port 0 lets the cloud pick a free port; its URL is set as cloud.server before any test
        // starts the app.
        cloud = new MiveviaCloud();
        System.setProperty("cloud.server", cloud.start(0));
        // The one app the cloud accepts; any token other than nl-secret is refused.
        cloud.addApp("nl-app", "nl-secret");
    }

    @AfterClass
    public static void stopCloud() throws IOException {
        cloud.stop();
    }

    /** The order detail's 自动上号 (as CloudJobTest) on a running order whose account plays on the mivevia cloud. */
    static ActivityController<MiveviaPlayActivity> play(String id, String nlToken, String gamePkg) {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject quick = new JsonObject();
        quick.addProperty("nl_cloud_login", 1);
        quick.addProperty("nl_cloud_appid", "nl-app");
        quick.addProperty("nl_cloud_token", nlToken);
        JsonObject order = CloudJobTest.runningOrder(id, quick);
        Json.obj(quick, "game_info").addProperty("package_android", gamePkg);
        OrderDetailActivity detail = CloudJobTest.startCloudPlay(main, order);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MiveviaPlayActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric binds no service itself: bind the SDK's queue service as the device would.
        Application app = RuntimeEnvironment.getApplication();
        // The created service's binder is what bindService hands the activity.
        MiveviaGamingQueueService service = Robolectric.buildService(MiveviaGamingQueueService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MiveviaGamingQueueService.class), service.onBind(null));
        return Robolectric.buildActivity(MiveviaPlayActivity.class, next).setup();
    }

    @Test
    public void aRefusedSignInEndsPlay() {
        MiveviaPlayActivity play = play("7101", "not-the-secret", GAME).get();
        waitFor(play::isFinishing);
        assertEquals("Fail to connect server", AppDriver.toastText());
        // Exactly one refused sign-in, and nothing was queued.
        assertEquals(1, cloud.refused());
        assertTrue(cloud.queue().isEmpty());
    }

    @Test
    public void playQueuesStartsAndStops() {
        // inst-1 starts out holding another user's save, so the new session has to queue until it
        // is released.
        cloud.addInstance("inst-1").save = "u0@" + GAME;
        ActivityController<MiveviaPlayActivity> play = play("7102", "nl-secret", GAME);
        TextView state = play.get().findViewById(R.id.btn_back);
        waitFor(() -> state.getText().toString().startsWith("queue"));
        // The one waiting session is first of one.
        assertEquals("queue 1/1, 60s", state.getText().toString());
        // A save is keyed as user id @ game package.
        String save = AppDriver.USER_ID + "@" + GAME;
        assertEquals(List.of(save), cloud.queue());

        // Releasing the instance lets the queued session take it.
        cloud.release("inst-1");
        waitFor(() -> state.getText().toString().equals("playing"));
        MiveviaCloud.Instance instance = cloud.instance("inst-1");
        assertEquals(save, instance.save);
        assertTrue(instance.streaming);
        // The answer is an SDP description, whose first line is v=0; the message shows it on
        // failure.
        assertTrue(instance.answer, instance.answer.startsWith("v=0"));
        assertTrue(cloud.queue().isEmpty());
        AppDriver.holds(Duration.ofSeconds(11), () -> !play.get().isFinishing()); // past StreamManager's 10 s connect timeout

        tap(play.get().findViewById(R.id.ll_btn_finish));
        idle(Duration.ZERO);
        assertTrue(play.get().isFinishing());
        // Finishing drops the peer connection and unbinds the queue service exactly once.
        assertNull(MiveviaCloudGamingHelper.getHelper().getPeerConnectionController().getConnection());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void theNextSessionStartsOnTheInstanceTheStoppedOneLeft() {
        // Runs last by name order, after playQueuesStartsAndStops has left inst-1 free.
        ActivityController<MiveviaPlayActivity> play = play("7103", "nl-secret", "com.example.puzzle");
        TextView state = play.get().findViewById(R.id.btn_back);
        // Accepts either state, so a session that queued fails on the assert below rather than
        // timing out.
        waitFor(() -> state.getText().toString().startsWith("queue") || state.getText().toString().equals("playing"));
        assertEquals("playing", state.getText().toString());
        assertEquals(AppDriver.USER_ID + "@com.example.puzzle", cloud.instance("inst-1").save);
    }
}
