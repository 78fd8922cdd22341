/*
 * Tests the wallet's withdrawal and bank-account forms and the team screen against canned replies.
 * Each form is first given bad input to check that an error shows and nothing is sent. Then valid
 * input must produce one request with an exact form-encoded body. The team test swaps the member
 * reply between the remove step and the restore step.
 */
package com.belrolin

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WalletTeamTest : AppTest() {
    /**
     * A success reply whose message the app shows; the tests wait for that text.
     */
    private fun ok(m: String) = """{"status":true,"message":"$m"}"""
    /**
     * One saved account, used as a starting list and as the list returned after an add.
     */
    private val account = """{"status":true,"accounts":[{"id":1,"account_holder_name":"Priya Sharma","account_number":"123456789","ifsc_code":"HDFC0012345","bank_name":"HDFC"}]}"""

    @Test
    fun withdrawalRefusesEmptyAndAboveBalanceAmounts() {
        launch(target = "wallet")
        waitFor("Balance: ₹1200.0")
        click("Withdraw")
        // An empty amount is refused before the balance is checked.
        waitFor("Enter a valid amount")
        type("Amount", "1500")
        click("Withdraw")
        // 1500 is above the balance of 1200.0, so it is refused and nothing is sent.
        waitFor("Amount exceeds your balance")
        assertTrue(TestApi.sent("create_withdrawal.php").isEmpty())
    }

    @Test
    fun withdrawalFromEarningsNeedsAnAccountThenSends() {
        // Even with the 1200.0 field set to 0, the screen shows 2200.0, so this balance comes from
        // earnings, and 1500 fits within it.
        launch("get_user.php" to """{"status":true,"user":${USER_JSON.replace("1200.0", "0")}}""", "get_bank_accounts.php" to account,
            "create_withdrawal.php" to ok("Withdrawal requested"), target = "wallet")
        waitFor("Balance: ₹2200.0")
        type("Amount", "1500")
        click("Withdraw")
        // A valid amount still needs an account chosen before a request is sent.
        waitFor("Select a bank account")
        click("HDFC 123456789 (Priya Sharma)")
        click("Withdraw")
        waitFor("Withdrawal requested")
        // The amount goes as 1500.0, and full_name is the user's own lowercase name, separate from
        // account_holder_name.
        assertEquals("user_id=7&amount=1500.0&account_holder_name=Priya%20Sharma&account_number=123456789&ifsc_code=HDFC0012345&full_name=priya%20sharma",
            TestApi.body(TestApi.sent("create_withdrawal.php").single()))
    }

    @Test
    fun bankAccountRefusedThenAdded() {
        // A reply without an accounts key gives an empty account list.
        launch("get_bank_accounts.php" to """{"status":true}""", "add_bank_account.php" to ok("added"), target = "wallet")
        click("Bank Accounts")
        type("Account Holder Name", "Priya Sharma")
        type("Account Number", "12345")
        type("IFSC Code", "hdfc001234")
        type("Bank Name", "HDFC")
        click("Add Account")
        // 12345 has five digits, below the 9 to 18 range.
        waitFor("Account number must be 9-18 digits")
        // Typing appends, so the field becomes 123456789, nine digits, which passes.
        type("Account Number", "6789")
        click("Add Account")
        // hdfc001234 has ten characters and is refused.
        waitFor("Invalid IFSC code")
        assertTrue(TestApi.sent("add_bank_account.php").isEmpty())
        // Appending 5 gives the eleven characters hdfc0012345, which is accepted and sent in
        // uppercase.
        type("IFSC Code", "5")
        // The list reply is switched before the add, so the refreshed list shows the new account.
        TestApi.routes["get_bank_accounts.php"] = account
        click("Add Account")
        waitFor("HDFC 123456789 (Priya Sharma)")
        assertEquals("user_id=7&partner_id=belrolin_finance&account_holder_name=Priya%20Sharma&account_number=123456789&ifsc_code=HDFC0012345&bank_name=HDFC",
            TestApi.body(TestApi.sent("add_bank_account.php").single()))
    }

    @Test
    fun teamShowsStatsAndMembersRemovesAndRestores() {
        // Builds a one-member reply, where removed sets is_removed to 1 or 0.
        fun member(id: Int, name: String, removed: Int) =
            """{"status":true,"members":[{"id":$id,"full_name":"$name","kyc_status":"VERIFIED","is_removed":$removed,"leads_total":3,"leads_success":1}]}"""
        launch("get_team_stats.php" to """{"status":true,"stats":{"total_members":2,"active_members":1,"removed_members":1}}""",
            "get_team_members.php" to member(21, "Ravi", 0),
            "remove_team_member.php" to ok("Ravi removed"), "restore_team_member.php" to ok("Amit restored"))
        click("My Team")
        waitFor("Members: 2 (active 1, removed 1)")
        waitFor("KYC: VERIFIED\nLeads 3: success 1")
        click("Remove")
        // Remove only asks for confirmation, so no request is sent until Confirm is clicked.
        assertTrue(TestApi.sent("remove_team_member.php").isEmpty())
        click("Confirm")
        waitFor("Ravi removed")
        // The body names the member's id and the session's agent code.
        assertEquals("user_id=21&agent_code=LD2026007", TestApi.body(TestApi.sent("remove_team_member.php").single()))
        // After this, the list returns a removed member for the restore step.
        TestApi.routes["get_team_members.php"] = member(22, "Amit", 1)
        click("Show removed")
        click("Restore")
        waitFor("Amit restored")
        // Show removed fetches the list again with include_deleted=1 as the last field.
        assertTrue(TestApi.sent("get_team_members.php").any { TestApi.body(it).endsWith("include_deleted=1") })
        assertEquals("user_id=22&agent_code=LD2026007", TestApi.body(TestApi.sent("restore_team_member.php").single()))
    }
}
