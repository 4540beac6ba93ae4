package com.bz.zh.util.exposure

import android.view.View

/**
 * onItemInvisible receives no data, only the position and the view.
 */
interface ExposureCallback<T> {
    /**
     * 当item可见时回调
     */
    fun onItemVisible(data: T, position: Int, view: View)

    /**
     * 非可见时回调
     */
    fun onItemInvisible(position: Int, view: View)
}
