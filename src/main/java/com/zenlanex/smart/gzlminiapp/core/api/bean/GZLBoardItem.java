package com.zenlanex.smart.gzlminiapp.core.api.bean;

/**
 * An item of a mini-app container's menu board (system menus and board menus of IContainerView).
 */
public class GZLBoardItem {
}
