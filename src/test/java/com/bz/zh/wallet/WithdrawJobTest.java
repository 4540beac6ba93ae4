package com.bz.zh.wallet;

import static com.bz.zh.start.AppDriver.follow;
import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.pause;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static com.bz.zh.wallet.WalletJobTest.PAY_PASSWORD;
import static com.bz.zh.wallet.WalletJobTest.balance;
import static com.bz.zh.wallet.WalletJobTest.money;
import static com.bz.zh.wallet.WalletJobTest.openWallet;
import static com.bz.zh.wallet.WalletJobTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.personinfo.BindAlipayActivity;
import com.bz.zh.ui.wallet.MyMoneyDetailActivity;
import com.bz.zh.ui.wallet.MyWalletActivity;
import com.bz.zh.ui.wallet.WithdrawalActivity;
import com.bz.zh.ui.wallet.WithdrawalHintDialog;
import com.bz.zh.ui.wallet.WithdrawalSuccessDialog;
import com.bz.zh.vo.MyMoneyDetailVO;
import com.bz.zh.widget.titilebar.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.time.Duration;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.Json;

/**
 * Binding Alipay and withdrawing, the withdrawal records and the funds detail, from MainActivity's
 * "我的" tab through the wallet screens, against the stand-in. The seeded user has a real name and a pay
 * password here, as withdrawing asks.
 */
@RunWith(StartTest.Runner.class)
public class WithdrawJobTest extends AppDriver.WithServer {

    @BeforeClass
    public static void verifiedUser() {
        // Called directly to seed the same user: a real name, an ID card, and PAY_PASSWORD, which
        // the bind form below submits.
        WalletJobTest.verifiedUser();
    }

    /**
     * Changes only the server. The app learns of it at sign-in, so the tests call this before
     * signing in.
     */
    private static void unbindOnServer() {
        synchronized (server.state()) {
            user().addProperty("alipayNum", "");
        }
    }

