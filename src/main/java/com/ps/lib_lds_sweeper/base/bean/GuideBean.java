package com.ps.lib_lds_sweeper.base.bean;

import java.util.List;

/**
 * A usage guide of the product (the cloud's getByProductTag answer): the scene it belongs to ("head_page" for
 * the guide list, else the screen that shows it) and its template, a name and the steps, each a text and a
 * picture.
 */
public class GuideBean {
    private String deviceSceneCode;
    private BootTemplateResBean bootTemplateRes;

    public String getDeviceSceneCode() {
        return deviceSceneCode;
    }

    public BootTemplateResBean getBootTemplateRes() {
        return bootTemplateRes;
    }

    public static class BootTemplateResBean {
        private String name;
        private List<StepListBean> stepList;

        public String getName() {
            return name;
        }

        public List<StepListBean> getStepList() {
            return stepList;
        }

        public static class StepListBean {
            private String content;
            private String imgUrl;

            public String getContent() {
                return content;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
