package com.belrolin.profilesection

import androidx.compose.runtime.Composable
import com.belrolin.model.UserData
import com.belrolin.utils.ScreenScaffold

@Composable
fun PartnerTierScreen(userData: UserData, onBackClick: () -> Unit) {
    ScreenScaffold("Partner Tier", onBack = onBackClick) {}
}
