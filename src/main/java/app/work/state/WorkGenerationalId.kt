package app.work.state

/**
 * A general unique id for work.
 */
data class WorkGenerationalId(
    val workSpecId: String,
    val generation: Int
)
