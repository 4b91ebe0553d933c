/*
 * Binds itself to the hosting AppCompatActivity's lifecycle, shows the create-confirmation dialog
 * and toasts, and forwards create results to the host when the host also implements Contract.View.
 * Pin requests and already-pinned notices may arrive off the main thread. Each is wrapped in a
 * runnable that runs at once on the main thread or is posted to a lazily made main-looper Handler.
 * Confirming the dialog asks the presenter from setPresenter to create the shortcut. On destroy it
 * drops its references, removes pending runnables and dismisses a showing dialog, and later
 * results are ignored.
 */
package com.calverex.smart.commonbiz.shortcut;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.UiThreadUtil;
import com.calverex.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Wraps the shortcut view: shows the create dialog and toasts, and forwards results to the host view.
 */
public class ViewDecorator implements Contract.View, LifecycleObserver {

    private static final String TAG = "ShortcutViewDecorator";
    /**
     * Cleared on destroy, after which result toasts are skipped.
     */
    private Context mContext;
    private Contract.Presenter mPresenter;
    /**
     * Host activity when it implements Contract.View, else null; create results are forwarded to
     * it.
     */
    private Contract.View mViewDelegate;
    /**
     * Non-null only while attached to an AppCompatActivity; when null, both result callbacks
     * return early.
     */
    private Lifecycle mLifecycle;
    /**
     * call for the dialog.
     */
    private Dialog mCreateShortcutDialog;
    /**
     * Most recent pin-request runnable, kept so destroy can remove it from the handler before it
     * runs.
     */
    private OnRequestPinShortcutRunnable mRequestPinShortcutRunnable;
    private OnHasPinnedShortcutRunnable mHasPinnedShortcutRunnable;
    /**
     * Created on the first off-main-thread call and reused; stays null if every call arrived on
     * the main thread.
     */
    private Handler mMainHandler;

    public ViewDecorator(Context context) {
        this.mContext = context;
        // Only an AppCompatActivity supplies a lifecycle; other contexts get no destroy callback
        // and leave mLifecycle null, so the result methods return early for them.
        if (context instanceof AppCompatActivity) {
            mLifecycle = ((AppCompatActivity) context).getLifecycle();
            mLifecycle.addObserver(this);
            L.d(TAG, "addObserver success.");
        }

        if (context instanceof Contract.View) {
            mViewDelegate = (Contract.View) context;
            L.d(TAG, "add View Delegate success.");
        }
    }

    /**
     * Run by the lifecycle on ON_DESTROY; afterwards the decorator holds no context, host or
     * presenter.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        L.d(TAG, "destroy, release all object.");
        if (mContext instanceof AppCompatActivity) {
            if (mLifecycle != null) {
                mLifecycle.removeObserver(this);
            }
        }
        mContext = null;
        mLifecycle = null;
        mViewDelegate = null;
        if (mMainHandler != null) {
            // Removing callbacks keeps a queued dialog or toast from appearing after the activity
            // is gone; the try lets teardown continue if removal throws.
            try {
                mMainHandler.removeCallbacks(mRequestPinShortcutRunnable);
                mMainHandler.removeCallbacks(mHasPinnedShortcutRunnable);
            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
            }
        }

        // Dismissed here so the dialog does not outlive its activity's window.
        if (mCreateShortcutDialog != null && mCreateShortcutDialog.isShowing()) {
            mCreateShortcutDialog.dismiss();
        }

        mRequestPinShortcutRunnable = null;
        mPresenter = null;
    }

    @Override
    public void onRequestPinShortcut(final IShortcutPlugin.Params model) {
        L.d(TAG, "onRequestPinShortcut");
        // Stored before posting so destroy can cancel it; the runnable refers to this decorator
        // only weakly.
        mRequestPinShortcutRunnable = new OnRequestPinShortcutRunnable(this, model);
        // Dialog creation touches views and must run on the main thread; when already there it
        // runs synchronously rather than being queued.
        if (!UiThreadUtil.isMainThread()) {
            L.w(TAG, "Thread is not UI Thread!!!");
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
            mMainHandler.post(mRequestPinShortcutRunnable);
        } else {
            mRequestPinShortcutRunnable.run();
        }
    }

    @Override
    public void onHasPinnedShortcut(IShortcutPlugin.Params model) {
        L.d(TAG, "onHasPinnedShortcut");
        // Same main-thread hand-off as the pin request, here only to show a toast.
        mHasPinnedShortcutRunnable = new OnHasPinnedShortcutRunnable(model);
        if (!UiThreadUtil.isMainThread()) {
            L.w(TAG, "Thread is not UI Thread!!!");
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
            mMainHandler.post(mHasPinnedShortcutRunnable);
        } else {
            mHasPinnedShortcutRunnable.run();
        }
    }

    @Override
    public void onShortcutCreateSuccess() {
        L.d(TAG, "onShortcutCreateSuccess");
        // isAtLeast(CREATED) is false for INITIALIZED and DESTROYED, so results arriving after
        // teardown are dropped, as they are when mLifecycle is null.
        if (mLifecycle == null || !mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            L.w(TAG, "view is destroyed");
            return;
        }
        if (mContext != null) {
            ToastUtil.shortToast(mContext, R.string.commonbiz_shortcut_create_suc);
        }

        if (mViewDelegate != null) {
            // Host exceptions are caught and logged so they do not escape after the toast is
            // shown.
            try {
                mViewDelegate.onShortcutCreateSuccess();
            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onShortcutCreateFailed() {
        L.d(TAG, "onShortcutCreateFailed");
        // Same destroyed-view guard as the success path.
        if (mLifecycle == null || !mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            L.w(TAG, "view is destroyed");
            return;
        }
        if (mContext != null) {
            ToastUtil.shortToast(mContext, R.string.commonbiz_shortcut_create_fail);
        }

        if (mViewDelegate != null) {
            try {
                mViewDelegate.onShortcutCreateFailed();
            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void setPresenter(Contract.Presenter presenter) {
        // Required for a confirmed dialog to create the shortcut; while null, confirming only
        // logs.
        mPresenter = presenter;
    }

    /**
     * Static with a weak reference so a queued runnable does not keep a destroyed decorator, and
     * its activity, from being collected.
     */
    private static class OnRequestPinShortcutRunnable implements Runnable {
        private IShortcutPlugin.Params model;
        private WeakReference<ViewDecorator> mViewRef;

