/*
 * Callback through which an implementer receives a single text result.
 */
package app.notebook

interface CategoryListener {
    fun onResult(text: String)
}
