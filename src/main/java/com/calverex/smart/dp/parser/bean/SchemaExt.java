/*
 * Mutable pair of an integer id and an input type string; unset fields stay 0 and null.
 */
package com.calverex.smart.dp.parser.bean;

public class SchemaExt {
    private int id;

    private String inputType;

    public int getId() {
        return id;
    }

    public String getInputType() {
        return inputType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }
}
