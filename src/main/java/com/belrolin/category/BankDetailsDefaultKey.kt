package com.belrolin.category

/**
 * Ignores its argument and always returns null.
 */
internal object BankDetailsDefaultKey : (Any?) -> Any? {
    override fun invoke(index: Any?) : Any? = null
}
