package com.bz.zh.cloud;

import static com.bz.zh.cloud.CloudAcsJobTest.cloud;
import static com.bz.zh.cloud.CloudAcsJobTest.enterGame;
import static com.bz.zh.cloud.CloudAcsJobTest.hwOrder;
import static com.bz.zh.cloud.CloudAcsJobTest.reported;
import static com.bz.zh.cloud.CloudAcsJobTest.startPrep;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import com.zallevan.client.player.ui.AcsPlayerActivity;
import org.robolectric.shadows.ShadowDialog;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.quamedex.dfhwcloud.ui.StartPrepActivity;
import java.io.IOException;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Job 18 on the huawei cloud phone: the trial limit the access server sets ends play (as CloudAcsJobTest, in a JVM of its own: the zallevan client keeps its session in statics). */
@RunWith(StartTest.Runner.class)
@Config(instrumentedPackages = {"com.cylara.acsdk", "com.ixdevia"}, shadows = {AcsEngine.class, AcsEngine.Profile.class})
public class CloudAcsTrialJobTest {
    @BeforeClass
    public static void startServers() throws IOException {
        CloudAcsJobTest.startServers();
    }

    @AfterClass
    public static void stopServers() throws IOException {
        CloudAcsJobTest.stopServers();
    }

    @Test
    public void theTrialsEndEndsPlayAndIsReported() {
        cloud.acs().setTrialSeconds(20);
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = hwOrder("7102");
        StartPrepActivity prep = startPrep(main, order).get();
        enterGame("com.tencent.tmgp.sgame");
        AcsPlayerActivity player = CloudAcsJobTest.player();
        idle(Duration.ofSeconds(21));
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end != null && end.isShowing());
        assertEquals("游戏时间已用完", ((TextView) end.findViewById(com.quamedex.dfhwcloud.R.id.dialog_content)).getText().toString());
        end.findViewById(com.quamedex.dfhwcloud.R.id.dialog_confirm).performClick();
        assertTrue(player.isFinishing());
        waitFor(() -> reported(order, "错误信息-- 5021006 -- 游戏时间已用完"));
        assertEquals("错误信息-- 5021006 -- 游戏时间已用完", AppDriver.toastText());
        idle(Duration.ofSeconds(2));
        assertTrue(prep.isFinishing());
    }

}
