/*
 * Supplies the home mall tab: an indicator view when the mall switch is on and either a web URL or
 * an applet link exists, plus the tab's content fragment. When the applet link carries a
 * uniqueCode and the mini app service is available, the tab shows a mini app fragment. Otherwise
 * it falls back to one reused MallFragment. uniqueCode is set by parseQuery inside getFragment and
 * then decides lifecycle forwarding, padding and immersive mode, so those results depend on
 * getFragment having run first.
 */
package com.calverex.smart.thingmall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppFragmentService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.tab.ThingTabConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MallTabGetter extends BaseTabWidget {
    /**
     * Created once and reused across getFragment calls whenever no mini app fragment is returned.
     */
    private MallFragment fragment;
    private String uniqueCode = "";
    private String miniPagePath = "";
    private AbsMiniAppFragmentService miniAppFragmentService = null;

    @Override
    public View getIndicatorView(Context context) {
        // Returning null from the else branch leaves the tab without an indicator.
        if (MallHelper.instance.isHomeTabShowMall
                && (!TextUtils.isEmpty(MallHelper.instance.homeTabMallUrl) || !TextUtils.isEmpty(MallHelper.instance.appHomeMallAppletLink))) {
            ITabItemUi itemUi = ThingTabConfig.getInstance().makeTabItem(context);
            itemUi.setTitle(ThingTabConfig.getInstance().getTitle(context, "mall"));
            Drawable iconDrawable = ThingTabConfig.getInstance().getCustomDrawable(context, "mall");
            if (iconDrawable != null) {
                itemUi.setIconDrawable(iconDrawable);
            } else {
                // Built-in icons get the theme's normal and selected tint, while a custom drawable
                // is used untinted.
                itemUi.setIconDrawable(R.drawable.thing_tabbar_mall_normal, R.drawable.thing_tabbar_mall_select);
                itemUi.setIconColorFilter(ThingTabConfig.getInstance().getIconNormalColor(), ThingTabConfig.getInstance().getIconSelectedColor());
            }
            itemUi.getContentView().setContentDescription(context.getString(R.string.auto_test_tab_mall));
            return itemUi.getContentView();
        } else {
            return null;
        }
    }

    @Override
    public Fragment getFragment() {
        if (!TextUtils.isEmpty(MallHelper.instance.appHomeMallAppletLink)) {
            parseQuery(MallHelper.instance.appHomeMallAppletLink);
            miniAppFragmentService = MicroServiceManager.getInstance().findServiceByInterface(AbsMiniAppFragmentService.class.getName());
            // If either the service or the code is missing, control falls through to the web
            // fragment below.
            if (miniAppFragmentService != null && !TextUtils.isEmpty(uniqueCode)) {
                Fragment miniAppFragment = miniAppFragmentService.getMiniAppFragment(uniqueCode);
                if (miniAppFragment != null) {
                    Bundle bundle = miniAppFragment.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                        miniAppFragment.setArguments(bundle);
                    }
                    // The page path may be null when the link has a uniqueCode but no miniPagePath
                    // parameter.
                    bundle.putString("miniPagePath", miniPagePath);
                    bundle.putString("specificId", "mallTab");
                    return miniAppFragment;
                }
            }
        }
        if (fragment == null) {
            fragment = MallFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // In mini app mode the event goes to the service by code; in web mode it goes to the
        // fragment, which is null until getFragment creates it.
        if (!TextUtils.isEmpty(uniqueCode) && miniAppFragmentService != null) {
            miniAppFragmentService.onEnter(uniqueCode);
        } else if (fragment != null) {
            fragment.onTabEnter();
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        if (!TextUtils.isEmpty(uniqueCode) && miniAppFragmentService != null) {
            miniAppFragmentService.onLeave(uniqueCode);
        }
    }

    // Reads uniqueCode and miniPagePath from the query string of the applet link
    private void parseQuery(String url) {
        try {
            String regex = "(\\w+):\\/\\/(\\w+)(\\?\\S+)?";
            Pattern pattern = Pattern.compile(regex);
            String query = null;
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                query = matcher.group(3);
                query = query.substring(1);
            }
            Map<String, String> params = new HashMap<>();
            if (query != null && !query.isEmpty()) {
                String[] parts = query.split("&");
                for (String part : parts) {
                    String[] keyValue = part.split("=");
                    // Parts without exactly one "=" are dropped, for example "a=b=c", a bare
                    // "flag", or "a=", which splits to one element.
                    if (keyValue.length == 2) {
                        params.put(keyValue[0], keyValue[1]);
                    }
                }
            }
            // Fields change only if at least one pair parsed, and a key missing from the link sets
            // its field to null.
            if (!params.isEmpty()) {
                uniqueCode = params.get("uniqueCode");
                miniPagePath = params.get("miniPagePath");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean autoPadding() {
        // Web content gets automatic padding, while mini app content is drawn immersive instead.
        return TextUtils.isEmpty(uniqueCode);
    }

    @Override
    public boolean immersive() {
        return !TextUtils.isEmpty(uniqueCode);
    }

    @Override
    public int getDeliveryCallbacks() {
        return 3;
    }
}
