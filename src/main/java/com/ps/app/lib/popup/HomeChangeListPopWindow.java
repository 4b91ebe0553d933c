/*
 * Shows a bottom sheet that lists homes in a RecyclerView, with the selected home in bold and
 * checked, and each row labelled by its status. The constructor works out which row is selected by
 * matching selectId against each HomeBean's id before it builds the adapter, and homeId marks the
 * current home. When a row is tapped, the sheet closes and the tap goes to joinHome or
 * onItemClick, depending on that home's status. show dims the activity, and the overridden dismiss
 * restores it.
 */
package com.ps.app.lib.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib.R;
import com.ps.app.main.lib.utils.ClickUtils;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.List;

public class HomeChangeListPopWindow extends PopupWindow {

    private final View view;

    private OnPopClickListener listener;

    private final Activity context;

    private final List<HomeBean> list;

    /**
     * Index in list of the home whose id equals selectId, or 0 when there is no match; it is
     * computed once in the constructor.
     */
    private final int selectPosition;

    /**
     * Id of the home whose row gets the app_c_00_04 label, which replaces any status label.
     */
    private final long homeId;

    public HomeChangeListPopWindow(Activity mContext, List<HomeBean> list, long homeId, long selectId) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_home_change, null);
        this.list = list;
        this.homeId = homeId;
        context = mContext;

        // This has to run before initView, because the adapter reads selectPosition while it binds
        // rows.
        selectPosition = getSelectPosition(list, selectId);
        initView();
        initPopWindow();
    }

    private void initView() {
        RecyclerView mRecyclerView = view.findViewById(R.id.item_recycler);

        ListAdapter mAdapter = new ListAdapter(context, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initPopWindow() {
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        setClippingEnabled(false);

    }

    public void backgroundAlpha(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    public void show(View v) {
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        backgroundAlpha(context, 0.5f);
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1.0f);
    }


    /**
     * Returns the first index whose home id equals selectId. If nothing matches, including an
     * empty list, it returns 0, so the first row is shown as selected. For example, with ids [7,
     * 9] and selectId 9 the result is 1.
     */
    private int getSelectPosition(List<HomeBean> list, long selectId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getHomeId() == selectId) {
                return i;
            }
        }
        return 0;
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    /**
     * pos is the adapter index of the tapped row, which is also an index into the list given to
     * the constructor.
     */
    public interface OnPopClickListener {

        public void onItemClick(int pos);

        void joinHome(int pos);
    }

    /**
     * Inner (non-static) adapter, because it reads the popup's selectPosition, homeId, listener
     * and dismiss.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private final List<HomeBean> mList;
        private final Context mContext;


        public ListAdapter(Context context, List<HomeBean> list) {
            this.mList = list;
            this.mContext = context;
        }

        @Override
        public ListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ListAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.popup_item_home_change, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ListAdapter.ViewHolder viewHolder, int i) {
            HomeBean bean = mList.get(i);
            viewHolder.item_name.setText(bean.getName());
            // Only the row at selectPosition is drawn bold and shows the check image; every other
            // row is reset to normal and the image is hidden, so recycled views do not keep the
            // selection.
            viewHolder.item_name.setTypeface(selectPosition == i ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            viewHolder.item_select.setVisibility(selectPosition == i ? View.VISIBLE : View.GONE);

            int homeStatus = bean.getHomeStatus();
            // Status 3 and status 1 show their own label in the need-add colour, and status 2
            // hides the label. Any other value leaves item_sub exactly as it was last bound.
            switch (homeStatus) {
                case 3:
                    viewHolder.item_sub.setText(mContext.getString(R.string.app_e_00_51));
                    viewHolder.item_sub.setVisibility(View.VISIBLE);
                    viewHolder.item_sub.setTextColor(context.getResources().getColor(R.color.color_lib_app_need_add_text));
                    break;
                case 1:
                    viewHolder.item_sub.setText(mContext.getString(R.string.app_c_00_13));
                    viewHolder.item_sub.setVisibility(View.VISIBLE);
                    viewHolder.item_sub.setTextColor(context.getResources().getColor(R.color.color_lib_app_need_add_text));
                    break;
                case 2:
                    viewHolder.item_sub.setText("");
                    viewHolder.item_sub.setVisibility(View.GONE);
                    viewHolder.item_sub.setTextColor(context.getResources().getColor(R.color.color_lib_app_text1));
                    break;
            }
            // This check runs after the status switch, so the current home always shows
            // app_c_00_04 in the normal text colour. For example, a home with status 1 that is
            // also the current home shows app_c_00_04 and not app_c_00_13.
            if (homeId == bean.getHomeId()) {
                viewHolder.item_sub.setVisibility(View.VISIBLE);
                viewHolder.item_sub.setTextColor(context.getResources().getColor(R.color.color_lib_app_text1));
                viewHolder.item_sub.setText(context.getResources().getString(R.string.app_c_00_04));
            }

            // The lambda captures i and homeStatus as they were at bind time.
            viewHolder.itemView.setOnClickListener(view -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The sheet is dismissed before the callback runs, so a listener that opens
                // another popup does so with the activity alpha already back at 1.0.
                dismiss();
                if (listener != null) {
                    // Status 1 goes to joinHome, and every other status, including unknown ones,
                    // goes to onItemClick.
                    switch (homeStatus) {
                        case 1:
                            listener.joinHome(i);
                            break;
                        default:
                            listener.onItemClick(i);
                            break;
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView item_name, item_sub;

            ImageView item_select;

            public ViewHolder(View view) {
                super(view);
                item_name = view.findViewById(R.id.item_name);
                item_sub = view.findViewById(R.id.item_sub);
                item_select = view.findViewById(R.id.item_select);
            }
        }
    }
}
