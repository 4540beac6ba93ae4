/*
 * Runs the Tencent cloud face verification as soon as its view is created and turns the SDK's
 * outcome into calls on the host activity's liveness callback. The eight values from newInstance
 * travel through the fragment arguments into fields in onViewCreated. startLivenessCheck then
 * passes them to openCloudFaceService, which first logs in to the SDK and, on success, starts
 * verification. Each outcome becomes one callback: success with the face id, timeout for one error
 * code, or failure otherwise. The host must be a FaceLivenessNewActivity with its callback set,
 * since every path calls it without a null check.
 */
package com.baidu.idl.face.platform.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.thinkingdata.android.aop.FragmentTrackHelper;

import com.baidu.idl.face.platform.ui.FaceLivenessNewActivity;
import com.baidu.idl.face.platform.ui.R;
import com.baidu.idl.face.platform.ui.callback.OnLivenessCheckCallback;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

public class TXFaceFragment extends Fragment {

    private static final String TAG = "TXFaceFragment";
    /**
     * Null unless the host is a FaceLivenessNewActivity; the SDK calls below use it as their
     * context.
     */
    private FaceLivenessNewActivity mContext;
    private OnLivenessCheckCallback mCallBack;
    private String keyLicence = "YOUR_KEY_LICENCE";

    private String appID = "YOUR_APP_ID";

    private String sign = "";

    private String faceId = "";

    private String nonce = "";

    private String userId = "";

    private String version = "";

    private String orderNo = "";

    /**
     * Sent to the SDK as showSuccessPage. Because it is false, the success branch below always
     * reports to the callback.
     */
    private final Boolean isShowSuccess = false;

    private final Boolean isShowFail = false;

    private final Boolean isRecordVideo = false;

    private final Boolean isPlayVoice = false;

    private final String compareType = "idCard";

    private final String color = "white";


