// Stand-in for the platform's near-unlock API bean (com.calverex.smart.nearunlockapi.bean.MapLocationBean): a place
// on the map with the radius of its fence in metres.
package com.calverex.smart.nearunlockapi.bean;

public class MapLocationBean {
    private String geotitle;
    private Integer radius;
    private CenterBean center;

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public CenterBean getCenter() {
        return center;
    }

    public void setCenter(CenterBean center) {
        this.center = center;
    }

    public static class CenterBean {
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
