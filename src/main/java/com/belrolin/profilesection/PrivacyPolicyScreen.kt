package com.belrolin.profilesection

import androidx.compose.runtime.Composable
import com.belrolin.utils.ScreenScaffold

@Composable
fun PrivacyPolicyScreen(onBack: () -> Unit) {
    ScreenScaffold("Privacy Policy", onBack = onBack) {}
}
