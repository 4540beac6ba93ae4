/*
 * Plain record for one slot: identity, version, device type, token and authentication fields, an
 * admin flag, a permission word and per-kind permission fields that start at -1.
 */
package com.cylara.acsdk.core;

public class Slot {
    public static native void nativeClassInit();

    public int id;
    public String uid;
    public String version;
    public String devType;
    public int permissions;
    public String token;
    public String authFeature;
    public String authArgs;
    public boolean admin;

    public int perm_control = -1;
    public int perm_camera = -1;
    public int perm_microphone = -1;
    public int perm_secureInput = -1;
    public int perm_sensor = -1;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(id).append(",")
                .append(uid).append(",")
                .append(version).append(",")
                .append(devType).append(",")
                .append(token).append(",")
                .append(authFeature).append(",")
                .append(admin).append(",")
                .append(permissions);
        return builder.toString();
    }
}
