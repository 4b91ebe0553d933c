/*
 * Contract for a page container: it reports the current page id and Bundle, resets system and
 * board menus, shows the board, toggles RedBot by key, and shows or hides the status bar and menu
 * button.
 */
package com.zenlanex.smart.gzlminiapp.core.api.container

import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem

interface IContainerView {

    fun getCurrentPageId(): String?

    fun getCurrentBundle(): Bundle?

    fun resetSystemMenus(onlyCurrent: Boolean, systemMenus: List<GZLBoardItem>?)

    fun resetBordMenus(onlyCurrent: Boolean, boardItems: List<GZLBoardItem>?)

    fun showBoard()

    fun showRedBot(key: String, onlyCurrent: Boolean)

    fun hideRedBot(key: String, onlyCurrent: Boolean)

    fun showStatusBar()

    fun hideStatusBar()

    fun showMenuButton()

    fun hideMenuButton()
}
