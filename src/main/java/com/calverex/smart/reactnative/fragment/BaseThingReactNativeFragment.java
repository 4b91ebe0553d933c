/*
 * Base fragment that hosts a React Native page. It inflates a layout containing a
 * ThingReactRootView, attaches the subclass's loaded listener, and then creates the delegate once
 * the view exists. After that it forwards resume, pause, destroy, activity results and permission
 * results to the delegate. Subclasses supply the delegate and the listener. When React Native does
 * not consume a back press, the press goes to the activity's dispatcher.
 */
package com.calverex.smart.reactnative.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.calverex.react_native_container.R;
import com.calverex.smart.reactnative.delegate.BaseThingReactDelegate;
import com.calverex.smart.reactnative.view.ThingReactRootView;
import com.calverex.stencil.base.fragment.BaseFragment;

public abstract class BaseThingReactNativeFragment extends BaseFragment implements DefaultHardwareBackBtnHandler {

    private BaseThingReactDelegate mDelegate;

    protected ThingReactRootView mThingReactRootView;

    public BaseThingReactDelegate getDelegate(){
        return mDelegate;
    }

    @Override
    protected String getPageName() {
        // The page name is the runtime subclass's simple name, not this base class's name.
        return getClass().getSimpleName();
    }

    /**
     * May return null. Every forwarding method checks for null, so a fragment without a delegate
     * still works.
     */
    protected abstract BaseThingReactDelegate createReactDelegate();

    protected abstract ThingReactRootView.ReactRootViewLoadedListener getReactRootViewLoadedListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An overriding layout must contain a view with id thing_fragment_reactroot. Otherwise
        // findViewById returns null and the next line throws.
        View view = getReactRootView(inflater,container);
        mThingReactRootView = view.findViewById(R.id.thing_fragment_reactroot);
        mThingReactRootView.setReactRootViewLoadedListener(getReactRootViewLoadedListener());
        return view;
    }

    protected View getReactRootView(LayoutInflater inflater,ViewGroup container){
        return inflater.inflate(R.layout.fragment_rn_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after onCreateView, so mThingReactRootView is already set when a subclass builds
        // its delegate.
        mDelegate = createReactDelegate();
        if(mDelegate != null){
            mDelegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mDelegate != null){
            // Passes this fragment as the DefaultHardwareBackBtnHandler that React Native calls
            // back on an unhandled back press.
            mDelegate.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mDelegate != null){
            mDelegate.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mDelegate != null){
            mDelegate.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mDelegate != null){
            mDelegate.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(mDelegate != null){
            mDelegate.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
