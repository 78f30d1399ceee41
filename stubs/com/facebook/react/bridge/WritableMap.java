// Stand-in for React Native's WritableMap: a map a module fills and hands to JS.
package com.facebook.react.bridge;

public class WritableMap extends ReadableMap {
    public void putString(String key, String value) {
        put(key, value);
    }
}
