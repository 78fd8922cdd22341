/*
 * Reports whether the device has a usable default network, both as a one-shot check and as a
 * callback-backed flow that a composable turns into state. NetworkObserver reads the
 * ConnectivityManager system service once, at construction. The flow registers a default-network
 * callback when collection starts and unregisters it when collection ends.
 * rememberIsNetworkAvailable seeds its state with the synchronous check, so it holds a value
 * before any callback fires. The two sanitizeErrorMessage overloads map connectivity failures,
 * given as exceptions or as text, to one fixed message and otherwise fall back to the given text.
 */
package com.belrolin.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Connectivity of the device's default network, now and as a flow of changes. */
class NetworkObserver(context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    fun isCurrentlyConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true

    fun isConnected(): Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(true) }
            // Re-checks instead of sending false, because another network may already be active
            // after one is lost; distinctUntilChanged then drops a repeated true.
            override fun onLost(network: Network) { trySend(isCurrentlyConnected()) }
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        // Suspends until the collector cancels, then unregisters the callback so the system does
        // not keep calling into a closed channel.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}

@Composable
fun rememberIsNetworkAvailable(): State<Boolean> {
    val context = LocalContext.current
    val observer = remember(context) { NetworkObserver(context) }
    val isConnected = observer.isConnected()
    // The synchronous check supplies the value shown until the flow emits.
    return isConnected.collectAsState(initial = observer.isCurrentlyConnected())
}

fun sanitizeErrorMessage(throwable: Throwable?): String {
    if (throwable == null) return "An unexpected error occurred."
    val raw = throwable.message ?: ""
    return when {
        // Exception types are checked first, then message text, so a wrapping exception whose
        // message says "Failed to connect" still maps to the network message.
        throwable is java.net.UnknownHostException ||
                throwable is java.net.ConnectException ||
                throwable is java.net.SocketTimeoutException ||
                raw.contains("Unable to resolve host", ignoreCase = true) ||
                raw.contains("No address associated with hostname", ignoreCase = true) ||
                raw.contains("Failed to connect", ignoreCase = true) ||
                raw.contains("CLEARTEXT communication", ignoreCase = true) ->
            "Network unreachable. Please check your internet connection."
        else -> throwable.localizedMessage ?: "Unable to complete request. Please try again."
    }
}

/**
 * The exception type is gone once only text remains, so class names are also matched as
 * substrings; null or empty input returns the generic message.
 */
fun sanitizeErrorMessage(message: String?): String {
    if (message.isNullOrEmpty()) return "An unexpected error occurred."
    return when {
        message.contains("Unable to resolve host", ignoreCase = true) ||
                message.contains("No address associated with hostname", ignoreCase = true) ||
                message.contains("Failed to connect", ignoreCase = true) ||
                message.contains("UnknownHostException", ignoreCase = true) ||
                message.contains("ConnectException", ignoreCase = true) ||
                message.contains("SocketTimeoutException", ignoreCase = true) ->
            "Network unreachable. Please check your internet connection."
        else -> message
    }
}
