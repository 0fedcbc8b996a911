/*
 * Mutable note record carrying an id, date parts, title, text and category, with no behaviour of
 * its own.
 */
package app.notebook

class Note {
    /**
     * ID
     */
    var id: Int = 0
    /**
     * 时间
     */
    var date: IntArray? = null
    /**
     * 标题内容
     */
    var title: String? = ""
    /**
     * 文字内容
     */
    var content: String? = ""
    /**
     * 分类
     */
    var category: Category? = null

    constructor() : super()
    /**
     * Assigns each argument unchanged, so nulls passed here replace the empty-string defaults.
     */
    constructor(
        id: Int,
        date: IntArray?,
        title: String?,
        content: String?,
        category: Category?
    ) {
        this.id = id
        this.date = date
        this.title = title
        this.content = content
        this.category = category
    }
}
