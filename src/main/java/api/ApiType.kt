/*
 * Lists the endpoint paths of the models. AbstractVolleyAccessModel appends a path directly to the
 * api_base_url string with no separator, so USER_PROFILE becomes that string followed by
 * user/profile.
 */
package api

/** The app's API endpoints, each a path under the base URL setting (R.string.api_base_url). */
enum class ApiType(val path: String) {
    FIRST_REGISTER("user/register"),
    PROFILE_UPDATE("user/profile/update"),
    USER_PROFILE("user/profile"),
    RESET_PASSWORD("user/password/reset"),
    EDIT_PASSWORD("user/password/edit"),
    EDIT_EMAIL("user/email/edit"),
    VERIFY_EDIT_EMAIL("user/email/verify"),
    PUSH_TOKEN("push/token"),
    TICKETS_BALANCE("tickets/balance"),
    REWARD_STATE("reward/state"),
    REWARD_COMPLETE("reward/complete"),
    TOPICS("topics"),
    META_INFO("app/meta"),
    OFFER_WALL("offerwall/url"),
    POINTS("points"),
    SEARCH_FILTERS("search/filters"),
    TICKET_HISTORY("tickets/history"),
}

/**
 * Aliases for entries some callers refer to by these names.
 */
val ProfileUpdateApi = ApiType.PROFILE_UPDATE
val ResetPasswordApi = ApiType.RESET_PASSWORD
val UserProfileApi = ApiType.USER_PROFILE
