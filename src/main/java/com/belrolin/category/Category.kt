package com.belrolin.category

/** A product category: [id] goes into the bankList route, [name] is shown. */
data class Category(val id: String, val name: String)

/** The app's fixed category list. */
val appCategories = listOf(
    Category("credit_card", "Credit Cards"),
    Category("personal_loan", "Personal Loans"),
    Category("business_loan", "Business Loans"),
    Category("home_loan", "Home Loans"),
    Category("loan_against_property", "Loan Against Property"),
    Category("savings_account", "Savings Accounts"),
    Category("demat_account", "Demat Accounts"),
    Category("insurance", "Insurance")
)
