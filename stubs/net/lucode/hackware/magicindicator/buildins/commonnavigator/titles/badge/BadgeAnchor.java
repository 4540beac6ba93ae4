// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served): which edge of the inner
// title's content a badge is placed against.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    /**
     * Only two of the library's anchors exist here.
     */
    CONTENT_RIGHT,
    CONTENT_TOP
}
