package app.sunny.decision.bean

/**
 * One decision of the turntable, as kept in its history: the question, the option the wheel
 * stopped on, when, and the six options it had.
 */
class HistoricalDecision(
    var title: String = "",
    var result: String = "",
    var time: String = "",
    var option1: String = "",
    var option2: String = "",
    var option3: String = "",
    var option4: String = "",
    var option5: String = "",
    var option6: String = ""
) {
    fun options(): Array<String> = arrayOf(option1, option2, option3, option4, option5, option6)
}
