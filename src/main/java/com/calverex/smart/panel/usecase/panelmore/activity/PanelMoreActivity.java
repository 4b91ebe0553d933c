/*
 * Shows a device's settings menu and carries out the action behind each row. onCreate registers
 * three row transfers with the shared DataTransferManager and picks the id to show. onResume loads
 * the menu from PanelMoreRepositoryImpl and starts a firmware check; the check's result is stored
 * in mOtaStatus and triggers a second load. Each load rebuilds the list from plain views chosen by
 * row type, and onAction sends a tapped row's id to its page or service. Renaming and removal go
 * through a confirm dialog to the SDK's device instance, and result() turns any failure into a
 * toast.
 */
package com.calverex.smart.panel.usecase.panelmore.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.device.info.activity.DevInfoActivity;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.panel.base.bean.ThirdControlBean;
import com.calverex.smart.panel.base.utils.PanelUtils;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;
import com.calverex.smart.panel.usecase.R;
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.calverex.smart.panel.usecase.panelmore.bean.RemoveEnum;
import com.calverex.smart.panel.usecase.panelmore.business.BasePanelMoreBusiness;
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.calverex.smart.panel.usecase.panelmore.data.PanelMoreRepositoryImpl;
import com.calverex.smart.panel.usecase.panelmore.manager.DataTransferManager;
import com.calverex.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.api.AbsDeviceShareService;
import com.calverex.smart.sim.api.AbsIotCardFlowService;
import com.calverex.smart.sim.api.plugin.IIotCardLogic;
import com.calverex.smart.sim.api.util.IotCardStatUtils;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.plug.empty.EmptyBean;
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextBean;
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.calverex.smart.uispec.list.plug.text.subheading.SubHeadingTextBean;
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * A device's settings page (routes panelMore and panelAction): the rows of its settings menu, each doing
 * what its action names: the name (rename), device information, firmware, the offline notice, the third-party
 * controls (each opens its page), a web page,
 * help, the SIM card's data plan and removing the device.
 */
public class PanelMoreActivity extends BaseActivity {
    /** The menu's header row: the device's name (tapped by an administrator to rename it) and place. */
    private static final IUIItemBeanTransfer HEADER = menuBean -> {
        // Only the header entry is converted; any other tag yields null.
        if (!PanelMoreConfigTag.TAG_HEADER.equals(menuBean.getTag())) return null;
        // The entry's data must be a Map holding devName and devPosition strings; any other data
        // fails the cast with a ClassCastException.
        Map<?, ?> data = (Map<?, ?>) menuBean.getData();
        SubTitleClickableBean bean = new SubTitleClickableBean();
        bean.tag = menuBean.getTag();
        bean.text = (String) data.get("devName");
        bean.subTitle = (String) data.get("devPosition");
        // A clickable header takes its target parsed as an int, which is the view id that onAction
        // matches. A header that is not clickable gets 0, and rowView leaves such a row without a
        // click listener.
        bean.id = menuBean.isClick() ? Integer.parseInt(menuBean.getTarget()) : 0;
        return bean;
    };

    /** The third-party control row (the heading keeps its own row): its entries, each shown by its name. */
    private static final IUIItemBeanTransfer THIRD_CONTROL = menuBean -> {
        // Besides having the right tag, the entry's data must be a List; otherwise no row is made.
        if (!PanelMoreConfigTag.TAG_THIRD_CONTROL.equals(menuBean.getTag()) || !(menuBean.getData() instanceof List)) return null;
        ThirdControlRow row = new ThirdControlRow();
        row.tag = menuBean.getTag();
        // The list's elements are taken as ThirdControlBean without a check; rowView reads each
        // element's name and url.
        row.entries = (List<ThirdControlBean>) menuBean.getData();
        return row;
    };

