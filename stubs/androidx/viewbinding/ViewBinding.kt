// Stand-in for androidx.viewbinding: the binding interface and its child-view lookup.
package androidx.viewbinding

import android.view.View
import android.view.ViewGroup

interface ViewBinding {
    fun getRoot(): View
}

object ViewBindings {
    @JvmStatic fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) rootView.getChildAt(i).findViewById<T>(id)?.let { return it }
        return null
    }
}
