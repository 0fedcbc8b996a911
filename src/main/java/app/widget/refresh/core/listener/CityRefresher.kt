package app.widget.refresh.core.listener

/** Something that loads its city's weather again. */
fun interface CityRefresher {
    fun refresh()
}
