/*
 * Wraps an RTBuffer payload under an Int key as a KeyValueItem.
 */
package com.dramevik.capturesdk

import morpho.urt.msc.models.RTBuffer

class BufferValueItem(key: Int, value: RTBuffer): KeyValueItem(key, value)
