// Stand-in for the platform fragment base (com.calverex.stencil.base.fragment.BaseFragment).
package com.calverex.stencil.base.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected abstract String getPageName();

    /** The back key: true when the page used it, false to let the host go back. */
    public boolean onBackDown() {
        return false;
    }

    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
