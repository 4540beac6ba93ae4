/*
 * Walks the signed-in app from the main screen's user-centre tab to the wallet and recharge
 * screens, and follows each recharge path to its end. Each test checks the result against the
 * server's shared JSON state, which it reads under a lock on server.state(). A trade counts as
 * paid only when the test itself calls WalletRoutes.settle. The next and nextKept helpers wait for
 * the activity that a screen starts. Any test that changes the shared user puts the old value back
 * afterwards.
 */
package com.bz.zh.wallet;

import static com.bz.zh.start.AppDriver.follow;
import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.pause;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bz.zh.R;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.personinfo.RealNameVerifyDialog;
import com.bz.zh.ui.personinfo.UserCenterTabFragment;
import com.bz.zh.ui.wallet.MyWalletActivity;
import com.bz.zh.ui.wallet.NewRechargeActivity;
import com.bz.zh.ui.wallet.PayQrcodeActivity;
import com.bz.zh.ui.wallet.RechargeStateActivity;
import com.bz.zh.vo.ReChargeMoneyItemVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.time.Duration;
import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import server.Json;
import server.WalletRoutes;

/**
 * Balance and recharge, from MainActivity's "我的" tab through the wallet and recharge
 * screens, against the stand-in (no payment service: a trade is paid only by the test's own call).
 */
@RunWith(StartTest.Runner.class)
public class WalletJobTest extends AppDriver.WithServer {
    /**
     * Stored on the seeded user before any test runs, so the login answer reports rent_verify as
     * nonzero for this user.
     */
    static final String PAY_PASSWORD = "246810";

    /** The seeded user, real-name verified, with a pay password. */
    @BeforeClass
    public static void verifiedUser() {
        // Changes the seeded user object in place once for the whole class, so every test starts
        // with a real-name verified user who has a pay password.
        JsonObject user = user();
        user.addProperty("realName", "张三");
        user.addProperty("idCard", "110101199001011237");
        user.addProperty("payPassword", PAY_PASSWORD);
    }

    static double balance() {
        // Takes the same lock that the tests hold around settle, so the money read is never taken
        // halfway through a settlement; a missing field reads as 0.
        synchronized (server.state()) {
            return Json.num(user(), "money", 0);
        }
    }

    static String money(double value) {
        // Locale.ROOT keeps '.' as the decimal separator whatever the default locale is, so 105
        // becomes "105.00", as the wallet screen shows it.
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView (or a subclass such as EditText); any other view type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** "我的" tab, then its balance entry. */
    static MyWalletActivity openWallet(MainActivity main) {
        // Child 2 of the bottom bar is the tab that holds UserCenterTabFragment; idling lets the
        // tab switch attach that fragment before it is looked up.
        tap(main.getBinding().bottomBar.getChildAt(2));
        idle(Duration.ZERO);
        tap(fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.ctl_user_amount));
        MyWalletActivity wallet = follow(main, MyWalletActivity.class);
        // Polls until the shown balance equals the server's, so the caller gets a wallet screen
        // that has already loaded its data.
        waitFor(() -> text(wallet, R.id.tv_amount).equals(money(balance())));
        return wallet;
    }

    private static NewRechargeActivity openRecharge(MyWalletActivity wallet) {
        tap(wallet.findViewById(R.id.tv_recharge));
        NewRechargeActivity recharge = follow(wallet, NewRechargeActivity.class);
        RecyclerView amounts = recharge.findViewById(R.id.rv_recharge);
        // pay ways and the stand-in's amounts ("5", "10", "20", ...) have come
        waitFor(() -> recharge.getAntiIndulge() != null && "20".equals(
                ((ReChargeMoneyItemVO) ((BaseQuickAdapter<?, ?>) amounts.getAdapter()).getData().get(2)).getPay_money()));
        return recharge;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The start may come only after an asynchronous server reply, so the helper waits for the
        // intent before following it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, type);
    }

