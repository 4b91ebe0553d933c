/*
 * Declares nothing; only the inherited T7BaseView contract applies.
 */
package com.ps.lib_lds_sweeper.t7.view;

public interface T7ConsumablesDetailsView extends T7BaseView{


}
