/*
 * Turns a per-item content-type lambda into an index-based lookup over items.
 */
package com.belrolin.bankData

internal class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
