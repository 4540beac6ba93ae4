/*
 * Gathers a snapshot of device properties and returns it as one JSON string from toJson, the only
 * public entry point. The private getters read Android Build fields, system settings, the
 * connectivity and telephony services, and the kernel boot id file. Two native methods from the
 * qmdeviceinfo library add a kernel string and the output of several stat commands, grouped under
 * the nested objects "st" and "st_f". No state is kept between calls, so each toJson call rebuilds
 * every value from scratch.
 */
package com.quamedex.qmdeviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QMDeviceInfo {
    static {
        // Runs once when the class is first initialised, so the native methods are bound before
        // toJson can reach them; if the library cannot be loaded, class initialisation fails with
        // an UnsatisfiedLinkError.
        System.loadLibrary("qmdeviceinfo");
    }
    private String getAndroidId(Context context){
      return Settings.System.getString(context.getContentResolver(),Settings.System.ANDROID_ID);
    };
    /**
     * Returns the first line of the kernel's per-boot identifier file, or an empty string when
     * opening or reading it throws; an empty file makes readLine give null, which toJson then
     * leaves out.
     */
    private String getBootId(){
        try{
            File file = new File("/proc/sys/kernel/random/boot_id");
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String bootid = bufferedReader.readLine();
            bufferedReader.close();
            streamReader.close();
            inputStream.close();
            return bootid;
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 安卓系统出厂名称
     *
     * @return 出厂名称
     */
    private String getBrand() {
        return Build.BRAND;
    }

    /**
     * 安卓系统型号
     *
     * @return 安卓系统型号
     */
    private String getModel() {
        return Build.MODEL;
    }

    /**
     * 从ConnectivityManager获取手机联网网络类型
     *
     * @return 手机联网网络类型 wifi /2G /3G /4G /5G /unknown_类型号 /unknown
     */
    private String getNetworkType(Context context) {
        // Stays "unknown" when the connectivity service is unavailable, there is no active
        // network, the network is neither Wi-Fi nor mobile, or the telephony service is null.
        String networkType = "unknown";

        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
        }

        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "wifi";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { //手机网络
                    TelephonyManager tm = (TelephonyManager)
                            context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        //按当前网络的子类型分类
                        int subtype = cm.getActiveNetworkInfo().getSubtype();
                        // Maps the active mobile subtype onto a generation label; for example
                        // NETWORK_TYPE_HSPA gives "3G" and NETWORK_TYPE_LTE gives "4G".
                        switch (subtype) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                networkType = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                networkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                networkType = "4G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                networkType = "5G";
                                break;
                            default:
                                // The numeric suffix comes from TelephonyManager.getNetworkType(),
                                // not from the subtype value switched on above.
                                networkType = "unknown_" + tm.getNetworkType();
                                break;
                        }
                    }
                }
            }
        }
        return networkType;
    }

    /**
     * 当前操作系统版本
     *
     * @return 当前操作系统版本
     */
    private String getOsVersion() {
        // Yields text shaped like "Android <release>,level <sdk>", with no space after the comma.
        return "Android " + Build.VERSION.RELEASE + ",level " + Build.VERSION.SDK_INT;
    }

    /**
     * 获取开机时间
     *
     * @return 时间
     */
    private String getBootTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Subtracts the time since boot, converted from nanoseconds to milliseconds, from the wall
        // clock; for example 1,000,000,000 ms now minus 5,000,000,000,000 ns (5,000,000 ms) gives
        // 995,000,000 ms. elapsedRealtime includes deep sleep, and changing the wall clock shifts
        // the result.
        long bootTimeM = System.currentTimeMillis() - SystemClock.elapsedRealtimeNanos() / 1000 / 1000;
        Date date = new Date(bootTimeM);
        // Formatted in the default time zone to whole seconds, so the milliseconds are dropped.
        return simpleDateFormat.format(date);
    }

    /**
     * 获取设备基板名称
     *
     * @return 设备基板名称
     */
    private String getBoard() {
        return Build.BOARD;
    }

    /**
     * 设备名称
     *
     * @return 设备名称
     */
    private String getDevice() {
        return Build.DEVICE;
    }

    /**
     * 获取设备厂商
     *
     * @return 设备厂商
     */
    private String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 产品名称
     *
     * @return 产品名称
     */
    private String getProduct() {
        return Build.PRODUCT;
    }

    /**
     * Android  Build.HOST生成的参数
     *
     * @return 获取Build.HOST 编译Android系统时本地上产生
     */
    private String getHost() {
        return Build.HOST;
    }

    /**
     * 获取设备json结构
     *
     * @param context   上下文
     * @return json 字符串
     */
    public String toJson(Context context) {
        // putOpt skips any entry whose value is null, so a missing Android ID, Build field or boot
        // id leaves its key out of the result rather than storing JSON null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("androidid", getAndroidId(context));
            jsonObject.putOpt("brand", getBrand());
            jsonObject.putOpt("model", getModel());
            jsonObject.putOpt("networkType", getNetworkType(context));
            jsonObject.putOpt("osVersion", getOsVersion());
            jsonObject.putOpt("bootTime", getBootTime());
            jsonObject.putOpt("board", getBoard());
            jsonObject.putOpt("dev", getDevice());
            jsonObject.putOpt("manuFacturer", getManufacturer());
            jsonObject.putOpt("product", getProduct());
            jsonObject.putOpt("host", getHost());
            // Native call; whatever text the library returns is stored as is.
            jsonObject.putOpt("kernel", stringFromKERNEL()); //手机内核
            jsonObject.putOpt("boot_id", getBootId());
            // Each native call receives a whole command line such as "stat /mnt" rather than a
            // bare path, and its returned text is stored under a key derived from that path.
            JSONObject jsons = new JSONObject();
            jsons.putOpt("storage_emulated", stringFromSTATFILE("stat /storage/emulated"));
            jsons.putOpt("config", stringFromSTATFILE("stat /config"));
            jsons.putOpt("storage_emulated_0", stringFromSTATFILE("stat /storage/emulated/0"));
            jsons.putOpt("data_data", stringFromSTATFILE("stat /data/data"));
            jsons.putOpt("data_user", stringFromSTATFILE("stat /data/user"));
            jsons.putOpt("mnt", stringFromSTATFILE("stat /mnt"));
            jsons.putOpt("storage_emulated_0_Android_data", stringFromSTATFILE("stat /storage/emulated/0/Android/data"));
            jsons.putOpt("storage_emulated_0_Android", stringFromSTATFILE("stat /storage/emulated/0/Android"));
            jsons.putOpt("mnt_sdcard", stringFromSTATFILE("stat /mnt/sdcard"));
            jsonObject.putOpt("st",jsons);
            // Same pattern with "stat -f", kept apart under "st_f".
            JSONObject jsonf = new JSONObject();
            jsonf.putOpt("storage_emulated", stringFromSTATFILE("stat -f /storage/emulated"));
            jsonf.putOpt("dev", stringFromSTATFILE("stat -f /dev"));
            jsonf.putOpt("system_etc", stringFromSTATFILE("stat -f /system/etc"));
            jsonObject.putOpt("st_f",jsonf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    private native String stringFromKERNEL();
    /**
     * Takes the complete stat command text built by the caller, including any "-f" flag.
     */
    private native String stringFromSTATFILE(String paths);
}
