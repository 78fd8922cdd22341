package com.belrolin.auth

import android.content.Context
import com.belrolin.category.FirebaseProductRepository
import com.belrolin.model.UserData
import com.belrolin.model.toUserData
import com.belrolin.network.ApiClient
import com.belrolin.network.ApiResponse
import com.belrolin.network.GetUserRequest
import com.belrolin.network.LoginRequest
import com.belrolin.network.RegisterRequest
import retrofit2.Response

/** Signs partners in and up through the API and keeps the session in SessionManager. */
class FirebaseAuthManager(context: Context) {
    private val session = SessionManager(context)

    fun isUserLoggedIn(): Boolean = session.getUserId() != -1

    fun logout() = session.clearSession()

    suspend fun login(email: String, password: String): Result<UserData> =
        signedIn { ApiClient.apiService.login(LoginRequest(email, password)) }

    suspend fun register(fullName: String, phone: String, email: String, password: String, referralCode: String): Result<UserData> =
        signedIn {
            ApiClient.apiService.register(
                RegisterRequest(
                    fullName = fullName,
                    phone = phone,
                    email = email,
                    password = password,
                    agentCode = FirebaseProductRepository.generateAgentCode(),
                    referredBy = referralCode.ifBlank { null }
                )
            )
        }

    /** The signed-in user's current data, or null when nobody is signed in or the call fails. */
    suspend fun loadUser(): UserData? {
        val userId = session.getUserId()
        if (userId == -1) return null
        return runCatching { ApiClient.apiService.getUser(GetUserRequest(userId)).body()?.user?.toUserData() }.getOrNull()
    }

    private suspend fun signedIn(call: suspend () -> Response<ApiResponse>): Result<UserData> = runCatching {
        val body = call().body()
        val user = body?.user
        if (body?.status != true || user == null) throw IllegalStateException(body?.message ?: "Request failed")
        session.saveUserId(user.id)
        user.toUserData()
    }
}
