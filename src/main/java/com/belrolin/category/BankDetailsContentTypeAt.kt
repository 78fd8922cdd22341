package com.belrolin.category

internal class BankDetailsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Maps a list position to its item's content type. An index outside items throws.
     */
    override fun invoke(index:Int) : Any? = contentType(items[index])
}
