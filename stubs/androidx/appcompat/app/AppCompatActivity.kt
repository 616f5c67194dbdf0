// Stand-in for androidx.appcompat's AppCompatActivity and ActionBar: the support action bar shows its title as the activity's title.
package androidx.appcompat.app

import android.app.Activity
import androidx.fragment.app.FragmentActivity

open class AppCompatActivity : FragmentActivity() {
    val supportActionBar: ActionBar? by lazy { ActionBar(this) }
}

class ActionBar internal constructor(private val activity: Activity) {
    var title: CharSequence?
        get() = activity.title
        set(value) { activity.title = value }
}
