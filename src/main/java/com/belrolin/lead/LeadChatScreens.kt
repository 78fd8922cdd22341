/*
 * Shows leads three ways: a list with unread counts that opens a chat, a chat thread for one lead
 * that loads its messages and sends text or an image, and a detail view for the lead selected in
 * LeadViewModel with proof upload, reshare and a link to the chat. Loading goes through
 * rememberLoaded and rememberLeads, whose Loaded holder keeps value and error as Compose state.
 * Sends run in the screen's coroutine scope and write their outcome back into that state or into a
 * local message. LeadDetailScreen needs selectedLead to be set before it opens, and it clears the
 * selection on every way back.
 */
package com.belrolin.lead

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.belrolin.network.ApiClient
import com.belrolin.network.ApiLeadMessage
import com.belrolin.utils.ScreenScaffold
import com.belrolin.utils.filePart
import com.belrolin.utils.sanitizeErrorMessage
import com.belrolin.utils.textPart
import java.net.URLEncoder
import kotlinx.coroutines.launch

@Composable
fun LeadMessagesListScreen(onBack: () -> Unit, onOpenChat: (String, String) -> Unit) {
    // Passes a null agent code to getLeads; the holder's value pairs the lead list with the
    // unread-count response.
    val state = rememberLeads(null)
    // perLead is looked up by lead id. While the count response is null (not loaded, failed, or an
    // empty body), the map is empty and every card shows 0 unread.
    val unread = state.value.second?.perLead.orEmpty()
    ScreenScaffold("Lead Messages", onBack = onBack) {
        CardList(state.error, state.value.first, {
            // CardList bolds the first line, so the product name is the card title; a lead with no
            // entry in the map reads "0 unread".
            listOf(it.productName, it.fullName, "${unread[it.id] ?: 0} unread")
        }) { onOpenChat(it.id, it.productName) }
    }
}

@Composable
fun LeadChatDetailScreen(leadId: String, productName: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The loader ignores the user id it is given and fetches once, when the screen enters
    // composition; a missing body yields an empty thread.
    val state = rememberLoaded(listOf<ApiLeadMessage>()) { ApiClient.apiService.getLeadMessages(leadId).body()?.messages.orEmpty() }
    var text by remember { mutableStateOf("") }
    var image by remember { mutableStateOf<Uri?>(null) }
    // GetContent hands back null when the picker is cancelled, so cancelling clears an image
    // picked earlier.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { image = it }
    ScreenScaffold(productName, onBack = onBack) {
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Messages sent as "user" align right; every other sender type aligns left.
            items(state.value) { m ->
                Column(Modifier.fillMaxWidth(), horizontalAlignment = if (m.senderType == "user") Alignment.End else Alignment.Start) {
                    Card {
                        Column(Modifier.padding(8.dp)) {
                            // A null message or imageUrl is left out of the bubble, and a null
                            // createdAt shows as an empty label.
                            m.message?.let { Text(it) }
                            m.imageUrl?.let { AsyncImage(it, null, Modifier.size(160.dp)) }
                            Text(m.createdAt.orEmpty(), style = MaterialTheme.typography.labelSmall)
                        }
                    }
                }
            }
        }
        if (state.error.isNotEmpty()) Text(state.error, color = MaterialTheme.colorScheme.error)
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton({ picker.launch("image/*") }) { Text(if (image == null) "Image" else "Image ✓") }
            OutlinedTextField(text, { text = it }, Modifier.weight(1f), label = { Text("Message") })
            Button({
                // Send does nothing unless there is non-blank text or a picked image; an image
                // alone goes out with an empty message part.
                if (text.isNotBlank() || image != null) scope.launch {
                    try {
                        // Multipart fields, in order: a fixed app string, the lead id, the sender
                        // type, the session user id from the Loaded holder, the trimmed text, and
                        // the image part, or null when none is picked.
                        val r = ApiClient.apiService.sendLeadMessage(
                            "belrolin_finance".textPart(), leadId.textPart(), "user".textPart(), "${state.userId}".textPart(),
                            text.trim().textPart(), image?.let { filePart(context, "image", it) }
                        ).body()
                        // A null body and a false or null status both count as failure; the text
                        // and image stay in place so Send can be pressed again.
                        if (r?.status != true) state.error = r?.message ?: "Message not sent"
                        else {
                            // The sent message is appended from the response instead of reloading
                            // the thread; if data is null nothing is appended, but the inputs are
                            // still cleared.
                            state.value += listOfNotNull(r.data)
                            state.error = ""
                            text = ""
                            image = null
                        }
                    } catch (e: Exception) {
                        state.error = sanitizeErrorMessage(e)
                    }
                }
            }) { Text("Send") }
        }
    }
}

