// Stand-in for React Native's JS promise (com.facebook.react.bridge.Promise).
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    /** A rejection with only a message (React Native's one-argument reject). */
    default void reject(String message) {
        reject(null, message);
    }
}
