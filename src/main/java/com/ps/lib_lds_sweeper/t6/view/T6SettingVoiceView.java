/*
 * Adds nothing to T6BaseView; implementers provide only the inherited methods.
 */
package com.ps.lib_lds_sweeper.t6.view;

public interface T6SettingVoiceView extends T6BaseView {
}
