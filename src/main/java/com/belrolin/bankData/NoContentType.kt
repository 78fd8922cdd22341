package com.belrolin.bankData

// Default content type for lazy list items: always null.
internal object NoContentType : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
