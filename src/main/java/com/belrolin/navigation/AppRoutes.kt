/*
 * Holds the route strings used as navigation destinations, mostly as compile-time constants plus
 * one builder for a route that takes a parameter, so callers refer to destinations by name rather
 * than repeating literal text.
 */
package com.belrolin.navigation

object AppRoutes {
    const val WALLET = "wallet"
    const val TRANSACTION_HISTORY = "transaction_history"
    const val CATEGORY_TAB = "category_tab"
    const val HOME_TAB = "home_tab"
    const val ID_CARD = "id_card"
    const val LEADS_TAB = "leads_tab"
    const val MY_TEAM_TAB = "my_team_tab"
    const val PROFILE_TAB = "profile_tab"
    const val MY_REFERRALS = "my_referrals"
    const val LEADERBOARD  = "leaderboard"
    const val REFERRALS_LIST = "referrals_list"
    const val GET_STARTED = "get_started"
    const val CREATE_ACCOUNT = "create_account"
    const val LOGIN = "login"

    const val MAIN = "main"

    const val KYC = "kyc"
    const val PARTNER_TIER = "partner_tier"
    const val BANK_ACCOUNTS = "bank_accounts"
    const val PRIVACY_POLICY = "privacy_policy"
    const val HELP_SUPPORT = "help_support"
    const val NOTIFICATIONS = "notifications"
    const val LEAD_MESSAGES_LIST = "lead_messages_list"
    const val LEAD_DETAIL = "lead_detail"
    const val SPLASH = "splash"
    const val APPLICATION_FORM = "applicationForm"
    const val BANK_DETAILS = "bankDetails"

    /**
     * Inserts the category into the path as given, without encoding: bankList("Loans") yields
     * "bankList/Loans".
     */
    fun bankList(categoryName: String) = "bankList/$categoryName"
}
