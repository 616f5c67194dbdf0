/*
 * A key-value item whose value is a string and whose key is an integer.
 */
package com.dramevik.capturesdk

internal class StringParameter(key: Int, value: String) :
  KeyValueItem(key, value)
