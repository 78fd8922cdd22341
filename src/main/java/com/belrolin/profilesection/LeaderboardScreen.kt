package com.belrolin.profilesection

import androidx.compose.runtime.Composable
import com.belrolin.utils.ScreenScaffold

@Composable
fun LeaderboardScreen(onBack: () -> Unit) {
    ScreenScaffold("Leaderboard", onBack = onBack) {}
}
