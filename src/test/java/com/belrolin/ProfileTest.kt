/*
 * Tests the Profile tab and its sub-screens against canned replies passed to openProfile. One test
 * checks navigation and logout, one the information links, and two check that form validation
 * sends nothing and that a valid form sends the expected body. Requests are inspected through
 * TestApi.sent and the body helper.
 */
package com.belrolin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.belrolin.auth.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class ProfileTest : AppTest() {
    /**
     * Waiting for the agent code confirms that Profile has loaded its user data before any step
     * runs.
     */
    private fun openProfile(vararg routes: Pair<String, String>) {
        launch(*routes)
        click("Profile")
        waitFor("LD2026007")
    }

    /**
     * single() throws unless the path was requested exactly once, so each use also checks the
     * request count.
     */
    private fun sent(path: String) = TestApi.body(TestApi.sent(path).single())

    @Test
    fun profileTabSurvivesSubScreenAndLogoutClearsSession() {
        openProfile()
        click("Privacy Policy")
        waitFor("We do not sell")
        back()
        // After Back, Logout is visible again, which shows the app returned to the Profile tab and
        // not to home.
        waitFor("Logout")
        click("Logout")
        waitFor("Create Account")
        // -1 from getUserId means that logout left no stored user.
        assertEquals(-1, SessionManager(context).getUserId())
    }

    @Test
    fun profileLinksShowIdCardTransactionsLeaderboardTierAndReferrals() {
        openProfile(
            "get_transactions.php" to """{"status":true,"transactions":[{"id":1,"type":"credit","amount":1500.0,"description":"Lead payout","status":"completed","created_at":"2026-01-10"}]}""",
            "get_leaderboard.php" to """{"status":true,"leaderboard":[{"rank":1,"full_name":"ravi kumar","agent_code":"LD2026002","score":4}]}""",
            "get_referral_income.php" to """{"status":true,"total_income":250.0,"income":[{"id":1,"user_id":7,"referred_user_id":2,"referred_user_name":"ravi kumar","amount":250.0,"description":"Joining bonus","created_at":""}]}""",
            "get_my_referrals.php" to """{"status":true,"referrals":[{"id":2,"full_name":"sneha patil","phone":"9876500012","created_at":"2026-01-01"}]}"""
        )
        click("ID Card")
        // The ID card covers Profile, so Logout is gone while the agent code is still on screen.
        waitFor("Logout", present = false)
        waitFor("LD2026007")
        back()
        click("Transaction History")
        // A credit of amount 1500.0 is shown as "Credit +₹1500.0".
        waitFor("Credit +₹1500.0")
        back()
        click("Leaderboard")
        // The lowercase full_name is shown with each word capitalised.
        waitFor("#1 Ravi Kumar")
        click("Monthly")
        // The monthly list reloads in the background, so the test polls the recorded requests for
        // type=monthly instead of checking at once.
        waitUntil("monthly leaderboard") { TestApi.sent("get_leaderboard.php").any { it.requestUrl!!.queryParameter("type") == "monthly" } }
        back()
        click("Partner Tier")
        waitFor("Current tier: Silver")
        waitFor("₹7000.0 more to reach Gold")
        back()
        click("My Referrals")
        waitFor("Total referral income: ₹250.0")
        click("View Referrals")
        waitFor("Sneha Patil")
    }

    @Test
    fun kycRefusesMissingImageThenSubmits() {
        openProfile("get_kyc_user.php" to """{"status":true,"kyc":null}""", "submit_kyc.php" to """{"status":true}""")
        click("Start KYC")
        // The reply "kyc":null shows the form with status NOT STARTED.
        waitFor("Status: NOT STARTED")
        type("Full Name", "Priya Sharma")
        type("Phone Number", "9000000007")
        type("Aadhaar Number", "123412341234")
        // The PAN is typed in lowercase; the body check below expects it in uppercase.
        type("PAN Number", "abcde1234f")
        // A small temp file gives each picker result a real file URI.
        val uri = Uri.fromFile(File.createTempFile("kyc", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        fun pick(label: String) {
            click("Choose $label")
            // Answers the activity that the Choose button started with RESULT_OK and the file URI,
            // as a picker would; settle() then lets the screen take in the result.
            scenario.onActivity { shadowOf(it).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri)) } }
            settle()
        }
        listOf("Profile Photo", "Aadhaar Front", "Aadhaar Back").forEach(::pick)
        click("Submit KYC")
        // With only three of the four images, the form shows an error and sends no request.
        waitFor("Please choose all four images")
        assertTrue(TestApi.sent("submit_kyc.php").isEmpty())
        pick("PAN Card")
        click("Submit KYC")
        waitFor("Submit KYC", present = false)
        val body = sent("submit_kyc.php")
        // The body is multipart: the PAN is uppercased, the PAN image goes as pan_image.jpg, and
        // the back of the Aadhaar card is a part named aadhar_back.
        assertTrue(body, listOf("ABCDE1234F", "123412341234", "filename=\"pan_image.jpg\"", "name=\"aadhar_back\"").all { it in body })
    }

    @Test
    fun helpRefusesEmptyTicketThenCreatesOneAndReplies() {
        openProfile(
            "get_support_tickets.php" to """{"status":true,"tickets":[{"id":5,"subject":"Late payout","category":"payout","status":"open"}]}""",
            "get_ticket_replies.php" to """{"status":true,"replies":[{"id":"1","ticketId":"5","senderType":"admin","message":"Credited today"}]}""",
            "create_support_ticket.php" to """{"status":true}""",
            "reply_ticket_user.php" to """{"status":true}"""
        )
        click("Help & Support")
        waitFor("priya@test.in")
        click("Submit Ticket")
        waitFor("Please enter a subject and a message")
        // An empty subject or message stops the ticket before any request.
        assertTrue(TestApi.sent("create_support_ticket.php").isEmpty())
        type("Subject", "Wrong amount")
        type("Message", "Check lead 3")
        // Choosing the Kyc category makes the request carry category=kyc in lowercase.
        click("Kyc")
        click("Submit Ticket")
        waitForRequest("create_support_ticket.php")
        // The body is form-encoded with spaces as %20; startsWith allows more fields after the
        // message.
        assertTrue(sent("create_support_ticket.php").startsWith("user_id=7&subject=Wrong%20amount&category=kyc&message=Check%20lead%203"))
        // Each ticket is labelled with its id and subject.
        click("#5 Late payout")
        waitFor("Credited today")
        type("Reply", "Thanks")
        click("Send Reply")
        waitForRequest("reply_ticket_user.php")
        // The reply body holds only the ticket id and the message.
        assertEquals("ticket_id=5&message=Thanks", sent("reply_ticket_user.php"))
        // A text field still focused when the test ends leaves a state write that stalls the next test.
        back()
        waitFor("My tickets")
    }
}
