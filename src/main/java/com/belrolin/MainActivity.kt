package com.belrolin

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.compose.rememberNavController
import com.belrolin.auth.FirebaseAuthManager
import com.belrolin.navigation.AppNavigation

class MainActivity : ComponentActivity() {
    // Route a tapped notification asks for; cleared once AppNavigation has opened it.
    private var targetRoute by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetRoute = intent.getStringExtra(EXTRA_TARGET_ROUTE)
        val authManager = FirebaseAuthManager(this)
        setContent {
            MaterialTheme {
                Surface {
                    AppNavigation(
                        navController = rememberNavController(),
                        startDestination = "splash",
                        authManager = authManager,
                        targetRoute = targetRoute,
                        onTargetRouteConsumed = {
                            targetRoute = null
                            intent.removeExtra(EXTRA_TARGET_ROUTE)
                        }
                    )
                }
            }
        }
    }

    companion object {
        const val EXTRA_TARGET_ROUTE = "target_route"
    }
}
