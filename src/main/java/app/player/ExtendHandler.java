/*
 * Routes incoming JSON messages to callbacks chosen by their "action" field, and builds outgoing
 * JSON commands that go out as text through the FeatureAdapter singleton. The constructor fills a
 * map from action string to Consumer. dispatch parses a JSON string, looks up its action and calls
 * the matching consumer. dispatchFile does the same for "filename;json" input, adding the filename
 * to the object first. registerHandler can add to the map or replace entries in it, and the static
 * senders are independent of the map.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.device.SensorControl;
import com.cylara.acsdk.adapter.AcsInputEx;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.media.Consumer;
import com.cylara.acsdk.media.MediaHelper;
import com.cylara.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handler for extended events like sensors, location, messages.
 */
public final class ExtendHandler {

    /**
     * One consumer per action key; a later put with the same key replaces the earlier consumer.
     */
    private final Map<String, Consumer<JSONObject>> handlers = new HashMap<>();

    /**
     * Request a reboot via feature adapter.
     */
    public static void reboot() {
        // A fixed JSON literal holding only the action key, sent without building a JSONObject.
        String cmd = "{\"action\":\"reboot\"}";
        FeatureAdapter.getInstance().sendText(cmd);
    }

    /**
     * Notify cloud about frame aspect ratio change.
     */
    public static void sendFrameAspect(int aspectRatioEnum) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("action", "setFrameAspect");
            // The string MediaHelper returns for the enum is what the receiver gets under "value".
            String value = MediaHelper.getAspectRatioString(aspectRatioEnum);
            obj.put("value", value);
            FeatureAdapter.getInstance().sendText(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send arbitrary extra message to cloud.
     */
    public static void sendExtraMessage(JSONObject data) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("action", "_extraMessage");
            // The caller's object is nested, giving {"action":"_extraMessage","data":{...}}.
            obj.put("data", data);
            FeatureAdapter.getInstance().sendText(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grant room control for specific players.
     */
    public static void grantRoomControl(int[] players) {
        // The array goes straight to the native call with no JSON wrapping.
        AcsPlayer.nativeRoomGrantCtrl(players);
    }

    public ExtendHandler(Context context, Handler handler) {
        // Built-in actions exist as soon as the object is constructed, so dispatch can be called
        // immediately and registerHandler can override any of them later.
        registerHandlers();
    }

    private void registerHandlers() {
        handlers.put(
                "android.intent.action.DYNAMIC_SENSOR_REGISTER",
                new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject input) {
                        // The consumer receives the whole root object, including its "action" key,
                        // not a sub-object.
                        SensorControl.registerSensorFromJson(input);
                    }
                }
        );

        handlers.put(
                "android.intent.action.DYNAMIC_SENSOR_UNREGISTER",
                new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject input) {
                        SensorControl.unregisterSensorFromJson(input);
                    }
                }
        );

        handlers.put(
                "android.intent.action.LOCATION_EVENT",
                new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject input) {
                        SensorControl.startLocationEvents(input);
                    }
                }
        );

        handlers.put(
                "appMessage",
                new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject input) {
                        // appMessage and platformMessage have no effect beyond this log line.
                        LogHelper.info("ExtendHandler", input.toString());
                    }
                }
        );

        handlers.put(
                "platformMessage",
                new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject input) {
                        LogHelper.info("ExtendHandler", input.toString());
                    }
                }
        );

        handlers.put(
                "roomUpdateInfo",
                new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject input) {
                        try {
                            // Looks for the member whose uid equals the current slot's uid and
                            // turns input on when its permissions.control is 1 or off when it is
                            // 0. Example: members
                            // [{"uid":"a"},{"uid":"b","permissions":{"control":0}}] with slot uid
                            // "b" calls setEnabled(false).
                            Slot slot = FeatureAdapter.getInstance().getSlot();
                            // getJSONArray and getString throw JSONException on a missing key;
                            // that exception is rethrown below and reaches dispatch's catch.
                            JSONArray members = input.getJSONArray("members");
                            int count = members.length();
                            for (int i = 0; i < count; i++) {
                                JSONObject member = members.getJSONObject(i);
                                String uid = member.getString("uid");
                                if (uid.equals(slot.uid)) {
                                    JSONObject permissions = member.optJSONObject("permissions");
                                    if (permissions != null) {
                                        // The default -1 stands for a missing key and matches
                                        // neither branch, so a missing or other value leaves the
                                        // input state unchanged.
                                        int control = permissions.optInt("control", -1);
                                        if (control == 1) {
                                            AcsInputEx.setEnabled(true);
                                        } else if (control == 0) {
                                            AcsInputEx.setEnabled(false);
                                        }
                                    }
                                    // Stops at the first matching uid, so later entries with the
                                    // same uid are ignored.
                                    break;
                                }
                            }
                        } catch (Throwable thrown) {
                            // Rethrows the original throwable unwrapped, so the caller sees the
                            // actual exception type.
                            throw sneakyThrow(thrown);
                        }
                    }

                    /**
                     * Rethrows a checked exception without declaring it.
                     */
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        // The cast to T is erased at runtime, which lets a checked exception
                        // escape without a throws clause; the RuntimeException return type only
                        // lets callers write "throw" and is never returned.
                        throw (T) thrown;
                    }
                }
        );

        // This handler ignores the message contents and only triggers the profile request.
        handlers.put(
                "setFrameAspect",
                (Consumer<JSONObject>) input -> requestProfile(input)
        );
    }

    private static void requestProfile(JSONObject json) {
        // The native call always gets 2, whatever JSON is passed in.
        AcsPlayer.nativeReqProfile(2);
    }

    /**
     * Forward arbitrary message to cloud app.
     */
    public static void sendCloudAppMessage(String message) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("action", "_sdk2cloudapp");
            // The message is stored as a plain string field, not parsed as JSON.
            obj.put("message", message);
            FeatureAdapter.getInstance().sendText(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start specific game package (package is omitted when empty).
     */
    public static void startGame(String packageName) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("action", "_cp_startGame");
            // A null or empty package name leaves out the "pkg" key entirely.
            if (!TextUtils.isEmpty(packageName)) {
                obj.put("pkg", packageName);
            }
            FeatureAdapter.getInstance().sendText(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse errors, a missing "action" key and exceptions thrown by a handler are all caught and
     * logged here; an action with no registered handler is skipped silently.
     */
    public void dispatch(String json) {
        try {
            JSONObject root = new JSONObject(json);
            String action = root.getString("action");
            Consumer<JSONObject> handler = handlers.get(action);
            if (handler != null) {
                handler.accept(root);
            }
        } catch (Exception e) {
            LogHelper.error("ExtendHandler", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing consumer for the same action, built-in ones included.
     */
    public void registerHandler(String action, Consumer<JSONObject> handler) {
        handlers.put(action, handler);
    }

    public void dispatchFile(String json) {
        try {
            // Example: "a.txt;{\"action\":\"appMessage\"}" splits into "a.txt" and the JSON body.
            // A body containing ';' gives more than two parts, and "a.txt;" gives only one part
            // because split drops trailing empty strings; both are skipped silently.
            String[] parts = json.split(";");
            if (parts != null && parts.length == 2) {
                JSONObject root = new JSONObject(parts[1]);
                // The filename is added before the handler lookup, so the handler can read it from
                // the object.
                root.put("filename", parts[0]);
                String action = root.getString("action");
                Consumer<JSONObject> handler = handlers.get(action);
                if (handler != null) {
                    handler.accept(root);
                }
            }
        } catch (Exception e) {
            LogHelper.error("ExtendHandler", e.toString());
            e.printStackTrace();
        }
    }
}
