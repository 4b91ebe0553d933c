// Stand-in for React Native's marker of a module built from a spec (com.facebook.react.bridge.ReactModuleWithSpec).
package com.facebook.react.bridge;

public interface ReactModuleWithSpec {
}
