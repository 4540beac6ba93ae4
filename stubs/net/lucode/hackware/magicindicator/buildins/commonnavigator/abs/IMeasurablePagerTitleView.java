// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served): a title that tells where its content
// (e.g. its text) stands inside it, for indicators and badges.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
