// Stand-in for ThinkingData analytics (cn.thinkingdata.android:ThinkingAnalyticsSDK): not served here.
// The auto-track call sites (clicks, list items, dialog buttons). Plain stand-in: events are not
// collected or sent.
package cn.thinkingdata.android.aop;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public class ThinkingDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
    }

    public static void trackViewOnClick(View view, String viewId) {
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
    }

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
    }
}
