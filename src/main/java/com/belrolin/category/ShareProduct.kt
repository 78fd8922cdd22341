/*
 * Builds a referral share message for a product, opens the system share chooser with it, then
 * records the share in the background. The Firestore document reference is created first so that
 * one generated id appears in the share URL, the Firestore record and, for the product overload,
 * the JSON posted to add_share.php. The chooser is started before any sync work, and the sync runs
 * on an IO coroutine, so a slow or failing sync never delays the share sheet. Sync errors are only
 * logged.
 */
package com.belrolin.category

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.belrolin.network.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * onSuccess runs only when the chooser starts without throwing. The background sync below runs in
 * either case.
 */
fun shareProduct(
    context: Context,
    product: FirebaseProduct,
    referralCode: String = "",
    onSuccess: () -> Unit = {}
) {
    val db = FirebaseFirestore.getInstance()
    // document() with no argument makes a random id on the device, so shareId is known at once
    // without a network round trip.
    val docRef = db.collection("shares").document()
    val shareId = docRef.id

    // 1. Prepare UI text
    val highlightsText = if (product.features.isNotEmpty()) {
        // Highlights come from the first non-empty source: features, then benefits, then
        // description. At most three items are used. The "• " prefix plus "\n• " separator turns
        // ["A","B"] into "• A\n• B".
        product.features.take(3).joinToString("\n• ", "• ")
    } else if (product.benefits.isNotEmpty()) {
        product.benefits.take(3).joinToString("\n• ", "• ")
    } else {
        "• " + product.description.take(3).joinToString("\n• ")
    }

    // referralCode and shareId are inserted as they are, without URL encoding.
    val shareUrl = "https://demolend.example/leads/?ref=$referralCode&share=$shareId"

    // trimIndent drops the first and last blank lines. The body lines already start at column
    // zero, so nothing else is removed.
    val shareMessage = """
*🎯 ${product.name}*

$highlightsText

👉 Apply now through my referral link:
$shareUrl

✨ Quick approval | Secure process | Expert support
    """.trimIndent()

    // 2. Open Share Sheet IMMEDIATELY
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, shareMessage)
        type = "text/plain"
    }
    try {
        // Any exception from starting the chooser is caught and shown as a short toast.
        context.startActivity(Intent.createChooser(sendIntent, "Share via"))
        onSuccess()
    } catch (e: Exception) {
        Toast.makeText(context, "Unable to open share menu: ${e.message}", Toast.LENGTH_SHORT).show()
    }

    // 3. BACKGROUND THREAD: SYNC (Firestore + PHP logic)
    val shareData = hashMapOf(
        "productId" to product.id,
        "productName" to product.name,
        "category" to product.category,
        "description" to product.description,
        "features" to product.features,
        "benefits" to product.benefits,
        "eligibility" to product.eligibility,
        "joiningFee" to product.joiningFee,
        "renewalFee" to product.renewalFee,
        "imageUrl" to product.imageUrl,
        "highlightText" to (product.highlightText ?: ""),
        "highlightColor" to (product.highlightColor ?: ""),
        "isFeatured" to product.isFeatured,
        "bankUrl" to product.redirectUrl,
        "shareLink" to (product.shareLink ?: ""),
        "referralCode" to referralCode,
        "partnerId" to "demolend_finance",
        "sharedAt" to FieldValue.serverTimestamp(),
        "status" to "active"
    )

    // This scope is not tied to any screen, so the sync keeps running after the caller goes away.
    val scope = CoroutineScope(Dispatchers.IO)
    scope.launch {
        // A. Firestore Save
        try {
            // A failed save completes the returned task with an error instead of throwing here.
            docRef.set(shareData).addOnFailureListener { e -> Log.e("ShareSync", "Firestore share save error: ${e.message}") }
            // Unlike highlightsText, the full list is sent here. For example, empty features and
            // benefits ["x","y","z","w"] send all four benefits.
            val featuresForShare = when {
                product.features.isNotEmpty() -> product.features
                product.benefits.isNotEmpty() -> product.benefits
                product.description.isNotEmpty() -> product.description
                else -> emptyList()
            }
            val json = JSONObject().apply {
                put("id", shareId)
                put("productId", product.id)
                put("productName", product.name)
                put("category", product.category)
                put("description", listToJsonArray(product.description))
                put("imageUrl", product.imageUrl)
                put("bankUrl", product.redirectUrl)
                put("referralCode", referralCode)
                put("partnerId", "demolend")
                put("features", listToJsonArray(featuresForShare))
            }


            // BASE_URL is joined to the script name directly, so it must end with a path
            // separator.
            val conn = URL("${ApiClient.BASE_URL}add_share.php").openConnection() as HttpURLConnection

            conn.apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Accept", "application/json")
                // Both timeouts are in milliseconds. A timeout throws, and the outer catch logs
                // it.
                connectTimeout = 8000
                readTimeout = 8000
                doOutput = true
                doInput = true
            }

            try {
                // Send Body
                conn.outputStream.use { os ->
                    os.write(json.toString().toByteArray(Charsets.UTF_8))
                    os.flush()
                }

                // Read Response
                val code = conn.responseCode
                // Reading responseCode sends the request. For error statuses inputStream throws,
                // so the body comes from errorStream. If that is null, the body is "".
                val body = try {
                    conn.inputStream.bufferedReader().readText()
                } catch (e: Exception) {
                    conn.errorStream?.bufferedReader()?.readText() ?: ""
                }

                // The status and body are only logged. Nothing here acts on them.
                Log.d("ShareSync", "add_share.php [$code] for shareId=$shareId | resp=$body")
            } finally {
                // disconnect sits in finally so the connection is released even when writing or
                // reading throws.
                conn.disconnect()
            }
        } catch (e: Exception) {
            Log.e("ShareSync", "Background share sync error: ${e.message}")
        }
    }
}

