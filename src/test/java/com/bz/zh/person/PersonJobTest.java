/*
 * Drives the signed-in app under Robolectric against the test server behind `server`, through the
 * profile, real-name, anti-addiction, youth-mode, customer-service, push, cross-app link, web
 * bridge and update flows. Each test edits the server's user record through user(), taps views
 * with the AppDriver helpers, waits for a toast, fragment or started activity, and then checks
 * both the screen and the server's record. resetUser runs before every test, so the fields one
 * test sets never leak into the next. The navigation helpers build on each other: mine signs in
 * and opens the tab, openSetting and openPersonInfo start from it, and openRealName goes through
 * openSetting. Server state outside those reset keys, such as bindPhoneTips and the app version,
 * is put back in finally blocks.
 */
package com.bz.zh.person;

import static com.bz.zh.start.AppDriver.fragment;
import static com.bz.zh.start.AppDriver.idle;
import static com.bz.zh.start.AppDriver.pause;
import static com.bz.zh.start.AppDriver.tap;
import static com.bz.zh.start.AppDriver.toastText;
import static com.bz.zh.start.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.bz.zh.R;
import com.bz.zh.browse.DetailJobTest;
import com.bz.zh.extension.AppExtensionKt;
import com.bz.zh.start.AppDriver;
import com.bz.zh.start.StartTest;
import com.bz.zh.ui.login.AuthLoginCloseHintDialog;
import com.bz.zh.ui.detail.RentDetailActivity;
import com.bz.zh.ui.main.CommonTipBtn2Dialog;
import com.bz.zh.ui.main.MainActivity;
import com.bz.zh.ui.main.SettingActivity;
import com.bz.zh.ui.personinfo.AntiIndulge1Fragment;
import com.bz.zh.ui.personinfo.AntiIndulge2Fragment;
import com.bz.zh.ui.personinfo.AntiIndulgeDetailActivity;
import com.bz.zh.ui.personinfo.AntiIndulgeDialog;
import com.bz.zh.ui.personinfo.AntiIndulgeYoungActivity;
import com.bz.zh.ui.personinfo.AntiIndulgeYoungAgreeDialog;
import com.bz.zh.ui.personinfo.AntiIndulgeYoungPasswordActivity;
import com.bz.zh.ui.personinfo.RealNameNoticeDialog;
import com.bz.zh.ui.personinfo.RealNameVerifyActivity;
import com.bz.zh.ui.personinfo.AliasDialog;
import com.bz.zh.ui.personinfo.ModifyHeadDialog;
import com.bz.zh.ui.personinfo.PersonInfoActivity;
import com.bz.zh.ui.personinfo.SexSelectDialog;
import com.bz.zh.ui.personinfo.UserCenterTabFragment;
import com.bz.zh.ui.order.RecallRecommendActivity;
import com.bz.zh.ui.main.AppUpdateDialog;
import com.bz.zh.ui.web.CustomerServiceActivity;
import com.bz.zh.ui.web.WebActivity;
import com.bz.zh.ui.web.WebJsBridge;
import com.bz.zh.widget.x5.X5WebView;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Person jobs: 30 (profile), 28 (real name), 29 (anti-addiction,
 * youth mode), 33 (customer service), 35 (web pages), 37 (push), 38 (app update). */
@RunWith(StartTest.Runner.class)
public class PersonJobTest extends AppDriver.WithServer {
    /**
     * Verifying with this card makes the birthday row show 1949-12-31, and a user holding it gets
     * no anti-addiction notice at sign-in.
     */
    private static final String ADULT_CARD = "11010519491231002X";
    /**
     * The card that makes the app treat the user as a minor: the notice is shown at sign-in and
     * youth mode is refused.
     */
    private static final String MINOR_CARD = "110105201501010017";

    @Before
    public void resetUser() {
        // Edits to this object change what the server answers on later requests, which is why
        // tests seed it before signing in.
        JsonObject user = user();
        // Only these keys, young and nickname are reset here; tests that set other keys, such as
        // antiIndulgeNoticed or bindPhoneTips, remove those keys themselves.
        for (String key : new String[] {"realName", "idCard", "sex", "birthday", "headImg", "youngPwd"}) user.addProperty(key, "");
        user.addProperty("young", 0);
        user.addProperty("nickname", "演示用户");
    }

