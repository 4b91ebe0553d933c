/*
 * Voice setting view contract that adds a loading view showing a message supplied by the caller.
 */
package com.ps.lib_lds_sweeper.a900.view;

import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

/**
 * <p>Description  : A900SettingVoiceView.</p>
 */
public interface A900SettingVoiceView extends BaseLdsView {
    void showLoadingView(String message);
}
