// Stand-in for React Native's NativeModule: JS reaches a module by its name; the host initializes it.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();
}
