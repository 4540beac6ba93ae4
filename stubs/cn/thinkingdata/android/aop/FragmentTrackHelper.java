// Stand-in for ThinkingData analytics (cn.thinkingdata.android:ThinkingAnalyticsSDK): not served here.
// The fragment page-view call sites. Plain stand-in: events are not collected or sent.
package cn.thinkingdata.android.aop;

import android.os.Bundle;
import android.view.View;

public class FragmentTrackHelper {

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentPause(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }
}
