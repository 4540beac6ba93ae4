package com.bz.zh.cloud;

import android.os.Bundle;
import app.player.AppConfig;
import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.MediaInfo;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the zallevan player engine's native library on the JVM, Robolectric shadows of its two
 * native entries that the player's Java code needs: the stream profile read (AcsConfigEx.nativeReadProfile,
 * from the profile.json the client downloaded from the access server: {"audio":{..},"video":{..}} with
 * MediaInfo's keys) and the launch (AcsPlayer.nativeLaunch): a launch with the room the access server gave
 * reports the stream up (status 5) through AcsPlayer's own status callback. It decodes and shows nothing;
 * with {@link #streams} false the engine never gets ready.
 */
@Implements(value = AcsPlayer.class, isInAndroidSdk = false)
public class AcsEngine {
    static volatile boolean streams = true;

    @Implements(value = AcsConfigEx.class, isInAndroidSdk = false)
    public static class Profile {
        @Implementation
        protected static MediaInfo nativeReadProfile(int media) {
            try {
                JSONObject track = new JSONObject(new String(Files.readAllBytes(new File(AppConfig.getConfigPath(), "profile.json").toPath())))
                        .getJSONObject(media == 1 ? "audio" : "video");
                Bundle values = new Bundle();
                for (String key : (Iterable<String>) track::keys) {
                    values.putInt(key, track.getInt(key));
                }
                return new MediaInfo().readFromBundle(media, values);
            } catch (IOException | JSONException noProfile) {
                return null;
            }
        }
    }

    @Implementation
    protected static boolean nativeLaunch(Bundle params) {
        if (params.getString("roomSession", "").isEmpty()) {
            return false;
        }
        if (streams) {
            AcsPlayer.AcsArgs up = new AcsPlayer.AcsArgs();
            up.code = 5;
            up.msg = params.getString("roomSession");
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(FeatureAdapter.getInstance(), "player"), "statusCallback",
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(AcsPlayer.AcsArgs.class, up));
        }
        return true;
    }
}