    private static List<?> rows(Activity activity, int listId) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(listId)).getAdapter()).getData();
    }

    @Test
    public void bindAlipayThenWithdrawTakesTheBalanceAndIsListed() {
        unbindOnServer();
        // Set before sign-in, which is where the wallet's amounts come from. 12.5 shows as
        // "12.50".
        user().addProperty("frozenMoney", 12.5);
        MainActivity main = AppDriver.startAppSignedIn();
        MyWalletActivity wallet = openWallet(main);
        // as the sign-in gave them: the seed's 3 withdrawals a month, none made yet
        assertEquals("冻结余额：12.50", text(wallet, R.id.text_dy_money));
        // After the one withdrawal made here, the last line expects 2.
        assertEquals("当月还可提现 3 次", text(wallet, R.id.text_withdrawal_num));
        tap(wallet.findViewById(R.id.tv_withdrawal));
        WithdrawalActivity withdrawal = follow(wallet, WithdrawalActivity.class);

        // no Alipay bound yet: the hint leads on to binding it
        tap(withdrawal.findViewById(R.id.tv_withdrawal));
        idle(Duration.ZERO);
        WithdrawalHintDialog hint = fragment(withdrawal, WithdrawalHintDialog.class);
        assertEquals("为了您的资金安全，请绑定支付宝后提现。", ((TextView) hint.requireView().findViewById(R.id.tv_content)).getText().toString());
        tap(hint.requireView().findViewById(R.id.tv_confirm));
        BindAlipayActivity bind = follow(withdrawal, BindAlipayActivity.class);
        assertEquals("张三", text(bind, R.id.tv_ali_fact_name));
        tap(bind.findViewById(R.id.tv_get_code));
        waitFor(() -> "验证码发送成功".equals(toastText()));
        // Read only after the toast confirms a code was sent. It is keyed by purpose and the
        // signed-in phone.
        String code = server.state().smsCodes().get("bindAlipay:" + AppDriver.USER_PHONE);
        ((EditText) bind.findViewById(R.id.et_ali_account)).setText("zhangsan@example.com");
        ((EditText) bind.findViewById(R.id.et_code)).setText(code);
        ((EditText) bind.findViewById(R.id.et_pay_pwd)).setText(PAY_PASSWORD);
        tap(bind.findViewById(R.id.tv_bind));
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toastText());
        assertEquals("zhangsan@example.com", Json.str(user(), "alipayNum"));

        // Taken after binding, as the balance the 30 is withdrawn from.
        double before = balance();
        pause(700);
        tap(wallet.findViewById(R.id.tv_withdrawal));
        WithdrawalActivity again = follow(wallet, WithdrawalActivity.class);
        // For example, a balance of 100 shows "可提现金额：100.00元".
        waitFor(() -> text(again, R.id.tv_can_withdrawal).equals("可提现金额：" + money(before) + "元"));
        assertEquals("zhangsan@example.com", text(again, R.id.tv_zfb_account));
        ((EditText) again.findViewById(R.id.et_money_withdrawal)).setText("30");
        tap(again.findViewById(R.id.tv_withdrawal));
        waitFor(() -> again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WithdrawalSuccessDialog));
        WithdrawalSuccessDialog done = fragment(again, WithdrawalSuccessDialog.class);
        assertEquals("30.00", ((TextView) done.requireView().findViewById(R.id.tv_money)).getText().toString());
        // The withdrawal takes exactly the 30 from the balance on the server.
        assertEquals(before - 30, balance(), 0.001);

        // the withdrawal records (title bar) and the funds detail (the balance)
        tap(((TitleBar) again.findViewById(R.id.title_bar)).getRightView());
        MyMoneyDetailActivity records = follow(again, MyMoneyDetailActivity.class);
        waitFor(() -> !rows(records, R.id.recyclerViewDesc).isEmpty());
        // Row 0 is the newest, so it is this withdrawal. jkx_usermoney is the balance after it.
        MyMoneyDetailVO record = (MyMoneyDetailVO) rows(records, R.id.recyclerViewDesc).get(0);
        assertEquals("-30.00", record.getJkx_money());
        assertEquals(before - 30, record.getJkx_usermoney(), 0.001);

        // The wallet is still open under the other screens. Tapping its amount opens the funds
        // detail.
        tap(wallet.findViewById(R.id.tv_amount));
        MyMoneyDetailActivity detail = follow(wallet, MyMoneyDetailActivity.class);
        waitFor(() -> !rows(detail, R.id.recyclerViewDesc).isEmpty());
        MyMoneyDetailVO newest = (MyMoneyDetailVO) rows(detail, R.id.recyclerViewDesc).get(0);
        assertEquals("提现", newest.getJkx_mc());
        assertEquals("-30.00", newest.getJkx_money());

        pause(700);
        // A fresh sign-in fetches the count again, and the one withdrawal leaves 2 of 3.
        assertEquals("当月还可提现 2 次", text(openWallet(AppDriver.startAppSignedIn()), R.id.text_withdrawal_num));
    }

    @Test
    public void withdrawingMoreThanTheBalanceShowsTheCodesMessage() {
        MainActivity main = AppDriver.startAppSignedIn();
        MyWalletActivity wallet = openWallet(main);
        tap(wallet.findViewById(R.id.tv_withdrawal));
        WithdrawalActivity w = follow(wallet, WithdrawalActivity.class);
        waitFor(() -> text(w, R.id.tv_can_withdrawal).startsWith("可提现金额："));
        // Puts an account in the app's cache so the tap reaches the amount check rather than the
        // bind hint.
        AppExtensionKt.getUserCache().put("user_alipay_account", "someone@example.com");
        ((EditText) w.findViewById(R.id.et_money_withdrawal)).setText(money(balance() + 1));
        double before = balance();
        tap(w.findViewById(R.id.tv_withdrawal));
        idle(Duration.ZERO);
        assertEquals("提现金额不能大于可提现金额", toastText());
        // The refused amount leaves the server's balance untouched.
        assertEquals(before, balance(), 0.001);
    }

    @Test
    public void bindingAlipayWithAWrongCodeShowsTheServersMessage() {
        unbindOnServer();
        MainActivity main = AppDriver.startAppSignedIn();
        MyWalletActivity wallet = openWallet(main);
        tap(wallet.findViewById(R.id.tv_withdrawal));
        WithdrawalActivity withdrawal = follow(wallet, WithdrawalActivity.class);
        tap(withdrawal.findViewById(R.id.tv_withdrawal));
        idle(Duration.ZERO);
        tap(fragment(withdrawal, WithdrawalHintDialog.class).requireView().findViewById(R.id.tv_confirm));
        BindAlipayActivity bind = follow(withdrawal, BindAlipayActivity.class);
        ((EditText) bind.findViewById(R.id.et_ali_account)).setText("other@example.com");
        ((EditText) bind.findViewById(R.id.et_code)).setText("000000x");
        ((EditText) bind.findViewById(R.id.et_pay_pwd)).setText(PAY_PASSWORD);
        tap(bind.findViewById(R.id.tv_bind));
        waitFor(() -> "验证码错误".equals(toastText()));
        assertEquals("", Json.str(user(), "alipayNum"));
    }
}
