package com.bz.zh.browse;

import static com.bz.zh.browse.BrowseJobTest.click;
import static com.bz.zh.browse.BrowseJobTest.listData;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.IndexBottomRentedFragment;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.similar.FindSimilarActivity;
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.bz.zh.vo.FindSimilarItemVO;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A finished order on the Home tab finds similar accounts, against the stand-in. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteSimilarJobTest extends AppDriver.WithServer {
    @Test
    public void finishedOrderOnHomeFindsSimilarAccounts() {
        // The account and order are changed in the shared server state, and the finally block
        // restores both so later tests see the seed.
        JsonObject account = server.state().account("900001");
        account.addProperty("zt", 1);
        JsonObject order = new JsonObject();
        order.addProperty("id", "O-similar");
        order.addProperty("userid", AppDriver.USER_ID);
        order.addProperty("act_id", "900001");
        order.addProperty("gid", "443");
        order.addProperty("pn", account.get("pn").getAsString());
        order.addProperty("pmoney", "3.20");
        // Status 2, with both timers in the past, is the finished order the Home card acts on.
        order.addProperty("order_status", 2);
        order.addProperty("stimer", "2024-06-01 10:00:00");
        order.addProperty("etimer", "2024-06-01 12:00:00");
        server.state().orders().put("O-similar", order);
        try {
            MainActivity main = AppDriver.startAppSignedIn();
            // Pulling the Home tab down refreshes it, the card with it.
            main.<QMUIPullRefreshLayout>findViewById(R.id.pull_refresh_layout).setToRefreshDirectly(0);
            // Advances the looper 1100 ms so the refresh's delayed tasks run.
            idle(Duration.ofMillis(1100));
            IndexBottomRentedFragment card = AppDriver.fragment(main, IndexBottomRentedFragment.class);
            android.widget.TextView action = card.requireView().findViewById(R.id.tv_action);
            // The card's action text appears only once the finished order is loaded.
            waitFor(() -> "找相似".contentEquals(action.getText()));
            AppDriver.pause(1100);
            tap(card.requireView().findViewById(R.id.fl_content));
            FindSimilarActivity similar = AppDriver.follow(main, FindSimilarActivity.class);
            RecyclerView list = similar.findViewById(R.id.rv_data);
            waitFor(() -> !listData(list).isEmpty());
            FindSimilarItemVO nearest = (FindSimilarItemVO) listData(list).get(0);
            // The first, nearest result is 900013 in the seeded data.
            assertEquals("900013", nearest.getHid());
            for (Object item : listData(list)) {
                assertEquals("443", ((FindSimilarItemVO) item).getGid());
                // The ordered account itself is never offered as similar.
                assertTrue(!"900001".equals(((FindSimilarItemVO) item).getHid()));
            }
            click(list, 0, R.id.ll_collect);
            // nearest is the same object the list holds, so the collect click shows up as
            // isCollect 1. Integer.valueOf(1).equals avoids unboxing a null.
            waitFor(() -> Integer.valueOf(1).equals(nearest.isCollect()));
            // Collecting must also reach the user's collect entries on the server.
            assertTrue(user().get("collect").toString().contains("900013"));
        } finally {
            server.state().orders().remove("O-similar");
            account.addProperty("zt", 0);
        }
    }
}
