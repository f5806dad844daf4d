package databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/** Base of the hand-written bindings: each applies a variable to its views when set; nothing pends. */
abstract class BindingBase(root: View) : ViewDataBinding(null, root, 0) {
    init {
        // Tags the root so DataBindingUtil.getBinding finds this binding from the view.
        setRootTag(root)
    }

    /** The view with this id in the layout. */
    protected fun <T : View> view(id: Int): T = root.findViewById<T>(id)!!

    /**
     * There are no generated variables, so every setVariable is refused and there is nothing to
     * execute.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false
}
