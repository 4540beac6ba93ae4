package com.bz.zh.order;

import static com.bz.zh.order.OrderJobTest.item;
import static com.bz.zh.order.OrderJobTest.text;
import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.personinfo.UserCenterTabFragment;
import com.bz.zh.ui.wallet.MyRefundDetailActivity;
import com.bz.zh.ui.wallet.MyWalletActivity;
import com.bz.zh.widget.titilebar.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.Json;

/** Refund records (MyRefundDetailActivity, from the wallet's title bar). */
@RunWith(StartTest.Runner.class)
public class OrderRefundJobTest extends Orders {
    @Test
    public void aCancelledOrdersRefundIsListedInTheRefundRecords() throws IOException {
        new OrderJobTest().verifiedUser();
        MainActivity main = AppDriver.startAppSignedIn();
        OrderJobTest.server.state().settings("ownerPrep").addProperty("900008", 90);
        // The order is placed straight on the server, so its id and paid amount are known before
        // the app lists them.
        JsonObject order = OrderJobTest.placeOnServer("900008");
        // The cancel goes straight to the server over HTTP rather than through the app's screens.
        HttpURLConnection http = (HttpURLConnection) new URL(OrderJobTest.server.baseUrl() + "/user/cancelHelper").openConnection();
        http.setDoOutput(true); // the user cancels while the owner prepares the account
        // An empty token is sent if the signed-in user's cache has none.
        http.getOutputStream().write(("token=" + AppExtensionKt.getUserCache().getString("user_token", "")
                + "&order_id=" + Json.str(order, "id")).getBytes(StandardCharsets.UTF_8));
        // getInputStream sends the request and waits for the reply. It throws IOException on an
        // error status, failing the test there.
        http.getInputStream().readAllBytes();
        // Status 3 is read from the same object returned by placeOnServer, so the server must
        // update it in place.
        assertEquals(3, Json.intv(order, "order_status", 0));

        tap(main.getBinding().bottomBar.getChildAt(2)); // 我的 → balance → 退款记录
        idle(Duration.ZERO);
        tap(fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.ctl_user_amount));
        MyWalletActivity wallet = AppDriver.follow(main, MyWalletActivity.class);
        tap(((TitleBar) wallet.findViewById(R.id.title_bar)).getRightView());
        MyRefundDetailActivity refunds = AppDriver.follow(wallet, MyRefundDetailActivity.class);
        RecyclerView list = refunds.findViewById(R.id.recyclerViewRefundDesc);
        // Exactly one refund is expected: the single order cancelled above.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertEquals(Json.str(order, "id"), text(item(list, 0, R.id.tv_trade_no), R.id.tv_trade_no));
        // The listed amount must match the money text of what the order paid.
        assertEquals(Json.money(Json.num(order, "paid", 0)), text(item(list, 0, R.id.tv_money), R.id.tv_money));
        assertEquals("退款成功", text(item(list, 0, R.id.tv_status), R.id.tv_status));
    }
}
