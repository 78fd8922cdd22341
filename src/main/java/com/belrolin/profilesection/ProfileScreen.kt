/*
 * Draws the profile tab and the building blocks that the profile sub-screens share. ProfileScreen
 * shows the partner card, a KYC button when needed, and a two-column grid of links. The
 * sub-screens are built from Page, Item, Choice, ErrorText, Fetch and submit. Fetch loads once per
 * key and shows loading, content or an error. submit launches a call that answers with status and
 * message, and routes the outcome into an error state, so screens keep only their own field states
 * and pass lambdas.
 */
package com.belrolin.profilesection

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.belrolin.model.UserData
import com.belrolin.navigation.AppRoutes
import com.belrolin.utils.ScreenScaffold
import com.belrolin.utils.capitalizeWords
import com.belrolin.utils.getDefaultAvatarKeyForUser
import com.belrolin.utils.rememberAvatarPainter
import com.belrolin.utils.sanitizeErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Labels paired with routes. Their order is the grid order after ID Card, two per row.
 */
private val LINKS = listOf(
    "Wallet" to AppRoutes.WALLET, "Bank Accounts" to AppRoutes.BANK_ACCOUNTS,
    "Transaction History" to AppRoutes.TRANSACTION_HISTORY, "My Referrals" to AppRoutes.MY_REFERRALS,
    "Partner Tier" to AppRoutes.PARTNER_TIER, "Leaderboard" to AppRoutes.LEADERBOARD,
    "Help & Support" to AppRoutes.HELP_SUPPORT, "Privacy Policy" to AppRoutes.PRIVACY_POLICY
)

@Composable
fun ProfileScreen(userData: UserData, onStartKYC: () -> Unit, onLogout: () -> Unit, navController: NavHostController, onViewIDCard: () -> Unit) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        PartnerCard(userData, userData.email)
        // The button shows for any status other than these three exact strings, and the comparison
        // is case-sensitive.
        if (userData.kycStatus !in listOf("VERIFIED", "APPROVED", "PENDING")) {
            Button(onClick = onStartKYC, modifier = Modifier.fillMaxWidth()) { Text("Start KYC") }
        }
        // ID Card comes first and Logout last around the eight route links. That makes ten
        // entries, so chunked(2) gives five full rows.
        val links = listOf("ID Card" to onViewIDCard) + LINKS.map { (label, route) -> label to { navController.navigate(route) } } + ("Logout" to onLogout)
        links.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // weight(1f) splits each row evenly; if the count became odd, the last row's
                // single button would take the full width.
                row.forEach { (label, action) -> OutlinedButton(action, Modifier.weight(1f)) { Text(label) } }
            }
        }
    }
}

/** The partner's card: avatar, name, agent code, phone, [extra] lines and KYC state. */
@Composable
internal fun PartnerCard(user: UserData, vararg extra: String) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The avatar key is derived from the full name alone.
            Image(rememberAvatarPainter(getDefaultAvatarKeyForUser(user.fullName)), "Avatar", Modifier.size(72.dp).clip(CircleShape))
            Column {
                Text(user.fullName.capitalizeWords(), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Text("Agent Code: ${user.agentCode}")
                Text(user.phone)
                extra.forEach { Text(it) }
                // Underscores in the status become spaces, so PENDING_REVIEW would read PENDING
                // REVIEW.
                Text("KYC: ${user.kycStatus.replace('_', ' ')}")
            }
        }
    }
}

/** A sub-screen whose content scrolls. */
@Composable
internal fun Page(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) = ScreenScaffold(title, onBack) {
    // Each Page remembers its own scroll position for as long as it stays in composition.
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
}

/** A card of text lines, the first in bold. */
@Composable
internal fun Item(vararg lines: String?, onClick: (() -> Unit)? = null) {
    // clickable is disabled when onClick is null, so plain cards ignore taps.
    Card(Modifier.fillMaxWidth().clickable(onClick != null) { onClick?.invoke() }) {
        Column(Modifier.padding(12.dp)) {
            // Null lines are dropped before indexing, so the first non-null line is the one shown
            // in bold.
            lines.filterNotNull().forEachIndexed { i, s -> Text(s, fontWeight = if (i == 0) FontWeight.Bold else null) }
        }
    }
}

@Composable
internal fun ErrorText(message: String) {
    if (message.isNotEmpty()) Text(message, color = MaterialTheme.colorScheme.error)
}

@Composable
internal fun Choice(options: List<String>, selected: MutableState<String>) = Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
    // Labels turn underscores into spaces and go through capitalizeWords, while selected keeps the
    // raw option string, such as all_time.
    options.forEach { FilterChip(selected.value == it, { selected.value = it }, { Text(it.replace('_', ' ').capitalizeWords()) }) }
}

/** Loads with [load] whenever [key] changes: "Loading…", then [content] or the error. */
@Composable
internal fun <T> Fetch(key: Any?, load: suspend () -> T, content: @Composable (T) -> Unit) {
    // remember(key) drops the old result when the key changes, so "Loading…" shows again instead
    // of stale content.
    var result by remember(key) { mutableStateOf<Result<T>?>(null) }
    LaunchedEffect(key) {
        // runCatching also catches CancellationException. ensureActive then rethrows it if the
        // effect was cancelled, so a superseded load never writes its result.
        val r = runCatching { load() }
        ensureActive()
        result = r
    }
    val r = result
    if (r == null) Text("Loading…")
    else r.onSuccess { content(it) }.onFailure { ErrorText(sanitizeErrorMessage(it)) }
}

/** Runs a call that answers status and message; on status true runs [onOk], else shows the message in [error]. */
internal fun CoroutineScope.submit(error: MutableState<String>, call: suspend () -> Pair<Boolean, String?>, onOk: () -> Unit) = launch {
    try {
        // A false status with a null message falls back to "Request failed".
        val (ok, message) = call()
        error.value = if (ok) "" else message ?: "Request failed"
        // onOk runs only after the error has been cleared.
        if (ok) onOk()
    } catch (e: Exception) {
        // catch (Exception) also catches CancellationException, and ensureActive rethrows it, so a
        // cancelled call is never shown as an error.
        ensureActive()
        error.value = sanitizeErrorMessage(e)
    }
}
