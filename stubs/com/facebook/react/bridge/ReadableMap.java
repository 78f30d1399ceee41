// Stand-in for React Native's ReadableMap: a JS object as a plain Java map.
package com.facebook.react.bridge;

import java.util.HashMap;

public class ReadableMap extends HashMap<String, Object> {
    public String getString(String name) {
        return (String) get(name);
    }
}
