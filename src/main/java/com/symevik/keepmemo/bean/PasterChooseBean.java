/*
 * Holds four lists of PasterThemeBean, grouped as expression, food, recommend and weather, in one
 * Serializable object so the whole set can be passed or stored together. Each getter returns the
 * list object it holds, and each setter keeps the list it is given, so a change made through
 * either side shows in both.
 */
package com.symevik.keepmemo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PasterChooseBean implements Serializable {
    /**
     * Every list stays null until its setter is called.
     */
    private ArrayList<PasterThemeBean> expressionPasters;
    private ArrayList<PasterThemeBean> foodPasters;
    private ArrayList<PasterThemeBean> recommendPasters;
    private ArrayList<PasterThemeBean> weatherPasters;

    public ArrayList<PasterThemeBean> getExpressionPasters() {
        return expressionPasters;
    }

    public void setExpressionPasters(ArrayList<PasterThemeBean> expressionPasters) {
        this.expressionPasters = expressionPasters;
    }

    public ArrayList<PasterThemeBean> getFoodPasters() {
        return foodPasters;
    }

    public void setFoodPasters(ArrayList<PasterThemeBean> foodPasters) {
        this.foodPasters = foodPasters;
    }

    public ArrayList<PasterThemeBean> getRecommendPasters() {
        return recommendPasters;
    }

    public void setRecommendPasters(ArrayList<PasterThemeBean> recommendPasters) {
        this.recommendPasters = recommendPasters;
    }

    public ArrayList<PasterThemeBean> getWeatherPasters() {
        return weatherPasters;
    }

    public void setWeatherPasters(ArrayList<PasterThemeBean> weatherPasters) {
        this.weatherPasters = weatherPasters;
    }

}
