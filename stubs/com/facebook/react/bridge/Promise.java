// Stand-in for React Native's Promise: settled by a native method, read by JavaScript.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
