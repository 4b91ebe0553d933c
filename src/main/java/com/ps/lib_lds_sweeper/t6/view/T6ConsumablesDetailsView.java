/*
 * Declares no members; implementers follow only the inherited T6BaseView contract.
 */
package com.ps.lib_lds_sweeper.t6.view;

public interface T6ConsumablesDetailsView extends T6BaseView{
}
