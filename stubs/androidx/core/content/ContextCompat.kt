// Stand-in for androidx.core's ContextCompat and SharedPreferences.edit, handing on to the platform.
package androidx.core.content

import android.content.Context
import android.content.SharedPreferences
import android.os.Process

object ContextCompat {
    /**
     * Always context.getColor, unlike androidx, which uses resources below API 23.
     */
    @JvmStatic fun getColor(context: Context, id: Int): Int = context.getColor(id)
    @JvmStatic fun checkSelfPermission(context: Context, permission: String): Int =
        context.checkPermission(permission, Process.myPid(), Process.myUid())
}

inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    if (commit) editor.commit() else editor.apply()
}
