/*
 * Singleton that holds SDK-wide configuration: appid, token and environment from initEnvironment,
 * start parameters, a CloudGamingConfig carrying the package name, and the user, which is
 * persisted through PreferenceHelper. The three-argument init with a UserConfig validates input,
 * prepares preferences, saves the user, and passes the application context to
 * MiveviaCloudGamingHelper.
 */
package com.mivevia.nenlysdk;

import android.content.Context;
import android.text.TextUtils;

import com.mivevia.nenlysdk.constants.Environment;
import com.mivevia.nenlysdk.entity.CloudGamingConfig;
import com.mivevia.nenlysdk.entity.UserConfig;
import com.mivevia.nenlysdk.util.PreferenceHelper;

import java.util.Map;

public class MiveviaSDKManager {
    /**
     * NOTHING marks "not set"; getEnvironment throws until initEnvironment stores another value.
     */
    private Environment environment = Environment.NOTHING;
    private String      token;
    private CloudGamingConfig mCloudGamingConfig;
    private PreferenceHelper spUtils;
    private UserConfig       mUserConfig;
    private String appid;
    private Map<String, String> startParams;

    private MiveviaSDKManager() {
    }

    public static MiveviaSDKManager getManager() {
        return InstanceHolder.INSTANCE;
    }

    private void saveCloudGamingConfig(CloudGamingConfig cloudGamingConfig) {
        this.mCloudGamingConfig = cloudGamingConfig;
    }

    /**
     * Throws IllegalArgumentException for a null user, a null or empty user id, or a null or empty
     * package name, because TextUtils.isEmpty treats null as empty.
     */
    private void verifyConfigs(UserConfig userConfig, String packageName) {
        if (userConfig == null || TextUtils.isEmpty(userConfig.getUserId())) {
            throw new IllegalArgumentException("User should not be empty");
        }
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("Package name should not be empty");
        }
    }

    public String getAppid() {
        return appid;
    }

    public Environment getEnvironment() {
        if (environment == Environment.NOTHING) {
            throw new IllegalArgumentException("environment must be initialized");
        }
        return environment;
    }

    public Map<String, String> getStartParams() {
        return startParams;
    }

    public String getToken() {
        return token;
    }

    /**
     * Validation comes first, so bad input throws before any state changes. spUtils must be
     * assigned before saveUser, which writes through it.
     */
    public void init(Context context, UserConfig userConfig, String packageName) {
        verifyConfigs(userConfig, packageName);
        spUtils = PreferenceHelper.getInstance(context);
        saveUser(userConfig);
        CloudGamingConfig cloudGamingConfig = new CloudGamingConfig();
        cloudGamingConfig.setPackageName(packageName);
        saveCloudGamingConfig(cloudGamingConfig);
        // Hands over the application context, not the given one, so the long-lived helper does not
        // keep the caller's context.
        MiveviaCloudGamingHelper.getHelper().initApplicationContext(context.getApplicationContext());
    }

    public void init(Context context, String userId, String packageName) {
        UserConfig user = new UserConfig();
        user.setUserId(userId);
    }

    /**
     * Returns this so calls can be chained, for example with setStartParams.
     */
    public MiveviaSDKManager initEnvironment(String appid, String token, Environment environment) {
        this.appid = appid;
        this.token = token;
        this.environment = environment;
        return this;
    }

    public CloudGamingConfig obtainCloudGamingConfig() {
        return mCloudGamingConfig;
    }

    /**
     * 获取用户
     */
    public UserConfig obtainUser() {
        // If no user is in memory, one is rebuilt from preferences using the defaults "" and 0.
        // This relies on spUtils having been set by init.
        if (mUserConfig == null) {
            mUserConfig = new UserConfig();
            mUserConfig.setUserId(spUtils.get("user_id", ""));
            mUserConfig.setVipLevel(spUtils.get("vip_level", 0));
        }
        return mUserConfig;
    }

    /**
     * Replaces the in-memory user and persists its id and VIP level; spUtils must already be set
     * by init.
     */
    public void saveUser(UserConfig userConfig) {
        this.mUserConfig = userConfig;
        spUtils.put("user_id", userConfig.getUserId());
        spUtils.put("vip_level", userConfig.getVipLevel());
    }

    public MiveviaSDKManager setStartParams(Map<String, String> startParams) {
        this.startParams = startParams;
        return this;
    }

    private static class InstanceHolder {
        private static final MiveviaSDKManager INSTANCE = new MiveviaSDKManager();
    }
}
