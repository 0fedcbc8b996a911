package app.notebook

/**
 * A picture of the notebook's picture dialog: its drawable, kept on the note as Category.code.
 */
class PictureBean(var image: Int = 0)
