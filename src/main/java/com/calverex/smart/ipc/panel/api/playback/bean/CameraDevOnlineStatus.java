package com.calverex.smart.ipc.panel.api.playback.bean;

/** How the camera is for playback: on line, off line, asleep or busy with another viewer. */
public enum CameraDevOnlineStatus { ONLINE, OFFLINE, SLEEP, BUS }
