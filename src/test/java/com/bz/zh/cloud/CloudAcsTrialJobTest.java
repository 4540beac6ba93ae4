package com.bz.zh.cloud;

import static com.bz.zh.cloud.CloudAcs.cloud;
import static com.bz.zh.cloud.CloudAcs.enterGame;
import static com.bz.zh.cloud.CloudAcs.hwOrder;
import static com.bz.zh.cloud.CloudAcs.reported;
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
import org.robolectric.shadows.ShadowToast;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.quamedex.dfhwcloud.ui.StartPrepActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/** Job 18 on the huawei cloud phone: the trial limit the access server sets ends play. */
@RunWith(StartTest.Runner.class)
public class CloudAcsTrialJobTest extends CloudAcs {
    @Test
    public void theTrialsEndEndsPlay() {
        cloud.acs().setTrialSeconds(20);
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = hwOrder("7102");
        StartPrepActivity prep = startPrep(main, order).get();
        enterGame("com.tencent.tmgp.sgame");
        ActivityController<AcsPlayerActivity> player = player();
        idle(Duration.ofSeconds(21));
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end != null && end.isShowing());
        assertEquals("游戏时间已用完", ((TextView) end.findViewById(com.quamedex.dfhwcloud.R.id.dialog_content)).getText().toString());
        tap(end.findViewById(com.quamedex.dfhwcloud.R.id.dialog_confirm));
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy(); // Android ends the finished screen, which stops the player
        waitFor(prep::isFinishing); // the game's end, not a failed start: no error toast, no error report
        assertFalse(ShadowToast.showedToast("错误信息-- 5021006 -- 游戏时间已用完"));
        assertFalse(reported(order, "错误信息-- 5021006 -- 游戏时间已用完"));
        waitFor(() -> !AcsPlayerService.getInstance().isPlaying());
    }

}
