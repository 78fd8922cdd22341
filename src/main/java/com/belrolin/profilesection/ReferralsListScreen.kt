package com.belrolin.profilesection

import androidx.compose.runtime.Composable
import com.belrolin.model.UserData
import com.belrolin.utils.ScreenScaffold

@Composable
fun ReferralsListScreen(userData: UserData, onBackClick: () -> Unit) {
    ScreenScaffold("My Referrals List", onBack = onBackClick) {}
}
