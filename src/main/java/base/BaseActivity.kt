package base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Base of the app's screens: sets the given layout as the content view (bound, for delegate.dataBinding),
 * hands back presses and the toolbar's up button to the registered handlers, and resolves helpers.
 */
open class BaseActivity(@LayoutRes private val layoutResId: Int = 0) : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (layoutResId != 0) DataBindingUtil.setContentView<ViewDataBinding>(this, layoutResId)
    }

    fun addBackPressedHandler(handler: BackPressedHandler) {
        onBackPressedDispatcher.addCallback(this, handler)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * Creates a helper (Tracker, a validator, LazyEditPasswordHelper) on first use, handing it this
     * activity when its constructor takes one.
     */
    inline fun <reified T : Any> resolve(): Lazy<T> = lazy {
        val constructor = T::class.java.constructors.first()
        (if (constructor.parameterCount == 1) constructor.newInstance(this) else constructor.newInstance()) as T
    }
}
