package com.ps.lib_lds_sweeper.t8.bean;

import com.ps.lib_lds_sweeper.t7.bean.MapSettingBean;

/**
 * One choice row of the base station settings (drying time, mop washing, drying mode): the same
 * row as the T7 map settings list.
 */
public class BaseStationBean extends MapSettingBean {
}
