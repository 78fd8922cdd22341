package com.belrolin.auth

import android.content.Context

/** The signed-in partner's id, kept in SharedPreferences; -1 when nobody is signed in. */
class SessionManager(context: Context) {
    private val prefs = context.getSharedPreferences("belrolin_session", Context.MODE_PRIVATE)

    fun saveUserId(userId: Int) = prefs.edit().putInt(KEY_USER_ID, userId).apply()

    fun getUserId(): Int = prefs.getInt(KEY_USER_ID, -1)

    fun clearSession() = prefs.edit().clear().apply()

    private companion object {
        const val KEY_USER_ID = "user_id"
    }
}
