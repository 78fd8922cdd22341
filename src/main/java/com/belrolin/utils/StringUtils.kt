package com.belrolin.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import coil.compose.rememberAsyncImagePainter
import com.belrolin.R

/**
 * Capitalize first letter of each word in the string
 * Example: "hello world" -> "Hello World"
 */
fun String.capitalizeWords(): String {
    // Blank input, including whitespace-only, is returned as is and not trimmed.
    if (isBlank()) return this
    // Whitespace runs collapse to one space and the rest of each word is lowercased: "mcDONALD
    // smith" -> "Mcdonald Smith".
    return trim()
        .split("\\s+".toRegex())
        .joinToString(" ") { word ->
            word.lowercase().replaceFirstChar { 
                // titlecase handles characters whose title form differs from upper case. Digits
                // and other non-lowercase first characters are kept.
                if (it.isLowerCase()) it.titlecase() else it.toString() 
            }
        }
}

/**
 * Extract gender from user name using heuristics
 * This is a best-effort approach for Indian names commonly found in the app
 */
fun String.inferGenderFromName(): Gender {
    if (isBlank()) return Gender.UNKNOWN
    
    val normalizedName = trim().lowercase()
    // Only the first word decides, so "Priya Sharma" is judged by "priya".
    val firstName = normalizedName.split("\\s+".toRegex()).firstOrNull() ?: return Gender.UNKNOWN
    
    // Comprehensive list of female names (Indian and English origins)
    val femaleNames = setOf(
        // Indian female names
        "priya", "neha", "pooja", "puja", "anjali", "sunita", "kavita", "ritu", "deepika", 
        "shweta", "sneha", "kriti", "sonam", "divya", "swati", "monika", "rekha", "seema",
        "anita", "geeta", "gita", "meena", "nisha", "payal", "pinky", "rashmi", "sarita",
        "sonia", "sapna", "tanu", "vandana", "varsha", "yashika", "aarti", "arti", "babita",
        "chanda", "dimple", "ekta", "hema", "indira", "jyoti", "kajal", "lata", "mamta",
        "nandini", "poonam", "radha", "simran", "tanya", "tina", "usha", "vidya",
        "aisha", "fatima", "zoya", "sara", "maria", "rhea", "kiara", "ananya", "aanya",
        "ishita", "khushi", "muskan", "palak", "sakshi", "srishti", "tanvi", "urvashi",
        "vaishnavi", "bhumika", "disha", "garima", "harshita", "isha", "jahnvi", "kanchan",
        "mansi", "prerna", "richa", "saloni", "trupti", "upasana", "vanshika", "yamini",
        "mehak", "prachi", "khushboo", "shruti", "shristi", "preeti", "priti", "alisha",
        "kanika", "simmi", "sweety", "suman", "shanti", "chhavi", "komal", "reena",
        "sheetal", "shilpa", "tamanna", "supriya", "twinkle", "bhavna", "bhavya",
        
        // Common English female names
        "cynthia", "daniella", "elizabeth", "emily", "grace", "hannah", "jessica", "karen",
        "lisa", "michelle", "nicole", "rachel", "sarah"
    )
    
    // Male exceptions (names that might otherwise trigger female heuristics)
    val maleExceptions = setOf(
        "krishna", "raja", "surya", "aditya", "rana", "bala", "shiva", "niranjan", "chandra",
        "indra", "murali", "ravi", "hari", "giri", "mani", "rishi", "ram", "vijay", "ajay",
        "sanjay", "mustafa", "reza", "ali", "vali", "gopala", "venkata", "narayana", "subba",
        "rama", "nanda", "karna", "arjun", "bhim", "dev", "raj", "rahul", "amit", "vikram",
        "deepak", "rohan", "suresh", "ramesh", "pankaj", "vikas", "manish", "sunil", "anil",
        "ashok", "dinesh", "mahesh", "naresh", "rajesh", "rakesh", "suresh", "tarun", "varun"
    )
    
    // Check if name is in our lists
    if (firstName in femaleNames) return Gender.FEMALE
    // The female list is checked first, so a name in both sets counts as female. Exceptions must
    // precede the suffix rule, since many ("krishna", "ravi") end in "a" or "i".
    if (firstName in maleExceptions) return Gender.MALE
    
    // Heuristic: names ending with common female suffixes
    val femaleSuffixes = listOf("a", "i", "ee", "iya", "isha", "ita", "ika", "ani", "ina", "ti", "ty", "ya")
    // For example, "rohini" matches "i" and is FEMALE, while "kiran" matches no suffix and falls
    // through to MALE.
    if (femaleSuffixes.any { firstName.endsWith(it) }) return Gender.FEMALE
    
    // Default to male for unknown names
    return Gender.MALE
}

/**
 * Get default avatar key for a user based on their name
 * Returns the appropriate drawable resource key based on inferred gender
 */
fun getDefaultAvatarKeyForUser(userName: String): String {
    // UNKNOWN only comes from a blank name. It falls to else and gets the same avatar as MALE.
    return when (userName.inferGenderFromName()) {
        Gender.FEMALE -> "drawable:avatar_business_woman"
        Gender.MALE -> "drawable:avatar_faceless_black_suit"
        else -> "drawable:avatar_faceless_black_suit" // Default fallback
    }
}

/**
 * Get the appropriate painter for an avatar
 * Uses drawable resources where specified, otherwise treats as URL
 */
@Composable
fun rememberAvatarPainter(avatarKey: String): Painter {
    // These keys must match the strings produced by getDefaultAvatarKeyForUser exactly. Any
    // unlisted "drawable:" key falls to the default.
    return when (avatarKey) {
        "drawable:avatar_female_glasses_suit" -> painterResource(R.drawable.avatar_female_glasses_suit)
        "drawable:avatar_gentleman_navy_suit" -> painterResource(R.drawable.avatar_gentleman_navy_suit)
        "drawable:avatar_gentleman_black_suit" -> painterResource(R.drawable.avatar_gentleman_black_suit)
        "drawable:avatar_female_navy_suit" -> painterResource(R.drawable.avatar_female_navy_suit)
        "drawable:avatar_business_woman" -> painterResource(R.drawable.avatar_business_woman)
        "drawable:avatar_faceless_black_suit" -> painterResource(R.drawable.avatar_faceless_black_suit)
        else -> {
            // If it looks like a URL, use AsyncImage, otherwise use default drawable
            if (avatarKey.startsWith("http")) {
                // The prefix check also accepts "https" keys. They load asynchronously through
                // Coil.
                rememberAsyncImagePainter(avatarKey)
            } else {
                // Any other string, including an empty one, gets the default drawable.
                painterResource(R.drawable.avatar_faceless_black_suit) // Default fallback
            }
        }
    }
}
