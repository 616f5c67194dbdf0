/*
 * Plain Button subclass with the two-argument constructor that layout inflation calls.
 */
package com.ixsafen.android.sdk.capture.document.selection

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

internal class DocumentSelectionButton(context: Context, attrs: AttributeSet?) : Button(context, attrs)
