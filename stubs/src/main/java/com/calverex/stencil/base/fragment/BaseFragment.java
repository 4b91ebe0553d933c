// Stand-in for the platform fragment base (com.calverex.stencil.base.fragment.BaseFragment).
package com.calverex.stencil.base.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected abstract String getPageName();

    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
