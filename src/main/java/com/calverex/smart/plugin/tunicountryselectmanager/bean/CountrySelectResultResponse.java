package com.calverex.smart.plugin.tunicountryselectmanager.bean;

public class CountrySelectResultResponse {
    public String countryCode;
    public String countryName;
    public String countryAbb;
}
