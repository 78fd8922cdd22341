package com.belrolin.category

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
        "$emoji ${text}"
    } else {
        text
    }
}
