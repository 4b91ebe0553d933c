/*
 * Holds a product's pairing template as it comes from the cloud. The class has getters only and no
 * setters or constructors, so its values come from deserialising the response. The class and both
 * nested beans implement Serializable, so a whole template or a single step page can travel in
 * Intent or Bundle extras, as BindStep1Fragment does with a FlowsBean. Each screen picks out the
 * fields it needs and leaves the rest unread.
 */
package com.caldator.bind.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product's pairing template from the cloud: the flow type (1 the V1 steps, 3 the V2 steps,
 * 5/6 with a Bluetooth search), whether the device joins 5 GHz Wi-Fi, one FlowsBean per step page
 * (texts, images, buttons and prompts of that page), and the help shown on failure.
 */
public class SmartConfigBean implements Serializable {

    /**
     * Holds the Java default 0 if the response never sets it, and 0 matches none of the flow types
     * listed above.
     */
    private int type;
    /**
     * False unless the response sets it.
     */
    private boolean support5G;
    /**
     * Consumers reach pages by position, so order matters; BluetoothSingerBindActivity, for
     * example, takes the last entry. The field is null if the response has no flows.
     */
    private List<FlowsBean> flows;
    /**
     * Null when the template has no failure help; BluetoothSingerBindActivity passes it on as it
     * is.
     */
    private ErrorBean error;

    public int getType() {
        return type;
    }

    public boolean isSupport5G() {
        return support5G;
    }

    public List<FlowsBean> getFlows() {
        return flows;
    }

    public ErrorBean getError() {
        return error;
    }

    /**
     * One step page: texts, an image and the button; the Wi-Fi page adds its field hints, the
     * first page its checklist, the sound page its no-sound help.
     */
    public static class FlowsBean implements Serializable {
        /**
         * Every field here is optional: a page fills only the ones it uses, and the rest stay
         * null.
         */
        private String title;
        private String subtitle;
        /**
         * A picture address that BindStep1Fragment loads with Glide.
         */
        private String image;
        /**
         * Markup, not plain text: BindStep1Fragment loads it into a WebView as text/html.
         */
        private String description;
        /**
         * The label of the page's main button; BindStep1Fragment puts it on its next button.
         */
        private String button;
        private String sure;
        /**
         * The lines of the first page's checklist, one string per item.
         */
        private List<String> checklist;
        /**
         * The hint texts for the Wi-Fi name and password fields, used on the Wi-Fi page.
         */
        private String wifiNamePlaceHolder;
        private String wifiPwdPlaceHolder;
        /**
         * These two go together on the sound page: the heading and the help text shown when the
         * device makes no sound.
         */
        private String noSoundTitle;
        private String noSoundSolution;
        private String steps;
        private List<String> connectSteps;
        private String subtitleRemark;
        private String description2;
        private String description3;
        private String description4;
        private String image2;
        private String button2;
        private String radio2;
        private String noSound;
        private String wifi;
        private String currentWifi;
        private String otherNetworks;
        private String wifiFilter5G;
        /**
         * The prompt texts for a failed Wi-Fi connection: a heading, a body and a button label.
         */
        private String wifiConnectErrorPromptTitle;
        private String wifiConnectErrorPrompt;
        private String wifiConnectErrorPromptButton;
        private String wifi5gConnectErrorPrompt;
        /**
         * The range prompt text and the label of its button.
         */
        private String wifiRangePrompt;
        private String wifiRangePromptButton;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public String getButton() {
            return button;
        }

        public String getSure() {
            return sure;
        }

        public List<String> getChecklist() {
            return checklist;
        }

        public String getWifiNamePlaceHolder() {
            return wifiNamePlaceHolder;
        }

        public String getWifiPwdPlaceHolder() {
            return wifiPwdPlaceHolder;
        }

        public String getNoSoundTitle() {
            return noSoundTitle;
        }

        public String getNoSoundSolution() {
            return noSoundSolution;
        }

        public String getSteps() {
            return steps;
        }

        public List<String> getConnectSteps() {
            return connectSteps;
        }

        public String getSubtitleRemark() {
            return subtitleRemark;
        }

        public String getDescription2() {
            return description2;
        }

        public String getDescription3() {
            return description3;
        }

        public String getDescription4() {
            return description4;
        }

        public String getImage2() {
            return image2;
        }

        public String getButton2() {
            return button2;
        }

        public String getRadio2() {
            return radio2;
        }

        public String getNoSound() {
            return noSound;
        }

        public String getWifi() {
            return wifi;
        }

        public String getCurrentWifi() {
            return currentWifi;
        }

        public String getOtherNetworks() {
            return otherNetworks;
        }

        public String getWifiFilter5G() {
            return wifiFilter5G;
        }

        public String getWifiConnectErrorPromptTitle() {
            return wifiConnectErrorPromptTitle;
        }

        public String getWifiConnectErrorPrompt() {
            return wifiConnectErrorPrompt;
        }

        public String getWifiConnectErrorPromptButton() {
            return wifiConnectErrorPromptButton;
        }

        public String getWifi5gConnectErrorPrompt() {
            return wifi5gConnectErrorPrompt;
        }

        public String getWifiRangePrompt() {
            return wifiRangePrompt;
        }

        public String getWifiRangePromptButton() {
            return wifiRangePromptButton;
        }
    }

    /**
     * The failure page: a tip, an image and its two buttons.
     */
    public static class ErrorBean implements Serializable {
        /**
         * Pairs with the failure page: BindFailActivity shows a tip and a picture, and the two
         * button fields label its actions.
         */
        private String title;
        private String subtitle;
        private String description;
        /**
         * A picture address, like FlowsBean.image.
         */
        private String image;
        private String button1;
        private String button2;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getButton1() {
            return button1;
        }

        public String getButton2() {
            return button2;
        }
    }
}
