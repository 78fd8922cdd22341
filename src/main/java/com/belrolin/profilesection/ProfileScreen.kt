package com.belrolin.profilesection

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.belrolin.model.UserData

@Composable
fun ProfileScreen(userData: UserData, onStartKYC: () -> Unit, onLogout: () -> Unit, navController: NavHostController, onViewIDCard: () -> Unit) {
    Text("Profile")
}
