// Stand-in for WheelView 2.x (zyyoona7, not served): the items a WheelView shows.
package com.zyyoona7.wheel.adapter;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> {
    private final List<T> data = new ArrayList<>();

    public ArrayWheelAdapter(List<T> data) {
        this.data.addAll(data);
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getItemCount() {
        return data.size();
    }
}
