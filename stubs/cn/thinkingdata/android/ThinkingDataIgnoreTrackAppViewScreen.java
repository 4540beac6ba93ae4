// Stand-in for ThinkingData analytics (cn.thinkingdata.android:ThinkingAnalyticsSDK): not served here.
// Marks a page that automatic page-view tracking skips; plain stand-in, no analytics run here.
package cn.thinkingdata.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ThinkingDataIgnoreTrackAppViewScreen {
}
