package com.bz.zh.order;

import static com.bz.zh.order.OrderJobTest.item;
import static com.bz.zh.order.OrderJobTest.money;
import static com.bz.zh.order.OrderJobTest.quickOrder;
import static com.bz.zh.order.OrderJobTest.rent;
import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.OrderRedPacketSelectActivity;
import com.bz.zh.ui.order.PlaceOrderDialogActivity;
import com.bz.zh.ui.order.PlaceOrderFragment;
import com.bz.zh.vo.RedPacketVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.robinhood.ticker.TickerView;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import server.Json;

/** An order with a chosen red packet: its amount comes off the pay money and the stand-in marks it used. */
@RunWith(StartTest.Runner.class)
public class OrderRedPacketJobTest extends Orders {
    /**
     * Throws NoSuchElementException when no packet has this id, so a missing seed fails here
     * rather than as a null later.
     */
    private static JsonObject packet(String id) {
        return Json.objects(server.state().list("redPackets")).stream().filter(p -> Json.str(p, "id").equals(id)).findFirst().get();
    }

    @Test
    public void chosenRedPacketLowersThePayMoneyAndIsUsed() {
        verify(100.0);
        MainActivity main = AppDriver.startAppSignedIn();
        // 900004: 4 hours x 5.30 = 21.20, no deposit; the best packet (501, 5 off from 20) is taken first.
        PlaceOrderDialogActivity place = quickOrder(main, "900004");
        View form = fragment(place, PlaceOrderFragment.class).requireView();
        waitFor(() -> money(16.2).equals(((TickerView) form.findViewById(R.id.tv_fact_money)).getText()));

        tap(form.findViewById(R.id.layout_rp));
        idle(Duration.ZERO);
        // Robolectric only records started activities. This is the request the form made, and its
        // intent is reused to build the picker and to route its result back.
        ShadowActivity.IntentForResult asked = shadowOf(place).getNextStartedActivityForResult();
        assertEquals(OrderRedPacketSelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        OrderRedPacketSelectActivity select = Robolectric.buildActivity(OrderRedPacketSelectActivity.class, asked.intent).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerViewRedPacket);
        // An array because the lambda can only capture effectively final locals. It stays -1 until
        // 502 is listed, and a later match overwrites an earlier one.
        int[] at = {-1};
        waitFor(() -> {
            List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) if ("502".equals(((RedPacketVO) data.get(i)).getId())) at[0] = i;
            return at[0] >= 0;
        });
        tap(item(list, at[0], R.id.line_red_packet));
        idle(Duration.ZERO);
        Intent result = shadowOf(select).getResultIntent();
        // Hands the picker's result to the order form by hand, the way onActivityResult would get
        // it on a device.
        shadowOf(place).receiveResult(asked.intent, shadowOf(select).getResultCode(), result);
        idle(Duration.ZERO);

        rent(place, 19.2); // 21.20 less the chosen 2.00
        // Polled, because the packet is marked used only after the order goes through. Chosen 502
        // becomes 1, while the passed-over 501 must stay 0.
        waitFor(() -> Json.intv(packet("502"), "status", 0) == 1);
        assertEquals(0, Json.intv(packet("501"), "status", 0));
        // 100.00 less the 19.20 paid leaves 80.80. The 0.001 tolerance absorbs double rounding.
        assertEquals(100.0 - 19.2, Json.num(user(), "money", 0), 0.001);
    }
}
