/*
 * Shows the first binding step: an animated GIF, an HTML description, a subtitle, a checklist and
 * a tick box that must be selected before the next button is enabled. The content comes from a
 * SmartConfigBean.FlowsBean passed under the key "bindStepBean" by newInstance and is applied in
 * initData. initView builds the views and the adapter that initData then fills. Pressing next
 * passes control to the NextCallback set through setCallback. A BindTTSView plays again each time
 * the fragment is shown.
 */
package com.caldator.v2.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.fragment.NextCallback;
import com.caldator.v2.adapter.BindV2Step1Adapter;
import com.caldator.v2.ui.BindTTSView;
import com.ps.app.main.lib.base.BaseFragment;
import com.ps.app.main.lib.utils.FragmentReplaceManager;

import java.util.ArrayList;
import java.util.List;

public class V2BindStep1Fragment extends BaseFragment {

    private ImageView image;
    private WebView description;
    private TextView subtitle, next, sure;
    /**
     * Mirrors the tick box, and the next button is enabled only while this is true.
     */
    private boolean canNext;

    /**
     * Checklist lines shown by the adapter. The same list object is handed to the adapter, so it
     * is refilled in place and not replaced.
     */
    private final List<String> mList = new ArrayList<>();
    private BindV2Step1Adapter adapter;
    private BindTTSView mTts_view;
    private NextCallback callback;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_v2_step1;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View v) {
        image = v.findViewById(R.id.step1_top_image);
        description = v.findViewById(R.id.step1_description);
        subtitle = v.findViewById(R.id.step1_subtitle);
        RecyclerView recyclerView = v.findViewById(R.id.step1_recycle);
        sure = v.findViewById(R.id.step1_sure);
        View relative = v.findViewById(R.id.step1_check_rel);
        next = v.findViewById(R.id.step1_next);
        // Each tap flips the tick, and the button is shown at full opacity when enabled and dimmed
        // to 0.3 when disabled.
        relative.setOnClickListener(v1 -> {
            canNext = !canNext;
            next.setEnabled(canNext);
            relative.setSelected(canNext);
            next.setAlpha(canNext ? 1 : 0.3f);
        });
        next.setOnClickListener(view -> {
            // With no callback set, tapping next does nothing.
            if (callback != null) {
                callback.next();
            }
        });
        // Starts in the state held by canNext, which is unticked (disabled, dimmed to 0.3) by default.
        next.setEnabled(canNext);
        relative.setSelected(canNext);
        next.setAlpha(canNext ? 1 : 0.3f);

        mTts_view = v.findViewById(R.id.tts_view);
        // Playback starts when the view is created and starts again each time the fragment is shown.
        mTts_view.autoPlay();
        adapter = new BindV2Step1Adapter(getContext(), mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Expects the arguments that newInstance sets, and uses the views and adapter that
        // initView created.
        SmartConfigBean.FlowsBean bean = (SmartConfigBean.FlowsBean) getArguments().getSerializable("bindStepBean");
        if (bean != null) {
            // The description is HTML content loaded with no base URL.
            description.loadDataWithBaseURL(null, bean.getDescription(), "text/html", "utf-8", null);
            // A fully transparent background lets the layout show behind the HTML.
            description.setBackgroundColor(Color.argb(0, 0, 0, 0));
            subtitle.setText(bean.getSubtitle());
            sure.setText(bean.getSure());
            next.setText(bean.getButton());
            // The list is cleared first, so calling initData again on the same instance does not
            // add the checklist twice.
            mList.clear();
            mList.addAll(bean.getChecklist());
            adapter.notifyDataSetChanged();
            Glide.with(this)
                    .asGif()
                    .load(bean.getImage())
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's normal path.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The GIF is restarted from its first frame, and returning false lets
                            // Glide still put the drawable into the ImageView.
                            resource.startFromFirstFrame();
                            return false;
                        }
                    })
                    .into(image);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("lkdjslf","V2BindStep1Fragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs on both hide and show, and playback is started only when shown.
        if (mTts_view != null && !hidden)
            mTts_view.autoPlay();
    }

    public void setCallback(NextCallback callback) {
        this.callback = callback;
    }

    /**
     * The fragment comes from FragmentReplaceManager.get and is not constructed here, and its
     * arguments are then replaced with a bundle holding the step bean.
     */
    public static V2BindStep1Fragment newInstance(SmartConfigBean.FlowsBean bean) {
        Bundle bundle = new Bundle();
        V2BindStep1Fragment fragment = (V2BindStep1Fragment) FragmentReplaceManager.get(V2BindStep1Fragment.class);
        bundle.putSerializable("bindStepBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }
}
