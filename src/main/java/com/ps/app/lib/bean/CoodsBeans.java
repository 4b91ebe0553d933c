package com.ps.app.lib.bean;

import java.util.List;

/**
 * One category of the product catalogue (/api/v1/product/all): its series, each with the products
 * that can be added.
 */
public class CoodsBeans {

    private String name;
    private List<SeriesBean> series;

    public String getName() {
        return name;
    }

    public List<SeriesBean> getSeries() {
        return series;
    }

    public static class SeriesBean {
        private String name;
        private List<ProductsBean> products;

        public String getName() {
            return name;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        /**
         * A catalogue product; layoutType 1 marks a series title row that the list inserts, and
         * layoutBackground the first or last row of a series.
         */
        public static class ProductsBean {
            private long id;
            private String name;
            private String image;
            private String connectType;
            private int layoutType;
            private ListLayoutBackground layoutBackground;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            /**
             * How the product's devices connect: a ConnectType name (BLE for a single-Bluetooth
             * device).
             */
            public String getConnectType() {
                return connectType;
            }

            public int getLayoutType() {
                return layoutType;
            }

            public void setLayoutType(int layoutType) {
                this.layoutType = layoutType;
            }

            public ListLayoutBackground getLayoutBackground() {
                return layoutBackground;
            }

            public void setLayoutBackground(ListLayoutBackground layoutBackground) {
                this.layoutBackground = layoutBackground;
            }
        }
    }
}
