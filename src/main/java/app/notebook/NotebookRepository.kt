/*
 * Persists the note list as one JSON string under a single preference key, with Gson converting
 * both ways. Each mutating call reloads the whole list, edits it in memory and writes it all back,
 * so no list is kept between calls. Notes are matched by id only.
 */
package app.notebook

import android.text.TextUtils
import app.city.util.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar

object NotebookRepository {
    private val KEY = "notebook"

    @JvmStatic
    fun loadNotebooks(): ArrayList<Note> {
        val json = SpUtils.getString(KEY)
        // A null or empty stored string, which saveNotebooks writes for an empty list, gives a new
        // empty list without parsing.
        if(TextUtils.isEmpty(json)) return ArrayList()

        // The anonymous TypeToken subclass keeps the generic element type so Gson builds Note
        // objects.
        val type = object : TypeToken<List<Note>>(){}.type
        var notebooks: ArrayList<Note> = Gson().fromJson(json,type)
        return notebooks
    }

    @Suppress("RedundantVisibilityModifier")
    private fun saveNotebooks(list: List<Note>) {
        // An empty list is stored as an empty string, not "[]".
        if(list.isEmpty()){
            SpUtils.putString(KEY,"")
        }else{
            var json = Gson().toJson(list)
            SpUtils.putString(KEY,json)
        }
    }

    fun getDateParts(): IntArray {
        val calendar = Calendar.getInstance()
        // At 14:05 the last three entries are 14, 2 and 5, since HOUR is the 12-hour value; MONTH
        // is zero-based, hence the +1.
        return intArrayOf(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH],
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.HOUR],
            calendar[Calendar.MINUTE]
        )
    }

    fun findNotebookById(id: Int): Note? {
        for(item in loadNotebooks()){
            if(item.id == id) return item
        }
        return null
    }

    fun clearNotebooks() {
        val list : MutableList<Note> = loadNotebooks()

        var iterator = list.iterator()
        while (iterator.hasNext()){
            var item = iterator.next()
            iterator.remove()
        }

        saveNotebooks(list)
    }

    @Suppress("RedundantVisibilityModifier")
    fun removeNotebook(item: Note) {
        val list = loadNotebooks()

        // Drops every note sharing the id, not just the first.
        var iterator = list.iterator()
        while (iterator.hasNext()){
            var compare = iterator.next()
            if(compare.id == item.id){
                iterator.remove()
            }
        }

        saveNotebooks(list)
    }

    @Suppress("RedundantVisibilityModifier")
    fun upsertNotebook(item: Note) {
        val list = loadNotebooks()

        var iterator = list.iterator()
        while (iterator.hasNext()){
            var compare = iterator.next()
            if(compare.id == item.id){
                iterator.remove()
            }
        }

        // Appended after removal, so an updated note moves to the end.
        list.add(item)

        saveNotebooks(list)
    }

}
