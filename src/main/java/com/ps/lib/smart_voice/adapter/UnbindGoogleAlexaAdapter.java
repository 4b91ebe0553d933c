/*
 * Lists the user's linked voice platforms, one SmartVoiceLinkBean per row. Each row's icon and
 * label are chosen by whether the bean's platform name is exactly "Alexa"; anything else is shown
 * as Google Home. Tapping a row opens UnBindActivity for that bean unless ClickUtils reports a
 * fast click. The Activity passed in serves both for string lookup and as the starting point for
 * UnBindActivity.skip.
 */
package com.ps.lib.smart_voice.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib.smart_voice.R;
import com.ps.lib.smart_voice.activity.UnBindActivity;
import com.ps.lib.smart_voice.bean.SmartVoiceLinkBean;

import java.util.List;

public class UnbindGoogleAlexaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as an Activity rather than a plain Context because UnBindActivity.skip receives it
     * directly.
     */
    private final Activity mContext;
    private final List<SmartVoiceLinkBean> mList;

    public UnbindGoogleAlexaAdapter(Activity context, List<SmartVoiceLinkBean> stringList) {
        this.mList = stringList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root means the row XML's layout_ attributes are dropped and default params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unbind_google_and_alexa, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SmartVoiceLinkBean linkBean = mList.get(position);
        // The match is exact and case-sensitive: "Alexa" picks the Alexa icon and label, while
        // "alexa", null or any other value falls to the Google branch.
        boolean isAlexa = TextUtils.equals(linkBean.getPlatformName(), "Alexa");
        viewHolder.itemImage.setImageResource(isAlexa ? R.drawable.smart_voice_alexa_icon :
                R.drawable.smart_voice_google_icon);
        viewHolder.itemName.setText(isAlexa ? mContext.getString(R.string.constant_strings_amazon_alexa)
                : mContext.getString(R.string.constant_strings_google_home));
        // The lambda captures this bind's linkBean, and rebinding a recycled row replaces the
        // listener, so a tap always opens the row's current item.
        viewHolder.itemView.setOnClickListener(v -> {
            // Returns without navigating whenever ClickUtils.isFastClick() returns true.
            if (ClickUtils.isFastClick()) return;
            UnBindActivity.skip(mContext, linkBean);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;
        TextView itemName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must define item_image and item_name, or binding throws on a null
            // view.
            itemImage = itemView.findViewById(R.id.item_image);
            itemName = itemView.findViewById(R.id.item_name);
        }
    }
}
