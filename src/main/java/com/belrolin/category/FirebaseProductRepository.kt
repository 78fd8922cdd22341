/*
 * Fetches the lender's products from the API and turns them into FirebaseProduct values for the
 * app. Both public fetchers request the full list for "belrolin_finance" and filter it on the
 * client: one by a loose category match, the other by the active and featured flags, capped at
 * ten. Each converts API items through apiProductToFirebaseProduct. Each returns an empty list on
 * an unsuccessful response or any exception, so callers cannot tell a failure from no matches.
 */
package com.belrolin.category

import com.belrolin.network.ApiClient
import com.belrolin.network.ApiProductItem

/**
 * Keeps no state between calls, so every fetch makes a fresh network request.
 */
object FirebaseProductRepository {

    // ========================================
    // Generate unique agent code
    // ========================================
    suspend fun generateAgentCode(): String {
        // The whole clock time in milliseconds is appended, e.g. 1765750000123 gives
        // "LD20261765750000123", so codes made at different milliseconds never repeat.
        return "LD2026${System.currentTimeMillis()}"
    }

    // ========================================
    // Get products by category
    // ========================================
    suspend fun getProductsByCategory(categoryName: String): List<FirebaseProduct> {
        return try {
            android.util.Log.d("ProductRepo", "Fetching products for category: '$categoryName'")
            
            // The bank code is fixed, so every category query downloads the whole product list and
            // filters it locally.
            val response = ApiClient.apiService.getProducts("belrolin_finance")
            android.util.Log.d("ProductRepo", "Category API Response: code=${response.code()}, totalProductsReceived=${response.body()?.products?.size}")
            
            // A non-success response returns an empty list, the same result as no matches; a
            // missing body also ends empty at the next step.
            if (!response.isSuccessful) return emptyList()

            // Items are converted before filtering, so the match below reads
            // FirebaseProduct.category, which is "" when the API sent no category.
            val allProducts = response.body()?.products?.map(::apiProductToFirebaseProduct) ?: emptyList()

            // Match category name ignoring case, with spaces and hyphens treated as underscores
            val normalizedSearch = categoryName.lowercase().replace(" ", "_").replace("-", "_").trim()
            
            val filtered = allProducts.filter { 
                // Example: the search "Credit Card" becomes "credit_card" and the category
                // "Credit-Cards" becomes "credit_cards", which contains the search, so the product
                // matches. An empty search matches every product through the third clause.
                val normalizedProductCat = it.category.lowercase().replace(" ", "_").replace("-", "_").trim()
                // Containment is checked both ways, so the search "card" matches the category
                // "credit_card" and the reverse. An empty category is contained in no search.
                normalizedProductCat == normalizedSearch || 
                (normalizedProductCat.isNotEmpty() && normalizedSearch.contains(normalizedProductCat)) ||
                normalizedProductCat.contains(normalizedSearch) ||
                // Keyword match: both names mention the same product type
                (normalizedSearch.contains("credit") && normalizedProductCat.contains("credit")) ||
                (normalizedSearch.contains("loan") && normalizedProductCat.contains("loan")) ||
                (normalizedSearch.contains("card") && normalizedProductCat.contains("card")) ||
                (normalizedSearch.contains("saving") && normalizedProductCat.contains("saving")) ||
                (normalizedSearch.contains("demat") && normalizedProductCat.contains("demat")) ||
                (normalizedSearch.contains("insurance") && normalizedProductCat.contains("insurance"))
            }
            
            android.util.Log.d("ProductRepo", "Found ${filtered.size} products for '$categoryName' out of ${allProducts.size} total")
            if (filtered.isEmpty()) {
                // Lists name:category for every fetched product, to show why the search missed.
                android.util.Log.w("ProductRepo", "No products matched '$categoryName'. Available in DB: ${allProducts.map { "${it.name}:${it.category}" }}")
            }
            filtered
        } catch (e: Exception) {
            android.util.Log.e("ProductRepo", "Error fetching products for category $categoryName", e)
            emptyList()
        }
    }

    // ========================================
    // Get all active featured products (Max 10)
    // ========================================
    suspend fun getAllFeaturedProducts(): List<FirebaseProduct> {
        return try {
            android.util.Log.d("ProductRepo", "Fetching featured products from API...")
            
            val response = ApiClient.apiService.getProducts("belrolin_finance")
            android.util.Log.d("ProductRepo", "Featured Response: isSuccessful=${response.isSuccessful}, code=${response.code()}, totalProducts=${response.body()?.products?.size}")
            
            if (!response.isSuccessful) return emptyList()
            
            // Unlike the category path, this filter reads the raw API flags before conversion.
            val allProducts = response.body()?.products ?: emptyList()
            
            // Take products that are both active and featured; if there are none,
            // fall back to all active products.
            val featured = allProducts.filter { 
                // Comparing with true treats a null flag as false.
                it.isActive == true && it.isFeatured == true
            }.ifEmpty {
                android.util.Log.d("ProductRepo", "No products explicitly marked isFeatured=true. Falling back to active products.")
                allProducts.filter { it.isActive == true }
            }.take(10)

            featured.map(::apiProductToFirebaseProduct)
        } catch (e: Exception) {
            android.util.Log.e("ProductRepo", "Error fetching featured products", e)
            emptyList()
        }
    }

    /**
     * The offer tag prefers highlightText and falls back to earnUpTo. For example, earnUpTo "500"
     * becomes "Earn Upto ₹500", while "Earn 5%" is kept as is because its lowercase form starts
     * with "earn". If both are null or blank, the tag is null.
     */
    private fun apiProductToFirebaseProduct(p: ApiProductItem): FirebaseProduct {
        val offerText = p.highlightText?.takeIf { it.isNotBlank() }
            ?: p.earnUpTo?.takeIf { it.isNotBlank() }?.let { raw ->
                val lower = raw.lowercase()
                if (lower.startsWith("earn")) raw else "Earn Upto ₹$raw"
            }
        // applyLink and affiliateLink both use redirectUrl, then bankUrl, then "". bankPriority,
        // healthScore and bankCode are fixed here rather than read from the API. isRecommended is
        // true for true, 1, 1.0, "1", or any value whose string form is "true".
        return FirebaseProduct(
            id = p.id.toString(),
            name = p.name ?: "",
            category = p.category ?: "",
            description = p.description ?: emptyList(),
            features = p.features ?: emptyList(),
            benefits = p.benefits ?: emptyList(),
            eligibility = p.eligibility ?: emptyList(),
            joiningFee = p.joiningFee ?: "Zero",
            renewalFee = p.renewalFee ?: "Zero",
            imageUrl = p.imageUrl ?: "",
            applyLink = p.redirectUrl ?: p.bankUrl ?: "",
            affiliateLink = p.redirectUrl ?: p.bankUrl ?: "",
            isActive = p.isActive == true,
            isFeatured = p.isFeatured == true,
            tag = offerText,
            highlightColor = p.highlightColor,
            earnUpTo = p.earnUpTo ?: "",
            bankPriority = 999999,
            healthScore = true,
            bankCode = "belrolin_finance",
            isRecommended = p.isRecommended == true || p.isRecommended == 1 || p.isRecommended == 1.0 || p.isRecommended == "1" || p.isRecommended?.toString() == "true"
        )
    }
}
