/*
 * Web view fragment for the home mall tab that loads the home tab mall URL cached in MallHelper.
 * The URL goes into the arguments before the base class is created. If MallHelper's value has
 * changed by the time the activity is created, the fragment points its builder at the new URL and
 * rebuilds the hybrid view.
 */
package com.calverex.smart.thingmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.jsbridge.base.webview.WebViewFragment;

import java.util.Objects;

public class MallFragment extends WebViewFragment {

    private View view;

    /**
     * The URL handed over at creation, kept so a refresh that lands later can be detected; it
     * stays empty when nothing was cached.
     */
    private String preUrl = "";

    public static MallFragment newInstance(){
        MallFragment tabFragment = new MallFragment();
        Bundle args = new Bundle();
        args.putBoolean("enablePageLoading",true);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(MallHelper.instance.homeTabMallUrl)) {
            preUrl = MallHelper.instance.homeTabMallUrl;
            // Written before super.onCreate runs, into the Bundle that newInstance always
            // attaches.
            getArguments().putString("Uri",preUrl);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Example: nothing was cached at onCreate, so preUrl is empty; a request then completes
        // and sets a URL, which differs from preUrl, so setMallUrl loads it.
        if (!TextUtils.isEmpty(MallHelper.instance.homeTabMallUrl)
                && !Objects.equals(MallHelper.instance.homeTabMallUrl, preUrl)) {
            setMallUrl();
        }
    }

    void setMallUrl() {
        mBuilder.setUrl(MallHelper.instance.homeTabMallUrl);
        // view is null until onCreateView has run, so before that only the builder's URL is
        // updated.
        if (view != null) {
            onCreateHybrid();
        }
    }
}
