/*
 * Draws the same divider, heading and grid as BrowseOtherCategoriesSection, with the same colours
 * and gaps, and passes the list and click callback to OtherCategoriesGrid unchanged. It is public
 * rather than internal, and adds a gap above the divider.
 */
package com.belrolin.bankData

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrolin.category.Category

@Composable
fun BrowseOtherCategoriesSpaced(
    otherCategories: List<Category>,
    onCategoryClick: (String) -> Unit
) {
    // This 8 dp top gap is the only layout difference from BrowseOtherCategoriesSection, which
    // starts directly at the divider.
    Spacer(modifier = Modifier.height(8.dp))
    HorizontalDivider(color = Color(0xFFE0E0E0))
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        text = "Browse Other Categories",
        color = Color(0xFF2C3E50),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(modifier = Modifier.height(12.dp))

    OtherCategoriesGrid(
        categories = otherCategories,
        onCategoryClick = onCategoryClick
    )

    Spacer(modifier = Modifier.height(8.dp))
}
