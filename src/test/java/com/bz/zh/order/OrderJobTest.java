/*
 * Drives the app under Robolectric through the order screens against the test server: renting from
 * a game's home list, listing, filtering and searching orders, renewing, waiting on or cancelling
 * an owner's preparation, a password account's detail, fines, and topping up a short balance
 * through Alipay or WeChat. The helpers chain: quickOrder uses tapRent, which finds the row
 * through accountList and item, and rent taps 立即租用 only once the form's price matches
 * expectedCost. Tests read and change the server's state directly, and they hold its lock for any
 * change made while the app runs. Checks that depend on the app's answers poll through waitFor
 * rather than asserting at once.
 */
package com.bz.zh.order;

import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.HomeTabFragment;
import com.bz.zh.ui.main.IndexGameFragment;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.CommonTipBtn2Dialog;
import com.bz.zh.ui.order.OrderDetailActivity;
import com.bz.zh.ui.order.OrderFilterDialog;
import com.bz.zh.ui.order.OrderListActivity;
import com.bz.zh.ui.order.OrderPreFailRecommendDialog;
import com.bz.zh.ui.order.OrderPunishListActivity;
import com.bz.zh.ui.order.OrderSearchActivity;
import com.bz.zh.ui.order.OrderRefundProcessActivity;
import com.bz.zh.ui.wallet.PayQrcodeActivity;
import com.bz.zh.ui.wallet.PunishPayDialog;
import com.bz.zh.ui.order.OrderSuccessActivity;
import com.bz.zh.ui.order.OrderSuccessPreActivity;
import com.bz.zh.ui.order.PlaceOrderDialogActivity;
import com.bz.zh.ui.order.PlaceOrderFragment;
import com.bz.zh.ui.order.PlaceOrderPayFragment;
import com.alipay.sdk.app.PayTask;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.bz.zh.vo.IndexGameListVO;
import com.bz.zh.widget.titilebar.TitleBar;
import com.bz.zh.vo.OrderPunishVO;
import com.bz.zh.vo.OrderVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.robinhood.ticker.TickerView;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.OrderRoutes;
import server.Json;

/** Order jobs: 14 (rent, pay), 19 (order list, search), 15 (renew), 16 (owner prepares), 21 (refund progress), 17 (password account), 22 (fines). */
@RunWith(StartTest.Runner.class)
@SuppressWarnings("unchecked")
public class OrderJobTest extends Orders {
    /** The seeded user, real-name verified (an adult), as renting requires. */
    @Before
    public void verifiedUser() {
        verify(100.0);
    }

    /** Home tab of game 443: taps 租号 on account hid, then follows the quick order it opens. */
    static PlaceOrderDialogActivity quickOrder(MainActivity main, String hid) {
        // tapRent has already waited until main queued a started activity, so follow finds the
        // quick order screen there.
        tapRent(main, hid);
        return AppDriver.follow(main, PlaceOrderDialogActivity.class);
    }