@Composable
fun LeadDetailScreen(leadViewModel: LeadViewModel, navController: NavHostController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var completion by remember { mutableStateOf<Uri?>(null) }
    var activation by remember { mutableStateOf<Uri?>(null) }
    var message by remember { mutableStateOf("") }
    val pickCompletion = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { completion = it }
    val pickActivation = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { activation = it }
    // Both the system back gesture and the top bar use this, so either path clears the selection
    // before popping.
    val back = { leadViewModel.clearSelection(); navController.popBackStack() }
    BackHandler { back() }
    ScreenScaffold("Lead Details", onBack = { back() }) {
        // Without a selected lead only a placeholder shows, and none of the actions below can run.
        val lead = leadViewModel.selectedLead ?: return@ScreenScaffold Text("No lead selected")
        // Runs a request in the screen scope and puts the string it returns, or the sanitized
        // exception message, into the single status line; each action's lambda chooses its own
        // success text.
        fun send(call: suspend () -> String) {
            scope.launch {
                message = try {
                    call()
                } catch (e: Exception) {
                    sanitizeErrorMessage(e)
                }
            }
        }
        Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // A null or blank value hides its row; status goes through statusLabel, which turns
            // underscores into spaces.
            listOf(
                "Customer" to lead.fullName, "Phone" to lead.phone, "Email" to lead.email, "PAN" to lead.panCard,
                "Pincode" to lead.pincode, "Product" to lead.productName, "Category" to lead.category,
                "Status" to statusLabel(lead.status), "Remark" to lead.remark, "Remark details" to lead.remarkDescription,
                "Remark date" to lead.remarkCreatedAt, "Expected payout" to lead.expectedPayout,
                "Submitted" to lead.createdAtStr, "Updated" to lead.updatedAtStr, "Next update" to lead.nextUpdateStr,
                "Completion proof" to lead.completionProofUrl, "Activation proof" to lead.activationProofUrl,
                "Proofs uploaded" to lead.proofUploadedAt
            ).forEach { (label, value) -> if (!value.isNullOrBlank()) Text("$label: $value") }
            OutlinedButton({ pickCompletion.launch("image/*") }) {
                Text(if (completion == null) "Pick completion proof" else "Completion proof picked")
            }
            OutlinedButton({ pickActivation.launch("image/*") }) {
                Text(if (activation == null) "Pick activation proof" else "Activation proof picked")
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button({
                    val c = completion
                    val a = activation
                    // Both proofs are required; if either is missing, no request is made. Picked
                    // proofs are not cleared after an upload.
                    if (c == null || a == null) message = "Pick both proofs first"
                    else send {
                        // Sends the lead id with the two images under the part names
                        // completion_proof and activation_proof; shows the server's message, or
                        // "Upload failed" when the body or message is null.
                        ApiClient.apiService.uploadLeadProof(
                            lead.id.textPart(), filePart(context, "completion_proof", c), filePart(context, "activation_proof", a)
                        ).body()?.message ?: "Upload failed"
                    }
                }) { Text("Upload") }
                Button({
                    send {
                        // Success is judged by HTTP status alone; for example, a 404 reply shows
                        // "Reshare failed (404)".
                        val r = ApiClient.apiService.reshareLead(lead.id)
                        if (r.isSuccessful) "Lead reshared" else "Reshare failed (${r.code()})"
                    }
                }) { Text("Reshare") }
                // The product name is form-encoded so spaces and slashes stay inside one route
                // segment; "Home Loan" becomes "Home+Loan".
                Button({ navController.navigate("lead_chat_detail/${lead.id}/${URLEncoder.encode(lead.productName, "UTF-8")}") }) {
                    Text("Chat")
                }
            }
            if (message.isNotEmpty()) Text(message)
        }
    }
}
