package com.calverex.smart.optimus.sweeper.api.bean;

/**
 * A result type of the sweeper kit's file and record calls; no built caller reads its content.
 */
public class SweeperFileListPageBean {
}
