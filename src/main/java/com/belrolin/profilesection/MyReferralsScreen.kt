package com.belrolin.profilesection

import androidx.compose.runtime.Composable
import com.belrolin.model.UserData
import com.belrolin.utils.ScreenScaffold

@Composable
fun MyReferralsScreen(userData: UserData, onBackClick: () -> Unit, onVerReferidosClick: () -> Unit) {
    ScreenScaffold("My Referrals", onBack = onBackClick) {}
}
