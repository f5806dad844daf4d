package base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/** Base of the screens: binds the given layout, routes back and up to the handlers, resolves helpers. */
open class BaseActivity(@LayoutRes private val layoutResId: Int = 0) : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of 0 means the subclass sets its own content; the binding is not kept here.
        if (layoutResId != 0) DataBindingUtil.setContentView<ViewDataBinding>(this, layoutResId)
    }

    fun addBackPressedHandler(handler: BackPressedHandler) {
        onBackPressedDispatcher.addCallback(this, handler)
    }

    /**
     * Up goes through the dispatcher, so the registered handlers decide it just as they do for
     * back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /** Creates a helper (Tracker, a validator) on first use, with this activity if it takes one. */
    inline fun <reified T : Any> resolve(): Lazy<T> = lazy {
        // The first public constructor is used. With one parameter it gets this activity, with
        // none it gets nothing; other shapes fail.
        val constructor = T::class.java.constructors.first()
        (if (constructor.parameterCount == 1) constructor.newInstance(this) else constructor.newInstance()) as T
    }
}
