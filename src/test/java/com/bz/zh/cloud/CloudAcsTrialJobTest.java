package com.bz.zh.cloud;

import static com.bz.zh.cloud.CloudAcs.cloud;
import static com.bz.zh.cloud.CloudAcs.backOnDetail;
import static com.bz.zh.cloud.CloudAcs.enterGame;
import static com.bz.zh.cloud.CloudAcs.hwOrder;
import static com.bz.zh.cloud.CloudAcs.inState;
import static com.bz.zh.cloud.CloudAcs.startPrep;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import com.zallevan.client.player.AcsPlayerService;
import com.zallevan.client.player.ui.AcsPlayerActivity;
import org.robolectric.shadows.ShadowDialog;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.quamedex.dfhwcloud.ui.StartPrepActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import server.Json;

/** Cloud play on the huawei cloud phone: the trial limit the access server sets ends play, its screens and the session. */
@RunWith(StartTest.Runner.class)
public class CloudAcsTrialJobTest extends CloudAcs {
    @Test
    public void theTrialsEndEndsPlay() {
        // A 20 s trial keeps the run short; the 21 s of idle below passes it by one second.
        cloud.acs().setTrialSeconds(20);
        MainActivity main = AppDriver.startAppSignedIn();
        ActivityController<StartPrepActivity> start = startPrep(main, hwOrder("7102"));
        enterGame("com.tencent.tmgp.sgame");
        ActivityController<AcsPlayerActivity> player = player();
        idle(Duration.ofSeconds(21));
        // The trial's end shows as a dialog whose content and confirm views come from the cloud
        // module's resources.
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end != null && end.isShowing());
        assertEquals("游戏时间已用完", ((TextView) end.findViewById(com.quamedex.dfhwcloud.R.id.dialog_content)).getText().toString());
        tap(end.findViewById(com.quamedex.dfhwcloud.R.id.dialog_confirm));
        assertTrue(player.get().isFinishing());
        idle(Duration.ZERO); // as on a device, the looper handles 确定's report before Android ends the finished screen
        backOnDetail(player, start); // the player's end stops it, which closes the start screen
        assertFalse(AcsPlayerService.getInstance().isPlaying());
        waitFor(() -> inState("com.tencent.tmgp.sgame", "stopped")); // the session ends at the access server
        // The second order names another game package, so the test shows a different game can
        // start once the ended session is stopped at the access server.
        JsonObject other = hwOrder("7105");
        Json.obj(Json.obj(other, "quick"), "game_info").addProperty("package_android", "com.tencent.tmgp.pubgmhd");
        startPrep(main, other);
        enterGame("com.tencent.tmgp.pubgmhd"); // a game of another package starts right after
    }

}
