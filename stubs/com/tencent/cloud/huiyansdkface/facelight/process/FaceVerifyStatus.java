// Stand-in for the Tencent Huiyan face verification SDK: the kind of face check asked for.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode {
        GRADE
    }
}
