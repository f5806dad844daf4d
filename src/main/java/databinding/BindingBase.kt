package databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * Shared base of the hand-written bindings: a binding applies each variable to its views as soon as it
 * is set, so nothing is ever pending.
 */
abstract class BindingBase(root: View) : ViewDataBinding(null, root, 0) {
    init {
        setRootTag(root)
    }

    /** The view with this id in the layout. */
    protected fun <T : View> view(id: Int): T = root.findViewById<T>(id)!!

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false
}
