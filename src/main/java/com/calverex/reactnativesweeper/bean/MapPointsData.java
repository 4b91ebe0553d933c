package com.calverex.reactnativesweeper.bean;

/**
 * The areas of the vision map in its current state.
 */
public class MapPointsData extends MapTypeAreaBean {
}
