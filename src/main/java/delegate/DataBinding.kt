package delegate

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * The binding of the layout that BaseActivity(layoutResId) set as the content view.
 */
fun <T : ViewDataBinding> Activity.dataBinding(): Lazy<T> = lazy {
    // Lazy, so it is read after the content view is set. The first child of content is the
    // layout's root.
    DataBindingUtil.getBinding<T>(findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!
}
