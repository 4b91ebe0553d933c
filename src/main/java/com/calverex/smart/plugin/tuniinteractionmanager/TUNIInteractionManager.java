/*
 * Implements the plugin's interaction calls: toasts, modal dialogs, loading indicators and action
 * sheets, each built from a request bean and answered through success or error channel callbacks.
 * Every method except hideToast posts its UI work, either with the activity's runOnUiThread or
 * with ThreadEnv.ui(). showToast, showModal and showActionSheet report ACTIVITY_IS_INVALID when
 * there is no activity before posting. showLoading and hideLoading share loadingToastController:
 * showLoading creates it once and hideLoading dismisses and clears it. Dialog and action sheet
 * results are sent only from their tap listeners.
 */
package com.calverex.smart.plugin.tuniinteractionmanager;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup.LayoutParams;

import androidx.core.content.ContextCompat;

import com.zenlanex.smart.gzlminiapp.core.api.utils.AbsMiniAppUtilService;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ActionSheet;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ActionSheetCallback;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.LoadingBean;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ModalBean;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ModalCallback;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ToastBean;
import com.calverex.smart.plugin.tuniinteractionmanager.widget.ThingActionSheet;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;
import com.calverex.smart.widget.common.toast.ThingCommonToastManager;
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum;
import com.calverex.smart.widget.loading.ThingLoadingToastController;
import com.calverex.smart.widget.loading.api.IThingLoadingToastController;
import com.calverex.smart.widget.toast.ThingToastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TUNIInteractionManager extends ThingBaseUniPlugin implements ITUNIInteractionManagerSpec {

    public TUNIInteractionManager(TUNIContext context) {
        super(context);
    }


    /**
     * An image path wins over icon; after that, "error" or "fail", "success" and "loading" pick
     * styled toasts, and any other icon picks a plain toast. Success is reported once the toast is
     * shown, not when it closes.
     */
    @Override
    public void showToast(final ToastBean toastBean, final ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> error) {
        Activity context = getActivity();
        if (context == null) {
            TUNIResultUtil.error(error, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the activity can go away between posting
                // and running.
                Activity context = getActivity();
                if (context == null) {
                    TUNIResultUtil.error(error, TUNIPluginError.ACTIVITY_IS_INVALID);
                    return;
                }
                String text = toastBean.title;
                int duration = toastBean.duration;
                if (toastBean.image != null) {
                    StringBuilder sb = new StringBuilder();
                    // The assets directory and the image are joined with no separator, so "/a/"
                    // and "b.png" give "/a/b.png".
                    if (getUniContext().getExtraEnv() != null) {
                        sb.append(getUniContext().getExtraEnv().getAssetsDir());
                        sb.append(toastBean.image);
                    }
                    ThingToastManager.newBuilder(context)
                            .icon(Uri.fromFile(new File(sb.toString())))
                            .duration(duration)
                            .content(text)
                            .show();
                } else {
                    switch (toastBean.icon) {
                        case "error":
                        case "fail":
                            ThingCommonToastManager.newBuilder(context)
                                    .style(ThingCommonToastStyleEnum.ERROR)
                                    .content(text)
                                    .duration(duration)
                                    .show();
                            break;
                        case "success":
                            ThingCommonToastManager.newBuilder(context)
                                    .style(ThingCommonToastStyleEnum.SUCCESS)
                                    .content(text)
                                    .duration(duration)
                                    .show();
                            break;
                        // This controller is not stored, so hideLoading cannot close it; duration
                        // is its dismiss time.
                        case "loading":
                            ThingLoadingToastController.newBuilder()
                                    .setTips(text)
                                    .setDismissTime(duration)
                                    .show(context);
                            break;
                        default:
                            ThingToastManager.newBuilder(context)
                                    .content(text)
                                    .duration(duration)
                                    .show();
                    }
                }
                TUNIResultUtil.success(success);
            }
        });
    }

    /**
     * The confirm button is always shown and the cancel button only when showCancel is true. Both
     * taps report success with a ModalCallback whose confirm or cancel flag is set, so error is
     * used only for a missing activity.
     */
    @Override
    public void showModal(final ModalBean modalBean, final ITUNIChannelCallback<ThingPluginResult<ModalCallback>> success, final ITUNIChannelCallback<ThingPluginResult> error) {
        Activity activity = getActivity();
        if (activity == null) {
            TUNIResultUtil.error(error, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Labels are SpannableStrings so that a parsed colour can span the whole label.
                SpannableString positive = new SpannableString(modalBean.confirmText);
                setModalButtonColor(positive, modalBean.confirmColor);

                ThingCommonDialog.Builder builder = new ThingCommonDialog.Builder(getActivity())
                        .setTitle(modalBean.title).setMessage(modalBean.content).setDialogType(0)
                        .setPositiveButton(positive, new IThingCommonDialog.OnClickListener() {
                            @Override
                            public void onClick(IThingCommonDialog dialog, int which) {
                                ModalCallback modalCallback = new ModalCallback();
                                modalCallback.confirm = true;
                                TUNIResultUtil.success(success, modalCallback);
                            }
                        });
                if (modalBean.showCancel) {
                    SpannableString negativeText = new SpannableString(modalBean.cancelText);
                    setModalButtonColor(negativeText, modalBean.cancelColor);
                    builder.setNegativeButton(negativeText, new IThingCommonDialog.OnClickListener() {
                        @Override
                        public void onClick(IThingCommonDialog dialog, int which) {
                            ModalCallback modalCallback = new ModalCallback();
                            modalCallback.cancel = true;
                            TUNIResultUtil.success(success, modalCallback);
                        }
                    });
                }
                builder.show();
            }
        });
    }


    /**
     * If color fails to parse, the exception is printed and the label keeps its default colour, so
     * a bad colour does not stop the dialog.
     */
    private void setModalButtonColor(SpannableString text, String color) {
        try {
            text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideToast(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
    }

    /**
     * Touched only inside runnables run through ThreadEnv.ui(); null means no loading indicator is
     * held.
     */
    IThingLoadingToastController loadingToastController;

    /**
     * The controller is built only when none is held, so a second call before hideLoading shows
     * the first controller again and ignores the new title and mask. Success is reported even when
     * no activity exists and nothing is shown.
     */
    @Override
    public void showLoading(final LoadingBean loadingBean, final ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> error) {
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                if (loadingToastController == null) {
                    loadingToastController = ThingLoadingToastController.newBuilder().setTips(loadingBean.title).setDismissTime(0).setDimBehind(loadingBean.mask);
                }
                if (getActivity() != null) {
                    loadingToastController.show(getActivity());
                }
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void showActionSheet(final ActionSheet actionSheet, final ITUNIChannelCallback<ThingPluginResult<ActionSheetCallback>> success, final ITUNIChannelCallback<ThingPluginResult> error) {
        if (getActivity() == null) {
            TUNIResultUtil.error(error, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The default text colour for all items; a missing or unparsable value falls back
                // to the theme colour.
                int itemColor;
                try {
                    itemColor = Color.parseColor(actionSheet.itemColor);
                } catch (Exception e) {
                    itemColor = ContextCompat.getColor(getActivity(), R.color.thing_theme_color_b1_n1);
                }

                // When found, this service converts each per-item colour before parsing; without
                // it the raw strings are parsed.
                AbsMiniAppUtilService absMiniAppUtilService = MicroContext
                        .findServiceByInterface(AbsMiniAppUtilService.class.getName());

                // Holds one colour per itemColors entry, in order, with the theme colour in place
                // of any that fail to parse, so indexes match; it stays empty when itemColors is
                // null.
                List<Integer> itemColorList = new ArrayList<>();
                if (actionSheet.itemColors != null) {
                    for (String itemColor2 : actionSheet.itemColors) {
                        if (absMiniAppUtilService != null) {
                            itemColor2 = absMiniAppUtilService.getGZLColorHexString(itemColor2);
                        }
                        try {
                            itemColorList.add(Color.parseColor(itemColor2));
                        } catch (Exception e) {
                            itemColorList.add(ContextCompat.getColor(getActivity(), R.color.thing_theme_color_b1_n1));
                        }
                    }
                }
                // Uses the window environment's width when it exists and is non-zero; a width of 0
                // falls back to MATCH_PARENT.
                int windowWidth = getUniContext().getWindowEnv() != null && getUniContext().getWindowEnv().getWindowWidth() != 0 ? getUniContext().getWindowEnv().getWindowWidth() : LayoutParams.MATCH_PARENT;
                new ThingActionSheet(getActivity()).setAlertText(actionSheet.alertText)
                        .setItems(actionSheet.itemList)
                        .setItemTextColor(itemColor)
                        .setItemTextColors(itemColorList)
                        .setWidth(windowWidth)
                        .setOnTapListener(new ThingActionSheet.OnTapListener() {
                            @Override
                            public void onTap(int index) {
                                ActionSheetCallback actionSheetCallback = new ActionSheetCallback();
                                actionSheetCallback.tapIndex = index;
                                TUNIResultUtil.success(success, actionSheetCallback);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Clearing the field lets the next showLoading build a fresh controller with its own title and
     * mask; with none held, this still reports success.
     */
    @Override
    public void hideLoading(final ITUNIChannelCallback<ThingPluginResult> success, final ITUNIChannelCallback<ThingPluginResult> error) {
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                if (loadingToastController != null) {
                    loadingToastController.dismiss();
                    loadingToastController = null;
                }
                TUNIResultUtil.success(success);
            }
        });

    }
}
