/*
 * Lists voice-assistant authorizations and shows each AuthorityBean as either Alexa or Google
 * Assistant with a matching icon. A tap is handled inside the adapter. After a fast-click check,
 * it routes through UrlRouter to the social auth manager action and passes the bean with a
 * de-authorize action. The request is tagged with REQUEST_REFRESH_MANAGER_AUTHORIZATION.
 */
package com.ps.app.lib.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib.R;
import com.ps.app.main.lib.utils.ClickUtils;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.social.auth.manager.api.AuthorityBean;

import java.util.List;

public class UnbindGoogleAlexaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<AuthorityBean> mList;
    public OnHandsSearchItemClickListener clickListener;
    /**
     * Request code 151 is set on the routed request so its result can be recognized by this value.
     */
    public static final int REQUEST_REFRESH_MANAGER_AUTHORIZATION = 151;

    public UnbindGoogleAlexaAdapter(Context context, List<AuthorityBean> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unbind_google_alexa, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AuthorityBean bean = mList.get(position);
        // Only the client type string "a" counts as Alexa. TextUtils.equals returns false for
        // null, so null and every other value are shown as Google Assistant.
        boolean isAlexa = TextUtils.equals(bean.getClientType(), "a");
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.item_image.setImageResource(isAlexa ? R.drawable.lib_app_icon_00047 : R.drawable.lib_app_icon_00046);
        viewHolder.item_name.setText(isAlexa ? "Amazon Alexa" : "Google Assistant");
        viewHolder.itemView.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) return;
            // Calls the private onItemClick below, not the clickListener.
            onItemClick(mContext, bean);
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView item_image;
        TextView item_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_image = itemView.findViewById(R.id.item_image);
            item_name = itemView.findViewById(R.id.item_name);
        }
    }

    private void onItemClick(Context context, AuthorityBean bean) {
        // The router target is named by the string "SocialAuthManagerAppAction". The bundle tells
        // it which operation to run and which authority to act on.
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, "SocialAuthManagerAppAction");
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoDeAuthorize");
        bundle.putParcelable("authority_bean", bean);
        // The request code and extras are set before execute, which sends the built request.
        urlBuilder.setRequestCode(REQUEST_REFRESH_MANAGER_AUTHORIZATION);
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    public void setClickListener(OnHandsSearchItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnHandsSearchItemClickListener {
        void onItemClick(int position);
    }

}