    /** As next, but the screen keeps its controller, for the user's leaving the app and coming back. */
    private static <T extends Activity> ActivityController<T> nextKept(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Takes the started intent off the queue and checks its target. It then builds the screen
        // through a controller, so the test can later drive pause, stop and restart itself.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The text of the QR code in the picture (zxing). */
    private static String qrText(Bitmap picture) throws ReaderException {
        // Copies the ARGB pixels row by row, with the stride equal to the width, into the layout
        // RGBLuminanceSource reads. If zxing finds no code, decode throws ReaderException and the
        // test fails.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
    }

    @Test
    public void weChatQrRechargeIsCreditedOnceThePaymentIsMade() throws ReaderException {
        MainActivity main = AppDriver.startAppSignedIn();
        double before = balance();
        MyWalletActivity wallet = openWallet(main);
        NewRechargeActivity recharge = openRecharge(wallet);
        // Tapping rv_wx picks the WeChat way; without that tap the recharge takes the screen's
        // default way, as in the Alipay test.
        tap(recharge.findViewById(R.id.rv_wx));
        ((EditText) recharge.findViewById(R.id.et_money_to_recharge)).setText("100");
        tap(recharge.findViewById(R.id.tv_recharge));

        PayQrcodeActivity qr = next(recharge, PayQrcodeActivity.class);
        String tradeNo = qr.getIntent().getStringExtra("trade_no");
        ImageView code = qr.findViewById(R.id.img_qrcode); // the trade's QR code, loaded from the stand-in
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals(tradeNo, qrText(((BitmapDrawable) code.getDrawable()).getBitmap()));
        // Gives any pending work 100 ms to run, so the unchanged balance shows that showing the QR
        // code credits nothing by itself.
        idle(Duration.ofMillis(100));
        assertEquals(before, balance(), 0.001);
        synchronized (server.state()) {
            // settle returns true only for a trade it has just marked paid; the QR screen should
            // then notice the payment and close itself.
            assertTrue(WalletRoutes.settle(server.state(), tradeNo));
        }
        waitFor(qr::isFinishing);
        assertEquals("支付成功", toastText());
        // 100 and the seed's gift of 5 for 100
        assertEquals(before + 105, balance(), 0.001);

        pause(700);
        // Opening the wallet again from the main screen fetches the balance afresh. For example, a
        // starting balance of 0 must now read "105.00".
        MyWalletActivity again = openWallet(main);
        assertEquals(money(before + 105), text(again, R.id.tv_amount));
    }

    /** The QR screen's own steps: save the code, pay it from the album in WeChat; the screen waits and reports it. */
    @Test
    public void weChatQrPaidFromTheAlbumIsReported() {
        NewRechargeActivity recharge = openRecharge(openWallet(AppDriver.startAppSignedIn()));
        tap(recharge.findViewById(R.id.rv_wx));
        ((EditText) recharge.findViewById(R.id.et_money_to_recharge)).setText("100");
        tap(recharge.findViewById(R.id.tv_recharge));
        // The controller is kept so the screen can be stopped while the user is away in WeChat.
        ActivityController<PayQrcodeActivity> screen = nextKept(recharge, PayQrcodeActivity.class);
        PayQrcodeActivity qr = screen.get();
        ImageView code = qr.findViewById(R.id.img_qrcode);
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        tap(qr.findViewById(R.id.btn_okjt));
        // Pausing and stopping the screen is how the user's leaving the app is simulated; the
        // screen must not finish here.
        screen.pause().stop(); // off to WeChat's album
        assertFalse("the QR screen closed when the user left to pay", qr.isFinishing());
        synchronized (server.state()) {
            assertTrue(WalletRoutes.settle(server.state(), qr.getIntent().getStringExtra("trade_no")));
        }
        // Even while stopped, the screen must see the settlement, finish, and show the success
        // toast.
        waitFor(qr::isFinishing);
        assertEquals("支付成功", toastText());
    }

    @Test
    public void alipayRechargeLeftUnpaidChangesNothing() {
        MainActivity main = AppDriver.startAppSignedIn();
        double before = balance();
        NewRechargeActivity recharge = openRecharge(openWallet(main));
        ((EditText) recharge.findViewById(R.id.et_money_to_recharge)).setText("50");
        tap(recharge.findViewById(R.id.tv_recharge));

        // With no way picked and the trade never paid, the result screen gets status -2 and a
        // cancel message.
        RechargeStateActivity result = next(recharge, RechargeStateActivity.class);
        assertEquals(-2, result.getIntent().getIntExtra("status", 0));
        assertEquals("支付取消", result.getIntent().getStringExtra("msg"));
        JsonArray trades = server.state().list("trades");
        // Trades are read from the end of the list, on the understanding that the trade this
        // recharge made is the newest.
        JsonObject trade = trades.get(trades.size() - 1).getAsJsonObject();
        assertEquals(50.0, Json.num(trade, "money", 0), 0.001);
        // A pay_status of 0 marks the trade as created but unpaid, and the balance stays
        // unchanged.
        assertEquals(0, Json.intv(trade, "pay_status", -1));
        assertEquals(before, balance(), 0.001);
    }

    /** A lone "." in the amount, kept while the user is away from the app, enables 充值 again; 充值 then asks for the minimum. */
    @Test
    public void loneDecimalPointKeptAcrossALeaveAsksForTheMinimum() {
        MyWalletActivity wallet = openWallet(AppDriver.startAppSignedIn());
        tap(wallet.findViewById(R.id.tv_recharge));
        // Kept through a controller so the whole leave-and-return cycle can run on the recharge
        // screen.
        ActivityController<NewRechargeActivity> screen = nextKept(wallet, NewRechargeActivity.class);
        NewRechargeActivity recharge = screen.get();
        // Waits only for the anti-indulge data, not for the amount list, before typing.
        waitFor(() -> recharge.getAntiIndulge() != null);
        ((EditText) recharge.findViewById(R.id.et_money_to_recharge)).setText(".");
        // A full pause, stop, restart and resume, to check that the lone "." survives a return to
        // the app without disabling the button.
        screen.pause().stop().restart().resume();
        assertTrue(recharge.findViewById(R.id.tv_recharge).isEnabled());
        tap(recharge.findViewById(R.id.tv_recharge));
        assertEquals("充值金额最小为1.0", toastText());
    }

    /** Recharge with the real-name check: an unverified user's recharge first shows the real-name dialog's words; 稍后 goes on to pay. */
    @Test
    public void unverifiedUsersRechargeAsksForRealNameFirst() {
        // An empty idCard makes the login report authname 0, which is what makes the recharge show
        // the real-name dialog.
        user().addProperty("idCard", "");
        try {
            NewRechargeActivity recharge = openRecharge(openWallet(AppDriver.startAppSignedIn()));
            ((EditText) recharge.findViewById(R.id.et_money_to_recharge)).setText("50");
            tap(recharge.findViewById(R.id.tv_recharge));
            // Idling lets the dialog fragment attach before its view is looked up.
            idle(Duration.ZERO);
            android.view.View dialog = fragment(recharge, RealNameVerifyDialog.class).requireView();
            assertEquals("根据国家相关规定，请先完成实名认证", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            tap(dialog.findViewById(R.id.btn_later));
            // After 稍后 the recharge goes on with the default way and ends unpaid, just as in the
            // Alipay test.
            assertEquals(-2, next(recharge, RechargeStateActivity.class).getIntent().getIntExtra("status", 0));
        } finally {
            // Runs even when an assertion fails, so the later tests, which share the same user
            // object, still see a verified user.
            user().addProperty("idCard", "110101199001011237");
        }
    }
}
