/*
 * Declares an empty manager class with no fields or methods.
 */
package com.calverex.thinglock.videolock.manager;

public class PhotoLockManager {
}
