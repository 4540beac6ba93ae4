/*
 * Abstract host screen for a face liveness flow: it lays out a title bar with a back button,
 * registers itself as the liveness callback, and swaps fragments into one container, first a
 * consent page and then the verification page. Subclasses supply the OnLivenessCheckCallback
 * methods and drive the flow through the protected helpers. The fragments read the callback and
 * verifyWay from this activity, so both must be set before a fragment's view is created; onCreate
 * sets both.
 */
package com.baidu.idl.face.platform.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper;

import com.baidu.idl.face.platform.ui.callback.OnLivenessCheckCallback;
import com.baidu.idl.face.platform.ui.fragment.FacePrivacyFragment;
import com.baidu.idl.face.platform.ui.fragment.TXFaceFragment;
import com.baidu.idl.face.platform.ui.utils.DeviceUtil;
import com.baidu.idl.face.platform.ui.widget.XDialog;

public abstract class FaceLivenessNewActivity extends AppCompatActivity implements OnLivenessCheckCallback {
    public static final String TAG = "FaceLivenessNewActivity";
    private String dialogMsg;
    private RelativeLayout fl_title;
    private ImageView iv_back;
    private OnLivenessCheckCallback mOnLivenessCheckCallback;
    private TextView tv_title;
    private int dialogSubTitleType;
    private boolean mIsSetTitlebarHeight;
    private int titlebarHeight;
    /**
     * Passed as the verifyWay argument of every status callback from the verification fragment.
     * onCreate resets it to WAY_TX, so a subclass changes it through initFaceWay after
     * super.onCreate.
     */
    public int verifyWay;
    public int WAY_TX;

    public FaceLivenessNewActivity() {
        this.dialogSubTitleType = 0;
        this.mIsSetTitlebarHeight = false;
        this.titlebarHeight = 0;
        this.mOnLivenessCheckCallback = null;
        this.verifyWay = 300;
        this.WAY_TX = 300;
    }

    private void calcTitleBar() {
        final LinearLayout.LayoutParams linearLayout$LayoutParams = new LinearLayout.LayoutParams(-1, -2);
        // The custom height is read only here, during initView, so setTitlebarHeight must be
        // called before super.onCreate to take effect.
        if (this.mIsSetTitlebarHeight) {
            linearLayout$LayoutParams.height = this.titlebarHeight;
        }
        else {
            linearLayout$LayoutParams.height = DeviceUtil.getTitlebar(this);
        }
        this.fl_title.setLayoutParams(linearLayout$LayoutParams);
    }

    private void dialogTip() {
        String dialogMsg = "";
        // Any type other than 1 shows the dialog with an empty message, so setMessageData must
        // pass 1 for dialogMsg to appear.
        if (this.dialogSubTitleType == 1) {
            dialogMsg = this.dialogMsg;
        }
        XDialog.newInstance(dialogMsg).show(this.getFragmentManager(), "x_dialog");
    }

    private void initEvent() {
        this.setLivenessCheckListener(this);
        // The back icon only shows the dialog; it does not itself close the screen.
        this.iv_back.setOnClickListener(view -> {
            onBackClicked(view);
            ThinkingDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initView() {
        this.fl_title = (RelativeLayout)this.findViewById(R.id.fl_title);
        this.iv_back = (ImageView)this.findViewById(R.id.iv_back);
        this.tv_title = (TextView)this.findViewById(R.id.tv_title);
        this.calcTitleBar();
    }

    private void onBackClicked(final View view) {
        this.dialogTip();
    }

    public OnLivenessCheckCallback getOnLivenessCheckCallback() {
        return this.mOnLivenessCheckCallback;
    }

    protected void initFaceWay(final int verifyWay) {
        this.verifyWay = verifyWay;
    }

    protected void initPrivacyHomePage(final String s, final String s2) {
        // Adds the consent page; openTXFaceVerify later replaces whatever is in the same container
        // with the verification page.
        this.getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, FacePrivacyFragment.newInstance(s, s2)).commit();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().addFlags(128);
        this.setContentView(R.layout.activity_face_liveness_new);
        // Runs before initView and initEvent, so verifyWay is back at WAY_TX whenever the screen
        // is created, overriding any earlier initFaceWay call.
        this.initFaceWay(this.WAY_TX);
        this.initView();
        this.initEvent();
    }

    @Override
    protected void onDestroy() {
        Log.e("FaceLivenessNewActivity", "onDestroy");
        super.onDestroy();
    }

    protected void openTXFaceVerify(final String s, final String s2, final String s3, final String s4, final String s5, final String s6, final String s7, final String s8) {
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, TXFaceFragment.newInstance(s, s2, s3, s4, s5, s6, s7, s8)).commit();
    }

    public void setLivenessCheckListener(final OnLivenessCheckCallback mOnLivenessCheckCallback) {
        this.mOnLivenessCheckCallback = mOnLivenessCheckCallback;
    }

    protected void setMessageData(final int dialogSubTitleType, final String dialogMsg) {
        this.dialogSubTitleType = dialogSubTitleType;
        this.dialogMsg = dialogMsg;
    }

    protected void setTitle(final String s) {
        // Empty or null titles are ignored. tv_title exists only after onCreate, so this must not
        // be called earlier.
        if (!TextUtils.isEmpty(s)) {
            this.tv_title.setText(s);
        }
    }

    protected void setTitlebarHeight(final boolean mIsSetTitlebarHeight, final int titlebarHeight) {
        this.mIsSetTitlebarHeight = mIsSetTitlebarHeight;
        this.titlebarHeight = titlebarHeight;
    }

    public void showToast(final String s) {
        Toast.makeText(this, s, 1).show();
    }
}
