/*
 * Shows the first binding step: a GIF, an HTML description, a subtitle, a checklist, and a Next
 * button that stays disabled until the user ticks the confirmation row. initView finds the views,
 * wires the clicks and creates the checklist adapter. initData then fills them from the FlowsBean
 * stored in the arguments, so it depends on initView having run first. Next forwards to the
 * NextCallback, and the TTS view plays when the view is set up and whenever the fragment is shown
 * again.
 */
package com.caldator.v3.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.caldator.v2.ui.BindTTSView;
import com.caldator.v3.adapter.BindV3Step1Adapter;
import com.ps.app.main.lib.base.BaseFragment;
import com.ps.app.main.lib.utils.FragmentReplaceManager;

import java.util.ArrayList;
import java.util.List;

public class V3BindStep1Fragment extends BaseFragment {

    private ImageView image;
    private WebView description;
    private TextView subtitle;
    private TextView sure;
    private TextView next;
    private BindTTSView mTts_view;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_v3_step1;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View view) {
        image = view.findViewById(R.id.step1_top_image);
        description = view.findViewById(R.id.step1_description);
        subtitle = view.findViewById(R.id.step1_subtitle);
        RecyclerView recyclerView = view.findViewById(R.id.step1_recycle);

        sure = view.findViewById(R.id.step1_sure);
        next = view.findViewById(R.id.step1_next);
        View checkRel = view.findViewById(R.id.step1_check_rel);
        // Each tap flips canNext and keeps the button's enabled state, the row's selected state
        // and the alpha in step.
        checkRel.setOnClickListener(v -> {
            canNext = !canNext;
            next.setEnabled(canNext);
            checkRel.setSelected(canNext);
            // At 0.3 alpha the disabled button looks faded.
            next.setAlpha(canNext ? 1f : 0.3f);
        });
        next.setOnClickListener(v -> {
            if (callback != null) callback.next();
        });
        // Starts in the state held by canNext, which is false by default.
        next.setEnabled(canNext);
        checkRel.setSelected(canNext);
        next.setAlpha(canNext ? 1f : 0.3f);
        mTts_view = view.findViewById(R.id.tts_view);
        mTts_view.autoPlay();

        adapter = new BindV3Step1Adapter(getContext(), mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // The key must match the one written in newInstance.
        SmartConfigBean.FlowsBean bean = (SmartConfigBean.FlowsBean) bundle.getSerializable("bindStepBean");
        if (bean == null) return;
        description.loadDataWithBaseURL(null, bean.getDescription(), "text/html", "utf-8", null);
        // A color value of 0 is fully transparent, so the layout background shows through the
        // WebView.
        description.setBackgroundColor(0);

        subtitle.setText(bean.getSubtitle());
        sure.setText(bean.getSure());
        next.setText(bean.getButton());
        // The list is cleared first, so if initData runs again for the same instance the checklist
        // is not duplicated.
        mList.clear();
        // mList is the same list object given to the adapter in initView, so it is refilled in
        // place and then the adapter is notified.
        mList.addAll(bean.getChecklist());
        adapter.notifyDataSetChanged();
        Glide.with(this)
                .asGif()
                .load(bean.getImage())
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure in its usual way.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The GIF restarts from its first frame each time it is delivered;
                        // returning false still lets Glide set it on the ImageView.
                        resource.startFromFirstFrame();
                        return false;
                    }
                })
                .into(image);
    }

    private NextCallback callback;
    /**
     * The Next button's state; it is false until the confirmation row is tapped.
     */
    private boolean canNext;
    private BindV3Step1Adapter adapter;
    private final List<String> mList = new ArrayList<>();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check covers a call before initView has set up the TTS view.
        if (!hidden && mTts_view != null)
            mTts_view.autoPlay();
    }

    public void setCallback(NextCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the bean under the "bindStepBean" key that initData reads.
     */
    public static V3BindStep1Fragment newInstance(SmartConfigBean.FlowsBean bean) {
        Bundle bundle = new Bundle();
        V3BindStep1Fragment fragment = FragmentReplaceManager.get(V3BindStep1Fragment.class);
        bundle.putSerializable("bindStepBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }
}
