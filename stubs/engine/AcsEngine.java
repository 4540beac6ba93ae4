/*
 * Stand-in for the zallevan player engine's native library (libacsplayer and its companions, which
 * cannot load on the JVM), for the app under Robolectric: Robolectric shadows of the native entries
 * that the player's Java code needs, registered with the instrumented packages com.cylara.acsdk and
 * com.ixdevia in src/test/resources/robolectric.properties. The stream profile read
 * (AcsConfigEx.nativeReadProfile) reads the profile.json the client downloaded from the access
 * server ({"audio":{..},"video":{..}} with MediaInfo's keys). The launch (AcsPlayer.nativeLaunch)
 * with the room the access server gave reports the stream up (status 5) through AcsPlayer's own
 * status callback, then opens the video track and hands on one key frame, which the player's own
 * decoder (MediaCodec, configured here as the engine does) decodes; the box id it reads
 * (AcsConfig.nativeReadString) is the cloud phone of the client's start reply. It shows nothing;
 * with {@link #streams} false the engine never gets ready.
 */
package engine;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;
import app.player.AppConfig;
import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.AcsConfig;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.MediaHelper;
import com.zallevan.client.player.AcsTracer;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = AcsPlayer.class, isInAndroidSdk = false)
public class AcsEngine {
    public static volatile boolean streams = true;
    /** The cloud phone (box) that streams the launched room: the device of the client's start reply. */
    private static volatile String box;

    @Implements(value = AcsConfig.class, isInAndroidSdk = false)
    public static class Box {
        @Implementation
        protected static String nativeReadString(int level, String key) {
            return level == 0 && key.equals("boxid") ? box : null;
        }
    }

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

    /** The room's video track opens and its first key frame arrives, as the engine's receive thread hands them on. */
    private static void video(Object player) {
        ReflectionHelpers.callInstanceMethod(player, "inmediaInit",
                ClassParameter.from(int.class, 2), ClassParameter.from(MediaInfo.class, Profile.nativeReadProfile(2)));
        StreamSample key = new StreamSample();
        key.trackId = 2;
        key.subtype = 1;
        key.data = ByteBuffer.wrap(new byte[] {0, 0, 0, 1, 0x65, (byte) 0x88});
        ReflectionHelpers.callInstanceMethod(player, "inmediaProcess",
                ClassParameter.from(int.class, 2), ClassParameter.from(StreamSample.class, key));
    }

    /** The engine configures the player's video decoder on its surface (none on the JVM: frames are decoded, not shown). */
    @Implements(value = MediaHelper.class, isInAndroidSdk = false)
    public static class Decoder {
        @Implementation
        protected static void nativeConfigVideoDecoder(MediaCodec codec, MediaFormat format, Surface surface, int baseFrameRate) {
            codec.configure(format, surface, null, 0);
        }
    }

    @Implementation
    protected static boolean nativeLaunch(Bundle params) {
        if (params.getString("roomSession", "").isEmpty()) {
            return false;
        }
        if (streams) {
            box = ((JSONObject) ReflectionHelpers.getStaticField(AcsTracer.class, "traceData")).optString("autoStreamBoxId", null);
            AcsPlayer.AcsArgs up = new AcsPlayer.AcsArgs();
            up.code = 5;
            up.msg = params.getString("roomSession");
            Object player = ReflectionHelpers.getField(FeatureAdapter.getInstance(), "player");
            ReflectionHelpers.callInstanceMethod(player, "statusCallback",
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(AcsPlayer.AcsArgs.class, up));
            new Thread(() -> video(player), "acs-engine").start();
        }
        return true;
    }
}
