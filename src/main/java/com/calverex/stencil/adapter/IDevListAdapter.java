/*
 * The room pager relies on this contract for each list adapter. The adapter takes a presenter,
 * receives one room's filtered beans, and computes DiffUtil results between its old and new bean
 * lists.
 */
package com.calverex.stencil.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.calverex.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

public interface IDevListAdapter<T> {
    void setPresenter(BasePresenter presenter);

    void setData(List<T> uiBeans);

    /**
     * BaseRoomDevAdapter skips notifying the adapter when this returns null.
     */
    DiffUtil.DiffResult calcDiffResult(List<T> oldList, List<T> newList);
}
