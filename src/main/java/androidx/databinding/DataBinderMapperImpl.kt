package androidx.databinding

import android.view.View
import com.garranex.alphamanga.R
import com.garranex.alphamanga.databinding.PremiumPointGaugeBinding
import databinding.MangaViewerLikeButtonBinding

/**
 * The mapper DataBindingUtil loads: each layout the code binds, mapped to its hand-written binding.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    private val bindings: Map<Int, (View) -> ViewDataBinding> = mapOf(
        R.layout.premium_point_gauge to ::PremiumPointGaugeBinding,
        R.layout.manga_viewer_like_button to ::MangaViewerLikeButtonBinding,
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        bindings[layoutId]?.invoke(view)

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? =
        null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
