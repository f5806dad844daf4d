/*
 * Maps layout ids to hand-written binding constructors, so DataBindingUtil binds these screens
 * without generated code. A lookup by one view and a layout id invokes the matching constructor on
 * that view; every other lookup answers null or 0.
 */
package androidx.databinding

import android.view.View
import com.garranex.alphamanga.R
import com.garranex.alphamanga.databinding.*
import databinding.*

/**
 * The mapper DataBindingUtil loads: each layout the code binds, mapped to its hand-written binding.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    // A layout missing here gets no binding from DataBindingUtil.setContentView. Each constructor
    // takes the inflated root view.
    private val bindings: Map<Int, (View) -> ViewDataBinding> = mapOf(
        R.layout.premium_point_gauge to ::PremiumPointGaugeBinding,
        R.layout.manga_viewer_like_button to ::MangaViewerLikeButtonBinding,
        R.layout.activity_edit_email to ::ActivityEditEmailBinding,
        R.layout.activity_edit_email_confirm to ::ActivityEditEmailConfirmBinding,
        R.layout.activity_edit_password to ::ActivityEditPasswordBinding,
        R.layout.activity_reset_password to ::ActivityResetPasswordBinding,
        R.layout.activity_user_registration_complete to ::ActivityUserRegistrationCompleteBinding,
        R.layout.activity_push_notification to ::ActivityPushNotificationBinding,
        R.layout.activity_discover to ::ActivityDiscoverBinding,
        R.layout.activity_offer_wall to ::ActivityOfferWallBinding,
        R.layout.activity_search_condition to ::ActivitySearchConditionBinding,
        R.layout.activity_ticket_history to ::ActivityTicketHistoryBinding,
        R.layout.activity_setting_menu to ::ActivitySettingMenuBinding,
        R.layout.activity_inquiry_web_view to ::ActivityInquiryWebViewBinding,
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        bindings[layoutId]?.invoke(view)

    // Lookups with several root views always answer null.
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? =
        null

    // No tag is recognized, so lookups by tag find no layout.
    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
