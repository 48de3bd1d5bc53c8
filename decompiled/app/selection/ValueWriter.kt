/*
 * Serves two roles, depending on which constructor set the target. With a selection state, it
 * turns handle moves into a stored offset and a selection update. With a text buffer, its write
 * methods append numbers, raw text and quoted, escaped strings. Each method casts the target to
 * the type it needs, so only the methods that match the constructor's target apply.
 */
package app.selection

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.G_2
import androidx.compose.foundation.text.selection.V_2
import androidx.compose.ui.geometry.Offset

class ValueWriter : ValueEncoder {

    /**
     * Holds a SelectionState, a TextBuffer or a String, set once by the chosen constructor.
     */
    val target: Any
    var isStart: Boolean

    constructor(target: SelectionState, isStart: Boolean) {
        this.target = target
        this.isStart = isStart
    }

    constructor(target: TextBuffer) {
        this.target = target
        isStart = true
    }

    constructor(target: String, isStart: Boolean) {
        this.isStart = isStart
        this.target = target
    }

    fun enableStart() {
        isStart = true
    }

    fun disableStart() {
        isStart = false
    }

    fun clearStart() {
        isStart = false
    }

    fun writeByte(b: Byte) {
        val tb = target as TextBuffer
        tb.append(b.toString())
    }

    fun writeChar(c: Char) {
        val tb = target as TextBuffer
        // Reserves room for one char at count, then writes it into the array and advances count.
        tb.ensureCapacity(tb.count, 1)
        tb.buffer[tb.count++] = c
    }

    fun writeInt(i: Int) {
        val tb = target as TextBuffer
        tb.append(i.toString())
    }

    fun writeLong(l: Long) {
        val tb = target as TextBuffer
        tb.append(l.toString())
    }

    fun writeRaw(v: String) {
        val tb = target as TextBuffer
        tb.append(v)
    }

    fun writeShort(s: Short) {
        val tb = target as TextBuffer
        tb.append(s.toString())
    }

    /**
     * Writes the value between quotes in one pass, then scans for the first char flagged in the
     * escape table. If none is found, it only places the closing quote, so ab adds four chars.
     * Otherwise it rewrites from that char onward with escapes.
     */
    fun writeString(value: String) {
        val tb = target as TextBuffer
        // The value plus an opening and a closing quote; escapes reserve more space per char
        // below.
        val neededCapacity = value.length + 2
        tb.ensureCapacity(tb.count, neededCapacity)

        val chars = tb.buffer
        val start = tb.count
        chars[start] = '"'

        value.toCharArray(chars, start + 1, 0, value.length)
        val end = start + 1 + value.length

        var i = start + 1
        while (i < end) {
            val ch = chars[i].code
            // Chars past the table's end, or with flag 0, need no escape.
            if (ch >= JsonEscapeTable.flags.size || JsonEscapeTable.flags[ch].toInt() == 0) {
                i++
                continue
            }

            // From the first character that needs escaping, rewrite the rest of the value with escapes
            for (j in (i - (start + 1)) until value.length) {
                val c = value[j]
                // Two chars is enough for a backslash pair; longer replacements reserve more
                // below.
                tb.ensureCapacity(i, 2)

                if (c.code >= JsonEscapeTable.flags.size) {
                    tb.buffer[i++] = c
                    continue
                }
                val escapeCode = JsonEscapeTable.flags[c.code]
                // Flag 0 copies the char, and flag 1 writes a whole replacement string. Any other
                // flag is itself the char written after a backslash.
                when (escapeCode.toInt()) {
                    0 -> {
                        tb.buffer[i++] = c
                    }
                    1 -> {
                        val replacement = JsonEscapeTable.replacements[c.code]!!
                        tb.ensureCapacity(i, replacement.length)
                        replacement.toCharArray(tb.buffer, i, 0, replacement.length)
                        i += replacement.length
                        tb.count = i
                    }
                    else -> {
                        tb.buffer[i] = '\\'
                        tb.buffer[i + 1] = escapeCode.toInt().toChar()
                        i += 2
                        tb.count = i
                    }
                }
            }

            // Reserves a slot and closes the quote after the last written char.
            tb.ensureCapacity(i, 1)
            tb.buffer[i] = '"'
            tb.count = i + 1
            return
        }

        // Fallback path (no escaping needed)
        chars[end] = '"'
        tb.count = end + 1
    }

    /**
     * Writes go straight into the buffer array, so nothing is pending here.
     */
    fun flush() {
        // no-op
    }

    /**
     * Needs a SelectionState target. It stores an offset derived from the layout coordinates, or
     * Unspecified when there are none, then updates the start handle if isStart is true and the
     * end handle otherwise.
     */
    override fun onSelectionMoved(selectionCoordinates: Long) {
        val selectionState = target as SelectionState
        val layoutCoordinates = selectionState.layoutCoordinates()
        val offset = layoutCoordinates?.let { V_2.s(it).f() }
            ?: Offset.Unspecified

        selectionState.offsetState.value = offset
        selectionState.updateSelection(
            startOrEnd = if (isStart) Handle.SelectionStart else Handle.SelectionEnd,
            mark = G_2.a(selectionState.selectionMarkFor(isStart))
        )
    }

    fun endBlock() {
        // no-op
    }
}
