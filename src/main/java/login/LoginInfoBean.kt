package login

import kotlinx.serialization.Serializable

/** The account's login, kept by LoginModel and sent with every API request. */
@Serializable
class LoginInfoBean {
    /**
     * Both stay null until a login is stored.
     */
    var email: String? = null
    var password: String? = null
}

typealias LoginInfo = LoginInfoBean
