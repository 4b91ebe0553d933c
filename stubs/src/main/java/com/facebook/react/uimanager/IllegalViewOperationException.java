// Stand-in for React Native's error of a bad view operation (com.facebook.react.uimanager.IllegalViewOperationException).
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message) {
        super(message);
    }
}
