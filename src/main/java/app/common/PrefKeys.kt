/*
 * Gathers the string keys under which login, token, notification and agreement values are saved in
 * preferences.
 */
package app.common

object PrefKeys {
    const val LOGIN_TOKEN_KEY = "login_token"
    const val USER_AGREEMENT_KEY = "user_agreement"
    const val PRIVACY_AGREEMENT_KEY = "privacy_agreement"
    /**
     * Saved data lives under the literal value, so changing a value here leaves entries saved
     * under the old key unread.
     */
    const val AGREEMENT_ACCEPTED_KEY = "yhtq"
    const val IS_LOGIN_KEY = "is_login"
    const val NOTIFA_KEY = "Notifa"
    const val SDK_LIST_AGREEMENT_KEY = "sdk_list_agreement"
    const val TOKEN_KEY = "token"
    const val LOGIN_PHONE_KEY = "login_phone"
    const val FROM_STATUS_KEY = "from_statu"
    const val DETAILED_LIST_AGREEMENT_KEY = "detailed_list_agreement"
    const val TYPE_KEY = "type"
}
