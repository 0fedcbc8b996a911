package app.sunny.decision.bean

data class ParamsBuilder(var id: Int, var title: String) {
    /**
     * Logs show the label SunnyActivitiesBean, not ParamsBuilder.
     */
    override fun toString(): String {
        return "SunnyActivitiesBean(id=$id, title='$title')"
    }
}
