package com.belrolin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.belrolin.category.FirebaseProduct
import com.belrolin.navigation.SelectedProductHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URLDecoder

class ApplicationFormTest : AppTest() {
    fun apply(category: String, vararg fields: String) {
        SelectedProductHolder.setProduct(FirebaseProduct("9", "G", category))
        launch("submit_lead.php" to """{"status":true,"redirect_url":"https://r.in"}""", "upload_lead_file.php" to """{"status":true,"url":"u"}""", target = "bankDetails")
        click("Apply Now")
        for ((l, v) in listOf("Full Name" to "Ra", "Phone" to "9876543210", "Email" to "r@x.in", "PAN" to "ABCDE1234F", "Pincode" to "56000") + fields.map { it to "v" }) type(l, v)
    }

    @Test
    fun eachFormKindRefusesInvalidInputThenSubmits() {
        for ((i, f) in listOf(listOf("credit_card"), listOf("personal_loan", "Loan Amount", "Monthly Income"), listOf("business_loan", "Business Type", "Yearly Turnover"),
            listOf("home_loan", "Property Value", "Property Location")).withIndex()) {
            if (i > 0) scenario.close()
            apply(f[0], *f.drop(1).toTypedArray())
            click("Submit")
            waitFor("Pincode must have 6 digits")
            assertTrue(TestApi.sent("submit_lead.php").isEmpty())
            type("Pincode", "1")
            click("Submit")
            waitFor("My Team")
            assertEquals("user_id=7&partner_id=belrolin_finance&pan_card=ABCDE1234F&phone=9876543210&full_name=Ra&email=r@x.in&pincode=560001&product_id=9&product_name=G" +
                "&product_category=${f[0]}&referral_code=LD2026007&source=app&details=" + f.drop(1).joinToString(",", "{", "}") { "\"${it.lowercase().replace(' ', '_')}\":\"v\"" }, URLDecoder.decode(TestApi.body(TestApi.sent("submit_lead.php").single()), "UTF-8"))
            scenario.onActivity { a -> assertTrue(generateSequence { shadowOf(a).nextStartedActivity }.any { "${it.data}" == "https://r.in" }) }
        }
    }

    @Test
    fun attachedDocumentIsUploadedFirst() {
        apply("home_loan", "Property Value", "Property Location")
        type("Pincode", "1")
        click("Attach Document (optional)")
        scenario.onActivity { a ->
            val picker = generateSequence { shadowOf(a).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
            shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File.createTempFile("doc", ".pdf").apply { writeText("proof") })))
        }
        click("Submit")
        waitFor("My Team")
        assertTrue(TestApi.body(TestApi.requests.first { "lead" in it.path!! }).contains("proof") && TestApi.body(TestApi.sent("submit_lead.php")[0]).contains("%22document_url%22%3A%22u%22"))
    }
}
