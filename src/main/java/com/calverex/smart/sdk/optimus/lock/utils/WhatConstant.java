/*
 * Defines distinct integer codes from 0x00 to 0x0D, one per lock operation: connecting, unlocking,
 * remote lock and unlock, online passcode changes, unlock-method changes, and member time update
 * or removal.
 */
package com.calverex.smart.sdk.optimus.lock.utils;

public interface WhatConstant {
    int UN_LOCK = 0x01;

    int CONNECT = 0x00;

    int MANUAL = 0x02;

    int REMOTE_LOCK = 0x03;

    int REMOTE_UN_LOCK = 0x04;

    //create
    int PASSCODE_ONLINE_CREATE = 0x05;
    //Edit
    int PASSCODE_ONLINE_UPDATE = 0x06;
    //Delete
    int PASSCODE_ONLINE_DELETE = 0x07;

    int OP_MODE_ADD = 0x08;

    int OP_MODE_REMOVE = 0x09;

    int OP_MODE_CANCEL = 0x0A;

    int OP_MODE_UPDATE = 0x0B;

    int MEMBER_TIME_UPDATE = 0x0C;

    int MEMBER_REMOVE = 0x0D;

}
