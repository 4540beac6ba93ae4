package com.bz.zh.cloud;

import static com.bz.zh.cloud.CloudAcs.cloud;
import static com.bz.zh.cloud.CloudAcs.enterGame;
import static com.bz.zh.cloud.CloudAcs.hwOrder;
import static com.bz.zh.cloud.CloudAcs.reported;
import static com.bz.zh.cloud.CloudAcs.startPrep;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zallevan.client.player.AcsPlayerService;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.quamedex.dfhwcloud.ui.StartPrepActivity;
import engine.AcsEngine;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Cloud play on the huawei cloud phone: a start that never gets ready times out. */
@RunWith(StartTest.Runner.class)
public class CloudAcsTimeoutJobTest extends CloudAcs {
    @Test
    public void anEngineThatNeverGetsReadyTimesOut() {
        // Turned off so the engine never gets ready; the start can then end only by its own time
        // limit.
        AcsEngine.streams = false;
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = hwOrder("7103");
        StartPrepActivity prep = startPrep(main, order).get();
        enterGame("com.tencent.tmgp.sgame");
        // 121 s of idle clock runs the looper past the start's limit, which shows the toast and
        // sends the error report.
        idle(Duration.ofSeconds(121));
        assertEquals("超时未完成，已取消开通。", AppDriver.toastText());
        waitFor(() -> reported(order, "错误信息-- 100010 -- start timeout"));
        // Two more seconds let the start screen finish after the report has gone out.
        idle(Duration.ofSeconds(2));
        assertTrue(prep.isFinishing());
        // No play may survive a start that timed out.
        assertFalse(AcsPlayerService.getInstance().isPlaying());
    }
}
