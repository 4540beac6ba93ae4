// Stand-in for ViewPagerLayoutManager (leochuan, not served): makes a flung or dragged page list come to rest
// with one page in the middle, one page at a time.
package com.leochuan;

import androidx.recyclerview.widget.PagerSnapHelper;

public class PageSnapHelper extends PagerSnapHelper {
}