    /** The firmware row: says when a new firmware is offered (its entry's data), nothing while one is upgrading. */
    private static final IUIItemBeanTransfer OTA = menuBean -> {
        if (!PanelMoreConfigTag.TAG_OTA.equals(menuBean.getTag())) return null;
        SubTitleClickableBean bean = new SubTitleClickableBean();
        bean.tag = menuBean.getTag();
        bean.text = menuBean.getTitle();
        // A data value of Boolean.TRUE replaces the entry's own subtitle with the
        // firmware_has_upgrade_title text. false, null or any other data keeps the entry's
        // subtitle.
        bean.subTitle = Boolean.TRUE.equals(menuBean.getData())
                ? ThingSdk.getApplication().getString(R.string.firmware_has_upgrade_title) : menuBean.getSubTitle();
        // Unlike the header, the target is parsed whatever the entry's click flag is. A target
        // that is not numeric throws NumberFormatException.
        bean.id = Integer.parseInt(menuBean.getTarget());
        return bean;
    };

    /**
     * Built only by THIRD_CONTROL and recognised only by rowView, which draws its entries as one
     * vertical block.
     */
    private static class ThirdControlRow extends IUIItemBean {
        List<ThirdControlBean> entries;
    }

    private final PanelMoreRepositoryImpl mRepository = new PanelMoreRepositoryImpl();
    private final BasePanelMoreBusiness mBusiness = new BasePanelMoreBusiness();
    /**
     * The vertical container that show() empties and refills on every load.
     */
    private LinearLayout mList;
    /**
     * The id used for the menu, the firmware check, renaming, removal and sharing. While it is
     * empty, load and checkFirmware do nothing.
     */
    private String mDevId;
    /** The device's firmware as its check found it: -1 nothing new, 1 a new firmware offered, 2 upgrading. */
    private int mOtaStatus = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_more_activity);
        initToolbar();
        setTitle(R.string.panel_more_title);
        setDisplayHomeAsUpEnabled();
        mList = findViewById(R.id.panel_more_list);
        // The three transfers are static lambdas that capture nothing, so registering them with
        // the shared manager holds no reference to this activity.
        DataTransferManager.getInstance().addStage(HEADER);
        DataTransferManager.getInstance().addStage(THIRD_CONTROL);
        DataTransferManager.getInstance().addStage(OTA);
        // A positive group id wins over the device id: an extra_panel_group_id of 42 gives mDevId
        // "42". Without that extra, the default of -1 falls back to extra_panel_dev_id.
        long groupId = getIntent().getLongExtra("extra_panel_group_id", -1L);
        mDevId = groupId > 0 ? String.valueOf(groupId) : getIntent().getStringExtra("extra_panel_dev_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The menu is loaded first with the last known firmware state, which is -1 on the first
        // visit, so it shows without waiting for the check. The check's success then loads the
        // menu again.
        load();
        checkFirmware();
    }

    /** The firmware check of the device (no dialog): the menu is shown again with what it found. */
    private void checkFirmware() {
        AbsOTACheckService ota = MicroContext.findServiceByInterface(AbsOTACheckService.class.getName());
        // Without the check service or an id, the menu keeps its current firmware row.
        if (ota == null || TextUtils.isEmpty(mDevId)) return;
        ota.autoCheck(this, mDevId, new IOTACheckResult() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfo, OTACheckStatusEnum status) {
                // READY becomes 1 and NO_NEW_VERSION becomes -1; any other status, such as
                // UPDATING or WAIT_FOR_WAKING, becomes 2.
                mOtaStatus = status == OTACheckStatusEnum.READY ? 1 : status == OTACheckStatusEnum.NO_NEW_VERSION ? -1 : 2;
                load();
            }

            // A failed check leaves mOtaStatus and the menu on screen unchanged.
            @Override
            public void onError(String code, String error) {
            }
        });
    }

    private void load() {
        if (TextUtils.isEmpty(mDevId)) return;
        // The name extra is null when the route's bundle did not carry it.
        mRepository.getMenuList(this, mDevId, getIntent().getStringExtra("extra_panel_name"), null, mOtaStatus,
                new IThingResultCallback<List<IUIItemBean>>() {
                    @Override
                    public void onSuccess(List<IUIItemBean> rows) {
                        show(rows);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // A failed load keeps whatever rows are already on screen and only shows
                        // the error message.
                        Toast.makeText(PanelMoreActivity.this, getString(R.string.panel_more_failed, errorMessage), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void show(List<IUIItemBean> rows) {
        // Clearing the list first makes each load replace the rows instead of adding a second copy
        // below them.
        mList.removeAllViews();
        for (IUIItemBean row : rows) {
            mList.addView(rowView(row));
        }
    }

    /**
     * The type checks run in order. A row that matches none of the special types is drawn as a
     * tappable line and must be a SubTitleClickableBean or a ClickableTextBean; any other type
     * makes the cast below throw ClassCastException.
     */
    private View rowView(IUIItemBean row) {
        if (row instanceof SubHeadingTextBean) {
            TextView heading = text(((SubHeadingTextBean) row).text);
            // Headings use 13sp, against the 16sp that text() sets for the other rows.
            heading.setTextSize(13);
            return heading;
        }
        if (row instanceof SwitchTextBean) {
            Switch sw = new Switch(this);
            sw.setText(((SwitchTextBean) row).text);
            sw.setChecked(((SwitchTextBean) row).isOpen);
            sw.setPadding(pad(), pad(), pad(), pad());
            // The listener is attached after setChecked, so showing the saved state does not
            // upload it again. Each toggle uploads the new offline-notice state, passing no
            // callback.
            sw.setOnCheckedChangeListener((v, on) -> mBusiness.uploadOffLineWarnStatus(mDevId, on, null));
            return sw;
        }
        if (row instanceof ButtonTextBean) {
            ButtonTextBean bean = (ButtonTextBean) row;
            Button button = new Button(this);
            button.setText(bean.text);
            // The row's tag must name a RemoveEnum constant, or valueOf throws
            // IllegalArgumentException when the button is tapped.
            button.setOnClickListener(v -> remove(RemoveEnum.valueOf(bean.tag)));
            return button;
        }
        if (row instanceof ThirdControlRow) {
            LinearLayout entries = new LinearLayout(this);
            entries.setOrientation(LinearLayout.VERTICAL);
            for (ThirdControlBean entry : ((ThirdControlRow) row).entries) {
                TextView name = text(entry.getName());
                // Each entry opens its own url in WebViewActivity under the "Uri" extra.
                name.setOnClickListener(v -> startActivity(new Intent(this, WebViewActivity.class).putExtra("Uri", entry.getUrl())));
                entries.addView(name);
            }
            return entries;
        }
        if (row instanceof EmptyBean) {
            View gap = new View(this);
            // heightDp is converted to pixels by screen density: 8dp at a density of 2.5 gives 20
            // px, with any fraction cut off by the int cast.
            int height = (int) (((EmptyBean) row).heightDp * getResources().getDisplayMetrics().density);
            gap.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return gap;
        }
        String title;
        String subTitle = null;
        int id;
        Bundle bundle;
        if (row instanceof SubTitleClickableBean) {
            SubTitleClickableBean bean = (SubTitleClickableBean) row;
            title = bean.text;
            subTitle = bean.subTitle;
            id = bean.id;
            bundle = bean.bundle;
        } else {
            ClickableTextBean bean = (ClickableTextBean) row;
            title = bean.text;
            id = bean.id;
            bundle = bean.bundle;
        }
        LinearLayout line = new LinearLayout(this);
        // A zero width with a weight of 1 lets the title take all the free space, which pushes any
        // subtitle to the end of the row.
        line.addView(text(title), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (!TextUtils.isEmpty(subTitle)) line.addView(text(subTitle));
        // An id of 0 marks a row that cannot be tapped.
        if (id != 0) line.setOnClickListener(v -> onAction(id, title, bundle));
        return line;
    }

    private TextView text(String s) {
        TextView view = new TextView(this);
        view.setText(s);
        view.setTextSize(16);
        view.setPadding(pad(), pad(), pad(), pad());
        return view;
    }

    private int pad() {
        // 12dp converted to pixels, for example 36 px at a density of 3.
        return (int) (12 * getResources().getDisplayMetrics().density);
    }

    /**
     * Matches the row's id against the action view ids; an id that matches none of them does
     * nothing.
     */
    private void onAction(int id, String title, Bundle bundle) {
        if (id == R.id.action_show_dev_img) {
            rename();
        } else if (id == R.id.action_dev_info) {
            startActivity(new Intent(this, DevInfoActivity.class).putExtra("intent_devid", mDevId));
        } else if (id == R.id.action_check_update) {
            UrlRouter.execute(UrlRouter.makeBuilder(this, "update_firmware").putString("devId", mDevId));
        } else if (id == R.id.action_goto_web && bundle != null) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("Uri", bundle.getString("url")));
        } else if (id == R.id.action_feedback) {
            PanelUtils.gotoFeedbackActivity2(this, mDevId, title);
        } else if (id == R.id.action_share) {
            share();
        } else if (id == R.id.action_cellular_manage) {
            dataPlan();
        } else if (id == R.id.action_add_shortcut) {
            addShortcut();
        }
    }

    /** The add-to-home-screen row: the shortcut service's device plugin offers to pin the device's shortcut. */
    private void addShortcut() {
        com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService shortcuts = MicroContext.findServiceByInterface(
                com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService.class.getName());
        com.calverex.smart.commonbiz.api.family.AbsFamilyService family = MicroContext.findServiceByInterface(
                com.calverex.smart.commonbiz.api.family.AbsFamilyService.class.getName());
        // Both the shortcut service and the family service are needed, the second one for the
        // current home id; if either is missing, no shortcut is offered.
        if (shortcuts == null || family == null) return;
        ((com.calverex.smart.commonbiz.shortcut.IDeviceShortcutPlugin) shortcuts.factory(this, 1)).requestPinShortcut(this,
                new com.calverex.smart.panel.usecase.panelmore.model.ShortcutModel(this, mDevId, family.getCurrentHomeId()));
    }

    /** The SIM card's data plan: where the product asks for real-name certification the card's state is checked first (certification, or a used-up plan's recharge). */
    private void dataPlan() {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // The recharge-entrance statistic is sent first, with a null product id when the SDK has
        // no data for the device.
        IotCardStatUtils.uploadRechargeEntranceSource(IotCardStatUtils.STAT_TYPE_DEVICE_SETTING, device == null ? null : device.getProductId());
        AbsIotCardFlowService service = MicroContext.findServiceByInterface(AbsIotCardFlowService.class.getName());
        // Without the card service, the tap does nothing beyond sending the statistic.
        if (service == null) return;
        IIotCardLogic logic = service.obtainLogic(this);
        // needCertification decides between checking the card's state and opening the value-added
        // page directly.
        if (logic.needCertification(mDevId)) {
            logic.checkIotCardState(mDevId);
        } else {
            logic.navigateToValueAddedUrl(mDevId);
        }
    }

    /** The share row: the device-share service opens the device's (or the group's) share page. */
    private void share() {
        AbsDeviceShareService service = MicroContext.findServiceByInterface(AbsDeviceShareService.class.getName());
        if (service == null) return;
        long groupId = getIntent().getLongExtra("extra_panel_group_id", -1L);
        // Without a positive group id, the device is shared. With one, the group is shared only
        // when the service supports group sharing; otherwise nothing happens.
        if (groupId <= 0) service.gotoShareDevice(this, mDevId);
        else if (service.isSupportGroupShare(groupId)) service.gotoShareGroup(this, groupId);
    }

    private void rename() {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
        EditText name = new EditText(this);
        // The field is filled with the current name, or left empty when the device is unknown.
        name.setText(device == null ? "" : device.getName());
        // Save trims the entered text and renames the device. Success reloads the menu so the
        // header shows the new name, and a failure shows a toast through result().
        new AlertDialog.Builder(this)
                .setTitle(R.string.panel_more_rename)
                .setView(name)
                .setPositiveButton(R.string.panel_more_save, (d, w) ->
                        ThingHomeSdk.newDeviceInstance(mDevId).renameDevice(name.getText().toString().trim(), result(this::load)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void remove(RemoveEnum what) {
        // Group removal rows are ignored here; only device removal is confirmed and carried out.
        if (what == RemoveEnum.REMOVE_GROUP) return;
        // After confirmation the device is removed, and the page closes on success; a failure
        // leaves the page open and shows a toast.
        new AlertDialog.Builder(this)
                .setMessage(R.string.panel_more_remove_confirm)
                .setPositiveButton(android.R.string.ok, (d, w) ->
                        ThingHomeSdk.newDeviceInstance(mDevId).removeDevice(result(this::finish)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shared by rename and remove: an error shows panel_more_failed with the error text, and
     * success runs the given action.
     */
    private IResultCallback result(Runnable onSuccess) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Toast.makeText(PanelMoreActivity.this, getString(R.string.panel_more_failed, error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                onSuccess.run();
            }
        };
    }
}
