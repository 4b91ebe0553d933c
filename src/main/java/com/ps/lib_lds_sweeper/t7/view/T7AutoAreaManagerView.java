/*
 * Declares no members, so implementers need only the inherited T7BaseView contract.
 */
package com.ps.lib_lds_sweeper.t7.view;

public interface T7AutoAreaManagerView extends T7BaseView {


}
