// Stand-in for the Tencent Huiyan face verification SDK: the outcome of a face check.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceVerifyResult {
    private final boolean success;
    private final String sign;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, String sign, WbFaceError error) {
        this.success = success;
        this.sign = sign;
        this.error = error;
    }

    public boolean isSuccess() { return success; }
    public String getSign() { return sign; }
    public WbFaceError getError() { return error; }
}
