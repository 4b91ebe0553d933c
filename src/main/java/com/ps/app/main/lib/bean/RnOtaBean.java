package com.ps.app.main.lib.bean;

import java.util.List;

/**
 * A condition a panel sets on upgrading: data point dp must hold a value, by type "0" a bool
 * (boolValue 1/0), "1" one of strValue, else a number compared to numValue by symbol ("0" equal,
 * "1" greater, else less). describe is shown when it does not.
 */
public class RnOtaBean {
    private String dp;
    private String type;
    private int boolValue;
    private List<String> strValue;
    private int numValue;
    private String symbol;
    private String describe;

    public String getDp() { return dp; }
    public void setDp(String dp) { this.dp = dp; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getBoolValue() { return boolValue; }
    public void setBoolValue(int boolValue) { this.boolValue = boolValue; }
    public List<String> getStrValue() { return strValue; }
    public void setStrValue(List<String> strValue) { this.strValue = strValue; }
    public int getNumValue() { return numValue; }
    public void setNumValue(int numValue) { this.numValue = numValue; }
    public String getSymbol() { return symbol; }
    public void setSymbol(String symbol) { this.symbol = symbol; }
    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
}
