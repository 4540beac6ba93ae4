package com.bz.zh.person;

import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.HomeTabFragment;
import com.bz.zh.ui.main.IndexGameFragment;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.PlaceOrderDialogActivity;
import com.bz.zh.ui.order.PlaceOrderFragment;
import com.bz.zh.ui.personinfo.FaceTipDialog;
import com.bz.zh.ui.personinfo.LivenessActivity;
import com.bz.zh.vo.IndexGameListVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.robinhood.ticker.TickerView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import server.Json;

/** Renting asks for a face check (FaceTipDialog → LivenessActivity on the face SDK stand-in). */
@RunWith(StartTest.Runner.class)
public class PersonFaceJobTest extends AppDriver.WithServer {
    /** The home list of game 443 once it has rows. */
    private static RecyclerView accountList(MainActivity main) {
        // One-element array, so the lambda can set the result: locals a lambda captures must be
        // effectively final.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof HomeTabFragment)) continue;
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    // Only game 443's page, and only once it has a view; other games' pages are
                    // skipped.
                    if (page instanceof IndexGameFragment && "443".equals(((IndexGameFragment) page).getGameId()) && page.getView() != null) {
                        found[0] = page.getView().findViewById(R.id.rv_game);
                    }
                }
            }
            // Waits for rows, not just the list, since the rows come from a later load.
            return found[0] != null && found[0].getAdapter() instanceof BaseQuickAdapter
                    && !((BaseQuickAdapter<?, ?>) found[0].getAdapter()).getData().isEmpty();
        });
        RecyclerView list = found[0];
        // Measured and laid out at a fixed 1080 by 1920, so view holders exist; without a layout
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void rentingAsksForAFaceCheckThatRunsOnTheFaceSdk() {
        JsonObject user = user();
        user.addProperty("realName", "张三");
        user.addProperty("idCard", "11010519491231002X");
        user.addProperty("faceCheck", 1);
        MainActivity main = AppDriver.startAppSignedIn();
        RecyclerView list = accountList(main);
        int row = 0;
        while (!"900004".equals(((IndexGameListVO) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(row)).getId())) row++;
        list.scrollToPosition(row);
        // Laid out again after the scroll, so the holder for that row is bound.
        list.layout(0, 0, 1080, 1920);
        tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_do_rent));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        PlaceOrderDialogActivity place = AppDriver.follow(main, PlaceOrderDialogActivity.class);
        View form = fragment(place, PlaceOrderFragment.class).requireView();
        // The price shows as a two-decimal number only once the quote has loaded; renting earlier
        // would act on no price.
        waitFor(() -> ((TickerView) form.findViewById(R.id.tv_fact_money)).getText().matches("\\d+\\.\\d\\d"));
        tap(form.findViewById(R.id.ll_rent));
        waitFor(() -> place.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FaceTipDialog));
        FaceTipDialog tip = fragment(place, FaceTipDialog.class);
        assertEquals("为保障账号安全，租号前需完成人脸核验", tip.requireView().<TextView>findViewById(R.id.tv_msg).getText().toString());

        tap(tip.requireView().findViewById(R.id.btn_submit));
        waitFor(() -> shadowOf(place).peekNextStartedActivity() != null);
        LivenessActivity live = AppDriver.follow(place, LivenessActivity.class);
        // The liveness screen gets the verify id the server stored on this user.
        assertEquals(Json.str(user, "faceVerifyId"), live.getIntent().getStringExtra("verify_id"));
        // The camera is granted before the check is started, as the check needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(live.findViewById(R.id.iv_protocol));
        tap(live.findViewById(R.id.tv_start));
        // the face SDK stand-in has no face service: the check fails, and the order is not placed
        waitFor(() -> "验证失败，请稍后再试".equals(toastText()));
        assertTrue(live.isFinishing());
        assertEquals(1002, shadowOf(live).getResultCode());
        // The balance is still 100.0: nothing was charged.
        assertEquals(100.0, Json.num(user, "money", 0), 0.001);
        idle(Duration.ZERO);
    }
}
