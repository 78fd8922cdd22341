package com.belrolin.profilesection

import androidx.compose.runtime.Composable
import com.belrolin.utils.ScreenScaffold

@Composable
fun HelpSupportScreen(onBack: () -> Unit, userName: String, userEmail: String, userPhone: String) {
    ScreenScaffold("Help & Support", onBack = onBack) {}
}
