package com.bz.zh.browse;

import static com.bz.zh.browse.BrowseJobTest.accountList;
import static com.bz.zh.browse.BrowseJobTest.click;
import static com.bz.zh.browse.BrowseJobTest.ids;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.filter.IndexHomeFilterFragment;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import razerdp.basepopup.BasePopupWindow;
import server.AccountList;

/** The sort and server/zone pop-ups of a game's list, against the stand-in's sorting and filtering. */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseSortJobTest extends AppDriver.WithServer {
    @Test
    public void sortAndZonePopupsReorderAndNarrowTheList() {
        MainActivity main = AppDriver.startApp();
        RecyclerView list = accountList(main, "443", server.state().pageSize());
        IndexHomeFilterFragment filter = AppDriver.fragment(main, IndexHomeFilterFragment.class);

        // 排序 → 高价优先: page 1 comes back dearest first.
        tap(filter.requireView().findViewById(R.id.ll_sort));
        idle(Duration.ZERO);
        // The field names are private fields of IndexHomeFilterFragment that hold the pop-ups.
        RecyclerView sorts = popupList(filter, "filterSortPop", R.id.rv_sort);
        // Position 3 of the sort list is the price-descending choice the expected order ("p",
        // "DESC") mirrors.
        click(sorts, 3, android.view.View.NO_ID);
        idle(Duration.ofMillis(500));
        AccountList rules = new AccountList(server.state());
        List<String> dearest = server.state().accounts().stream().filter(a -> "443".equals(a.get("gid").getAsString()))
                .sorted(rules.order("p", "DESC")).map(a -> a.get("id").getAsString())
                .limit(server.state().pageSize()).collect(Collectors.toList());
        waitFor(() -> ids(list).equals(dearest));

        // 区服 → the second zone: only that zone's accounts, still dearest first.
        tap(filter.requireView().findViewById(R.id.ll_server_zone));
        idle(Duration.ZERO);
        RecyclerView zones = popupList(filter, "filterServerZonePop", R.id.rv_zone);
        // The second row is the zone the server filters as zoneId "2".
        click(zones, 1, android.view.View.NO_ID);
        idle(Duration.ofMillis(500));
        // Not cut to a page, so this holds only while the zone's accounts fit on page 1.
        List<String> inZone = server.state().accounts().stream().filter(a -> "443".equals(a.get("gid").getAsString())
                        && rules.matchesFilters(a, Map.of("zoneId", "2")))
                .sorted(rules.order("p", "DESC")).map(a -> a.get("id").getAsString()).collect(Collectors.toList());
        waitFor(() -> ids(list).equals(inZone));
    }

    /** The list with the given id in the filter's pop-up (its field), which must be showing. */
    static RecyclerView popupList(IndexHomeFilterFragment filter, String field, int id) {
        PopupWindow pop;
        try {
            java.lang.reflect.Field f = IndexHomeFilterFragment.class.getDeclaredField(field);
            f.setAccessible(true);
            pop = ((BasePopupWindow) f.get(filter)).getPopupWindow();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue(pop.isShowing());
        RecyclerView found = pop.getContentView().findViewById(id);
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        return found;
    }
}
