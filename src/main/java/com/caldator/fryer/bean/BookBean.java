/*
 * Holds one page of recipes: a total count and a list of records. Each record carries an id, a
 * name, a cooking time, Celsius and Fahrenheit temperatures and a favourite flag. Only RecordsBean
 * is Serializable, which lets a single recipe travel as an Intent extra to the details pages.
 */
package com.caldator.fryer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description: 一页菜谱（total 为总数）；RecordsBean 为一个菜谱（名称、烹饪时间与温度）
 */
public class BookBean {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean implements Serializable {
        /**
         * Has no setter. The list pages pass it to delete and favourite calls.
         */
        private int id;
        private String name;
        private int cookTime;
        private int temperatureC;
        private int temperatureF;
        /**
         * Flipped locally by the smart-cookbook page after a favourite change succeeds, and read
         * by the adapter to pick the action label.
         */
        private boolean favorite;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCookTime() {
            return cookTime;
        }

        public void setCookTime(int cookTime) {
            this.cookTime = cookTime;
        }

        public int getTemperatureC() {
            return temperatureC;
        }

        public void setTemperatureC(int temperatureC) {
            this.temperatureC = temperatureC;
        }

        public int getTemperatureF() {
            return temperatureF;
        }

        public void setTemperatureF(int temperatureF) {
            this.temperatureF = temperatureF;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }
    }
}
