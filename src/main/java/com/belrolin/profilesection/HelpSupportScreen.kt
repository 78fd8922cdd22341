/*
 * One screen with two views: the ticket list with a new-ticket form, and a single ticket's thread
 * with a reply box. Which one shows depends on whether ticket is set. Loads go through Fetch keyed
 * on reload, and on the ticket id for the thread, so bumping reload after a successful submit
 * refetches the list or the replies. Submits go through submit, which writes the server's message
 * or an exception message into the shared error state. Back while a ticket is open closes the
 * ticket instead of leaving the screen.
 */
package com.belrolin.profilesection

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import com.belrolin.auth.SessionManager
import com.belrolin.network.ApiClient
import com.belrolin.network.ApiTicket
import com.belrolin.utils.InputField
import com.belrolin.utils.capitalizeWords

@Composable
fun HelpSupportScreen(onBack: () -> Unit, userName: String, userEmail: String, userPhone: String) {
    // The id is read from SessionManager on every composition and is sent both when creating a
    // ticket and when loading the list.
    val userId = SessionManager(LocalContext.current).getUserId()
    val api = ApiClient.apiService
    val scope = rememberCoroutineScope()
    var ticket by remember { mutableStateOf<ApiTicket?>(null) }
    // Used only inside Fetch keys, so incrementing it forces the affected load to run again.
    var reload by remember { mutableIntStateOf(0) }
    val subject = remember { mutableStateOf("") }
    val category = remember { mutableStateOf("general") }
    val message = remember { mutableStateOf("") }
    val reply = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    // Copied to a val so the null check below smart-casts, since ticket is a delegated property.
    val t = ticket
    // Closing also clears the error, so a message from the thread does not show up on the list
    // view.
    val close = { ticket = null; error.value = "" }
    // Enabled only while a ticket is open; otherwise the back press goes to the other handlers.
    BackHandler(t != null, close)
    if (t != null) Page("Ticket #${t.id}", close) {
        Item(t.subject, "${t.category} · ${t.status}", t.message)
        // The key pairs the ticket id with reload, so switching tickets or sending a reply reloads
        // the replies.
        Fetch(t.id to reload, { api.getTicketReplies(t.id).body()!!.replies.orEmpty() }) { replies ->
            replies.forEach { Item(it.senderType.orEmpty().capitalizeWords(), it.message, it.createdAt) }
        }
        InputField("Reply", reply)
        ErrorText(error.value)
        Button({
            // The reply is trimmed when sent. On success the box is emptied and reload is bumped,
            // which refetches the thread.
            if (reply.value.isBlank()) error.value = "Please enter a message"
            else scope.submit(error, { api.sendTicketReply(t.id, reply.value.trim()).body()!!.let { it.status to it.message } }) { reply.value = ""; reload++ }
        }, Modifier.fillMaxWidth()) { Text("Send Reply") }
    } else Page("Help & Support", onBack) {
        Item("Your contact details", userName.capitalizeWords(), userEmail, userPhone)
        Text("New ticket", fontWeight = FontWeight.Bold)
        InputField("Subject", subject)
        // category starts as general and is sent as the raw option string, such as payout; only
        // the chip labels are reformatted.
        Choice(listOf("general", "payout", "leads", "kyc"), category)
        InputField("Message", message)
        ErrorText(error.value)
        Button({
            if (subject.value.isBlank() || message.value.isBlank()) error.value = "Please enter a subject and a message"
            else scope.submit(error, { api.createSupportTicket(userId, subject.value.trim(), category.value, message.value.trim()).body()!!.let { it.status to it.message } }) {
                subject.value = ""; message.value = ""; reload++
            }
        }, Modifier.fillMaxWidth()) { Text("Submit Ticket") }
        Text("My tickets", fontWeight = FontWeight.Bold)
        // Keyed only on reload, so each ticket created from the form refetches this list.
        Fetch(reload, { api.getSupportTickets(userId).body()!!.tickets.orEmpty() }) { tickets ->
            if (tickets.isEmpty()) Text("No tickets yet")
            // Opening a ticket clears the error, so a form message does not carry over into the
            // thread.
            tickets.forEach { Item("#${it.id} ${it.subject.orEmpty()}", "${it.category} · ${it.status}") { error.value = ""; ticket = it } }
        }
    }
}
