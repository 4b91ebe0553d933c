/*
 * Shows each cooking record as one line built from a format string: the mode's name, the time, the
 * temperature and a unit label. Mode names come from a food list that defaults to the T21 list and
 * can be swapped for another model's list. A tap passes the row position to the listener after a
 * shared fast-click check.
 */
package com.caldator.fryer.t21;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.fryer.R;
import com.caldator.fryer.bean.FryerFoodBean;
import com.caldator.fryer.utils.FryerUtils;
import com.caldator.fryer.utils.T21FoodListUtils;

import java.util.List;

/**
 * description: 烹饪记录列表，点击一条按其参数再次烹饪
 */
public class T21CookingNotesAdapter extends RecyclerView.Adapter<T21CookingNotesAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Held by reference, so changes the caller makes to the list appear after a notify call.
     */
    private final List<T21CookRecordsBean.DpsBean> mList;
    private OnItemClickListener clickListener;
    /**
     * Built once for each adapter; a mode that is not in this list gets the default mode name.
     */
    private List<FryerFoodBean> mFoodList = T21FoodListUtils.getT21FoodList();

    public T21CookingNotesAdapter(Context context, List<T21CookRecordsBean.DpsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t21_cooking_notes, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T21CookRecordsBean.DpsBean bean = mList.get(position);
        // Example: mode "dfb2" with time 15, temperature 400 and unit "f" fills the format with
        // the fries name, "15", "400" and the label used for any unit other than "c".
        holder.mTextView.setText(String.format(mContext.getString(R.string.lib_fryer_t21_record), mContext.getString(FryerUtils.getFryerModeName(mFoodList, bean.getMode())),
                String.valueOf(bean.getTime()), String.valueOf(bean.getTemperature()),
                mContext.getString("c".equals(bean.getUnit()) ? R.string.lib_fiyer_t0_a_00_20 : R.string.lib_fiyer_t0_a_00_21)));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 其他型号（T1/T2）的记录按其食物列表命名模式
     */
    public void setFoodList(List<FryerFoodBean> foodList) {
        mFoodList = foodList;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.item_t21_cooking_notes_tv);
            itemView.setOnClickListener(v -> {
                // isFastClick runs first, so a tap that is then ignored, because the listener is
                // missing or the position is -1, still counts as the last accepted click. The
                // value -1 is RecyclerView.NO_POSITION.
                if (FryerUtils.isFastClick() || clickListener == null || getAdapterPosition() == -1) {
                    return;
                }
                // Only the position is passed on; the listener reads the record from its own list.
                clickListener.onItemClick(getAdapterPosition());
            });
        }
    }
}
