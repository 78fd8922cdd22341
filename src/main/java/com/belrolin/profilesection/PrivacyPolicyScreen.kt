/*
 * Shows a fixed privacy policy text on a scrolling page.
 */
package com.belrolin.profilesection

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * A raw string, so the blank lines between paragraphs show as written and no escapes are needed.
 */
private const val POLICY = """We collect the details you give us (name, phone, email, KYC documents, bank accounts) and the leads you submit, to run your partner account, verify your identity, process leads and pay your earnings.

Your customers' details are shared only with the lender whose product they applied for. KYC documents are used only for verification.

We do not sell your data. It is kept while your account is active and as long as the law requires afterwards.

You may ask to see, correct or delete your data through Help & Support."""

@Composable
fun PrivacyPolicyScreen(onBack: () -> Unit) {
    Page("Privacy Policy", onBack) { Text(POLICY) }
}
