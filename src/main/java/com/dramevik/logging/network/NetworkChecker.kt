package com.dramevik.logging.network

/**
 * Answers whether the required network connection is currently available.
 */
public interface NetworkChecker {
  public fun isConnected(): Boolean
}
