/*
 * Puts several Context-only actions behind one no-argument function chosen by kind. Kinds 0 and 1
 * both return fromContext(context). Kind 2 builds a NavHostController with Compose and dialog
 * navigators registered. Any other kind opens a Telegram channel link and returns Unit.
 */
package app.image

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import util.fromContext

/** Runs one of several context-bound actions, selected by [kind]. */
class TelegramLinkOpener(private val context: Context, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return fromContext(context)
            1 -> return fromContext(context)
            2 -> return NavHostController(context).apply {
                // The Compose and dialog navigators let the controller handle composable and
                // dialog destinations.
                navigatorProvider.addNavigator(ComposeNavigator())
                navigatorProvider.addNavigator(DialogNavigator())
            }
            else -> {
                // Try the Telegram app first, then the web link.
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=ExampleChannel")))
                } catch (e: ActivityNotFoundException) {
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/ExampleChannel")))
                    } catch (e1: ActivityNotFoundException) {
                        Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show()
                    }
                }
                return Unit
            }
        }
    }

    /**
     * CHANNEL is 3, but every kind other than 0, 1 and 2 takes the same link branch.
     */
    companion object {
        /** The kind that opens the Telegram channel. */
        const val CHANNEL = 3
    }
}
