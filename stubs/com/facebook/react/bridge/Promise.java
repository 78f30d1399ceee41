// Stand-in for React Native's Promise (a JS promise handed to a module method).
package com.facebook.react.bridge;

public interface Promise {
}
