/*
 * Pages through the steps of one GuideBean. A ViewPager2 holds one GuideFragment per step, built
 * from that step's content text and image URL, and a PointView shows one dot per step with the
 * current page marked. The fragments are hosted through the FragmentManager and Lifecycle passed
 * in by the caller.
 */
package com.ps.lib_lds_sweeper.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.activity.GuideFragment;
import com.ps.lib_lds_sweeper.base.bean.GuideBean;

public class GuideDialog extends Dialog {
    public GuideDialog(Context context, FragmentManager supportFragmentManager, Lifecycle lifecycle, GuideBean guideBean) {
        super(context, R.style.dialog);
        View view = View.inflate(context, R.layout.dialog_guide, null);
        setContentView(view);

        view.findViewById(R.id.ll_close).setOnClickListener(v -> dismiss());

        PointView point_view = view.findViewById(R.id.point_view);
        // The dot count and the page count both come from the step list size, so they stay equal;
        // an empty list gives no pages.
        point_view.setPointCount(guideBean.getBootTemplateRes().getStepList().size());

        ViewPager2 view_pager = view.findViewById(R.id.view_pager);
        Log.d("GuideDialog", new Gson().toJson(guideBean));

        FragmentStateAdapter adapter = new FragmentStateAdapter(supportFragmentManager, lifecycle) {
            @Override
            public Fragment createFragment(int position) {
                // Each fragment gets only the "content" and "imgUrl" arguments for the step at its
                // position, so GuideFragment must read those keys.
                GuideBean.BootTemplateResBean.StepListBean bean = (GuideBean.BootTemplateResBean.StepListBean) guideBean.getBootTemplateRes()
                        .getStepList().get(position);
                GuideFragment fragment = new GuideFragment();
                Bundle bundle = new Bundle();
                bundle.putString("content", bean.getContent());
                bundle.putString("imgUrl", bean.getImgUrl());
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return guideBean.getBootTemplateRes().getStepList().size();
            }
        };
        view_pager.setAdapter(adapter);

        // Moves the selected dot along with the page shown.
        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                point_view.setSelectedIndex(position);
            }
        });
    }
}
