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
import java.time.Duration;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A recall push opens the recommendations, the free accounts of the games the user visited. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteRecallJobTest extends AppDriver.WithServer {
    @Test
    public void recallPushListsAccountsOfVisitedGames() {
        // A single visit, to 900040, so the recommendations should all be for that account's game.
        user().add("visits", FavoriteListJobTest.entries("day", LocalDate.now().toString(), "900040"));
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
        // Exactly ten, a count that depends on the seeded accounts of that game.
        assertEquals(10, listData(list).size());
        // Every recommended item must belong to the visited game.
        for (Object item : listData(list)) {
            assertEquals(game, ((IndexGameListVO) item).getGid());
        }
    }
}
