/*
 * Builds the empty-state message shown when a category has no products to list. Title and
 * description are chosen by the same three cases, checked in order: a 6-digit pincode whose check
 * reports availability, then an active search or a filter other than "ALL", then a plain
 * coming-soon notice. The three states are only read here, never written. The result is a centred
 * column with a grey info icon, a bold title and a grey description.
 */
package com.belrolin.bankData

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrolin.network.PincodeCheckResponse

@Composable
internal fun NoProductsMessage(
    is6DigitPincode: Boolean,
    categoryName: String,
    pincodeCheckResult: MutableState<PincodeCheckResponse?>,
    searchQuery: MutableState<String>,
    selectedFilter: MutableState<String>
) {
    // The same condition order is repeated for the description below, so both must change together
    // or title and description will disagree. When the check result is null or not available, a
    // non-empty query such as "560001" still falls to "No Matching Products".
    val title = if (is6DigitPincode && pincodeCheckResult.value?.available == true) {
        "No Products for Available Bank in $categoryName"
    } else if (searchQuery.value.isNotEmpty() || selectedFilter.value != "ALL") {
        "No Matching Products"
    } else {
        "Coming Soon!"
    }

    val description = if (is6DigitPincode && pincodeCheckResult.value?.available == true) {
        // A null bank list falls back to the fixed name, while an empty list joins to an empty
        // string. The pincode shown in the text is the raw search query.
        val bankNames = pincodeCheckResult.value?.banks?.joinToString(", ") ?: "Equitas"
        "Pincode ${searchQuery.value} is serviceable for ($bankNames), but no products exist under $categoryName. Try browsing other categories below!"
    } else if (searchQuery.value.isNotEmpty() || selectedFilter.value != "ALL") {
        "Try clearing your search or filter"
    } else {
        "Products for $categoryName will be added soon"
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            Icons.Default.Info,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = Color.Gray
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = title,
            color = Color(0xFF2C3E50),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = description,
            color = Color.Gray,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}
