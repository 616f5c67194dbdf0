/*
 * Wraps an RTImage payload under an Int key as a KeyValueItem.
 */
package com.dramevik.capturesdk

import morpho.urt.msc.models.RTImage

class ImageValueItem(key:Int, value: RTImage) : KeyValueItem(key, value)