    /**
     * The argument order differs from openCloudFaceService's. Each value is stored under its own
     * key, so only the key names must match onViewCreated.
     */
    public static TXFaceFragment newInstance(final String appId, final String keyLicence, final String faceId, final String sign, final String nonce, final String userId, final String version, final String orderId) {
        final TXFaceFragment txFaceFragment = new TXFaceFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("p_faceId", faceId);
        arguments.putString("p_sign", sign);
        arguments.putString("p_nonce", nonce);
        arguments.putString("p_userId", userId);
        arguments.putString("p_version", version);
        arguments.putString("p_orderId", orderId);
        arguments.putString("p_appId", appId);
        arguments.putString("p_keyLicence", keyLicence);
        txFaceFragment.setArguments(arguments);
        return txFaceFragment;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        if (context instanceof FaceLivenessNewActivity) {
            this.mContext = (FaceLivenessNewActivity) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_face_liveness_tx, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Read before startLivenessCheck so that the SDK listeners below have a callback; it is
        // taken once per view creation.
        this.mCallBack = this.mContext.getOnLivenessCheckCallback();
        final Bundle arguments = this.getArguments();
        // Bundle.getString returns null for a missing key, so any absent value replaces its
        // field's default with null.
        if (arguments != null) {
            this.faceId = arguments.getString("p_faceId");
            this.sign = arguments.getString("p_sign");
            this.nonce = arguments.getString("p_nonce");
            this.userId = arguments.getString("p_userId");
            this.version = arguments.getString("p_version");
            this.orderNo = arguments.getString("p_orderId");
            this.appID = arguments.getString("p_appId");
            this.keyLicence = arguments.getString("p_keyLicence");
        }
        // Verification starts at once on every view creation, including a recreated view.
        this.startLivenessCheck();
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    /**
     * Parameters map as s = app id, s2 = order number, s3 = sign, s4 = face id, matching
     * startLivenessCheck. InputData takes them as (faceId, orderNo, appID, version, nonce, userId,
     * sign, mode, keyLicence), with version, nonce, userId and keyLicence read from fields.
     */
    public void openCloudFaceService(final FaceVerifyStatus.Mode mode, final String s, final String s2, final String s3, final String s4) {
        Log.d("TXFaceFragment", "openCloudFaceService");
        final Bundle bundle = new Bundle();
        // The SDK receives all settings by key in this one bundle. Language and colour mode are
        // fixed strings here, and the compareType field supplies the comparison type.
        bundle.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(s4, s2, s, this.version, this.nonce, this.userId, s3, mode, keyLicence));
        bundle.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_cn");
        bundle.putBoolean("showSuccessPage", isShowSuccess);
        bundle.putBoolean("showFailPage", isShowFail);
        bundle.putString("colorMode", "white");
        bundle.putBoolean("videoUpload", isRecordVideo);
        bundle.putBoolean("playVoice", isPlayVoice);
        bundle.putString("customerTipsInLive", "扫描人脸后与您身份证进行对比");
        bundle.putString("customerTipsInUpload", "已提交审核，请等待结果");
        bundle.putString("compareType", compareType);
        Log.d("TXFaceFragment", "WbCloudFaceVerifySdk initAdvSdk");
        // Login comes first, and verification can only start from onLoginSuccess. A login failure
        // reports an unsuccessful check with a fixed message.
        WbCloudFaceVerifySdk.getInstance().initSdk(TXFaceFragment.this.mContext, bundle, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginFailed(final WbFaceError wbFaceError) {
                Log.i("TXFaceFragment", "onLoginFailed!");
                if (wbFaceError != null) {
                    Log.d("TXFaceFragment", "登录失败！domain=" + wbFaceError.getDomain() + " ;code= " + wbFaceError.getCode() + " ;desc=" + wbFaceError.getDesc() + ";reason=" + wbFaceError.getReason());
                }
                else {
                    Log.e("TXFaceFragment", "sdk返回error为空！");
                }
                // mContext.verifyWay is read when the SDK answers, so it carries the host's
                // current value, not the one from when the fragment was created.
                TXFaceFragment.this.mCallBack.onLivenessCheckStatus(false, "初始化失败", mContext.verifyWay, "");
            }

            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(TXFaceFragment.this.mContext, (WbFaceVerifyResult wbFaceVerifyResult) -> {
                    if (wbFaceVerifyResult != null) {
                        if (wbFaceVerifyResult.isSuccess()) {
                            Log.d("TXFaceFragment", "刷脸成功! Sign=" + wbFaceVerifyResult.getSign());
                            // The callback's message is s4, the face id, not the SDK sign logged
                            // above.
                            if (!TXFaceFragment.this.isShowSuccess) {
                                TXFaceFragment.this.mCallBack.onLivenessCheckStatus(true, s4, mContext.verifyWay, "");
                            }
                        }
                        else {
                            final WbFaceError error = wbFaceVerifyResult.getError();
                            if (error != null) {
                                Log.d("TXFaceFragment", "刷脸失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                                // Only code 41007 is routed to onLivenessCheckTimeout. Every other
                                // error, a null error and a null result all report failure with an
                                // empty message.
                                if (error.getCode().equals("41007")) {
                                    TXFaceFragment.this.mCallBack.onLivenessCheckTimeout();
                                }
                                else {
                                    TXFaceFragment.this.mCallBack.onLivenessCheckStatus(false, "", mContext.verifyWay, "");
                                }
                            }
                            else {
                                Log.e("TXFaceFragment", "sdk返回error为空！");
                                TXFaceFragment.this.mCallBack.onLivenessCheckStatus(false, "", mContext.verifyWay, "");
                            }
                        }
                    }
                    else {
                        Log.e("TXFaceFragment", "sdk返回结果为空！");
                        TXFaceFragment.this.mCallBack.onLivenessCheckStatus(false, "", mContext.verifyWay, "");
                    }
                    // Runs after every verification result, whichever branch reported it.
                    WbCloudFaceVerifySdk.getInstance().release();
                });
            }
        });
    }

    public void startLivenessCheck() {
        // GRADE mode is fixed here, and the argument order must match openCloudFaceService's
        // parameter mapping.
        this.openCloudFaceService(FaceVerifyStatus.Mode.GRADE, this.appID, this.orderNo, this.sign, this.faceId);
    }

    /**
     * These overrides call super and then forward the same event to ThinkingData tracking.
     */
    @Override
    public void onHiddenChanged(final boolean b) {
        super.onHiddenChanged(b);
        FragmentTrackHelper.trackOnHiddenChanged(this, b);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(final boolean b) {
        super.setUserVisibleHint(b);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, b);
    }
}
