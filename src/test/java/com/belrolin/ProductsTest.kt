/*
 * Runs the product screens end to end against canned API replies, with PRODUCTS as the
 * get_products.php reply in both tests. The first test goes from home to a product's details, then
 * shares and applies. The second narrows the category list by active flag, text search, pincode
 * lookup and the Recommended tab. Later pincode searches depend on TestApi.routes being changed
 * just before them, so these steps must keep their order.
 */
package com.belrolin

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Six products in four categories. Only id 1 is featured and recommended and carries a fee, a
 * description and features. Id 3 has is_active false, so no list should show it.
 */
const val PRODUCTS = """{"status":true,"products":[
{"id":1,"name":"HDFC Millennia Card","category":"credit_card","description":["Cashback card"],"features":["5% cashback"],"joining_fee":"1000","is_active":true,"is_featured":true,"is_recommended":true,"highlight_text":"Earn Upto ₹1500"},
{"id":4,"name":"HDFC Personal Loan","category":"personal_loan","is_active":true},
{"id":6,"name":"Axis Business Loan","category":"business_loan","is_active":true},
{"id":7,"name":"SBI Home Loan","category":"home_loan","is_active":true,"redirect_url":"https://apply.example.com/sbi"},
{"id":2,"name":"Axis Ace Card","category":"credit_card","is_active":true},
{"id":3,"name":"Axis Old Card","category":"credit_card","is_active":false}]}"""

class ProductsTest : AppTest() {
    /**
     * Picks the last node that takes text input and replaces its whole content, so each search
     * starts fresh and is not added to the one before.
     */
    private fun search(text: String) = compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(text)

    @Test
    fun homeShowsUserBannersAndFeaturedThenDetailsShareAndApply() {
        launch("get_products.php" to PRODUCTS, "get_banners.php" to """[{"id":1,"title":"Diwali bonus","image_url":""}]""")
        waitFor("Hello, Priya Sharma")
        waitFor("Diwali bonus")
        click("HDFC Millennia Card")
        // ₹1000 is the joining_fee "1000" of product id 1.
        waitFor("₹1000")
        waitFor("Renewal Fee")
        waitFor("🥇 Cashback card")
        waitFor("• 5% cashback")
        compose.onAllNodesWithContentDescription("Share").onLast().performClick()
        waitForRequest("add_share.php")
        // Robolectric records the activities that were started, so the Share click must have
        // launched a chooser intent.
        scenario.onActivity { assertEquals(Intent.ACTION_CHOOSER, shadowOf(it).nextStartedActivity.action) }
        val body = TestApi.body(TestApi.sent("add_share.php").single())
        // The body is passed as the assertion message so a failure prints what was sent; productId
        // goes out as the string "1".
        assertTrue(body, body.contains("\"productId\":\"1\"") && body.contains("\"referralCode\":\"LD2026007\""))
        click("Apply Now")
        // The button disappearing shows that Apply Now left the details screen.
        waitFor("Apply Now", present = false)
    }

    @Test
    fun categoryListSearchPincodeAndRecommended() {
        launch("get_products.php" to PRODUCTS, "check_pincode.php" to """{"status":true,"available":true,"banks":["HDFC"]}""")
        click("Categories")
        click("Insurance")
        // PRODUCTS has no insurance product, and this category shows the empty-category screen.
        waitFor("Coming Soon!")
        waitFor("Browse Other Categories")
        click("Credit Cards")
        waitFor("Axis Ace Card")
        // Id 3 is hidden because is_active is false, even though its category matches.
        waitFor("Axis Old Card", present = false)
        // The lowercase "axis" still matches capitalised names, and product id 1's name does not
        // contain it, so that product drops out.
        search("axis")
        waitFor("HDFC Millennia Card", present = false)
        // Sending 560001 queries check_pincode.php, and the bank list it returns keeps only the
        // credit card whose name contains that bank.
        search("560001")
        waitFor("HDFC Millennia Card")
        waitFor("Axis Ace Card", present = false)
        assertEquals("560001", TestApi.sent("check_pincode.php").single().requestUrl!!.queryParameter("pincode"))
        // A bank list with no matching product gives the empty message that names the category.
        TestApi.routes["check_pincode.php"] = """{"status":true,"available":true,"banks":["Kotak"]}"""
        search("110001")
        waitFor("No Products for Available Bank in Credit Cards")
        // With available false, the search result falls back to "No Matching Products".
        TestApi.routes["check_pincode.php"] = """{"status":true,"available":false}"""
        search("999999")
        waitFor("No Matching Products")
        // Clearing the search box removes the pincode filter before switching tabs.
        search("")
        click("Recommended")
        // Only id 1 has is_recommended, so id 2 must disappear.
        waitFor("Axis Ace Card", present = false)
        click("HDFC Millennia Card")
        waitFor("Joining Fee")
    }
}