    static void tapRent(MainActivity main, String hid) {
        // accountList returns only once game 443's list holds rows, so the search below sees the
        // loaded data.
        RecyclerView list = accountList(main, "443");
        List<?> items = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // position stays -1 when no row has this id; the loop does not stop at a match, so a
        // repeated id picks its last row.
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (hid.equals(((IndexGameListVO) items.get(i)).getId())) position = i;
        }
        tap(item(list, position, R.id.tv_do_rent));
        // Waiting here lets callers follow the started screen without polling again.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
    }

    /** Taps 立即租用 once the order form shows the expected price; the activity the order opens. */
    static Activity rent(PlaceOrderDialogActivity place, double cost) {
        View form = fragment(place, PlaceOrderFragment.class).requireView();
        // The ticker's text is compared as a two-decimal string, so a cost of 12.5 must show as
        // "12.50"; tapping only after that ensures the form has its price from the server.
        waitFor(() -> money(cost).equals(((TickerView) form.findViewById(R.id.tv_fact_money)).getText()));
        tap(form.findViewById(R.id.ll_rent));
        waitFor(() -> shadowOf(place).peekNextStartedActivity() != null);
        // The screen that starts the next one is place itself, so callers pass it to
        // AppDriver.follow to reach the order's result page.
        return place;
    }

    /** Places an order for hid's least hours straight at the stand-in with the signed-in user's token. */
    static JsonObject placeOnServer(String hid) throws IOException {
        JsonObject a = server.state().account(hid);
        // The account's "szq" is taken as its minimum hours, with 1 when absent.
        int hours = Json.intv(a, "szq", 1);
        // Rent is rounded to cents before the deposit is added: pmoney 2.5 and szq 3 give 7.50,
        // and bzmoney 5 makes 12.50. Unlike expectedCost, no red packet is taken off, which
        // matches hongbao=0 in the body.
        double pay = Math.round(Json.num(a, "pmoney", 0) * hours * 100) / 100.0 + Json.num(a, "bzmoney", 0);
        // The token comes from the app's user cache, so the order belongs to whoever the app has
        // signed in.
        String body = "token=" + AppExtensionKt.getUserCache().getString("user_token", "") + "&actId=" + hid
                + "&rentHours=" + hours + "&paymoney=" + pay + "&hongbao=0";
        // Setting doOutput makes HttpURLConnection send a POST with the form body written below.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/Appv2/Rent/rentOrderAdd").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request and waits for the whole reply.
        String reply = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The reply is the assertion's message, so a refused order shows the server's answer;
        // status 1 is the only accepted result.
        assertEquals(reply, 1, JsonParser.parseString(reply).getAsJsonObject().get("status").getAsInt());
        return orderOf(hid);
    }

    /** OrderListActivity's tab titles, by position. */
    private static final String[] TABS = {"全部", "进行中", "投诉中", "已撤单", "已完成"};

    /** Main → left menu 我的订单 → OrderListActivity; the list of the tab at position once it has loaded. */
    static RecyclerView orderTab(OrderListActivity orders, int position) {
        // Tabs are found by their title, so TABS must keep the indicator's order and wording.
        tap(AppDriver.tab(orders.findViewById(R.id.magic_indicator), TABS[position]));
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // Pages are looked up by the tag "f" plus position, so the 已撤单 tab is "f3"; a page not
            // yet created or not yet laid out keeps the wait going.
            Fragment tab = orders.getSupportFragmentManager().findFragmentByTag("f" + position);
            if (tab == null || tab.getView() == null) return false;
            list[0] = tab.getView().findViewById(R.id.recycler_order_filter);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list[0].getAdapter();
            // An empty view counts as loaded too, so a tab with no orders also ends the wait
            // instead of timing out.
            return !adapter.getData().isEmpty() || adapter.hasEmptyView();
        });
        // The one-element array carries the list out of the lambda, which can only read
        // effectively final locals.
        return list[0];
    }

    static OrderListActivity openOrderList(MainActivity main) {
        tap(AppDriver.drawerRow(main, R.id.layout_drawer_order));
        // Idling lets the drawer tap's posted work run before follow looks for the started
        // activity.
        idle(Duration.ZERO);
        return AppDriver.follow(main, OrderListActivity.class);
    }

    /** From the order list's fines entry, shown while the user has fines, to the fines list. */
    static OrderPunishListActivity openFines(MainActivity main) {
        OrderListActivity orders = openOrderList(main);
        // The fines entry only turns visible once the list screen learns the user has fines, so
        // tapping earlier would hit a hidden view.
        waitFor(() -> orders.findViewById(R.id.ll_punish).getVisibility() == View.VISIBLE);
        tap(orders.findViewById(R.id.ll_punish));
        return AppDriver.follow(orders, OrderPunishListActivity.class);
    }

    static RecyclerView accountList(MainActivity main, String gameId) {
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            // Pages live in HomeTabFragment's child manager, so main's own fragments are only
            // scanned for that tab.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof HomeTabFragment)) continue;
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    // A page counts only when it is the wanted game's, has a view, and its adapter
                    // holds rows; any missing part means the wait goes on.
                    if (page instanceof IndexGameFragment && gameId.equals(((IndexGameFragment) page).getGameId())
                            && page.getView() != null) {
                        RecyclerView list = page.getView().findViewById(R.id.rv_game);
                        if (list.getAdapter() instanceof BaseQuickAdapter
                                && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()) {
                            found[0] = list;
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** A view of the list's row at position, laying the list out first when it has not been. */
    static View item(RecyclerView list, int position, int id) {
        // Scrolling asks for the row to be bound; idling gives the list a chance to lay it out.
        list.scrollToPosition(position);
        idle(Duration.ZERO);
        // Without a holder the list has never been laid out, so it is measured and placed at 1080
        // by 1920 dp; at density 2 that is 2160 by 3840 pixels.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            float dp = list.getResources().getDisplayMetrics().density;
            list.measure(View.MeasureSpec.makeMeasureSpec((int) (1080 * dp), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((int) (1920 * dp), View.MeasureSpec.EXACTLY));
            list.layout(0, 0, (int) (1080 * dp), (int) (1920 * dp));
        }
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String money(double v) {
        // Locale.ROOT keeps a dot as the decimal mark, so 3.456 gives "3.46" on any default locale
        // and amounts compare as equal strings.
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** The least rent of an account (its minimum hours), less the best red packet that fits, plus the deposit. */
    static double expectedCost(JsonObject account) {
        // Hours are at least 1 here even if szq is 0; pmoney 3.33 with szq 3 gives 9.99 after
        // rounding to cents.
        double rent = Math.round(Json.num(account, "pmoney", 0) * Math.max(1, Json.intv(account, "szq", 1)) * 100) / 100.0;
        double packet = 0;
        for (JsonObject p : Json.objects(server.state().list("redPackets"))) {
            // A packet fits when it is this user's, has status 0, has an outtime that sorts as
            // text after "2030", and has a rent_fee threshold no higher than the rent.
            if (Json.str(p, "user_id").equals(AppDriver.USER_ID) && Json.intv(p, "status", 0) == 0
                    && Json.str(p, "outtime").compareTo("2030") > 0 && Json.num(p, "rent_fee", 0) <= rent) {
                // A packet never takes off more than the rent: with rent 9.99 and balances 5 and
                // 12, the best is 9.99, leaving just the deposit.
                packet = Math.max(packet, Math.min(rent, Json.num(p, "balance", 0)));
            }
        }
        // The deposit is added after the discount, so a packet never reduces it.
        return rent - packet + Json.num(account, "bzmoney", 0);
    }

    @Test
    public void rentsAnAccountFromTheHomeListPayingFromTheBalance() {
        MainActivity main = AppDriver.startAppSignedIn();
        // The balance is read before ordering so the charge can be checked as a difference.
        double before = Json.num(user(), "money", 0);
        JsonObject account = server.state().account("900004");
        double cost = expectedCost(account);
        PlaceOrderDialogActivity place = quickOrder(main, "900004");
        OrderSuccessActivity success = AppDriver.follow(rent(place, cost), OrderSuccessActivity.class);

        JsonObject order = orderOf("900004");
        assertNotNull(order);
        assertEquals(AppDriver.USER_ID, Json.str(order, "userid"));
        // Comparing at cents avoids floating-point noise: the balance must fall by exactly the
        // expected cost.
        assertEquals(money(before - cost), money(Json.num(user(), "money", 0)));
        // The rented account's zt turns to 1, the same value other tests set to mark it taken.
        assertEquals(1, Json.intv(account, "zt", 0));
        // The success page fills its fields after loading, so the account name is polled before
        // the password is checked directly.
        waitFor(() -> Json.str(order, "zh").equals(text(success, R.id.tv_account)));
        assertEquals(Json.str(order, "mm"), text(success, R.id.tv_password));
    }

    @Test
    public void orderListShowsTheOrderUnderItsStatusTab() throws IOException {
        MainActivity main = AppDriver.startAppSignedIn();
        // The order is placed over HTTP before the list opens, so the first load already includes
        // it.
        JsonObject order = placeOnServer("900018");
        OrderListActivity orders = openOrderList(main);

        RecyclerView all = orderTab(orders, 0);
        // The test expects the new order as the first row of 全部, shown as 租赁中.
        OrderVO first = (OrderVO) ((BaseQuickAdapter<?, ?>) all.getAdapter()).getData().get(0);
        assertEquals(Json.str(order, "id"), first.getId());
        assertEquals("租赁中", first.getStatusMap());
        // Tab 3 is 已撤单, which must not list a running order.
        RecyclerView cancelled = orderTab(orders, 3);
        assertTrue(((BaseQuickAdapter<?, ?>) cancelled.getAdapter()).getData().stream()
                .noneMatch(o -> ((OrderVO) o).getId().equals(Json.str(order, "id"))));

        // 筛选 租送: the order's account gives no rent, so the tab reloads without it.
        tap(AppDriver.tab(orders.findViewById(R.id.magic_indicator), TABS[0]));
        // The title bar's right view opens the filter dialog.
        tap(((TitleBar) orders.findViewById(R.id.title_bar)).getRightView());
        idle(Duration.ZERO);
        OrderFilterDialog filter = AppDriver.fragment(orders, OrderFilterDialog.class);
        tap(filter.requireDialog().findViewById(R.id.tv_rent_send));
        tap(filter.requireDialog().findViewById(R.id.tv_confirm));
        // all is the 全部 list captured earlier; its data emptying shows the filtered reload
        // replaced it.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) all.getAdapter()).getData().isEmpty());

        tap(orders.findViewById(R.id.iv_top_bar_search)); // search by order number
        OrderSearchActivity search = AppDriver.follow(orders, OrderSearchActivity.class);
        EditText words = search.findViewById(R.id.et_search);
        words.setText(Json.str(order, "id"));
        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key, which starts
        // the query.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rv_order_list);
        waitFor(() -> !((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().isEmpty());
        List<?> rows = ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData();
        // Exactly one row proves the search matched by the full order number.
        assertEquals(1, rows.size());
        assertEquals(Json.str(order, "id"), ((OrderVO) rows.get(0)).getId());
    }

    @Test
    public void renewsARunningOrderFromTheOrderList() throws IOException {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = placeOnServer("900020");
        double before = Json.num(user(), "money", 0);
        // Hours are read before renewing so the added hour can be checked.
        int hours = Json.intv(order, "rent_hours", 0);
        OrderListActivity orders = openOrderList(main);
        RecyclerView all = orderTab(orders, 0);
        // The first row's pay button on a running order opens the renewal in the same order form.
        tap(item(all, 0, R.id.tv_order_pay));
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        PlaceOrderDialogActivity place = AppDriver.follow(orders, PlaceOrderDialogActivity.class);

        // A renewal of one hour costs the account's hourly pmoney, with no deposit.
        double price = Json.num(server.state().account("900020"), "pmoney", 0);
        OrderDetailActivity detail = AppDriver.follow(rent(place, price), OrderDetailActivity.class);
        // The order object is the server's own, so its rent_hours reflects the renewal without a
        // reload.
        assertEquals(hours + 1, Json.intv(order, "rent_hours", 0));
        assertEquals(money(before - price), money(Json.num(user(), "money", 0)));
        assertNotNull(detail);
    }

    @Test
    public void waitsForTheOwnerToPrepareTheAccount() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject account = server.state().account("900007");
        PlaceOrderDialogActivity place = quickOrder(main, "900007");
        OrderSuccessPreActivity pre = AppDriver.follow(rent(place, expectedCost(account)), OrderSuccessPreActivity.class);
        waitFor(() -> text(pre, R.id.tv_state_hint).equals("号主已在准备中，再稍等一下下哦"));

        JsonObject order = orderOf("900007");
        synchronized (server.state()) { // the owner has the account ready
            // Setting stimer to the current time, formatted "yyyy-MM-dd HH:mm:ss", is what moves
            // the order on; the lock keeps the server thread from reading it half-changed.
            order.addProperty("stimer", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        waitFor(() -> shadowOf(pre).peekNextStartedActivity() != null);
        AppDriver.follow(pre, OrderSuccessActivity.class);
        // Once the success page opens, the server has marked the order started.
        assertEquals(1, Json.intv(order, "order_start", 0));
    }

    @Test
    public void cancellingWhileTheOwnerPreparesRefundsTheOrder() {
        MainActivity main = AppDriver.startAppSignedIn();
        double before = Json.num(user(), "money", 0);
        server.state().settings("ownerPrep").addProperty("900008", 90);
        PlaceOrderDialogActivity place = quickOrder(main, "900008");
        OrderSuccessPreActivity pre = AppDriver.follow(rent(place, expectedCost(server.state().account("900008"))),
                OrderSuccessPreActivity.class);
        // The 不等了 option appears only after a while, so the test waits for it instead of tapping
        // at once.
        waitFor(() -> pre.findViewById(R.id.tv_no_wait).getVisibility() == View.VISIBLE);
        tap(pre.findViewById(R.id.tv_no_wait));
        idle(Duration.ZERO);
        CommonTipBtn2Dialog tip = fragment(pre, CommonTipBtn2Dialog.class);
        // The tip's left button is the one this test takes to confirm the cancellation.
        tap(tip.requireDialog().findViewById(R.id.btn_left));
        waitFor(() -> Json.intv(orderOf("900008"), "order_status", 0) == 3 // the refund follows the status
                && money(before).equals(money(Json.num(user(), "money", 0))));
        // The cancelled order frees the account again, back to zt 0.
        assertEquals(0, Json.intv(server.state().account("900008"), "zt", 1));

        // the refund's progress, from the order detail the recommendation dialog leads to
        waitFor(() -> pre.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OrderPreFailRecommendDialog));
        // Cancelling the recommendation dialog leads to the order's detail, where the refund
        // progress is offered.
        tap(fragment(pre, OrderPreFailRecommendDialog.class).requireDialog().findViewById(R.id.btn_cancel));
        OrderDetailActivity detail = AppDriver.follow(pre, OrderDetailActivity.class);
        // The view is null-checked because the detail may not have inflated that part yet.
        waitFor(() -> detail.findViewById(R.id.tv_top_refund_process) != null
                && detail.findViewById(R.id.tv_top_refund_process).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.tv_top_refund_process));
        OrderRefundProcessActivity refund = AppDriver.follow(detail, OrderRefundProcessActivity.class);
        waitFor(() -> text(refund, R.id.tv_state).equals("退款完成"));
        // The amount shown must match the refund record's refund_pay_money as text.
        assertEquals(Json.str(Json.obj(orderOf("900008"), "refund"), "refund_pay_money"), text(refund, R.id.tv_money_value));
    }

    @Test
    public void aPasswordAccountsDetailOffersItsPasswordToCopyNotAnAutoLogin() throws IOException {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject order = placeOnServer("900028");
        OrderListActivity orders = openOrderList(main);
        RecyclerView all = orderTab(orders, 0);
        tap(item(all, 0, R.id.ll_item_root));
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        OrderDetailActivity detail = AppDriver.follow(orders, OrderDetailActivity.class);
        // The detail shows the account name after loading, so both its view and its text are
        // polled.
        waitFor(() -> detail.findViewById(R.id.tv_account) != null && Json.str(order, "zh").equals(text(detail, R.id.tv_account)));
        idle(Duration.ofMillis(50));
        assertFalse(detail.findViewById(R.id.tv_auto_login).isShown()); // 自动上号 is for quick-login accounts only
        tap(detail.findViewById(R.id.tv_password)); // 复制
        assertEquals("复制成功", AppDriver.toastText());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The primary clip's first item must hold the order's password, mm.
        assertEquals(Json.str(order, "mm"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void finesAreListedAndSettledForPayment() {
        MainActivity main = AppDriver.startAppSignedIn();
        OrderPunishListActivity punish = openFines(main);
        RecyclerView list = punish.findViewById(R.id.recycler_view);
        // The wait ends only when both fines have loaded, so the tap below has a second row.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        tap(item(list, 1, R.id.iv_check));
        idle(Duration.ZERO);
        // Whichever row ended up checked gives the amount; the total shows it followed by 元.
        OrderPunishVO checked = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .map(o -> (OrderPunishVO) o).filter(OrderPunishVO::isChecked).findFirst().get();
        assertEquals(checked.getMoney() + "元", text(punish, R.id.tv_total_money));
        tap(punish.findViewById(R.id.tv_pay));
        waitFor(() -> punish.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PunishPayDialog));
        // The settle record is what the pay tap sent to the server; its money and fines must match
        // the single checked fine.
        JsonObject settle = Json.objects(server.state().list("fineSettles")).get(0);
        assertEquals(checked.getMoney(), Json.num(settle, "money", 0), 0.001);
        assertEquals(List.of(checked.getBid()), Json.strings(settle, "fines"));
    }

    /** hid's quick order with 1.00 left: 立即租用 tapped once the form shows the price; the order screen's controller. */
    private static ActivityController<PlaceOrderDialogActivity> rentShort(MainActivity main, String hid) {
        // Leaving 1.00 makes the balance short, so the order needs an outside payment.
        user().addProperty("money", 1.0);
        double cost = expectedCost(server.state().account(hid));
        tapRent(main, hid);
        // A controller is built instead of follow so callers can pause and resume the order screen
        // around the payment.
        ActivityController<PlaceOrderDialogActivity> controller = Robolectric.buildActivity(PlaceOrderDialogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        View form = fragment(controller.get(), PlaceOrderFragment.class).requireView();
        waitFor(() -> money(cost).equals(((TickerView) form.findViewById(R.id.tv_fact_money)).getText()));
        tap(form.findViewById(R.id.ll_rent));
        return controller;
    }

    @Test
    public void aShortBalanceIsPaidThroughAlipayBeforeTheOrderIsMade() {
        ActivityController<PlaceOrderDialogActivity> controller = rentShort(AppDriver.startAppSignedIn(), "900015");
        PlaceOrderDialogActivity place = controller.get();
        double cost = expectedCost(server.state().account("900015"));
        waitFor(() -> place.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlaceOrderPayFragment));
        View pay = fragment(place, PlaceOrderPayFragment.class).requireDialog().getWindow().getDecorView();
        // The balance covers 1.00 and the rest is asked for: a cost of 12.50 shows 11.50.
        assertEquals(money(cost - 1.0), text(pay, R.id.tv_pay_money));

        tap(pay.findViewById(R.id.ll_do_pay)); // Alipay answers unpaid
        waitFor(() -> "支付取消".equals(AppDriver.toastText()));
        // A cancelled payment leaves no order behind.
        assertEquals(null, orderOf("900015"));

        // With this result status the next tap ends in 支付成功; the finally resets it so later tests
        // get the unpaid answer again.
        PayTask.setResultStatus("9000");
        try {
            AppDriver.pause(700);
            tap(pay.findViewById(R.id.ll_do_pay));
            waitFor(() -> "支付成功".equals(AppDriver.toastText()));
        } finally {
            PayTask.setResultStatus(null);
        }
        // The first recorded payment is this test's, since no other payment was made before it.
        JsonObject payment = Json.objects(server.state().list("orderPayments")).get(0);
        synchronized (server.state()) {
            // Settling under the server's lock marks the trade paid; true means the server found
            // and settled it.
            assertTrue(OrderRoutes.settle(server.state(), Json.str(payment, "trade_no")));
        }
        waitFor(() -> orderOf("900015") != null);
        // The 1.00 balance is used up by the order, leaving 0.00.
        assertEquals("0.00", money(Json.num(user(), "money", 0)));
        idle(Duration.ofSeconds(2));
        // pause() then resume() runs the screen through onResume again, after which it is expected
        // to open the success page.
        controller.pause().resume();
        waitFor(() -> shadowOf(place).peekNextStartedActivity() != null);
        AppDriver.follow(place, OrderSuccessActivity.class);
    }

    /** Ordering and paying by WeChat: the QR page closes once the order's trade is paid, and the order's next page opens. */
    @Test
    public void aShortBalancePaidByWeChatClosesTheQrPageAndOpensTheOrder() {
        ActivityController<PlaceOrderDialogActivity> controller = rentShort(AppDriver.startAppSignedIn(), "900016");
        PlaceOrderDialogActivity place = controller.get();
        idle(Duration.ZERO); // an Apple zone's account: 继续租用
        tap(fragment(place, CommonTipBtn2Dialog.class).requireView().findViewById(R.id.btn_left));
        waitFor(() -> place.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlaceOrderPayFragment));
        View pay = fragment(place, PlaceOrderPayFragment.class).requireDialog().getWindow().getDecorView();
        // rv_wx chooses WeChat, so the pay tap opens a QR page instead of calling Alipay.
        tap(pay.findViewById(R.id.rv_wx));
        tap(pay.findViewById(R.id.ll_do_pay));
        waitFor(() -> shadowOf(place).peekNextStartedActivity() != null);
        // The order screen is paused as the QR page covers it, and resumed once that page closes.
        controller.pause();
        PayQrcodeActivity qr = AppDriver.follow(place, PayQrcodeActivity.class);
        // Three seconds of an unpaid trade must leave the QR page open, so only the settlement
        // below closes it.
        idle(Duration.ofSeconds(3));
        assertFalse(qr.isFinishing());
        synchronized (server.state()) {
            // The trade number comes from the QR page's own intent, so exactly the trade it shows
            // is settled.
            assertTrue(OrderRoutes.settle(server.state(), qr.getIntent().getStringExtra("trade_no")));
        }
        waitFor(qr::isFinishing);
        controller.resume();
        waitFor(() -> shadowOf(place).peekNextStartedActivity() != null);
        AppDriver.follow(place, OrderSuccessActivity.class);
        assertNotNull(orderOf("900016"));
    }

    /** hid's order (an Apple zone's account: 继续租用) with 1.00 left, the rest paid by Alipay; the order screen, waiting for the payment. */
    private static PlaceOrderDialogActivity paidByAlipay(String hid) {
        PlaceOrderDialogActivity place = rentShort(AppDriver.startAppSignedIn(), hid).get();
        idle(Duration.ZERO);
        // btn_left is 继续租用 on the Apple zone tip; only then does the pay dialog appear.
        tap(fragment(place, CommonTipBtn2Dialog.class).requireView().findViewById(R.id.btn_left));
        waitFor(() -> place.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlaceOrderPayFragment));
        PayTask.setResultStatus("9000");
        try {
            tap(fragment(place, PlaceOrderPayFragment.class).requireDialog().findViewById(R.id.ll_do_pay));
            waitFor(() -> "支付成功".equals(AppDriver.toastText()));
        } finally {
            PayTask.setResultStatus(null);
        }
        return place;
    }

    /** The stand-in's pending payment for hid. */
    private static JsonObject paymentOf(String hid) {
        // get() throws when hid has no payment, failing the test there.
        return Json.objects(server.state().list("orderPayments")).stream()
                .filter(p -> Json.str(p, "hid").equals(hid)).findFirst().get();
    }

    @Test
    public void aPaymentTheServerNoLongerKnowsClosesTheOrderScreen() {
        PlaceOrderDialogActivity place = paidByAlipay("900019");
        synchronized (server.state()) { // the check answers 支付单不存在
            server.state().list("orderPayments").remove(paymentOf("900019"));
        }
        // The screen closes by itself once its payment check fails, with no order made.
        waitFor(place::isFinishing);
        assertEquals(null, orderOf("900019"));
    }

    @Test
    public void anAccountRentedWhileItIsPaidForClosesTheOrderScreen() {
        PlaceOrderDialogActivity place = paidByAlipay("900013");
        synchronized (server.state()) { // someone else rents it first; the payment goes to the balance
            server.state().account("900013").addProperty("zt", 1);
            // The settlement succeeds, yet the account is already taken, so no order results.
            assertTrue(OrderRoutes.settle(server.state(), Json.str(paymentOf("900013"), "trade_no")));
        }
        waitFor(place::isFinishing);
        assertEquals(null, orderOf("900013"));
    }

    @Test
    public void anAccountRentedMeanwhileIsRefusedAndNothingIsCharged() {
        MainActivity main = AppDriver.startAppSignedIn();
        JsonObject account = server.state().account("900017");
        PlaceOrderDialogActivity place = quickOrder(main, "900017");
        View form = fragment(place, PlaceOrderFragment.class).requireView();
        // The cost is computed before the account is marked rented, while the form still shows its
        // price.
        double cost = expectedCost(account);
        waitFor(() -> money(cost).equals(((TickerView) form.findViewById(R.id.tv_fact_money)).getText()));
        synchronized (server.state()) { // someone else rents it first
            // The account turns rented after the form loaded but before the tap, so the server
            // refuses the order.
            account.addProperty("zt", 1);
        }
        tap(form.findViewById(R.id.ll_rent));
        waitFor(place::isFinishing);
        assertEquals(null, orderOf("900017"));
        // The balance still reads 100.00, so nothing was charged for the refused order.
        assertEquals("100.00", money(Json.num(user(), "money", 0)));
    }
}
