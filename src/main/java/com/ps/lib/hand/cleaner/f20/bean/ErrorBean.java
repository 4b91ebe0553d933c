/*
 * Builds a fixed table of display content for nine error codes, 21000 through 21008, when the
 * class is loaded, and returns the stored instance for a code on request. Each entry has a main
 * tip, a banner part and a dialog part. The dialog part copies the banner's title, tip and icon
 * and adds a button label. All text is resolved through the application instance while the static
 * block runs, so that instance must exist before this class is first touched. The strings stay in
 * the locale that was active at that moment.
 */
package com.ps.lib.hand.cleaner.f20.bean;

import com.ps.app.main.lib.BaseApplication;
import com.ps.lib.hand.cleaner.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ErrorBean {

    /**
     * Keyed by error code and written only in the static initializer, then read by
     * createErrorBean. After class loading it holds the nine entries 21000 to 21008.
     */
    private static Map<Integer, ErrorBean> sBeanMap = new HashMap<>();
    /**
     * The static block never sets this, so every stored entry reads false until a caller invokes
     * setShowDialog. That change then stays on the shared instance.
     */
    private boolean mIsShowDialog;
    private String mMainTip;
    /**
     * Both parts are created at construction, so the static block can write into them directly
     * without a null check. The setters may replace them later, including with null.
     */
    private BannerBean mBannerBean = new BannerBean();
    private DialogBean mDialogBean = new DialogBean();
    private int errorCode;

    public DialogBean getDialogBean() {
        return mDialogBean;
    }

    public void setDialogBean(DialogBean dialogBean) {
        mDialogBean = dialogBean;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int mErrorCode) {
        this.errorCode = mErrorCode;
    }

    public String getMainTip() {
        return mMainTip;
    }

    public void setMainTip(String mainTip) {
        mMainTip = mainTip;
    }

    public BannerBean getBannerBean() {
        return mBannerBean;
    }

    public void setBannerBean(BannerBean bannerBean) {
        mBannerBean = bannerBean;
    }

    /**
     * Sets only the code. The main tip stays null unless setMainTip is called, and the banner and
     * dialog parts start with null strings and icon 0.
     */
    public ErrorBean(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Goes through the application singleton instead of a Context argument because it is called
     * from the static initializer, where no Context is available.
     */
    private static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    /**
     * Title, tip text and drawable resource id for an error. In each stored entry the dialog part
     * is given these same three values.
     */
    public static class BannerBean {
        private String mErrorTitle;
        private String mErrorTip;
        private int mIconId;

        public String getErrorTitle() {
            return mErrorTitle;
        }

        public void setErrorTitle(String errorTitle) {
            mErrorTitle = errorTitle;
        }

        public String getErrorTip() {
            return mErrorTip;
        }

        public void setErrorTip(String errorTip) {
            mErrorTip = errorTip;
        }

        public int getIconId() {
            return mIconId;
        }

        public void setIconId(int iconId) {
            mIconId = iconId;
        }
    }


    public static class DialogBean {
        private String mErrorTitle;
        private String mErrorTip;
        private int mIconId;
        private String mBtnStr;

        public String getErrorTitle() {
            return mErrorTitle;
        }

        public void setErrorTitle(String errorTitle) {
            mErrorTitle = errorTitle;
        }

        public String getErrorTip() {
            return mErrorTip;
        }

        public void setErrorTip(String errorTip) {
            mErrorTip = errorTip;
        }

        public int getIconId() {
            return mIconId;
        }

        public void setIconId(int iconId) {
            mIconId = iconId;
        }

        public String getBtnStr() {
            return mBtnStr;
        }

        public void setBtnStr(String btnStr) {
            mBtnStr = btnStr;
        }
    }

    static {
        // 21000
        ErrorBean e21000 = new ErrorBean(21000);
        // Banner fields are set before the dialog fields because the dialog lines read them back
        // through the banner getters. Reordering would copy nulls and a zero icon.
        e21000.setMainTip(getString(R.string.lib_hand_cleaner_t2_a_00_49));
        e21000.mBannerBean.setErrorTitle(getString(R.string.lib_hand_cleaner_t2_a_00_47));
        e21000.mBannerBean.setErrorTip(getString(R.string.lib_hand_cleaner_t2_a_00_48));
        e21000.mBannerBean.setIconId(R.drawable.svg_f20_main_error_21000);
        e21000.mDialogBean.setErrorTitle(e21000.mBannerBean.getErrorTitle());
        e21000.mDialogBean.setErrorTip(e21000.mBannerBean.getErrorTip());
        e21000.mDialogBean.setIconId(e21000.mBannerBean.getIconId());
        e21000.mDialogBean.setBtnStr(getString(R.string.lib_hand_cleaner_t2_a_00_46));
        // The key is written as a literal instead of being read from getErrorCode, so it must
        // match the constructor argument or a lookup would return an entry carrying a different
        // code.
        sBeanMap.put(21000, e21000);

        // 21001
        ErrorBean e21001 = new ErrorBean(21001);
        e21001.setMainTip(getString(R.string.lib_hand_cleaner_t2_a_00_43));
        e21001.mBannerBean.setErrorTitle(getString(R.string.lib_hand_cleaner_t2_a_00_44));
        e21001.mBannerBean.setErrorTip(getString(R.string.lib_hand_cleaner_t2_a_00_45));
        // Reuses the 21000 drawable, so codes 21000 and 21001 show the same icon. Entry 21006
        // below does the same with the 21005 icon.
        e21001.mBannerBean.setIconId(R.drawable.svg_f20_main_error_21000);
        e21001.mDialogBean.setErrorTitle(e21001.mBannerBean.getErrorTitle());
        e21001.mDialogBean.setErrorTip(e21001.mBannerBean.getErrorTip());
        e21001.mDialogBean.setIconId(e21001.mBannerBean.getIconId());
        e21001.mDialogBean.setBtnStr(getString(R.string.lib_hand_cleaner_t2_a_00_46));
        sBeanMap.put(21001, e21001);

        // 21002
        ErrorBean e21002 = new ErrorBean(21002);
        e21002.setMainTip(getString(R.string.lib_hand_cleaner_t2_a_00_52));
        e21002.mBannerBean.setErrorTitle(getString(R.string.lib_hand_cleaner_t2_a_00_50));
        e21002.mBannerBean.setErrorTip(getString(R.string.lib_hand_cleaner_t2_a_00_51));
        e21002.mBannerBean.setIconId(R.drawable.svg_f20_main_error_21002);
        e21002.mDialogBean.setErrorTitle(e21002.mBannerBean.getErrorTitle());
        e21002.mDialogBean.setErrorTip(e21002.mBannerBean.getErrorTip());
        e21002.mDialogBean.setIconId(e21002.mBannerBean.getIconId());
        e21002.mDialogBean.setBtnStr(getString(R.string.lib_hand_cleaner_t2_a_00_46));
        sBeanMap.put(21002, e21002);

        // 21003
        ErrorBean e21003 = new ErrorBean(21003);
        // No main tip is set here, so getMainTip returns null for this code, as it does for 21004,
        // 21007 and 21008.
        e21003.mBannerBean.setErrorTitle(getString(R.string.lib_hand_cleaner_t2_a_00_61));
        e21003.mBannerBean.setErrorTip(getString(R.string.lib_hand_cleaner_t2_a_00_62));
        e21003.mBannerBean.setIconId(R.drawable.svg_f20_main_error_21003);
        e21003.mDialogBean.setErrorTitle(e21003.mBannerBean.getErrorTitle());
        e21003.mDialogBean.setErrorTip(e21003.mBannerBean.getErrorTip());
        e21003.mDialogBean.setIconId(e21003.mBannerBean.getIconId());
        // This is the only entry whose button label comes from a different string resource than
        // the one shared by the other eight.
        e21003.mDialogBean.setBtnStr(getString(R.string.lib_hand_cleaner_t2_a_00_68));
        sBeanMap.put(21003, e21003);

        // 21004
        ErrorBean e21004 = new ErrorBean(21004);
        e21004.mBannerBean.setErrorTitle(getString(R.string.lib_hand_cleaner_t2_a_00_59));
        e21004.mBannerBean.setErrorTip(getString(R.string.lib_hand_cleaner_t2_a_00_60));
        e21004.mBannerBean.setIconId(R.drawable.svg_f20_main_error_21004);
        e21004.mDialogBean.setErrorTitle(e21004.mBannerBean.getErrorTitle());
        e21004.mDialogBean.setErrorTip(e21004.mBannerBean.getErrorTip());
        e21004.mDialogBean.setIconId(e21004.mBannerBean.getIconId());
        e21004.mDialogBean.setBtnStr(getString(R.string.lib_hand_cleaner_t2_a_00_46));
        sBeanMap.put(21004, e21004);

        // 21005
        ErrorBean e21005 = new ErrorBean(21005);
        e21005.setMainTip(getString(R.string.lib_hand_cleaner_t2_a_00_55));
        e21005.mBannerBean.setErrorTitle(getString(R.string.lib_hand_cleaner_t2_a_00_53));
        e21005.mBannerBean.setErrorTip(getString(R.string.lib_hand_cleaner_t2_a_00_54));
        e21005.mBannerBean.setIconId(R.drawable.svg_f20_main_error_21005);
        e21005.mDialogBean.setErrorTitle(e21005.mBannerBean.getErrorTitle());
        e21005.mDialogBean.setErrorTip(e21005.mBannerBean.getErrorTip());
        e21005.mDialogBean.setIconId(e21005.mBannerBean.getIconId());
        e21005.mDialogBean.setBtnStr(getString(R.string.lib_hand_cleaner_t2_a_00_46));
        sBeanMap.put(21005, e21005);

        // 21006
        ErrorBean e21006 = new ErrorBean(21006);
        e21006.setMainTip(getString(R.string.lib_hand_cleaner_t2_a_00_58));
        e21006.mBannerBean.setErrorTitle(getString(R.string.lib_hand_cleaner_t2_a_00_56));
        e21006.mBannerBean.setErrorTip(getString(R.string.lib_hand_cleaner_t2_a_00_57));
        e21006.mBannerBean.setIconId(R.drawable.svg_f20_main_error_21005);
        e21006.mDialogBean.setErrorTitle(e21006.mBannerBean.getErrorTitle());
        e21006.mDialogBean.setErrorTip(e21006.mBannerBean.getErrorTip());
        e21006.mDialogBean.setIconId(e21006.mBannerBean.getIconId());
        e21006.mDialogBean.setBtnStr(getString(R.string.lib_hand_cleaner_t2_a_00_46));
        sBeanMap.put(21006, e21006);

        // 21007
        ErrorBean e21007 = new ErrorBean(21007);
        e21007.mBannerBean.setErrorTitle(getString(R.string.lib_hand_cleaner_t2_a_00_63));
        e21007.mBannerBean.setErrorTip(getString(R.string.lib_hand_cleaner_t2_a_00_64));
        e21007.mBannerBean.setIconId(R.drawable.svg_f20_main_error_21007);
        e21007.mDialogBean.setErrorTitle(e21007.mBannerBean.getErrorTitle());
        e21007.mDialogBean.setErrorTip(e21007.mBannerBean.getErrorTip());
        e21007.mDialogBean.setIconId(e21007.mBannerBean.getIconId());
        e21007.mDialogBean.setBtnStr(getString(R.string.lib_hand_cleaner_t2_a_00_46));
        sBeanMap.put(21007, e21007);

        // 21008
        ErrorBean e21008 = new ErrorBean(21008);
        e21008.mBannerBean.setErrorTitle(getString(R.string.lib_hand_cleaner_t2_a_00_65));
        e21008.mBannerBean.setErrorTip(getString(R.string.lib_hand_cleaner_t2_a_00_66));
        e21008.mBannerBean.setIconId(R.drawable.svg_f20_main_error_21008);
        e21008.mDialogBean.setErrorTitle(e21008.mBannerBean.getErrorTitle());
        e21008.mDialogBean.setErrorTip(e21008.mBannerBean.getErrorTip());
        e21008.mDialogBean.setIconId(e21008.mBannerBean.getIconId());
        e21008.mDialogBean.setBtnStr(getString(R.string.lib_hand_cleaner_t2_a_00_46));
        sBeanMap.put(21008, e21008);


    }

    /**
     * Returns the shared stored instance, not a new one, so changes made through its setters
     * persist for later lookups. A code outside 21000 to 21008, or null, yields null.
     */
    public static ErrorBean createErrorBean(Integer errorCode) {
        return sBeanMap.get(errorCode);
    }


    public boolean isShowDialog() {
        return mIsShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        mIsShowDialog = showDialog;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ErrorBean errorBean = (ErrorBean) o;
        // Equality looks only at the code, so two instances with the same code but different text
        // compare equal. hashCode follows the same rule, which keeps the two consistent in
        // hash-based collections.
        return errorCode == errorBean.errorCode;
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the single int in a one-element array and returns 31 plus the code.
        // For 21000 the result is 21031.
        return Objects.hash(errorCode);
    }
}