        OnRequestPinShortcutRunnable(ViewDecorator view, IShortcutPlugin.Params params) {
            mViewRef = new WeakReference<>(view);
            this.model = params;
        }

        @Override
        public void run() {
            if (model == null) {
                return;
            }

            // The model's owner context is used because the decorator's own context may already be
            // null.
            Context context = model.getOwnerContext();

            View view = LayoutInflater.from(context).inflate(R.layout.shortcut_dialog_add_device_shortcut, null, false);
            TextView label = view.findViewById(R.id.shortcut_device_tv_label);
            label.setText(model.getLabel());
            SimpleDraweeView icon = view.findViewById(R.id.shortcut_device_iv_icon);
            // Rounds the icon corners with radius 4 before the bitmap is set.
            icon.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(4))
                    .build());
            icon.setImageBitmap(model.icon());
            String title = context.getString(R.string.commonbiz_device_shortcut_create_dialog_title);
            String content = context.getString(R.string.thing_device_shortcut_create_dialog_tip, MicroContext.getLauncherApplicationAgent().getAppName());
            String strPositive = context.getString(R.string.commonbiz_device_shortcut_create_dialog_positive);
            String strNegative = context.getString(R.string.commonbiz_device_shortcut_create_dialog_negative);
            int positiveColor = ContextCompat.getColor(context, R.color.thing_theme_color_b4_n1);
            int negativeColor = ContextCompat.getColor(context, R.color.thing_theme_color_b4_n2);
            // If the decorator was already collected, the inflated view is discarded and no dialog
            // appears.
            if (mViewRef != null) {
                ViewDecorator delegate = mViewRef.get();
                if (delegate != null) {
                    // A new request replaces any dialog still showing, so only one create dialog
                    // is tracked at a time.
                    if (delegate.mCreateShortcutDialog != null && delegate.mCreateShortcutDialog.isShowing()) {
                        delegate.mCreateShortcutDialog.dismiss();
                    }
                    delegate.mCreateShortcutDialog = FamilyDialogUtils.showCustomDialog(
                            context,
                            title,
                            content,
                            false,
                            strPositive,
                            strNegative,
                            positiveColor,
                            negativeColor,
                            true,
                            false,
                            false,
                            true,
                            view,
                            new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onConfirm(Object o) {
                                    L.d(TAG, "onConfirm");
                                    if (mViewRef != null) {
                                        ViewDecorator viewDelegate = mViewRef.get();
                                        if (viewDelegate != null) {
                                            if (viewDelegate.mPresenter != null) {
                                                viewDelegate.mPresenter.createPinShortcut(model);
                                            } else {
                                                L.w(TAG, "unbelievable, mPresenter is null, pls check it construct or activity is destroyed!!!");
                                            }
                                        }
                                    }
                                    return true;
                                }

                                @Override
                                public boolean onCancel(Object o) {
                                    L.d(TAG, "onCancel");
                                    return true;
                                }
                            });
                }
            }
        }
    }

    /**
     * Holds only the model, not the decorator, since the toast uses the model's own context.
     */
    private static class OnHasPinnedShortcutRunnable implements Runnable {
        private IShortcutPlugin.Params model;

        OnHasPinnedShortcutRunnable(IShortcutPlugin.Params params) {
            this.model = params;
        }

        @Override
        public void run() {
            if (model == null) {
                return;
            }
            Context context = model.getOwnerContext();

            // Reuses the create-success text, so an already pinned shortcut is reported to the
            // user as created.
            String successMessage = context.getString(R.string.commonbiz_shortcut_create_suc);
            ToastUtil.shortToast(context, successMessage);
        }
    }
}
