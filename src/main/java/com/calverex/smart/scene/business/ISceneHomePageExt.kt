/*
 * Lets an extension hook into a scene home page fragment. onInit receives the fragment and page
 * type, and later calls follow view creation and list setup.
 */
package com.calverex.smart.scene.business

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Smart homepage expansion interface
 *
 */
interface ISceneHomePageExt {

    /**
     * @param type page type
     */
    fun onInit(fragment: Fragment, type: Int)

    fun onViewCreated(view: View, savedInstanceState: Bundle?)

    /**
     * Returns adapters to add to the list.
     */
    fun onListRvConfig(listRv: RecyclerView): List<RecyclerView.Adapter<out RecyclerView.ViewHolder>>

    fun onListRvCreate(listRv: RecyclerView)

    fun onSpanSizeLookup(position: Int, spanCount: Int, sceneListSize: Int, invalidSceneListSize: Int): Boolean
}
