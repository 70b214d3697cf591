/*
 * Feeds the main view pager two pages, videos then images. It creates a fragment per position and
 * titles each page from its tab's string resource.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import com.synerix.android.screen.recorder.ui.base.MainTab

class MainPagerAdapter(private val activity: FragmentActivity) :
    FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabs = listOf(MainTab.VideoList, MainTab.ImageList)

    override fun getCount(): Int = tabs.size

    /**
     * ImageList maps to the images fragment. Every other tab, which here is only VideoList, gets
     * the videos fragment.
     */
    override fun getItem(position: Int): Fragment = when (tabs[position]) {
        MainTab.ImageList -> ImagesFragment()
        else -> VideosFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = activity.getString(tabs[position].titleId)
}
