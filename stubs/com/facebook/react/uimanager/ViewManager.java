// Stand-in for React Native's ViewManager: the type that ReactPackage names; this module adds no views.
package com.facebook.react.uimanager;

public abstract class ViewManager<T, C> {
}
