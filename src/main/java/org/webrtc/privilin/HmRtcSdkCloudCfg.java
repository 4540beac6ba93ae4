/*
 * Decides whether one feature is enabled from a cloud config string, by combining its enable field
 * with per-device rules. The constructor parses the string, pulls out the OS version list, model
 * list, whitelist, blacklist and a tail number, and then clears the flag unless isSupported
 * accepts the current device. isSupported in turn relies on the version, model and device-list
 * checks, each returning -1 when its list is empty, 1 on a match and 0 otherwise.
 */
package org.webrtc.privilin;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class HmRtcSdkCloudCfg extends HMRTConfig {

    /**
     * Config key exposed through getHMRTCName.
     */
    private static final String HMRTC_KEY = "HMRTC-DirectSurfaceCfg-V1";
    private static final Boolean DEFAULT_ENABLE = false;
    /**
     * Used when the content is null, so the feature stays off.
     */
    private static final String DEFAULT_CFG = "enable:0";

    private static final String TAG = "HmRtcSdkCloudCfg";

    private String mVersionList;  //os版本 andr7|andr8|andr9
    private String mModelList; //设备型号，如HUAWEI.ANE-AL00
    private String mWhiteList; //设备白名单，格式为 os版本-设备型号，型号以?结尾表示前缀匹配
    private String mBlackList; //设备黑名单，格式同白名单
    private String mCidTailNum; //CID末尾数字
    private static final String FIELD_VERSION_LIST = "os_ver_list";
    private static final String FIELD_MODEL_LIST = "model_list";
    private static final String FIELD_WHITE_LIST = "white_list";
    private static final String FIELD_BLACK_LIST = "black_list";
    private static final String FIELD_CID_TAIL_NUM= "cid_tail_num";

    /**
     * The order matters: loadData creates the parser, extractValue reads from it, and isSupported
     * needs the extracted lists.
     */
    public HmRtcSdkCloudCfg(String content) {
        super(DEFAULT_ENABLE);

        loadData(content, HMRTC_KEY, DEFAULT_CFG, DEFAULT_ENABLE);

        extractValue(getFieldParser());

        // Because isEnable comes first, the device checks run only when the config enables the
        // feature.
        if(isEnable() && isSupported()) {
            Log.i(TAG, "HMConf enable the config! " + ToString());
        } else {
            setEnable(false);
            Log.i(TAG, "HMConf disable the config! " + ToString());
        }
    }

    public static String getHMRTCName(){
        return HMRTC_KEY;
    }
    /**
     * Each field defaults to "" when absent, which the checks treat as not configured.
     */
    private void extractValue(FiledStringParser parser) {
        mVersionList = mParser.getStringValue(FIELD_VERSION_LIST, "");
        mModelList = mParser.getStringValue(FIELD_MODEL_LIST, "");
        mWhiteList = mParser.getStringValue(FIELD_WHITE_LIST, "");
        mBlackList = mParser.getStringValue(FIELD_BLACK_LIST, "");
        mCidTailNum = mParser.getStringValue(FIELD_CID_TAIL_NUM, "");
    }

    /**
     * Keeps only the major release number: "8.1.0" becomes "andr8", while "9" and "10" give
     * "andr9" and "andr10".
     */
    private String getOsVersion() {
        String version = Build.VERSION.RELEASE;
        try {
            String[] item = version.split("\\.");
            if (item != null && item.length > 1) {
                version = item[0];
            }
        } catch (Exception e) {
        }

        return "andr" + version;
    }

    /**
     * Compares BRAND.MODEL against each pipe-separated entry, ignoring case. An entry ending in
     * "?" with text before it is a prefix, so "HUAWEI.ANE?" matches "HUAWEI.ANE-AL00".
     */
    private int checkModel() {

        String myModel = Build.BRAND + "." + Build.MODEL;
        Log.i(TAG, "HMConf checkModel:" + (myModel != null ? myModel : "null"));

        if (!TextUtils.isEmpty(myModel) && !TextUtils.isEmpty(mModelList)) {
            String[] models = mModelList.split("\\|");
            if (models == null)
                return -1;

            for (int i = 0; i < models.length; ++i) {
                int pos = models[i].indexOf("?");
                boolean fuzzyModel = pos > 0 && pos + 1 == models[i].length();
                if (fuzzyModel) {
                    String n = models[i].substring(0, pos);
                    if (myModel.toLowerCase().startsWith(n.toLowerCase())) {
                        return 1;
                    }
                } else {
                    if (myModel.equalsIgnoreCase(models[i])) {
                        return 1;
                    }
                }
            }

            return 0;
        }

        return -1;
    }


    /**
     * Entries must equal the getOsVersion form exactly, ignoring case, as in "andr9|andr10".
     */
    private int checkOsVersion() {
        String ver = getOsVersion();

        Log.i(TAG, "HMConf checkOsVersion ver=" + ver);

        if (!TextUtils.isEmpty(ver) && !TextUtils.isEmpty(mVersionList)) {
            String[] versions = mVersionList.split("\\|");
            if (versions == null)
                return -1;

            for (int i = 0; i < versions.length; ++i) {
                if (ver.equalsIgnoreCase(versions[i])) {
                    return 1;
                }
            }
            return 0;
        }

        return -1;
    }

    /**
     * Each entry has the form os-model and is split at its first dash, so "andr9-HUAWEI.ANE-AL00"
     * gives os "andr9" and model "HUAWEI.ANE-AL00". Entries without a dash after the first
     * character are skipped. The OS must match ignoring case. A model ending in "?" is a
     * case-sensitive prefix, and a lone "?" matches any model on that OS.
     */
    private int checkDeviceList(String list, String tag) {
        if (TextUtils.isEmpty(list)) {
            return -1;
        }

        String[] items = list.split("\\|");
        if (items == null || items.length == 0) {
            return -1;
        }

        Log.i(TAG, "HMConf checkDeviceList " + tag);

        String myModel = Build.BRAND + "." + Build.MODEL;
        Log.i(TAG, "local device model " + myModel);
        if (TextUtils.isEmpty(myModel)) {
            return -1;
        }

        String myVer = getOsVersion();

        for (int i = 0; i < items.length; ++i) {
            int pos = items[i].indexOf("-");
            if (pos < 1)
                continue;

            String os = items[i].substring(0, pos);
            String m = items[i].substring(pos + 1, items[i].length());
            pos = m.indexOf("?");
            boolean fuzzyModel = (pos >= 0 && pos + 1 == m.length());
            Log.i(TAG, "HMConf os:" + os + " m:" + m);
            if (fuzzyModel) {
                m = m.substring(0, pos);
                if (myVer.equalsIgnoreCase(os) && myModel.startsWith(m)) {
                    Log.i(TAG, "fuzzyModel:");
                    return 1;
                }
            } else {
                if (myVer.equalsIgnoreCase(os) && myModel.equalsIgnoreCase(m)) {
                    return 1;
                }
            }
        }

        return 0;
    }

    //命中白名单为True，命中黑名单为False。
    //OS版本、设备型号都没配置时，白名单有配置但未命中为False，否则True。
    //只配置其中一项时，以该项是否匹配为准；都配置时，任一项匹配即True。
    private boolean isSupported() {
        // Example: os_ver_list "andr9|andr10" and model_list "HUAWEI.X?", with no white or black
        // list, on an andr11 device reporting HUAWEI.X1. The version check gives 0 and the model
        // check gives 1, so the last branch returns true. Each check is recomputed and logged on
        // every call.
        int whiteResult = checkDeviceList(mWhiteList, "white");
        if (whiteResult == 1) {
            return true;
        }

        if (checkDeviceList(mBlackList, "black") == 1) {
            return false;
        }

        if (checkOsVersion() < 0 && checkModel() < 0) {
            return whiteResult != 0;
        }

        if (checkOsVersion() >= 0 && checkModel() < 0) {
            return checkOsVersion() != 0;
        }

        if (checkOsVersion() < 0 && checkModel() >= 0) {
            return checkModel() != 0;
        }

        if (checkOsVersion() > 0 || checkModel() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Appends only non-empty fields, for example "enable:1,os_ver_list:andr9|andr10". The result
     * uses the same separators the parser reads.
     */
    public String ToString() {

        String sResult = super.ToString();

        if (!TextUtils.isEmpty(mVersionList)) {
            sResult += "," + FIELD_VERSION_LIST + ":" + mVersionList;
        }

        if (!TextUtils.isEmpty(mModelList)) {
            sResult += "," + FIELD_MODEL_LIST + ":" + mModelList;
        }

        if (!TextUtils.isEmpty(mWhiteList)) {
            sResult += "," + FIELD_WHITE_LIST + ":" + mWhiteList;
        }

        if (!TextUtils.isEmpty(mBlackList)) {
            sResult += "," + FIELD_BLACK_LIST + ":" + mBlackList;
        }

        if (!TextUtils.isEmpty(mCidTailNum)) {
            sResult += "," + FIELD_CID_TAIL_NUM + ":" + mCidTailNum;
        }

        return sResult;
    }

    /**
     * Returns the raw string, or "" if the field was absent; it is not parsed as a number here.
     */
    public String getCidTailNum(){
        return mCidTailNum;
    }
}
