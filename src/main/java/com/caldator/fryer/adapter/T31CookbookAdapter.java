/*
 * Binds BookBean.RecordsBean items from a list it shares with the owning page, showing each
 * recipe's name, a formatted time and temperature line, and an action label. The label is a fixed
 * string when actionRes is set, or favourite/unfavourite according to the recipe's flag otherwise.
 * Row taps and action taps both go to one listener with the adapter position, after a fast-click
 * check and a check that the holder still has a position.
 */
package com.caldator.fryer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.fryer.R;
import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.utils.FryerUtils;

import java.util.List;

/**
 * description: 菜谱列表：点击打开详情，右侧按钮收藏或取消收藏
 */
public class T31CookbookAdapter extends RecyclerView.Adapter<T31CookbookAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The same instance the page fills; the adapter only reads it.
     */
    private final List<BookBean.RecordsBean> mList;
    private OnItemClickListener clickListener;
    /**
     * 右侧按钮文字；0 时为收藏/取消收藏
     */
    private int actionRes;

    public T31CookbookAdapter(Context context, List<BookBean.RecordsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t31_cookbook, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookBean.RecordsBean bean = mList.get(position);
        holder.nameTv.setText(bean.getName());
        // Arguments are passed as strings in the order time, Celsius, Fahrenheit, for example
        // "15", "180", "356".
        holder.mixTv.setText(String.format(mContext.getString(R.string.lib_fiyer_t0_a_01_10), String.valueOf(bean.getCookTime()),
                String.valueOf(bean.getTemperatureC()), String.valueOf(bean.getTemperatureF())));
        // When actionRes is 0, the recipe's favourite flag picks the label: favourited rows show
        // unfavourite, and the others show favourite.
        holder.actionTv.setText(actionRes != 0 ? actionRes : bean.isFavorite() ? R.string.lib_fryer_cookbook_unfavorite : R.string.lib_fryer_cookbook_favorite);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Does not redraw, so it must be called before rows are bound, as the own-recipe page does.
     */
    public void setActionRes(int actionRes) {
        this.actionRes = actionRes;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onActionClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView mixTv;
        TextView actionTv;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_t31_cookbook_name);
            mixTv = itemView.findViewById(R.id.item_t31_cookbook_mix);
            actionTv = itemView.findViewById(R.id.item_t31_cookbook_action);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no
                // current position, and such taps are dropped. Row and action taps go through the
                // same FryerUtils.isFastClick check.
                if (!FryerUtils.isFastClick() && clickListener != null && getAdapterPosition() != -1) {
                    clickListener.onItemClick(getAdapterPosition());
                }
            });
            actionTv.setOnClickListener(v -> {
                if (!FryerUtils.isFastClick() && clickListener != null && getAdapterPosition() != -1) {
                    clickListener.onActionClick(getAdapterPosition());
                }
            });
        }
    }
}
