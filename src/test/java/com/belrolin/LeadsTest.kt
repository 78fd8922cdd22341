package com.belrolin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class LeadsTest : AppTest() {
    private val leads = "get_leads.php" to """{"status":true,"leads":[
        {"id":"1","fullName":"Amit Shah","productName":"HDFC Card","status":"pending","createdAtStr":"2026-02-01"},
        {"id":"2","fullName":"Neha Rao","productName":"SBI Loan","status":"approved","expectedPayout":"2500"}]}"""
    private val unread = "get_unread_lead_messages_count.php" to """{"status":true,"count":3,"per_lead":{"1":3}}"""

    private fun pick(button: String) {
        click(button)
        val file = File.createTempFile("proof", ".jpg").apply { writeText("img") }
        scenario.onActivity {
            val shadow = shadowOf(it)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        settle()
    }

    @Test
    fun leadsTabListsCountsAndFilters() {
        launch(leads, unread)
        click("Leads")
        waitFor("Messages (3)")
        waitFor("All (2)")
        waitFor("Pending (1)")
        click("Approved (1)")
        waitFor("Amit Shah", present = false)
        waitFor("Neha Rao")
        assertEquals("user_id=7&agent_code=LD2026007", TestApi.sent("get_leads.php").last().requestUrl!!.query)
    }

    @Test
    fun leadDetailUploadsBothProofsResharesAndOpensChat() {
        launch(leads, unread, "upload_lead_proof.php" to """{"status":true,"message":"Proofs uploaded"}""",
            "superadmin/lead/1/reshare" to "{}", "get_lead_messages.php" to """{"status":true,"messages":[]}""")
        click("Leads")
        click("Amit Shah")
        waitFor("Customer: Amit Shah")
        pick("Pick completion proof")
        click("Upload")
        waitFor("Pick both proofs first")
        assertTrue(TestApi.sent("upload_lead_proof.php").isEmpty())
        pick("Pick activation proof")
        click("Upload")
        waitFor("Proofs uploaded")
        val body = TestApi.body(TestApi.sent("upload_lead_proof.php").single())
        assertTrue(body, listOf("name=\"lead_id\"", "name=\"completion_proof\"; filename=", "name=\"activation_proof\"; filename=").all { it in body })

        click("Reshare")
        waitFor("Lead reshared")
        TestApi.routes.remove("superadmin/lead/1/reshare")
        click("Reshare")
        waitFor("Reshare failed (404)")

        click("Chat")
        waitForRequest("get_lead_messages.php")
        waitFor("Message")
        back()
        back()
        waitFor("My Leads")
    }

    @Test
    fun messagesListOpensChatAndSendsOnlyNonEmptyMessages() {
        launch(leads, unread, "get_lead_messages.php" to """{"status":true,"messages":[{"id":1,"sender_type":"admin","message":"Docs pending"}]}""",
            "send_lead_message.php" to """{"status":true,"data":{"id":2,"sender_type":"user","message":"Sent today","created_at":"10:05"}}""")
        click("Leads")
        click("Messages (3)")
        waitFor("3 unread")
        click("HDFC Card")
        waitFor("Docs pending")
        click("Send")
        assertTrue(TestApi.sent("send_lead_message.php").isEmpty())
        type("Message", "Sent today")
        click("Send")
        waitFor("10:05")
        val body = TestApi.body(TestApi.sent("send_lead_message.php").single())
        assertTrue(body, Regex("name=\"sender_type\".*\\s+user\\s.*name=\"sender_id\".*\\s+7\\s", RegexOption.DOT_MATCHES_ALL).containsMatchIn(body))
    }

    @Test
    fun notificationsMarkOneAndAllRead() {
        launch("get_notifications.php" to """[{"id":"31","title":"Offer","message":"Card offer","type":"offer","is_read":false,"created_at":""},
            {"id":"32","title":"Payout","message":"Paid","type":"payout","is_read":false,"created_at":""}]""",
            "mark_notification_read.php" to """{"status":true}""", "mark_all_notifications_read.php" to """{"status":true}""", target = "notifications")
        click("Offer")
        waitUntil("one read") { compose.onAllNodesWithText("New").fetchSemanticsNodes().size == 1 }
        assertEquals("notification_id=31", TestApi.body(TestApi.sent("mark_notification_read.php").single()))
        click("Mark all read")
        waitFor("New", present = false)
        assertEquals("user_id=7", TestApi.body(TestApi.sent("mark_all_notifications_read.php").single()))
    }
}
