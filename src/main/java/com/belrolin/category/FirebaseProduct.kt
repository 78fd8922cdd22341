package com.belrolin.category

/**
 * A product of the lender as the app shows it. highlightText and redirectUrl read the offer tag and
 * the apply link that the repository sets.
 */
data class FirebaseProduct(
    val id: String = "",
    val name: String = "",
    val category: String = "",
    val description: List<String> = emptyList(),
    val features: List<String> = emptyList(),
    val benefits: List<String> = emptyList(),
    val eligibility: List<String> = emptyList(),
    val joiningFee: String = "Zero",
    val renewalFee: String = "Zero",
    val imageUrl: String = "",
    val applyLink: String = "",
    val affiliateLink: String = "",
    val isActive: Boolean = true,
    val isFeatured: Boolean = false,
    val tag: String? = null,
    val highlightColor: String? = null,
    val earnUpTo: String = "",
    val bankPriority: Int = 999999,
    val healthScore: Boolean = true,
    val bankCode: String = "",
    val isRecommended: Boolean = false,
    val shareLink: String? = null
) {
    val highlightText: String? get() = tag
    val redirectUrl: String get() = applyLink
    val hasValidRedirectUrl: Boolean get() = applyLink.startsWith("http://") || applyLink.startsWith("https://")
}

fun stripLeadingEmoji(text: String): String {
    var result = text.trim()
    if (result.isEmpty()) return ""
    
    // Strip leading emoji-like code points until a regular character is found
    while (result.isNotEmpty()) {
        val codePoint = result.codePointAt(0)
        val type = Character.getType(codePoint)
        
        // Emojis usually fall under OtherSymbol (So) or ModifierSymbol (Sk),
        // combined with NonSpacingMark (Mn) or stray surrogates.
        if (type == Character.NON_SPACING_MARK.toInt() || 
            type == Character.SURROGATE.toInt() || 
            type == Character.MODIFIER_SYMBOL.toInt() ||
            type == Character.OTHER_SYMBOL.toInt()) {
            
            val charCount = Character.charCount(codePoint)
            // Remove the whole code point (two chars for a surrogate pair), then trim again so a
            // space between the emoji and the text goes too, e.g. "🔥 Cards" becomes "Cards".
            result = result.substring(charCount).trim()
        } else {
            break
        }
    }
    return result
}

fun getFormattedDescriptionLine(line: String, index: Int): String {
    val text = line.trim()
    if (text.isEmpty()) return ""
    
    // If the line starts with a letter, digit or one of a few plain characters,
    // prefix it with an emoji
    val startsWithEnglish = text.first().isLetterOrDigit() || text.first() == '?' || text.first() == 'R' || text.first() == 'p'
    
    return if (startsWithEnglish) {
        // Badges cycle every four lines, e.g. index 5 gets the "🥈" badge.
        val emoji = when (index % 4) {
            0 -> "🥇"
            1 -> "🥈"
            2 -> "🥉"
            else -> "?"
        }
        "$emoji $text"
    } else {
        text
    }
}
