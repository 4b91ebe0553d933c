package com.calverex.reactnativesweeper.bean;

/**
 * The rooms of a map in their cleaning order (map state 6).
 */
public class MapRoomOrderBean extends MapTypeAreaBean {
}
