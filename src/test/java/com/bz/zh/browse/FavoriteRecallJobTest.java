package com.bz.zh.browse;

import static com.bz.zh.browse.BrowseJobTest.listData;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.RecallRecommendActivity;
import com.bz.zh.vo.IndexGameListVO;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.ApiServer;

/** Job 36: a recall push opens the recommendations, the free accounts of the games the user visited. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteRecallJobTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void recallPushListsAccountsOfVisitedGames() {
        JsonArray visits = new JsonArray();
        JsonObject e = new JsonObject();
        e.addProperty("hid", "900040");
        e.addProperty("day", LocalDate.now().toString());
        visits.add(e);
        server.state().users().get(0).add("visits", visits);
        MainActivity main = AppDriver.startAppSignedIn();
        // The user taps the push service's recall notification.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).addCategory("com.bz.zh")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":1010,\"targetUrl\":\"native://recall_recommend?recall_type=2\"}"));
        idle(Duration.ZERO);
        RecallRecommendActivity recall = AppDriver.follow(main, RecallRecommendActivity.class);
        RecyclerView list = recall.findViewById(R.id.recyclerView_game);
        waitFor(() -> !listData(list).isEmpty());
        String game = server.state().account("900040").get("gid").getAsString();
        assertEquals(10, listData(list).size());
        for (Object item : listData(list)) {
            assertEquals(game, ((IndexGameListVO) item).getGid());
        }
    }
}
