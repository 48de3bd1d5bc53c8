/*
 * Shortens a string: truncate(3, "abcdef") gives "abc".
 */
package text

object Strings {
    /** [value] cut to at most [max] characters. */
    fun truncate(max: Int, value: String): String = if (value.length <= max) value else value.take(max)
}
