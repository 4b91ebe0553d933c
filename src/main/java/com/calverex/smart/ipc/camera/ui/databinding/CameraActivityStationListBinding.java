/*
 * Binds the station list screen layout. inflate builds the view tree from the layout resource and
 * passes it to bind, which looks up six required children by ID and keeps them with the
 * RelativeLayout root in an immutable holder. The toolbar area is wrapped in its own nested
 * binding, so callers reach those views through actionBarLayout. Lookups run in a fixed order and
 * stop at the first missing view with a NullPointerException naming it, so a layout edit that
 * drops one of these IDs fails at bind time.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityStationListBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the passed view to RelativeLayout after all lookups succeed,
     * so any other root type throws ClassCastException there.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

    @NonNull
    public final LinearLayout multiLl;

    @NonNull
    public final TextView multiTv;

    @NonNull
    public final LinearLayout offlineTip;

    @NonNull
    public final RecyclerView stationList;

    @NonNull
    public final SwipeRefreshLayout stationRefreshLayout;

    private CameraActivityStationListBinding(@NonNull RelativeLayout rootView,
            @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
            @NonNull LinearLayout multiLl, @NonNull TextView multiTv,
            @NonNull LinearLayout offlineTip, @NonNull RecyclerView stationList,
            @NonNull SwipeRefreshLayout stationRefreshLayout) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.multiLl = multiLl;
        this.multiTv = multiTv;
        this.offlineTip = offlineTip;
        this.stationList = stationList;
        this.stationRefreshLayout = stationRefreshLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraActivityStationListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraActivityStationListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed to the inflater only so it can create layout parameters; attach is
        // always false. The root is added by hand below, and only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(R.layout.camera_activity_station_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraActivityStationListBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block and skips the constructor. At that
        // point id still holds the ID that failed, so the code after the block reports the first
        // missing view.
        missingId: {
            id = R.id.action_bar_layout;
            View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionBarLayout == null) {
                break missingId;
            }
            // The toolbar view is wrapped by its own binding class immediately, before the
            // remaining IDs are checked.
            CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

            id = R.id.multi_ll;
            LinearLayout multiLl = ViewBindings.findChildViewById(rootView, id);
            if (multiLl == null) {
                break missingId;
            }

            id = R.id.multi_tv;
            TextView multiTv = ViewBindings.findChildViewById(rootView, id);
            if (multiTv == null) {
                break missingId;
            }

            id = R.id.offline_tip;
            LinearLayout offlineTip = ViewBindings.findChildViewById(rootView, id);
            if (offlineTip == null) {
                break missingId;
            }

            id = R.id.station_list;
            RecyclerView stationList = ViewBindings.findChildViewById(rootView, id);
            if (stationList == null) {
                break missingId;
            }

            id = R.id.station_refresh_layout;
            SwipeRefreshLayout stationRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (stationRefreshLayout == null) {
                break missingId;
            }

            return new CameraActivityStationListBinding((RelativeLayout) rootView, binding_actionBarLayout, multiLl, multiTv, offlineTip, stationList, stationRefreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
