// Stand-in for React Native's ReadableArray: a JS array as a plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class ReadableArray extends ArrayList<Object> {
    public ReadableMap getMap(int index) {
        return (ReadableMap) get(index);
    }
}
