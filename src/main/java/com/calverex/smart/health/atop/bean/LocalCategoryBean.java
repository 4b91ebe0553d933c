package com.calverex.smart.health.atop.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's answer on local health data: whether the user's country keeps it on the phone, and for which
 * product categories.
 */
public class LocalCategoryBean {
    public boolean local;
    public List<String> categories = new ArrayList<>();
}
