/*
 * Holds the loading and list helpers the lead screens share, plus the leads dashboard.
 * rememberLoaded makes one Loaded holder per composition, reads the user id from SessionManager,
 * and runs its loader once, storing either the result or a sanitized error. rememberLeads uses it
 * to fetch the leads and the unread-count response together. The dashboard builds status chips
 * from the loaded leads and hands the filtered list to CardList.
 */
package com.belrolin.lead

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belrolin.auth.SessionManager
import com.belrolin.network.ApiClient
import com.belrolin.network.GetUnreadLeadMessagesCountResponse
import com.belrolin.utils.capitalizeWords
import com.belrolin.utils.sanitizeErrorMessage

/**
 * value and error are Compose state, so screens reading them recompose when the loader or a send
 * handler assigns them; userId is fixed when the holder is created.
 */
internal class Loaded<T>(val userId: Int, initial: T) {
    var value by mutableStateOf(initial)
    var error by mutableStateOf("")
}

@Composable
internal fun <T> rememberLoaded(initial: T, load: suspend (userId: Int) -> T): Loaded<T> {
    val userId = SessionManager(LocalContext.current).getUserId()
    val state = remember { Loaded(userId, initial) }
    // Because the key is Unit, the load runs once while the holder stays in composition, with no
    // retry; on failure, value keeps its initial content.
    LaunchedEffect(Unit) {
        try {
            state.value = load(state.userId)
        } catch (e: Exception) {
            state.error = sanitizeErrorMessage(e)
        }
    }
    return state
}

@Composable
internal fun rememberLeads(agentCode: String?) = rememberLoaded<Pair<List<Lead>, GetUnreadLeadMessagesCountResponse?>>(emptyList<Lead>() to null) {
    ApiClient.apiService.getLeads(it, agentCode).body()?.leads.orEmpty() to ApiClient.apiService.getUnreadLeadMessagesCount("$it").body()
}

internal fun statusLabel(status: String) = status.replace('_', ' ').capitalizeWords()

@Composable
internal fun <T> CardList(error: String, items: List<T>, lines: (T) -> List<String?>, onClick: (T) -> Unit) {
    if (error.isNotEmpty()) Text(error, color = MaterialTheme.colorScheme.error)
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items(items) { item ->
            Card({ onClick(item) }, Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp)) {
                    lines(item).filterNotNull().forEachIndexed { i, line -> Text(line, fontWeight = if (i == 0) FontWeight.Bold else null) }
                }
            }
        }
    }
}

@Composable
fun LeadsDashboardScreen(onLeadClick: (Lead) -> Unit, onMessagesClick: () -> Unit, agentCode: String) {
    val state = rememberLeads(agentCode)
    val leads = state.value.first
    var filter by remember { mutableStateOf("all") }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("My Leads", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            Button(onMessagesClick) { Text("Messages (${state.value.second?.count ?: 0})") }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Shows an "all" chip with the total, then one chip per distinct status in the order
            // it first appears; statuses [pending, approved, pending] give all (3), pending (2),
            // approved (1).
            items(listOf("all" to leads.size) + leads.groupingBy { it.status }.eachCount().toList()) { (status, n) ->
                FilterChip(filter == status, { filter = status }, { Text("${statusLabel(status)} ($n)") })
            }
        }
        CardList(state.error, leads.filter { filter == "all" || it.status == filter }, {
            listOf(it.fullName, it.productName, statusLabel(it.status), it.createdAtStr)
        }, onLeadClick)
    }
}
