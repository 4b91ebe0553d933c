package com.calverex.smart.optimus.sweeper.api;

/**
 * Listener of the sweeper file download; no built caller registers one.
 */
public interface ISweeperFileDownloadListener {
}
