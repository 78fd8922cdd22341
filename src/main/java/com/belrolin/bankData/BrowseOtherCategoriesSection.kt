/*
 * Draws the "Browse Other Categories" block: a light divider, a bold heading, then
 * OtherCategoriesGrid, with fixed gaps of 16, 12 and 8 dp between them. The category list and the
 * click callback go to the grid unchanged.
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
internal fun BrowseOtherCategoriesSection(
    otherCategories: List<Category>,
    onCategoryClick: (String) -> Unit
) {
    HorizontalDivider(color = Color(0xFFE0E0E0))
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        text = "Browse Other Categories",
        color = Color(0xFF2C3E50),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(modifier = Modifier.height(12.dp))

    // The list is passed unfiltered, so the grid alone decides what appears under the heading when
    // it is empty.
    OtherCategoriesGrid(
        categories = otherCategories,
        onCategoryClick = onCategoryClick
    )

    Spacer(modifier = Modifier.height(8.dp))
}
