// Stand-in for React Native's ViewManager (a native view type a package may supply).
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
