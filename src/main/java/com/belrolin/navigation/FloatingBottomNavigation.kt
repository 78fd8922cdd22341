/*
 * Draws the main tab bar and reports taps by index; the caller owns the selected index, and the
 * bar only reflects it.
 */
package com.belrolin.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A tab's position in this list is its identity for selectedTab and onTabSelected, so reordering
 * entries changes which label and icon stand for each index.
 */
private val tabs = listOf(
    "Home" to Icons.Filled.Home,
    "Leads" to Icons.Filled.List,
    "Categories" to Icons.Filled.Menu,
    "My Team" to Icons.Filled.Face,
    "Profile" to Icons.Filled.AccountCircle
)

/** The five main tabs, in MainScreenWithTabs' order, on a floating rounded bar. */
@Composable
fun FloatingBottomNavigation(selectedTab: Int, onTabSelected: (Int) -> Unit) {
    // The padding around the Surface leaves a gap, so the rounded, shadowed bar floats away from
    // the screen edge.
    Surface(Modifier.padding(12.dp), shape = RoundedCornerShape(24.dp), shadowElevation = 8.dp) {
        NavigationBar {
            tabs.forEachIndexed { index, (label, icon) ->
                NavigationBarItem(
                    selected = selectedTab == index,
                    onClick = { if (selectedTab != index) onTabSelected(index) },
                    icon = { Icon(icon, contentDescription = null) },
                    label = { Text(label, style = MaterialTheme.typography.labelSmall, maxLines = 1, softWrap = false) }
                )
            }
        }
    }
}
