package util

/** Up to two initials, from the first two words: "Defence Forces" gives "DF", "maths" gives "M". */
fun initialsOf(text: String): String =
    text.split(' ', '-', '_').filter { it.isNotBlank() }.take(2)
        .joinToString("") { it.first().uppercase() }
        .ifEmpty { "?" }
