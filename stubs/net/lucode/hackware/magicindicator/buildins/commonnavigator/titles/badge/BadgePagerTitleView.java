// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served): wraps a title and lays a
// badge view over it, placed by the x and y rules against the inner title's content; with auto-cancel on, the
// badge goes away when the title is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private boolean mAutoCancelBadge = true;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return mInnerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView instanceof View) {
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getBadgeView() {
        return mBadgeView;
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule rule) {
        mXBadgeRule = rule;
    }

    public void setYBadgeRule(BadgeRule rule) {
        mYBadgeRule = rule;
    }

    public boolean isAutoCancelBadge() {
        return mAutoCancelBadge;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBadgeView == null || !(mInnerPagerTitleView instanceof View)) {
            return;
        }
        View inner = (View) mInnerPagerTitleView;
        int x = mBadgeView.getLeft();
        int y = mBadgeView.getTop();
        if (mXBadgeRule != null) {
            x = inner.getLeft() + edge(mXBadgeRule.getAnchor()) + mXBadgeRule.getOffset();
        }
        if (mYBadgeRule != null) {
            y = inner.getTop() + edge(mYBadgeRule.getAnchor()) + mYBadgeRule.getOffset();
        }
        mBadgeView.layout(x, y, x + mBadgeView.getMeasuredWidth(), y + mBadgeView.getMeasuredHeight());
    }

    private int edge(BadgeAnchor anchor) {
        View inner = (View) mInnerPagerTitleView;
        boolean measurable = mInnerPagerTitleView instanceof IMeasurablePagerTitleView;
        if (anchor == BadgeAnchor.CONTENT_RIGHT) {
            return measurable ? ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentRight() : inner.getWidth();
        }
        return measurable ? ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentTop() : 0;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mAutoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public int getContentLeft() {
        return content(0);
    }

    @Override
    public int getContentTop() {
        return content(1);
    }

    @Override
    public int getContentRight() {
        return content(2);
    }

    @Override
    public int getContentBottom() {
        return content(3);
    }

    private int content(int side) {
        if (!(mInnerPagerTitleView instanceof View)) {
            return side < 2 ? 0 : (side == 2 ? getWidth() : getHeight());
        }
        View inner = (View) mInnerPagerTitleView;
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) mInnerPagerTitleView;
            int[] values = {inner.getLeft() + m.getContentLeft(), inner.getTop() + m.getContentTop(),
                    inner.getLeft() + m.getContentRight(), inner.getTop() + m.getContentBottom()};
            return values[side];
        }
        int[] values = {inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom()};
        return values[side];
    }
}