    /** Signed in, on the 我的 tab. */
    static MainActivity mine() {
        MainActivity main = AppDriver.startAppSignedIn();
        // Child 2 of the bottom bar is the 我的 tab.
        tap(((ViewGroup) main.findViewById(R.id.lottie_bottom_bar)).getChildAt(2));
        // This cache key is written once the profile request has been answered, so callers can
        // read the views that depend on the profile.
        waitFor(() -> AppExtensionKt.getUserCache().contains("anti_indulge_young_show")); // the profile has come
        return main;
    }

    /** 我的 → 个人信息. */
    static PersonInfoActivity openPersonInfo(MainActivity main) {
        // Each navigating tap in this class is preceded by the same 1100 ms pause, as in tapRow
        // and submit; keep it when adding taps.
        pause(1100);
        tap(fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.ll_person_info));
        // follow hands back the activity that the tap started from main.
        return AppDriver.follow(main, PersonInfoActivity.class);
    }

    /** 我的 → 设置. */
    static SettingActivity openSetting(MainActivity main) {
        pause(1100);
        tap(fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.tv_service_setting));
        return AppDriver.follow(main, SettingActivity.class);
    }

    /** 设置 → 实名认证 → the notice's 去认证 → the form. */
    static RealNameVerifyActivity openRealName(MainActivity main) {
        SettingActivity setting = openSetting(main);
        tapRow(setting, R.id.rl_verify);
        // The real-name row first shows a notice dialog, and only its 去认证 button starts the form.
        tap(fragment(setting, RealNameNoticeDialog.class).requireView().findViewById(R.id.btn_go));
        RealNameVerifyActivity verify = AppDriver.follow(setting, RealNameVerifyActivity.class);
        // The form is returned only after getVerifyType() leaves 0, that is, once it has loaded
        // its verification state.
        waitFor(() -> verify.getVerifyType() != 0);
        return verify;
    }

    /**
     * Fills both fields and taps submit, but does not wait for the outcome; callers wait on the
     * toast or dialog that follows.
     */
    static void submit(RealNameVerifyActivity verify, String name, String card) {
        verify.<EditText>findViewById(R.id.et_name).setText(name);
        verify.<EditText>findViewById(R.id.et_id_card).setText(card);
        pause(1100);
        tap(verify.findViewById(R.id.tv_submit));
    }

    private static void tapRow(Activity activity, int id) {
        pause(1100);
        tap(activity.findViewById(id));
        // Runs the queued main-looper work so that a dialog fragment opened by the tap is attached
        // before fragment() looks it up.
        idle(Duration.ZERO);
    }

    @Test
    public void editsNicknameSexAndAvatar() throws IOException {
        PersonInfoActivity info = openPersonInfo(mine());
        assertEquals("演示用户", info.<TextView>findViewById(R.id.tv_alias).getText().toString());

        tapRow(info, R.id.rl_alias);
        AliasDialog alias = fragment(info, AliasDialog.class);
        alias.requireView().<EditText>findViewById(R.id.et_alias).setText("新昵称");
        tap(alias.requireView().findViewById(R.id.btn_ok));
        waitFor(() -> "昵称修改成功".equals(toastText()));
        assertEquals("新昵称", user().get("nickname").getAsString());
        assertEquals("新昵称", info.<TextView>findViewById(R.id.tv_alias).getText().toString());

        tapRow(info, R.id.rl_sex);
        // Confirming without touching the picker saves 男, as the next assertions show.
        tap(fragment(info, SexSelectDialog.class).requireView().findViewById(R.id.confirm_button));
        waitFor(() -> "性别修改成功".equals(toastText()));
        assertEquals("男", user().get("sex").getAsString());
        assertEquals("男", info.<TextView>findViewById(R.id.tv_sex).getText().toString());

        tapRow(info, R.id.rl_photo);
        tap(fragment(info, ModifyHeadDialog.class).requireView().findViewById(R.id.tv_album));
        idle(Duration.ZERO);
        // The album choice starts a GET_CONTENT picker for a result; the test answers it with
        // receiveResult instead of a real picker.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A solid 300 by 300 PNG in the cache dir, in a known colour, so that its file Uri can be
        // returned and its colour checked after upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            picked.eraseColor(Color.rgb(32, 128, 224));
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "修改成功".equals(toastText()));
        String url = user().get("headImg").getAsString();
        // The upload lands on the server under /uploads/head/, and the URL is then fetched over
        // HTTP to inspect what was stored.
        assertTrue(url, url.startsWith(server.baseUrl() + "/uploads/head/"));
        Bitmap stored;
        try (InputStream in = new URL(url).openStream()) {
            stored = BitmapFactory.decodeStream(in);
        }
        // the picked image, cropped to 200 by 200 as the album asks (JPEG: colours within a few steps)
        assertEquals(List.of(200, 200), List.of(stored.getWidth(), stored.getHeight()));
        // The centre pixel is compared channel by channel to rgb(32, 128, 224), allowing a
        // difference of 4.
        int centre = stored.getPixel(100, 100);
        assertEquals(32, Color.red(centre), 4);
        assertEquals(128, Color.green(centre), 4);
        assertEquals(224, Color.blue(centre), 4);
    }

    @Test
    public void verifiesRealNameThenBirthdaySyncs() {
        MainActivity main = mine();
        RealNameVerifyActivity verify = openRealName(main);
        submit(verify, "张三", ADULT_CARD);
        waitFor(() -> "实名认证成功".equals(toastText()));
        // The server has recorded the card, and the form closes itself on success.
        assertEquals(ADULT_CARD, user().get("idCard").getAsString());
        assertTrue(verify.isFinishing());

        PersonInfoActivity info = openPersonInfo(main);
        tapRow(info, R.id.rl_birthday);
        // With a verified card, the birthday row asks through a CommonTipBtn2Dialog, and its right
        // button updates the birthday; here the row then shows 1949-12-31.
        waitFor(() -> info.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommonTipBtn2Dialog));
        tap(fragment(info, CommonTipBtn2Dialog.class).requireView().findViewById(R.id.btn_right));
        waitFor(() -> "生日更新成功".equals(toastText()));
        assertEquals("1949-12-31", info.<TextView>findViewById(R.id.tv_birthday).getText().toString());
    }

    @Test
    public void realNameChecksEmptyFieldsAndBadCard() {
        RealNameVerifyActivity verify = openRealName(mine());
        submit(verify, "张三", "");
        // Checked straight after submit, with no waitFor, so the empty-field toast comes without
        // waiting for the server.
        assertEquals("请填写真实姓名和身份证号", toastText());
        // This card differs from ADULT_CARD only in its last character and is refused with an
        // error dialog; the last assertion shows that the server's idCard stays empty.
        submit(verify, "张三", "110105194912310021");
        waitFor(() -> verify.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommonTipBtn2Dialog));
        assertEquals("身份证号码有误，请核对后重试", fragment(verify, CommonTipBtn2Dialog.class).requireView()
                .<TextView>findViewById(R.id.tv_msg).getText().toString());
        assertEquals("", user().get("idCard").getAsString());
    }

    @Test
    public void showsAntiAddictionRulesAndTurnsYouthModeOn() {
        // Seeds a verified adult before signing in, so that the rules page shows this name.
        user().addProperty("realName", "张三");
        user().addProperty("idCard", ADULT_CARD);
        SettingActivity setting = openSetting(mine());
        tapRow(setting, R.id.rl_anti_indulge);
        // The rules row starts its activity asynchronously, so the test waits for it before
        // follow.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        AntiIndulgeDetailActivity detail = AppDriver.follow(setting, AntiIndulgeDetailActivity.class);
        assertEquals("1.5时", detail.<TextView>findViewById(R.id.tv_day_hour_limit).getText().toString());
        assertEquals("张三", detail.<TextView>findViewById(R.id.tv_user_name).getText().toString());

        tapRow(setting, R.id.rl_anti_indulge_young);
        AntiIndulgeYoungActivity young = AppDriver.follow(setting, AntiIndulgeYoungActivity.class);
        TextView button = young.findViewById(R.id.btn_anti_indulge_young);
        // The button reads 开启 once youth mode has loaded as off; tapping earlier could act on a
        // state that has not loaded yet.
        waitFor(() -> "开启青少年模式".contentEquals(button.getText()));
        tapRow(young, R.id.btn_anti_indulge_young);
        tap(fragment(young, AntiIndulgeYoungAgreeDialog.class).requireView().findViewById(R.id.tv_agree));
        AntiIndulgeYoungPasswordActivity password = AppDriver.follow(young, AntiIndulgeYoungPasswordActivity.class);
        // Typing the same four digits into both fields is all it takes, with no submit tap; the
        // toast and the server's young 1 and youngPwd confirm the change.
        password.<EditText>findViewById(R.id.split_pwd).setText("2580");
        password.<EditText>findViewById(R.id.split_pwd2).setText("2580");
        waitFor(() -> "青少年模式已开启".equals(toastText()));
        assertEquals(1, user().get("young").getAsInt());
        assertEquals("2580", user().get("youngPwd").getAsString());
    }

    /**
     * A minor's first sign-in from Home shows the stand-in's anti-addiction rules, the next today's
     * remaining limits; after 今日不再提示 and 我知道了 a sign-in the same day shows none; an adult gets none.
     */
    @Test
    public void minorSignedInFromHomeGetsTheAntiAddictionNotice() {
        user().addProperty("realName", "李四");
        user().addProperty("idCard", ADULT_CARD);
        // An adult card gives no notice at sign-in.
        assertTrue(noNotice(signInFromHome()));
        user().addProperty("idCard", MINOR_CARD);
        // Without this key the server treats the next minor sign-in as the first one of the day.
        user().remove("antiIndulgeNoticed");
        // the login reads the notice twice (its settings, then the pop-up): both in the first session are the first notice
        MainActivity first = signInFromHome();
        android.view.View rules = fragment(first, AntiIndulge1Fragment.class).requireView();
        assertEquals("每日22:00——08:00禁止下单", rules.<TextView>findViewById(R.id.tv_order_limit1).getText().toString());
        assertEquals("每日下单时长不得超过1.5小时（节假日3.0小时）", rules.<TextView>findViewById(R.id.tv_order_limit2).getText().toString());
        assertEquals("单次充值金额不得超过50.0元；每月不得超过200.0元", rules.<TextView>findViewById(R.id.tv_recharge_limit2).getText().toString());
        idle(Duration.ofSeconds(5)); // 我知道了 opens after its 5 s countdown
        assertTrue(rules.findViewById(R.id.tv_know).isEnabled());
        AppDriver.tap(rules.findViewById(R.id.tv_know));
        waitFor(() -> noNotice(first));

        // The second sign-in shows the remaining-limits fragment in place of the rules: 1.5 hours
        // of play and 200.0 yuan of top-up still left.
        MainActivity main = signInFromHome();
        android.view.View limits = fragment(main, AntiIndulge2Fragment.class).requireView();
        assertEquals("尊敬的李四用户，根据防沉迷系统要求 ，您今日下单及充值剩余额度如下，请合理安排您的下单行为",
                limits.<TextView>findViewById(R.id.tv_title).getText().toString());
        assertEquals("今日游戏剩余时长: 1.5小时", limits.<TextView>findViewById(R.id.tv_limit1).getText().toString());
        assertEquals("本月充值剩余额度: 200.0元", limits.<TextView>findViewById(R.id.tv_limit2).getText().toString());
        // Ticks 今日不再提示 before 我知道了, so the third sign-in on the same day shows no notice.
        AppDriver.tap(limits.findViewById(R.id.ll_check));
        AppDriver.tap(limits.findViewById(R.id.tv_know));
        waitFor(() -> noNotice(main));
        assertTrue(noNotice(signInFromHome()));
    }

    /** On an account's detail page: a minor who signs in there (收藏 asks for it) gets the notice on that page. */
    @Test
    public void minorSignedInFromRentDetailGetsTheAntiAddictionNotice() {
        user().addProperty("realName", "李四");
        user().addProperty("idCard", MINOR_CARD);
        user().remove("antiIndulgeNoticed");
        RentDetailActivity detail = DetailJobTest.openDetail(AppDriver.startApp());
        // Tapping 收藏 while signed out asks for sign-in on this page.
        tap(detail.findViewById(R.id.lav_collect));
        AppDriver.signInFromOneTap(detail, AppDriver.USER_PHONE, AppDriver.USER_PASSWORD);
        // The notice attaches to the detail page's own fragment manager, not to MainActivity's.
        waitFor(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AntiIndulgeDialog));
        assertEquals("每日22:00——08:00禁止下单", fragment(detail, AntiIndulge1Fragment.class).requireView()
                .<TextView>findViewById(R.id.tv_order_limit1).getText().toString());
    }

    /** A fresh start, signed out, then the seeded user's sign-in from Home's login bar, to its end (登录成功). */
    private static MainActivity signInFromHome() {
        MainActivity main = AppDriver.startApp();
        // Clears earlier toasts, so the 登录成功 wait cannot match one left by a previous sign-in in
        // the same test.
        ShadowToast.reset();
        AppDriver.signInFromHome(main, AppDriver.USER_PHONE, AppDriver.USER_PASSWORD);
        waitFor(() -> "登录成功".equals(toastText()));
        // Lets dialogs posted after the sign-in attach before callers check noNotice.
        idle(Duration.ZERO);
        return main;
    }

    private static boolean noNotice(MainActivity main) {
        // Looks only at this activity's own fragments, so a notice attached to another activity or
        // to a child manager is not seen.
        return main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AntiIndulgeDialog);
    }

    /** The profile's bind_phone_tips 1 turns the reminder to save an account and password off: 我的 shows none. */
    @Test
    public void reminderTurnedOffShowsNoSaveAccountHint() {
        // resetUser does not clear this key, so the finally block removes it.
        user().addProperty("bindPhoneTips", 1);
        try {
            MainActivity main = mine();
            idle(Duration.ZERO);
            // The hint would be a child fragment of the user-centre fragment, so its child manager
            // is the one searched.
            assertTrue(fragment(main, UserCenterTabFragment.class).getChildFragmentManager().getFragments().stream()
                    .noneMatch(f -> f instanceof AuthLoginCloseHintDialog));
        } finally {
            user().remove("bindPhoneTips");
        }
    }

    @Test
    public void minorCannotTurnYouthModeOn() {
        user().addProperty("realName", "李四");
        user().addProperty("idCard", MINOR_CARD);
        SettingActivity setting = openSetting(mine());
        tapRow(setting, R.id.rl_anti_indulge_young);
        AntiIndulgeYoungActivity young = AppDriver.follow(setting, AntiIndulgeYoungActivity.class);
        TextView button = young.findViewById(R.id.btn_anti_indulge_young);
        // As an adult would, the minor sees the 开启 button; the refusal comes only on the tap, as a
        // toast, and young stays 0.
        waitFor(() -> "开启青少年模式".contentEquals(button.getText()));
        tapRow(young, R.id.btn_anti_indulge_young);
        assertEquals("您为未成年用户，正在受到防沉迷限制，不可开启青少年模式", toastText());
        assertEquals(0, user().get("young").getAsInt());
    }

    @Test
    public void youthModeStaysOnWithAWrongPassword() {
        user().addProperty("young", 1);
        user().addProperty("youngPwd", "2580");
        SettingActivity setting = openSetting(mine());
        tapRow(setting, R.id.rl_anti_indulge_young);
        AntiIndulgeYoungActivity young = AppDriver.follow(setting, AntiIndulgeYoungActivity.class);
        TextView button = young.findViewById(R.id.btn_anti_indulge_young);
        // The button reads 关闭 once the seeded young 1 has loaded.
        waitFor(() -> "关闭青少年模式".contentEquals(button.getText()));
        tapRow(young, R.id.btn_anti_indulge_young);
        AntiIndulgeYoungPasswordActivity password = AppDriver.follow(young, AntiIndulgeYoungPasswordActivity.class);
        // A wrong four-digit entry gives a toast and an inline hint, and the server's young stays
        // 1.
        password.<EditText>findViewById(R.id.split_pwd).setText("1111");
        waitFor(() -> "密码错误".equals(toastText()));
        assertEquals("密码不正确", password.<TextView>findViewById(R.id.tv_set_number_pwd_tips).getText().toString());
        assertEquals(1, user().get("young").getAsInt());
    }

    @Test
    public void opensTheUsersCustomerServiceChat() throws IOException {
        MainActivity main = mine();
        pause(1100);
        tap(fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.tv_service_cskh));
        CustomerServiceActivity kf = AppDriver.follow(main, CustomerServiceActivity.class);
        com.tencent.smtt.sdk.WebView web = kf.findViewById(R.id.web_view);
        // The chat URL is set asynchronously after the page starts loading.
        waitFor(() -> web.getUrl() != null);
        // Adding msg to the app's own chat URL posts a message, which the page shows under the
        // user's nickname.
        assertTrue(get(web.getUrl() + "&msg=hello").contains("演示用户：hello"));
        // A kf_key the server did not issue gets the expired-session page, so the key in the app's
        // URL is what opens the chat.
        assertTrue(get(server.baseUrl() + "/kf/chat.html?kf_key=forged").contains("会话已失效"));
    }

    private static String get(String url) throws IOException {
        // Reads the whole body and decodes it as UTF-8, so that Chinese page text can be matched.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pushMessageBadgesAndTapOpensItsScreen() {
        MainActivity main = mine();
        Application app = RuntimeEnvironment.getApplication();
        // A received message of type 1012 sets the customer-service badge to its unread_num, 3
        // here.
        app.sendBroadcast(push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"type\":1012,\"txt\":\"2\",\"unread_num\":3}"));
        idle(Duration.ZERO);
        TextView badge = fragment(main, UserCenterTabFragment.class).requireView().findViewById(R.id.tv_kf_num);
        assertEquals("3", badge.getText().toString());

        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":1012,\"txt\":\"2\"}"));
        idle(Duration.ZERO);
        // getNextStartedActivity takes the intent off the queue, so each check reads the activity
        // started by the broadcast just before it.
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":1010,\"targetUrl\":\"native://recall_recommend?recall_type=2\"}"));
        idle(Duration.ZERO);
        Intent recall = shadowOf(app).getNextStartedActivity();
        assertEquals(RecallRecommendActivity.class.getName(), recall.getComponent().getClassName());
        assertEquals("2", recall.getStringExtra("recall_type"));
        String page = server.baseUrl() + "/m/act/push.html";
        // An http targetUrl instead opens WebActivity, with the URL in the link extra.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":1010,\"targetUrl\":\"" + page + "\"}"));
        idle(Duration.ZERO);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("link"));
        // Builds the started activity from that intent to check that the web view loads the page;
        // startsWith allows parameters added after the page URL.
        X5WebView view = org.robolectric.Robolectric.buildActivity(WebActivity.class, web).setup().get().findViewById(R.id.webView);
        assertTrue(view.getUrl(), view.getUrl().startsWith(page));
    }

    @Test
    public void aLinkFromAnotherAppGivesTheTokenOnlyToTheAppsOwnPage() {
        AppDriver.startAppSignedIn();
        // The token that the signed-in session keeps in the user cache.
        String token = AppExtensionKt.getUserCache().getString("user_token", "");
        String own = server.baseUrl() + "/activity/new_user_zone.html";
        // A page on the app's own server gets the session token as its token query parameter.
        assertEquals(token, Uri.parse(linkedPage(own).getUrl()).getQueryParameter("token"));
        String other = "https://www.example.org/news/1.html";
        String url = linkedPage(other).getUrl();
        assertTrue(url, url.startsWith(other));
        // A page on another host loads unchanged, with no token added.
        assertNull(url, Uri.parse(url).getQueryParameter("token"));
    }

    /** The page that a link from another app (zhwpro://myhost/open/webView?url=...) opens in WebActivity. */
    private static X5WebView linkedPage(String url) {
        // The page URL goes into the url parameter unencoded, and the explicit class lets
        // Robolectric build WebActivity from this intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhwpro://myhost/open/webView?url=" + url))
                .setClass(RuntimeEnvironment.getApplication(), WebActivity.class);
        return org.robolectric.Robolectric.buildActivity(WebActivity.class, link).setup().get().findViewById(R.id.webView);
    }

    /** What the push service broadcasts to the app's JPushReceiver. */
    private static Intent push(String action, String extra) {
        // Limits the broadcast to the app's package and adds the category and extra key that the
        // receiver reads; extra carries the message JSON.
        return new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .addCategory("com.bz.zh").putExtra("cn.jpush.android.EXTRA", extra);
    }

    @Test
    public void webPageOfTheStandInCallsTheAppBack() throws IOException {
        SettingActivity setting = openSetting(mine());
        tapRow(setting, R.id.rl_report_center);
        WebActivity web = AppDriver.follow(setting, WebActivity.class);
        X5WebView view = web.findViewById(R.id.webView);
        String url = view.getUrl();
        // The report page opens with the session token in its query.
        assertTrue(url, url.startsWith(server.baseUrl() + "/HelpPage/report.html?token="));
        // Pulls the argument of the page's invokeAppProNative call out of the HTML served at that
        // URL.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("invokeAppProNative\\('([^']+)'\\)").matcher(get(url));
        assertTrue(link.find());
        // what the page's script does: calls the bridge the page was given as "android"
        WebJsBridge bridge = (WebJsBridge) shadowOf((android.webkit.WebView) view.getView()).getJavascriptInterface("android");
        // Passes the argument to the bridge exactly as the page's script would, which makes the
        // app open customer service.
        bridge.invokeAppProNative(link.group(1));
        idle(Duration.ZERO);
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadsTheUpdateAndHandsItToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage and registers a fake installer whose filter takes content: APK views, so
        // the install intent resolves to an activity.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.content.ComponentName installer = new android.content.ComponentName("com.android.packageinstaller", "InstallStart");
        android.content.IntentFilter apk = new android.content.IntentFilter(Intent.ACTION_VIEW);
        apk.addDataScheme("content");
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);
        // FileProvider keeps the roots it first parsed in a static map, which outlives the earlier tests' files dirs
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        SettingActivity setting = openSetting(mine());
        JsonObject version = server.state().app("version").getAsJsonObject();
        // Raises the server's version above the 2510 that the finally block restores, so the check
        // finds an update.
        version.addProperty("version_code", 2600);
        version.addProperty("version_name", "1.1.0");
        version.addProperty("url", server.baseUrl() + "/download/app.apk?v=2600");
        try {
            tapRow(setting, R.id.cl_check_version);
            waitFor(() -> setting.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AppUpdateDialog));
            AppUpdateDialog dialog = fragment(setting, AppUpdateDialog.class);
            assertEquals("V1.1.0", dialog.requireView().<TextView>findViewById(R.id.tv_version).getText().toString());
            // Tapping the progress button downloads the file and then starts the install view.
            tap(dialog.requireView().findViewById(R.id.tv_progress));
            waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
            Intent install = shadowOf(setting).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The APK reaches the installer as a content Uri from the app's own FileProvider
            // authority.
            assertEquals("com.bz.zh.fileprovider", install.getData().getAuthority());
            // The downloaded file sits in the app's external Downloads dir under the Uri's last
            // path segment, and its bytes are the body the server sends for version 2600.
            File apkFile = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
            assertEquals("PK app 1.1.0 (2600)", new String(java.nio.file.Files.readAllBytes(apkFile.toPath()), java.nio.charset.StandardCharsets.UTF_8));
        } finally {
            // Puts back the version the other tests expect, with an empty url.
            version.addProperty("version_code", 2510);
            version.addProperty("version_name", "1.0.0");
            version.addProperty("url", "");
        }
    }
}
