/*
 * Shows the first screen for a signed-out user: the app name, one line of description, and two
 * buttons that hand off to the create-account and login flows through the callbacks.
 */
package com.belrolin.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun GetStartedScreen(onCreateAccount: () -> Unit, onLogin: () -> Unit) {
    // spacedBy with CenterVertically puts 16 dp between children and centers the whole group
    // vertically instead of pinning it to the top.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Belrolin", style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold)
        Text("Share loans and cards, submit leads and earn as a partner.")
        // Create Account is the filled primary action; Login is outlined.
        Button(onClick = onCreateAccount, modifier = Modifier.fillMaxWidth()) { Text("Create Account") }
        OutlinedButton(onClick = onLogin, modifier = Modifier.fillMaxWidth()) { Text("Login") }
    }
}
