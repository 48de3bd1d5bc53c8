/*
 * Record linking a work spec id and generation to a system id.
 */
package app.work.state

data class SystemIdInfo(
    val workSpecId: String,
    val generation: Int,
    val systemId: Int
)
