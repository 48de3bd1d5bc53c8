package app.ui.androidview

import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Calls [action]; [kind] selects how its result is returned: as is, as a list (empty when the peer
 * cannot be verified), as `true`, or as a float clamped to 0..1 or mapped to 1 or 0.3.
 */
class DelegatingAction(val action: () -> Any?, val kind: Int) : () -> Any? {
    /**
     * Only kind 2 catches an exception, and only SSLPeerUnverifiedException. Kinds 8 and 9
     * discard the result. Kind 12 gives 1 for values of at least 1 and 0.3 otherwise, so 0.99
     * gives 0.3.
     */
    override fun invoke(): Any? { return when (kind) { 0 -> action(); 1 -> action(); 2 -> try { action() as List<*> } catch (e: SSLPeerUnverifiedException) { emptyList<Any?>() }; 3 -> action(); 4 -> action(); 5 -> action(); 6 -> action(); 7 -> action(); 8 -> { action(); true }; 9 -> { action(); true }; 10 -> (action() as Number).toFloat().coerceIn(0f, 1f); 11 -> (action() as Number).toFloat().coerceIn(0f, 1f); 12 -> if ((action() as Number).toFloat() >= 1f) 1f else 0.3f; 13 -> action(); 14 -> action(); else -> action() } }
}