/**
 * This overload takes loose fields and only writes the Firestore record. It sends no HTTP request.
 */
fun shareProduct(
    context: Context,
    productName: String,
    bankName: String,
    highlights: List<String>,
    productId: String,
    bankUrl: String,
    referralCode: String = "LD2026089",
    onSuccess: () -> Unit = {}
) {
    val db = FirebaseFirestore.getInstance()
    val docRef = db.collection("shares").document()
    val shareId = docRef.id

    // 1. Prepare UI text
    val highlightsText = highlights.take(3).joinToString("\n• ", "• ")
    val shareUrl = "https://demolend.example/leads/?ref=$referralCode&share=$shareId"

    val shareMessage = """
*🎯 $productName by $bankName*

$highlightsText

👉 Apply now through my referral link:
$shareUrl

✨ Quick approval | Secure process | Expert support
    """.trimIndent()

    // 2. Open Share Sheet IMMEDIATELY
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, shareMessage)
        type = "text/plain"
    }
    try {
        context.startActivity(Intent.createChooser(sendIntent, "Share via"))
        onSuccess()
    } catch (e: Exception) {
        Toast.makeText(context, "Unable to open share menu: ${e.message}", Toast.LENGTH_SHORT).show()
    }

    // 3. BACKGROUND THREAD: DATABASE UPDATES
    val shareData = hashMapOf(
        "productId" to productId,
        "productName" to productName,
        "bankName" to bankName,
        "highlights" to highlights,
        "bankUrl" to bankUrl,
        "referralCode" to referralCode,
        "partnerId" to "demolend_finance",
        "sharedAt" to FieldValue.serverTimestamp(),
        "status" to "active"
    )

    // The try only catches exceptions thrown while calling set. Failures of the write itself
    // arrive later through the failure listener.
    CoroutineScope(Dispatchers.IO).launch {
        // Safe Firestore Save
        try {
            docRef.set(shareData).addOnFailureListener { e -> Log.e("ShareSync", "Legacy share save error: ${e.message}") }
        } catch (e: Exception) {
            Log.e("ShareSync", "Legacy share save error: ${e.message}")
        }
    }
}

/**
 * Copies each string into a new JSONArray in order. An empty list gives [].
 */
private fun listToJsonArray(list: List<String>): JSONArray =
    JSONArray().apply { list.forEach { put(it) } }
