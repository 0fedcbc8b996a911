/*
 * Holds one mutable integer code, defaulting to zero.
 */
package app.notebook

class Category(var code: Int = 0)
