/*
 * Plain mutable record for one wish; wishId is the only field WishListStore matches on.
 */
package app.wish.storage

class WishItem(
    var wishId: Int = 0,
    var name: String? = "",
    var code: String? = "",
    var selected: Boolean = false,
    var sales: Int = 0,
    var score: Int = 0,
    var rank: Int = 0,
    var tags: List<String>? = null
)
