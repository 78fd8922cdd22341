/*
 * Shows the partner's notifications and marks them read, one at a time or all at once.
 * rememberLoaded fetches the list with the value it hands to its lambda. Its state holds the list,
 * the error and the userId that mark-all sends. markRead launches each server call in the
 * composition's coroutine scope. Only on a status true reply does it flip isRead locally on the
 * rows its predicate picks, so the list updates without a reload.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.lead.CardList
import com.belrolin.lead.rememberLoaded
import com.belrolin.network.ApiClient
import com.belrolin.network.ApiNotification
import com.belrolin.network.MarkReadResponse
import com.belrolin.utils.ScreenScaffold
import com.belrolin.utils.sanitizeErrorMessage
import kotlinx.coroutines.launch
import retrofit2.Response

internal class NotificationsRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The list starts empty, and a null body from getNotifications also becomes an empty list
        // through orEmpty.
        val state = rememberLoaded(listOf<ApiNotification>()) { ApiClient.apiService.getNotifications(it).body().orEmpty() }
        val coroutineScope = rememberCoroutineScope()
        // which picks the rows to flip: { true } for mark-all, an id match for a single card. A
        // false status or a null body leaves the rows as they are and sets the error, using the
        // server's message when there is one.
        fun markRead(which: (ApiNotification) -> Boolean, call: suspend () -> Response<MarkReadResponse>) {
            coroutineScope.launch {
                try {
                    val r = call().body()
                    // The list is replaced with a mapped copy rather than changed in place, so
                    // assigning state.value publishes a new value.
                    if (r?.status == true) state.value = state.value.map { if (which(it)) it.copy(isRead = true) else it }
                    else state.error = r?.message ?: "Could not mark as read"
                } catch (e: Exception) {
                    state.error = sanitizeErrorMessage(e)
                }
            }
        }
        ScreenScaffold("Notifications", onBack = { navController.popBackStack() }) {
            Button({ markRead({ true }) { ApiClient.apiService.markAllNotificationsRead(state.userId) } }) { Text("Mark all read") }
            // Each card shows title, message, date and, for unread rows only, "New". Read cards do
            // nothing on tap. n.id is a String, and its toInt runs inside markRead's try, so a
            // non-numeric id ends up as an error message.
            CardList(state.error, state.value, { listOf(it.title, it.message, it.createdAt, if (it.isRead) null else "New") }) { n ->
                if (!n.isRead) markRead({ it.id == n.id }) { ApiClient.apiService.markNotificationRead(n.id.toInt()) }
            }
        }
    }
}
