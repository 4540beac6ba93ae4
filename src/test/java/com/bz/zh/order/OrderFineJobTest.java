package com.bz.zh.order;

import static com.bz.zh.order.OrderJobTest.openFines;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alipay.sdk.app.PayTask;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.order.OrderPunishListActivity;
import com.bz.zh.ui.wallet.PunishPayDialog;
import com.bz.zh.vo.OrderPunishVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.Json;
import server.WalletRoutes;

/** Paying fines (PunishPayDialog, pay_source 209 for the fines' settlement). */
@RunWith(StartTest.Runner.class)
public class OrderFineJobTest extends AppDriver.WithServer {
    /**
     * The server's fines whose bid is in bids. These are the live objects, so their status
     * reflects the payments that follow.
     */
    private static List<JsonObject> fines(List<String> bids) {
        return Json.objects(server.state().list("fines")).stream()
                .filter(f -> bids.contains(Json.str(f, "bid"))).collect(Collectors.toList());
    }

    @Test
    public void nextPageKeepsTheFirstPageChecked() {
        JsonArray seeded = server.state().list("fines");
        List<JsonObject> added = new ArrayList<>();
        // Taken under the state's lock, as every change to server data in these tests is.
        synchronized (server.state()) { // twelve more unpaid fines: more than a page of 10
            for (int i = 0; i < 12; i++) {
                // Copies of the first seeded fine, made unpaid, with bids 7100 to 7111.
                JsonObject fine = seeded.get(0).getAsJsonObject().deepCopy();
                fine.addProperty("bid", String.valueOf(7100 + i));
                fine.addProperty("status", 0);
                added.add(fine);
            }
            added.forEach(seeded::add);
        }
        // The finally takes the copies out again, since paysTheCheckedFinesThroughAlipay expects
        // exactly the 2 seeded fines.
        try {
            MainActivity main = AppDriver.startAppSignedIn();
            OrderPunishListActivity punish = openFines(main);
            RecyclerView list = punish.findViewById(R.id.recycler_view);
            BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // A page holds 10 rows, and every row on it is checked when the list opens.
            waitFor(() -> rows.getData().size() == 10 && rows.getData().stream().allMatch(o -> ((OrderPunishVO) o).isChecked()));
            assertTrue(punish.findViewById(R.id.tv_pay).isEnabled());

            // Page 2 must leave page 1's checks and the pay button as they were.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // load-more asks for page 2
            waitFor(() -> rows.getData().size() > 10);
            assertTrue(rows.getData().subList(0, 10).stream().allMatch(o -> ((OrderPunishVO) o).isChecked()));
            assertTrue(punish.findViewById(R.id.tv_pay).isEnabled());
        } finally {
            synchronized (server.state()) {
                added.forEach(seeded::remove);
            }
        }
    }

    @Test
    public void paysTheCheckedFinesThroughAlipay() {
        MainActivity main = AppDriver.startAppSignedIn();
        // Kept to show at the end that the fines were paid through Alipay and not from the
        // balance.
        double balance = Json.num(user(), "money", 0);
        OrderPunishListActivity punish = openFines(main);
        RecyclerView list = punish.findViewById(R.id.recycler_view);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        List<String> bids = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().map(o -> (OrderPunishVO) o)
                .filter(OrderPunishVO::isChecked).map(OrderPunishVO::getBid).collect(Collectors.toList());
        assertEquals(2, bids.size());
        tap(punish.findViewById(R.id.tv_pay));
        waitFor(() -> punish.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PunishPayDialog));
        PunishPayDialog dialog = AppDriver.fragment(punish, PunishPayDialog.class);
        View pay = dialog.requireDialog().findViewById(R.id.ll_pay);

        tap(pay); // Alipay answers unpaid: the fines stay to pay
        waitFor(() -> "支付取消".equals(AppDriver.toastText()));
        // A cancelled payment leaves every checked fine at status 0.
        assertTrue(fines(bids).stream().allMatch(f -> Json.intv(f, "status", 0) == 0));

        // "9000" makes PayTask answer paid; the finally resets it so later tests get the unpaid
        // answer again.
        PayTask.setResultStatus("9000");
        try {
            AppDriver.pause(700);
            // After the cancelled attempt the pay row must be enabled again before the second tap.
            waitFor(pay::isEnabled);
            tap(pay);
            waitFor(() -> "支付成功".equals(AppDriver.toastText()));
        } finally {
            PayTask.setResultStatus(null);
        }
        List<JsonObject> trades = Json.objects(server.state().list("trades"));
        // The newest trade is this payment's, and it carries the settlement's settle_sn.
        JsonObject trade = trades.get(trades.size() - 1);
        assertEquals(Json.str(Json.objects(server.state().list("fineSettles")).get(0), "settle_sn"), Json.str(trade, "settle_sn"));
        synchronized (server.state()) { // the payment service's notice
            // Settles the trade as the payment service's notice would; true when a trade was
            // settled.
            assertTrue(WalletRoutes.settle(server.state(), Json.str(trade, "trade_no")));
        }
        // The dialog closes only after the notice. The fines become 1 and the balance is
        // untouched.
        waitFor(() -> !dialog.isAdded());
        assertEquals("支付完成", AppDriver.toastText());
        assertTrue(fines(bids).stream().allMatch(f -> Json.intv(f, "status", 0) == 1));
        assertEquals(balance, Json.num(user(), "money", 0), 0.001);

        AppDriver.pause(700); // the list still shows them: a second settlement is refused
        tap(punish.findViewById(R.id.tv_pay));
        waitFor(() -> "请选择需要补缴的订单".equals(AppDriver.toastText()));
        idle(Duration.ZERO);
    }
}
