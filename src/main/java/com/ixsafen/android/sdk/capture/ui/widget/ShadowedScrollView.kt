/*
 * ScrollView subclass with the inflation constructor and no added behaviour.
 */
package com.ixsafen.android.sdk.capture.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

internal class ShadowedScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs)
