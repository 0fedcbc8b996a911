/*
 * Holds an activity's id and title; toString prints both.
 */
package app.sunny.decision.bean

data class SunnyActivitiesBean(var id: Int, var title: String) {
    override fun toString(): String {
        return "SunnyActivitiesBean(id=$id, title='$title')"
    }
}
