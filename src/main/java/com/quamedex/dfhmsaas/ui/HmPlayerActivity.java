package com.quamedex.dfhmsaas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.listeners.OnPlayerListener;
import com.privilin.hmcp.rtc.widgets.BaseRtcVideoView;
import com.quamedex.dfhmsaas.R;
import com.quamedex.dfhmsaas.utils.CountDownTimer2;
import com.quamedex.dfhmsaas.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Cloud-play screen. The game view (gameView) plays the session given by the intent extras
 * "cloudId", "token", "screenUrl" and "inputUrl"; the drag button (img_hm_open_popu) opens the
 * menu: resolutions (MenuAdapter), back, stop game and the owner's assist. tv_loading shows the
 * time left, which updateTime sets; the screen closes when it runs out.
 * <p>
 * Messages of the app in the cloud are JSON objects whose "type" picks the hook a subclass
 * overrides: "open" (setOpenSuccess), "firstFrame" (getHmFirstFrame), "login" (setLoginSuccess with
 * "remark" and "msg"), "pinCode" (getPinCode), "wxGame" (getWxIsGame with "value"),
 * "resolutions" (the menu's list); anything else calls setResutOther.
 */
public class HmPlayerActivity extends AppCompatActivity implements OnPlayerListener {
    private static final String TAG = "HmPlayerActivity";

    protected BaseRtcVideoView gameView;
    private TextView timeText;
    private PopupWindow menuWindow;
    private MenuAdapter menuAdapter;
    private CountDownTimer2 countDownTimer;
    private boolean offline;
    private long secondsLeft;
    private final List<ResolutionInfo> resolutions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_hm_player);
        gameView = findViewById(R.id.gameView);
        timeText = findViewById(R.id.tv_loading);
        findViewById(R.id.img_hm_open_popu).setOnClickListener(this::showMenu);
        initStart();
    }

    /**
     * Starts playing the session of the intent and reports its cloud id through getCid.
     */
    public void initStart() {
        Intent intent = getIntent();
        String cloudId = intent.getStringExtra("cloudId");
        // The listener is set before play(), so the first messages already reach onMessage.
        gameView.setPlayerListener(this);
        gameView.play(cloudId, intent.getStringExtra("token"), intent.getStringExtra("screenUrl"),
                intent.getStringExtra("inputUrl"));
        // Called after play() starts. Subclasses override getCid, which does nothing here.
        getCid(cloudId);
    }

    /**
     * Restarts the countdown with the given number of seconds left.
     */
    public void updateTime(int seconds) {
        if (countDownTimer != null) {
            // Only one countdown runs, and a new time replaces the old one.
            countDownTimer.cancel();
        }
        secondsLeft = seconds;
        showTimeLeft();
        // seconds * 1000L uses long math; int math would overflow above 2,147,483 seconds.
        countDownTimer = new CountDownTimer2(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinish) {
                // Whole seconds, rounded down: 59,999 ms shows as 59.
                secondsLeft = millisUntilFinish / 1000;
                showTimeLeft();
            }

            @Override
            public void onFinish() {
                secondsLeft = 0;
                showTimeLeft();
                // When the time is up, the label shows 00:00 and the screen closes.
                finish();
            }
        }.start();
    }

    /**
     * The order ended while the game may stay offline: the countdown now shows the offline time
     * left, and the screen still closes when it runs out.
     */
    public void setOfflineOutTimer() {
        // Only the label changes; the running countdown keeps its time.
        offline = true;
        showTimeLeft();
    }

    private void showTimeLeft() {
        if (timeText != null) {
            // Minutes are not capped at 59: 125 s shows as 02:05, and 3725 s as 62:05.
            timeText.setText(String.format(Locale.CHINA, "%s %02d:%02d", offline ? "离线剩余" : "剩余时间",
                    secondsLeft / 60, secondsLeft % 60));
        }
    }

    private void showMenu(View anchor) {
        // Built once and reused. The adapter shares the resolutions list, so later updates show
        // without rebuilding.
        if (menuWindow == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.layout_hm_menu_popu, null, false);
            RecyclerView list = content.findViewById(R.id.recycle);
            list.setLayoutManager(new LinearLayoutManager(this));
            menuAdapter = new MenuAdapter(this, resolutions);
            menuAdapter.setListener(this::chooseResolution);
            list.setAdapter(menuAdapter);
            content.findViewById(R.id.ll_back).setOnClickListener(v -> menuWindow.dismiss());
            content.findViewById(R.id.ll_stopgame).setOnClickListener(v -> {
                menuWindow.dismiss();
                finish();
            });
            content.findViewById(R.id.tv_to_assit).setOnClickListener(v -> {
                menuWindow.dismiss();
                setAssit();
            });
            // Focusable, so the popup takes key and touch focus while it shows.
            menuWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        menuWindow.showAsDropDown(anchor);
    }

    private void chooseResolution(int position) {
        for (int i = 0; i < resolutions.size(); i++) {
            // Exactly one entry ends up "1". position must be a valid index, or get below throws.
            resolutions.get(i).defaultChoice = i == position ? "1" : "0";
        }
        menuAdapter.notifyDataSetChanged();
        // quote escapes quotes and backslashes in the name, so the JSON text stays valid.
        gameView.sendMessage("{\"type\":\"resolution\",\"name\":" + JSONObject.quote(resolutions.get(position).name) + "}");
    }

    private void setResolutions(JSONArray list) {
        resolutions.clear();
        for (int i = 0; i < list.length(); i++) {
            // Entries that are not JSON objects are skipped.
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                ResolutionInfo info = new ResolutionInfo();
                info.name = item.optString("name");
                info.defaultChoice = item.optString("defaultChoice");
                resolutions.add(info);
            }
        }
        // The adapter exists only after the menu has first opened.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSceneChanged(String sceneMessage) {
        DebugLog.logError(TAG, "scene: " + sceneMessage);
    }

    @Override
    public void onMessage(String message) {
        JSONObject json;
        try {
            // Non-JSON text goes to setResutOther, the same as an unknown type.
            json = new JSONObject(message);
        } catch (JSONException e) {
            setResutOther();
            return;
        }
        switch (json.optString("type")) {
            case "open":
                setOpenSuccess(json.optString("msg"));
                break;
            case "firstFrame":
                getHmFirstFrame();
                break;
            case "login":
                // remark is "" when missing, and msg is null when missing.
                setLoginSuccess(json.optString("remark"), json.optString("msg", null));
                break;
            case "pinCode":
                // null when the message carries no pinCode.
                getPinCode(json.optString("pinCode", null));
                break;
            case "wxGame":
                // 0 when value is missing or not a number.
                getWxIsGame(json.optInt("value"));
                break;
            case "resolutions":
                // A missing list clears the menu's resolutions.
                setResolutions(json.optJSONArray("list") == null ? new JSONArray() : json.optJSONArray("list"));
                break;
            default:
                setResutOther();
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled first, so no tick or finish runs after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        // Closes both sockets of the game view and drops its queued reconnects.
        gameView.release();
        super.onDestroy();
    }

    /**
     * The cloud id of the session.
     */
    public void getCid(String cid) {
    }

    /**
     * The cloud app reported its login: remark is the result text, msg any detail.
     */
    public void setLoginSuccess(String remark, String msg) {
    }

    /**
     * A message of the cloud app that no other hook takes.
     */
    public void setResutOther() {
    }

    /**
     * The cloud instance was opened.
     */
    public void setOpenSuccess(String msg) {
    }

    /**
     * The first frame of the game arrived.
     */
    public void getHmFirstFrame() {
    }

    /**
     * The cloud app asks for a pin code.
     */
    public void getPinCode(String pinCode) {
    }

    /**
     * What kind of WeChat session runs; 3 is a WeChat game.
     */
    public void getWxIsGame(int isGame) {
    }

    /**
     * The player asked the account owner for help from the menu.
     */
    public void setAssit() {
    }
}
