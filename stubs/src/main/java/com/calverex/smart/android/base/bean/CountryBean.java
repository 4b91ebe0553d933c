// Stand-in for the platform SDK's country entry (com.calverex.smart.android.base.bean.CountryBean): named only as the
// element type of the country-select service's list.
package com.calverex.smart.android.base.bean;

import java.io.Serializable;

public class CountryBean implements Serializable {
}
