/*
 * Collects KYC details and four document images, checks them on the device, and sends them in one
 * multipart request, with the server's current KYC status shown above the form. Field values live
 * in remembered state on this route and are lost when it leaves the back stack. The block given to
 * submit sets kycStatus to PENDING in the shared userData and pops back.
 */
package com.belrolin.navigation

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.auth.FirebaseAuthManager
import com.belrolin.model.UserData
import com.belrolin.network.ApiClient
import com.belrolin.profilesection.ErrorText
import com.belrolin.profilesection.Fetch
import com.belrolin.profilesection.Page
import com.belrolin.profilesection.submit
import com.belrolin.utils.InputField
import com.belrolin.utils.filePart
import com.belrolin.utils.textPart
import kotlinx.coroutines.CoroutineScope

/**
 * Each pair is a button label and its multipart part name; the list order is also the order of the
 * images slots and of submitKyc's four file arguments.
 */
private val KYC_IMAGES = listOf("Profile Photo" to "profile_image", "Aadhaar Front" to "aadhar_front", "Aadhaar Back" to "aadhar_back", "PAN Card" to "pan_image")

internal class KycRoute(
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val authManager: FirebaseAuthManager,
    private val userData: MutableState<UserData?>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Nothing is composed while no user is loaded.
        val user = userData.value ?: return
        val context = LocalContext.current
        val name = remember { mutableStateOf("") }
        val phone = remember { mutableStateOf("") }
        val aadhaar = remember { mutableStateOf("") }
        val pan = remember { mutableStateOf("") }
        // One slot per KYC_IMAGES entry, null until an image is chosen.
        val images = remember { mutableStateListOf<Uri?>(null, null, null, null) }
        val error = remember { mutableStateOf("") }
        Page("KYC Verification", { navController.popBackStack() }) {
            // When the server returns no kyc record, the status falls back to the local kycStatus,
            // with underscores shown as spaces; NOT_STARTED shows as "NOT STARTED".
            Fetch(user.userId, { ApiClient.apiService.getKycUser(user.userId.toInt()).body()!!.kyc }) { kyc ->
                Text("Status: ${(kyc?.status ?: user.kycStatus).replace('_', ' ')}")
                kyc?.remark?.let { Text("Remark: $it") }
            }
            InputField("Full Name", name)
            InputField("Phone Number", phone, KeyboardType.Phone)
            InputField("Aadhaar Number", aadhaar, KeyboardType.Number)
            InputField("PAN Number", pan)
            // Each image gets its own launcher; a cancelled pick returns null and keeps any
            // earlier choice for that slot.
            KYC_IMAGES.forEachIndexed { i, (label, _) ->
                val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { if (it != null) images[i] = it }
                OutlinedButton({ picker.launch("image/*") }, Modifier.fillMaxWidth()) { Text(if (images[i] == null) "Choose $label" else "$label ✓") }
            }
            ErrorText(error.value)
            Button({
                val panNo = pan.value.trim().uppercase()
                // Checks run in order, and only the first failure is shown. Inner spaces are not
                // trimmed, so "98765 43210" fails the phone check. PAN is upper-cased first, so
                // "abcde1234f" passes as "ABCDE1234F".
                error.value = when {
                    name.value.isBlank() -> "Please enter your full name"
                    !phone.value.trim().matches(Regex("\\d{10}")) -> "Phone number must be 10 digits"
                    !aadhaar.value.trim().matches(Regex("\\d{12}")) -> "Aadhaar number must be 12 digits"
                    !panNo.matches(Regex("[A-Z]{5}[0-9]{4}[A-Z]")) -> "Invalid PAN number"
                    null in images -> "Please choose all four images"
                    else -> ""
                }
                // Stops before any request when validation failed.
                if (error.value.isNotEmpty()) return@Button
                coroutineScope.submit(error, {
                    // images[i]!! holds because validation rejected any null slot; each file is
                    // named after its part, for example pan_image.jpg.
                    val parts = KYC_IMAGES.mapIndexed { i, (_, part) -> filePart(context, part, images[i]!!, "$part.jpg") }
                    ApiClient.apiService.submitKyc(
                        user.userId.textPart(), "belrolin_finance".textPart(), name.value.trim().textPart(), phone.value.trim().textPart(),
                        aadhaar.value.trim().textPart(), panNo.textPart(), parts[0], parts[1], parts[2], parts[3]
                    ).body()!!.let { it.status to it.message }
                }) {
                    userData.value = userData.value?.copy(kycStatus = "PENDING")
                    navController.popBackStack()
                }
            }, Modifier.fillMaxWidth()) { Text("Submit KYC") }
        }
    }
}
