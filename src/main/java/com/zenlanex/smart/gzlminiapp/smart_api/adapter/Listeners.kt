package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/** Told when the host has fetched a highway access token (INetworkHighWayAdapter.requestHighwayToken). */
interface OnHighwayTokenListener

/** Told of the host's sign-in and sign-out (IUserAdapter.registerLoginEventCallbacks). */
interface OnLoginEvent

/** Told when the current home (relation) changes (IUserAdapter.registerRelationShiftObserver). */
interface OnRelationChangeListener

/** Told when the app's theme changes (IThemeAdapter.addOnThemeChangeListener). */
interface OnThemeChangeListener

/** Gets the answer of a cloud request (asyncRequest). */
interface OnResponseListener<T>

/** A key-value store the host opens for a mini-app (IMMKVAdapter.newMMKVManager). */
interface IMMKVManagerWrapper

/** The parameters of a request on the cloud's highway API. */
class HighwayApiParams

/** The answer of a blocking cloud request (INetworkAdapter.syncRequest). */
class BusinessResultWrapper<T>
