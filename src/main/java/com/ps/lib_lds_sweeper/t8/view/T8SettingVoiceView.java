/*
 * Adds nothing to T8BaseView, so implementers need only the shared base view callbacks.
 */
package com.ps.lib_lds_sweeper.t8.view;

public interface T8SettingVoiceView extends T8BaseView {

}
