/*
 * Collects temporary-password fields through chained setters, each storing its value and returning
 * the same builder, and then build() checks them and converts them into a TempPasswordRequestBean.
 * Name and password must be set before build(); phone and country code are optional, and the two
 * times are taken in milliseconds.
 */
package com.calverex.smart.optimus.lock.api;

import android.text.TextUtils;

import com.calverex.smart.sdk.optimus.lock.bean.TempPasswordRequestBean;

public class TempPasswordBuilder {
    private String password;
    private long effectiveTime;
    private long invalidTime;
    private String name;
    private String phone;
    private String countryCode;


    public TempPasswordBuilder password(String password) {
        this.password = password;
        return this;
    }

    public TempPasswordBuilder effectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
        return this;
    }

    public TempPasswordBuilder name(String name) {
        this.name = name;
        return this;
    }

    public TempPasswordBuilder invalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
        return this;
    }
    public TempPasswordBuilder phone(String phone) {
        this.phone = phone;
        return this;
    }
    public TempPasswordBuilder countryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public TempPasswordRequestBean build() {
        if (TextUtils.isEmpty(name)||TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("Name or password should not null");
        }
        // Null phone and country code are replaced in the builder itself, so later build() calls
        // also see empty strings.
        if(phone==null){
            phone="";
        }
        if(countryCode==null){
            countryCode="";
        }
        // Times become whole seconds by integer division, so 1589334062999 ms gives "1589334062";
        // an unset time stays 0 and gives "0".
        return new TempPasswordRequestBean(password,phone,String.valueOf(effectiveTime/1000),countryCode,"0",name,String.valueOf(invalidTime/1000));
    }
}
