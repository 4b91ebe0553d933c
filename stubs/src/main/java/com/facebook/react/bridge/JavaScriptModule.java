// Stand-in for React Native's marker of JS-side modules (com.facebook.react.bridge.JavaScriptModule).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
