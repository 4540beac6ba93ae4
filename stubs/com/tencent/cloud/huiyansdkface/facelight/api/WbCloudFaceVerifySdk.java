// Stand-in for the Tencent Huiyan face verification SDK (WbCloudFaceVerifySdk): no Maven artifact is
// known, and the real one loads native code and checks its licence with Tencent's server. Only the
// members the app calls. Plain stand-in: no face check can run here, so initSdk() answers
// onLoginFailed (on the main thread, as a network answer would come) and no licence is ever accepted.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static final String DOMAIN = "WBFaceErrorDomainStandIn";
    private static final String DESC = "face verification is not available here";

    /** What one verification is about: the order, the signed request and the licence. */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /**
     * The Bundle is not read here, unlike the SDK, which takes its InputData and settings from it.
     */
    public void initSdk(Context context, Bundle data, final WbCloudFaceVerifyLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onLoginFailed(new WbFaceError(DOMAIN, "-1", DESC, "no face verification service")));
    }

    /**
     * Unlike the SDK, no verification screen opens here; a failed result is only posted.
     */
    public void startWbFaceVerifySdk(Context context, final WbCloudFaceVerifyResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFinish(new WbFaceVerifyResult(false, null,
                        new WbFaceError(DOMAIN, "-1", DESC, "no face verification service"))));
    }

    public void release() {
    }
}
