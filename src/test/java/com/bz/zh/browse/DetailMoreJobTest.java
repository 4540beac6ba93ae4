package com.bz.zh.browse;

import static com.bz.zh.browse.BrowseJobTest.click;
import static com.bz.zh.browse.BrowseJobTest.ids;
import static com.bz.zh.browse.BrowseJobTest.listData;
import static com.bz.zh.browse.BrowseJobTest.withText;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.detail.AppraiseDetailActivity;
import com.bz.zh.ui.detail.EquipmentSearchActivity;
import com.bz.zh.ui.detail.RentDetailAccountEquipInfoFragment;
import com.bz.zh.ui.detail.RentDetailActivity;
import com.bz.zh.ui.detail.RentEquipmentCommonActivity;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.game.SingleGameListActivity;
import com.bz.zh.vo.AppGameVO;
import com.bz.zh.vo.AppraiseDetailVO;
import com.bz.zh.vo.EquipmentVO;
import com.bz.zh.vo.NewEqInfoVO;
import com.bz.zh.widget.titilebar.TitleBar;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import server.AccountList;

/** An account's reviews and its equipment screens (list, search), signed out, against the stand-in. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailMoreJobTest extends AppDriver.WithServer {
    @Test
    public void detailReviewSummaryOpensAllReviewsInEitherOrder() {
        // The seed's reviews, given to the account the Home list shows first.
        String id = server.state().accounts().stream().filter(a -> "443".equals(a.get("gid").getAsString()))
                .sorted(new AccountList(server.state()).order("", "")).findFirst().get().get("id").getAsString();
        List<JsonObject> reviews = server.state().list("appraises").asList().stream().map(e -> e.getAsJsonObject()).collect(Collectors.toList());
        // Every review is pointed at that account, so the full list should show all of them.
        reviews.forEach(a -> a.addProperty("hid", id));
        // More than two reviews, so the time order and the level order have room to differ.
        assertTrue(reviews.size() > 2);
        RentDetailActivity detail = DetailJobTest.openDetail(AppDriver.startApp());
        // Times are compared as text, newest first.
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject a) -> a.get("appraiseTime").getAsString()).reversed();
        List<String> byTime = reviews.stream().sorted(newest).map(a -> a.get("appraiseContent").getAsString()).collect(Collectors.toList());
        // Highest level first; ties go newest first.
        List<String> byLevel = reviews.stream().sorted(Comparator.comparingInt((JsonObject a) -> a.get("appraiseLevel").getAsInt())
                .reversed().thenComparing(newest)).map(a -> a.get("appraiseContent").getAsString()).collect(Collectors.toList());

        tap(detail.findViewById(R.id.ll_appraise));
        AppraiseDetailActivity all = AppDriver.follow(detail, AppraiseDetailActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_appraise);
        waitFor(() -> contents(list).equals(byTime));
        tap(all.findViewById(R.id.tv_appraise_hot));
        waitFor(() -> contents(list).equals(byLevel));
    }

    private static List<String> contents(RecyclerView list) {
        return listData(list).stream().map(a -> ((AppraiseDetailVO) a).getAppraiseContent()).collect(Collectors.toList());
    }

    @Test
    public void equipmentOfAnAccountIsListedAndSearched() {
        MainActivity main = AppDriver.startApp();
        RecyclerView games = main.findViewById(R.id.recycler_game);
        waitFor(() -> listData(games).stream().anyMatch(g -> "446".equals(((AppGameVO) g).getId())));
        int tile = 0;
        while (!"446".equals(((AppGameVO) listData(games).get(tile)).getId())) tile++;
        click(games, tile, View.NO_ID);
        SingleGameListActivity single = AppDriver.follow(main, SingleGameListActivity.class);
        RecyclerView accounts = single.findViewById(R.id.recycler_game_list);
        waitFor(() -> !ids(accounts).isEmpty());
        int row = 0;
        while (server.state().account(ids(accounts).get(row)).getAsJsonArray("equip").size() < 2) row++;
        List<String> owned = server.state().account(ids(accounts).get(row)).getAsJsonArray("equip").asList().stream()
                .map(e -> server.state().equipName(e.getAsString())).collect(Collectors.toList());
        click(accounts, row, R.id.ll_root);
        waitFor(() -> shadowOf(single).peekNextStartedActivity() != null);
        RentDetailActivity detail = AppDriver.follow(single, RentDetailActivity.class);

        // The detail page's equipment section counts what the account holds.
        RecyclerView groups = AppDriver.fragment(detail, RentDetailAccountEquipInfoFragment.class).requireView().findViewById(R.id.rcv_eq_info);
        waitFor(() -> !listData(groups).isEmpty());
        // The first group's use count equals the number of pieces the account owns.
        assertEquals(owned.size(), ((NewEqInfoVO) listData(groups).get(0)).getUse_num());
        click(groups, 0, R.id.ll_num);
        RentEquipmentCommonActivity equipment = AppDriver.follow(detail, RentEquipmentCommonActivity.class);
        View screen = equipment.getWindow().getDecorView();
        waitFor(() -> owned.stream().allMatch(name -> withText(screen, name) != null));

        tap(equipment.<TitleBar>findViewById(R.id.title_bar).getRightView());
        EquipmentSearchActivity search = AppDriver.follow(equipment, EquipmentSearchActivity.class);
        // The first two characters of the second piece's name; a name shorter than two would
        // throw.
        String word = owned.get(1).substring(0, 2);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // The text is set again on every poll, and the wait ends once any result shows.
        waitFor(() -> {
            search.<EditText>findViewById(R.id.et_search).setText(word);
            idle(Duration.ZERO);
            return !listData(found).isEmpty();
        });
        // The expected results are the owned names that hold the word, in the account's own order.
        assertEquals(owned.stream().filter(n -> n.contains(word)).collect(Collectors.toList()),
                listData(found).stream().map(e -> ((EquipmentVO) e).getData_name()).collect(Collectors.toList()));
    }
}
