// Stand-in for WheelView 2.x (zyyoona7, not served): told when the wheel comes to rest on another item.
package com.zyyoona7.wheel.listener;

import com.zyyoona7.wheel.WheelView;
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter;

public interface OnItemSelectedListener {

    void onItemSelected(WheelView wheelView, ArrayWheelAdapter<?> adapter, int position);
}
