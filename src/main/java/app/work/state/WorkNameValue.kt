/*
 * Name with an optional value, compared by identity rather than fields.
 */
package app.work.state

class WorkNameValue(@JvmField val name: String, @JvmField val value: String?)
