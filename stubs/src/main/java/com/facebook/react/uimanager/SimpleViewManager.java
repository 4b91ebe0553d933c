// Stand-in for React Native's view manager of a view with no children (com.facebook.react.uimanager.SimpleViewManager).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
