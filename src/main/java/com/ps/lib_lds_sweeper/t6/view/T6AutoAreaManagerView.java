/*
 * Adds no members of its own, so implementers follow only the inherited T6BaseView contract.
 */
package com.ps.lib_lds_sweeper.t6.view;

public interface T6AutoAreaManagerView extends T6BaseView{
}
