/*
 * Serves a fixed list of fragments to a ViewPager2. Its lifecycle is tied to either a host
 * fragment or an activity, depending on which constructor is used.
 */
package com.bz.zh.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2FragmentAdapter: FragmentStateAdapter {

    /**
     * Set by both constructors, so it is initialized before any page is requested.
     */
    private lateinit var fragments: List<Fragment>

    //构造函数2选1
    constructor(fragment: Fragment, fragmentList: List<Fragment>) : super(fragment) {
        this.fragments = fragmentList
    }

    constructor(fragmentActivity: FragmentActivity, fragmentList: List<Fragment>) : super(fragmentActivity) {
        this.fragments = fragmentList
    }

    /**
     * Returns the instance at that position in the given list. A position outside the list throws.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
