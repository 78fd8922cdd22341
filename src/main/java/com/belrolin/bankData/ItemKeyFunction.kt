/*
 * Turns a per-item key lambda into an index-to-key lookup over items.
 */
package com.belrolin.bankData

internal class ItemKeyFunction(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
