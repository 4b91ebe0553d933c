/*
 * Turns a list of food types into tappable icon rows, and taps keep at most one row selected.
 * selectPosition mirrors the bean whose select flag is true. Each tap toggles the selection,
 * redraws the old and new rows and reports the chosen food. When nothing is left selected, it
 * reports the default food from T21FoodListUtils instead. The last row is handled as a "more"
 * entry. repaintWithMode resets the selection from a device mode, and setPreOrWarm dims and blocks
 * rows whose mode is "dfb10".
 */
package com.caldator.fryer.t21;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldator.fryer.R;
import com.caldator.fryer.bean.FryerFoodBean;
import com.caldator.fryer.utils.FryerUtils;
import com.caldator.fryer.utils.T21FoodListUtils;

import java.util.List;

/**
 * description: 食物种类适配器
 */
public class T21HomeFoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the caller; each bean's select flag is changed in place here.
     */
    private final List<FryerFoodBean> mList;
    private final Context mContext;
    private int selectPosition = -1;//记录正在选中食物的位置
    /**
     * True when either argument of the last setPreOrWarm call was true.
     */
    private boolean isPreOrWarm;

    public T21HomeFoodAdapter(Context mContext, List<FryerFoodBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t21_home_food, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FryerFoodBean data = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        //设置item图片和文字
        viewHolder.mTextView.setText(mContext.getString(data.getResourceName()));
        // Icon and text colour follow the bean's own select flag, not selectPosition.
        int iconResId = data.isSelect() ? data.getSelectIcon() : data.getDefaultIcon();
        viewHolder.mTextView.setTextColor(data.isSelect() ? mContext.getColor(R.color.lib_fryer_main_color) :
                mContext.getColor(R.color.lib_fryer_text_high_color));
        Glide.with(mContext).load(iconResId).into(viewHolder.mImageView);
        // The else branch resets alpha because holders are recycled; without it a reused row could
        // stay dimmed.
        if (isPreOrWarm && data.getMode().equals("dfb10")) {
            viewHolder.mImageView.setAlpha(0.5f);
            viewHolder.mTextView.setAlpha(0.5f);
        } else {
            viewHolder.mImageView.setAlpha(1f);
            viewHolder.mTextView.setAlpha(1f);
        }

    }

    public void setPreOrWarm(boolean isPreheat, boolean isWarm) {
        isPreOrWarm = isPreheat || isWarm;
        // Only "dfb10" rows change look, so only those positions are redrawn.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getMode().equals("dfb10")) {
                notifyItemChanged(i);
            }
        }
    }


    public OnT21ItemClickListener clickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.item_t31_home_food_tv);
            mImageView = itemView.findViewById(R.id.item_t31_home_food_iv);
            itemView.setOnClickListener(v -> {
                if (FryerUtils.isFastClick()) {
                    return;
                }
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, returned for a row that is no longer bound
                    // to a position.
                    if (position == -1) {
                        return;
                    }
                    // The last row never joins the selection and is not blocked by isPreOrWarm.
                    if (position == mList.size() - 1) {
                        //点击item 最后一个就是more模式
                        clickListener.onMoreClick();
                    } else {
                        FryerFoodBean foodBean = mList.get(position);
                        // A blocked row neither changes the selection nor calls the listener.
                        if (foodBean.getMode().equals("dfb10") && isPreOrWarm) {
                            return;
                        }
                        // 当有一个item被选中,其他的item恢复为初始状态
                        if (selectPosition == -1) {
                            foodBean.setSelect(true);
                            selectPosition = position;
                        } else {
                            if (position == selectPosition) {
                                //再次点击取消选择
                                selectPosition = -1;
                                foodBean.setSelect(false);
                            } else {
                                // Switching rows clears and redraws the old one first, e.g. row 0
                                // selected and row 2 tapped: row 0 is cleared, selectPosition
                                // becomes 2, and row 2 is redrawn below.
                                mList.get(selectPosition).setSelect(false);
                                notifyItemChanged(selectPosition);
                                selectPosition = position;
                                foodBean.setSelect(true);
                            }
                        }
                        // The tapped row is redrawn, whether it was just selected or deselected.
                        notifyItemChanged(position);

                        //回调选中的食物
                        FryerFoodBean foodBeanSelect = selectPosition == -1 ? T21FoodListUtils.getDefaultFood() : mList.get(selectPosition);
                        clickListener.onItemClick(foodBeanSelect);
                    }
                }
            });
        }
    }

    /**
     * 点击回调
     */
    public interface OnT21ItemClickListener {
        /**
         * 点击食物item回调
         *
         * @param foodBean 选中的食物
         */
        void onItemClick(FryerFoodBean foodBean);

        /**
         * 点击more
         */
        void onMoreClick();
    }

    public void setClickListener(OnT21ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 改变食物种类状态
     *
     * @param mode 当前模式
     */
    public void repaintWithMode(String mode) {
        // Cleared first, so a mode that matches no row leaves nothing selected.
        selectPosition = -1;
        // For "dbf1" and "dfb11", no food row stays selected.
        if ("dbf1".equals(mode) || "dfb11".equals(mode)) {
            // 云菜谱模式
            for (int i = 0; i < mList.size(); i++) {
                FryerFoodBean foodBean = mList.get(i);
                foodBean.setSelect(false);
            }
            notifyDataSetChanged();
        } else {
            // 其他模式
            for (int i = 0; i < mList.size(); i++) {
                FryerFoodBean foodBean = mList.get(i);
                // mode must be non-null here; if several rows share the mode, each is flagged and
                // selectPosition ends on the last one.
                if (mode.equals(foodBean.getMode())) {
                    foodBean.setSelect(true);
                    selectPosition = i;
                } else {
                    foodBean.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }
    }


}
