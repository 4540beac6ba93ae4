// Stand-in for ThinkingData analytics (cn.thinkingdata.android:ThinkingAnalyticsSDK): not served here.
// Only the members the app calls. Plain stand-in: a page implements this to name itself to page-view
// tracking; nothing reads it, as no analytics run here.
package cn.thinkingdata.android;

import org.json.JSONException;
import org.json.JSONObject;

public interface ScreenAutoTracker {
    String getScreenUrl();

    JSONObject getTrackProperties() throws JSONException;
}
