/*
 * Adds no members; implementers satisfy only the inherited T7BaseView contract.
 */
package com.ps.lib_lds_sweeper.t7.view;

public interface T7CarpetView extends T7BaseView{

}
