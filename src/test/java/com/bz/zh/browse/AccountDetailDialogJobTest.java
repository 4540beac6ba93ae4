package com.bz.zh.browse;

import static com.bz.zh.browse.BrowseJobTest.accountList;
import static com.bz.zh.browse.BrowseJobTest.click;
import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.login.JVAuthActivity;
import com.bz.zh.ui.main.HomeFloatingAdFragment;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.PlaceOrderDialogActivity;
import com.bz.zh.vo.IndexGameListVO;
import com.bz.zh.vo.RenterDetailVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** AccountDetailDialog's login gate and its quick-order path from a deep link (the detail path: DetailJobTest). */
@RunWith(StartTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountDetailDialogJobTest extends AppDriver.WithServer {
    @Test
    public void signedOutRentTapAsksForLoginInsteadOfTheQuickOrder() {
        // startApp, not startAppSignedIn: the tap has to find no session.
        MainActivity main = AppDriver.startApp();
        RecyclerView list = accountList(main, "443", 1);
        List<?> items = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int position = 0;
        while (((IndexGameListVO) items.get(position)).getZt() == 1 || ((IndexGameListVO) items.get(position)).getMaintenance_status() == 0) position++;
        click(list, position, R.id.tv_do_rent);
        // Waits for the start, then consumes it, so the assert reads the activity that the tap
        // launched.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(JVAuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The floating ad's deep link native://rent_detail?hid=... goes through the dialog's quick-order path. */
    private static void tapFloatingAd(MainActivity main) {
        View root = fragment(main, HomeFloatingAdFragment.class).requireView();
        waitFor(() -> root.findViewById(R.id.ctl_floating_ad).getVisibility() == View.VISIBLE);
        tap(root.findViewById(R.id.iv_bottom_float_ad));
    }

    private static void floatingAd(String url) {
        JsonObject ad = new JsonObject();
        ad.addProperty("slot", "index_bottom_float");
        ad.addProperty("id", "41");
        ad.addProperty("title", "推荐账号");
        ad.addProperty("img_path", "https://pic.rental.example/images/ad/float.png");
        ad.addProperty("url", url);
        ad.addProperty("jump_form", 1);
        ad.addProperty("img_type", 1);
        // Goes into the fake server's ads list, so it has to run before the app starts and loads
        // the ads.
        server.state().app("ads").getAsJsonArray().add(ad);
    }

    @Test
    public void deepLinkOpensQuickOrderOrTheServersMessage() {
        floatingAd("native://rent_detail?hid=900004");
        MainActivity main = AppDriver.startAppSignedIn();
        tapFloatingAd(main);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        PlaceOrderDialogActivity place = AppDriver.follow(main, PlaceOrderDialogActivity.class);
        assertEquals("900004", ((RenterDetailVO) place.getIntent().getSerializableExtra("renterDetailVO")).getId());
        place.finish();

        // The ad added above is the last in the list. Its url is changed in place for the
        // not-found case that the toast below checks.
        JsonObject ad = server.state().app("ads").getAsJsonArray().get(server.state().app("ads").getAsJsonArray().size() - 1).getAsJsonObject();
        ad.addProperty("url", "native://rent_detail?hid=999999");
        // A new MainActivity, so the changed ad is loaded again.
        MainActivity again = AppDriver.startAppSignedIn();
        tapFloatingAd(again);
        waitFor(() -> AppDriver.toastShown("该账号不存在或已下架")); // a later toast may replace it
        // The missing item must start no activity.
        assertNull(shadowOf(again).peekNextStartedActivity());
    }
}
