package com.calverex.reactnativesweeper.bean;

/**
 * The areas picked for an appointment clean (map state 1).
 */
public class MapAppointBean extends MapTypeAreaBean {
}
