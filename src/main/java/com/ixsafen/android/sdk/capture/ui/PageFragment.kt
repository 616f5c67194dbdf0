/*
 * Base fragment exposing its host activity, and that activity as NextActionListener when it
 * implements it, else null.
 */
package com.ixsafen.android.sdk.capture.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal abstract class PageFragment : Fragment() {
    val lifecycleActivity: FragmentActivity? get() = activity
    val nextActionListener: NextActionListener? get() = activity as? NextActionListener
}
