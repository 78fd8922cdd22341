/*
 * Builds the login and create-account screens on one shared form. Each route keeps its own field
 * states and passes Form the fields that must not be blank, together with a sign-in call. Form
 * validates the fields and shows a spinner through the shared isLoading. On success it stores the
 * user in the outside userData and isUserDataLoaded states and then opens main. The error, loading
 * and user states are handed in from outside and are common to both screens, so Form clears the
 * error whenever it leaves composition.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.text.input.KeyboardType
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.auth.FirebaseAuthManager
import com.belrolin.model.UserData
import com.belrolin.utils.InputField
import com.belrolin.utils.ScreenScaffold
import com.belrolin.utils.sanitizeErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** What the login and create-account screens share: the states, the submit button and the sign-in. */
internal open class SignInForm(
    protected val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    protected val authManager: FirebaseAuthManager,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val userData: MutableState<UserData?>,
    private val isUserDataLoaded: MutableState<Boolean>
) {
    /**
     * signIn runs in the coroutineScope passed to the constructor, not a composition scope, so it
     * keeps running if the screen goes away. content is drawn above the error text and the button.
     */
    @Composable
    protected fun Form(title: String, submitLabel: String, fields: List<MutableState<String>>, signIn: suspend () -> Result<UserData>, content: @Composable () -> Unit) {
        // With the Unit key this effect starts once per entry into composition. Clearing on
        // dispose stops an error from one screen from appearing on the other, since both share
        // errorMessage.
        DisposableEffect(Unit) { onDispose { errorMessage.value = "" } }
        ScreenScaffold(title, onBack = { navController.popBackStack() }) {
            content()
            if (errorMessage.value.isNotEmpty()) Text(errorMessage.value, color = MaterialTheme.colorScheme.error)
            if (isLoading.value) CircularProgressIndicator()
            else Button(onClick = {
                if (fields.any { it.value.isBlank() }) {
                    errorMessage.value = "Please fill in all fields"
                    return@Button
                }
                errorMessage.value = ""
                isLoading.value = true
                coroutineScope.launch {
                    signIn().onSuccess {
                        userData.value = it
                        isUserDataLoaded.value = true
                        // popUpTo get_started with inclusive removes get_started and every entry
                        // above it, so Back from main cannot return to the sign-in screens.
                        navController.navigate("main") { popUpTo("get_started") { inclusive = true } }
                    }.onFailure { errorMessage.value = sanitizeErrorMessage(it) }
                    // Runs after both outcomes; on success it runs after navigate has already been
                    // called.
                    isLoading.value = false
                }
            }, modifier = Modifier.fillMaxWidth()) { Text(submitLabel) }
        }
    }
}

internal class LoginRoute(
    navController: NavHostController,
    coroutineScope: CoroutineScope,
    authManager: FirebaseAuthManager,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    userData: MutableState<UserData?>,
    isUserDataLoaded: MutableState<Boolean>
) : SignInForm(navController, coroutineScope, authManager, isLoading, errorMessage, userData, isUserDataLoaded) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val email = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        // The email is trimmed, but the password is sent exactly as typed, so any spaces in it are
        // kept.
        Form("Welcome Back", "Login", listOf(email, password), { authManager.login(email.value.trim(), password.value) }) {
            InputField("Email", email, KeyboardType.Email)
            InputField("Password", password, KeyboardType.Password)
        }
    }
}

internal class CreateAccountRoute(
    navController: NavHostController,
    coroutineScope: CoroutineScope,
    authManager: FirebaseAuthManager,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    userData: MutableState<UserData?>,
    isUserDataLoaded: MutableState<Boolean>
) : SignInForm(navController, coroutineScope, authManager, isLoading, errorMessage, userData, isUserDataLoaded) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val name = remember { mutableStateOf("") }
        val phone = remember { mutableStateOf("") }
        val email = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        val referral = remember { mutableStateOf("") }
        // The referral is passed trimmed even when empty, and the password is passed untrimmed, as
        // in login.
        Form("Join Belrolin", "Create Account", listOf(name, phone, email, password), {
            authManager.register(name.value.trim(), phone.value.trim(), email.value.trim(), password.value, referral.value.trim())
        }) {
            InputField("Full Name", name)
            InputField("Phone", phone, KeyboardType.Phone)
            InputField("Email", email, KeyboardType.Email)
            InputField("Password", password, KeyboardType.Password)
            InputField("Referral Code (optional)", referral)
        }
    }
}
