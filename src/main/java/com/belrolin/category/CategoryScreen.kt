package com.belrolin.category

import androidx.compose.runtime.Composable
import com.belrolin.bankData.OtherCategoriesGrid
import com.belrolin.utils.ScreenScaffold

@Composable
fun CategoryScreen(onCategoryClick: (String) -> Unit, onBack: () -> Unit) {
    ScreenScaffold("Categories", onBack = onBack) {
        OtherCategoriesGrid(appCategories, onCategoryClick)
    }
}
