/*
 * Implements a no-argument function whose behaviour is fixed at construction by c, so one class
 * serves many small deferred computations, each casting the captured o to the type its branch
 * needs and returning a value or Unit. Branches share no state with each other beyond o, and
 * pairing a c with an o of the wrong type fails only when invoke runs. Most branches read or
 * adjust a few fields of o. Branch 10 is the largest: it gathers file-system roots for a class
 * loader, pairing directory URLs directly and reading the central directory of every jar that
 * exposes a manifest.
 */
package androidx.compose.ui.graphics.vector

import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.layout.b0_2
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.window.PopupLayout
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.Enumeration
import kotlin.jvm.internal.Lambda
import o0.W_2
import y.I0_2
import y.c0_2
import y.z0_2

/** Deferred computations selected by [c], each evaluated against [o]. */
class O_2(@JvmField val o: Any?, @JvmField val c: Int) :
    Lambda<Any?>(0),
    Function0<Any?> {
    /**
     * Selects the work by c; any c outside 0 to 26 falls through to the last branch, which builds
     * an input connection.
     */
    override fun invoke(): Any? {
        val unit = Unit
        val o = this.o
        when (c) {
            0 -> {
                (o as P_2).run {
                    // Acts only when z still matches w.g(), passing w.h a value one greater; a z
                    // that no longer matches leaves w untouched.
                    if (z == w.g()) w.h(w.g() + 1)
                }
                return unit
            }
            1 -> {
                val e = (o as b0_2).a()
                val c = e.c
                val size = c.n().size
                // The entries of e.s are flagged only when e.A differs from the current size of
                // c.n(); an equal size makes this branch a no-op.
                if (e.A != size) {
                    val iterator = e.s.entries.iterator()
                    while (iterator.hasNext()) {
                        ((iterator.next() as Map.Entry<*, *>).value as androidx.compose.ui.layout.w_2).d = true
                    }
                    // The call to N is skipped when c.L.d is already set, and it is never made
                    // when the sizes matched.
                    if (!c.L.d) {
                        androidx.compose.ui.node.a_2.N(c, false, 3)
                    }
                }
                return unit
            }
            2 -> return (o as PopupLayout).run {
                // True only when PopupLayout.a returns non-null and popupContentSize is also set.
                PopupLayout.a(this) != null && popupContentSize != null
            }
            3 -> {
                // The !! throws if e_3 is null, so this branch requires the source to be set
                // before it runs.
                val certificateSource = (o as b5.k_2).e_3!!
                val iterable = certificateSource.a() as Iterable<*>
                // Presizes to the element count when the source is a Collection and to 10
                // otherwise; any element that is not an X509Certificate makes the cast below
                // throw.
                val arrayList = ArrayList<X509Certificate>(if (iterable is Collection<*>) iterable.size else 10)
                for (certificate in iterable as Iterable<Certificate>) {
                    arrayList.add(certificate as X509Certificate)
                }
                return arrayList
            }
            4 -> return (o as coil.compose.q_2).F.value as b2.i_2
            5 -> return (o as k0.d_2).c
            6 -> return (o as k0.g_2).H0()
            // Each call builds a new array iterator, so every invocation starts again at the first
            // element.
            7 -> return (o as Array<*>).iterator()
            8 -> return (o as Iterable<*>).iterator()
            9 -> {
                o as l1.q_2
                // o is only type-checked here; the returned E_2 does not depend on it.
                return l1.E_2()
            }
            10 -> {
                val f = o as l5.f_2
                val loader = f.b
                // Asking the loader for the empty resource name lists the roots it can see; only
                // file URLs become roots in this loop, each paired with f.c.
                val resources: Enumeration<URL> = loader.getResources("")
                val iterable = Collections.list(resources)
                val arrayList = ArrayList<Pair<Any, k5.A_2>>()
                val iterator = iterable.iterator()
                val fileSystem: k5.p_2 = f.c
                while (iterator.hasNext()) {
                    val url = iterator.next() as URL
                    // URLs of any other protocol are dropped here; archives are found by the
                    // manifest scan that follows.
                    val rootPair = if (url.protocol == "file") {
                        val root = f5.n_2.t(File(url.toURI()))
                        Pair(fileSystem, root)
                    } else {
                        null
                    }
                    if (rootPair != null) {
                        arrayList.add(rootPair)
                    }
                }
                // Every archive on the path that has a manifest reports it here, which gives a way
                // to locate the archive files themselves.
                val manifests: Enumeration<URL> = loader.getResources("META-INF/MANIFEST.MF")
                val iterable1 = Collections.list(manifests)
                val arrayList1 = ArrayList<Pair<Any, k5.A_2>>()
                for (url in iterable1 as Iterable<URL>) {
                    val externalForm = url.toString()
                    var rootPair: Pair<Any, k5.A_2>? = null
                    if (externalForm.startsWith("jar:file:")) {
                        val bang = externalForm.lastIndexOf("!")
                        if (bang != -1) {
                            // Drops the leading "jar:" and everything from the last "!", e.g.
                            // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" becomes "file:/a/b.jar".
                            val substring = externalForm.substring(4, bang)
                            val root = f5.n_2.t(File(URI.create(substring)))
                            // zip is closed on both the failing and the succeeding path below.
                            val zip = fileSystem.j(root)
                            val zipFileSystem = try {
                                // The end of central directory record sits at the tail, after a comment of up to 64 KiB.
                                var scanOffset = zip.d() - 22
                                // A file shorter than 22 bytes cannot hold even an empty record,
                                // so it is rejected before any scanning.
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + zip.d())
                                }
                                // Bounds the backward scan to 65536 bytes before the first
                                // candidate, or to offset 0; e.g. a 100-byte file tries offsets 78
                                // down to 0.
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                lateinit var record: l5.d_2
                                var commentLength = 0
                                while (true) {
                                    // A new source is opened for each candidate offset and closed
                                    // in the finally block, whether or not the signature matched.
                                    val source = k5.b_2.c(zip.e(scanOffset))
                                    try {
                                        if (source.J() == 101010256) {
                                            // Each 16-bit field is masked with 0xffff so values
                                            // above 32767 stay positive rather than
                                            // sign-extending.
                                            val diskNumber = source.e().toInt() and 0xffff
                                            val centralDirectoryDisk = source.e().toInt() and 0xffff
                                            val entryCount = (source.e().toInt() and 0xffff).toLong()
                                            // Archives whose entries-on-this-disk count differs
                                            // from the total, or that name any disk other than 0,
                                            // are multi-part and rejected.
                                            if (entryCount != (source.e().toInt() and 0xffff).toLong() ||
                                                diskNumber != 0 ||
                                                centralDirectoryDisk != 0
                                            ) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // Skips the four-byte central directory size, which is
                                            // not needed to read the entries.
                                            source.D(4L)
                                            // Masked to an unsigned 32-bit value so offsets past 2
                                            // GiB do not turn negative.
                                            val centralDirectoryOffset = source.J().toLong() and 0xffffffffL
                                            commentLength = 0xffff and source.e().toInt()
                                            record = l5.d_2(entryCount, centralDirectoryOffset, commentLength)
                                            source.g(commentLength)
                                            break
                                        }
                                    } finally {
                                        source.close()
                                    }
                                    // No match at this offset, so the scan moves one byte toward
                                    // the start of the file.
                                    scanOffset--
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }
                                // A zip64 locator, when present, directly precedes the end of central directory record.
                                val locatorOffset = scanOffset - 20
                                // The locator is only looked for when there is room before the
                                // record; a locator starting at offset 0 is never checked.
                                if (locatorOffset > 0L) {
                                    k5.b_2.c(zip.e(locatorOffset)).use { locator ->
                                        if (locator.J() == 117853008) {
                                            val centralDirectoryDisk = locator.J()
                                            val zip64RecordOffset = locator.P()
                                            // The total disk count must be exactly 1 and the
                                            // directory must sit on disk 0.
                                            if (locator.J() != 1 || centralDirectoryDisk != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            k5.b_2.c(zip.e(zip64RecordOffset)).use { zip64 ->
                                                val signature = zip64.J()
                                                if (signature != 101075792) {
                                                    throw IOException(
                                                        "bad zip: expected " + l5.b_2.c(101075792) +
                                                            " but was " + l5.b_2.c(signature),
                                                    )
                                                }
                                                // Skips the 8-byte record size and the two 2-byte
                                                // version fields that follow the signature.
                                                zip64.D(12L)
                                                val diskNumber = zip64.J()
                                                val recordDisk = zip64.J()
                                                val entryCount = zip64.P()
                                                // As with the classic record, differing entry counts
                                                // or a nonzero disk number mean a spanned archive.
                                                if (entryCount != zip64.P() || diskNumber != 0 || recordDisk != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                // Skips the 8-byte central directory size, leaving
                                                // the offset as the next field.
                                                zip64.D(8L)
                                                val centralDirectoryOffset = zip64.P()
                                                // Replaces the classic record with the 64-bit count
                                                // and offset, keeping the comment length found
                                                // earlier.
                                                record = l5.d_2(entryCount, centralDirectoryOffset, commentLength)
                                            }
                                        }
                                    }
                                }
                                val entries = ArrayList<l5.g_2>()
                                // Reading starts at the central directory offset and takes exactly
                                // the recorded entry count, one entry per iteration.
                                k5.b_2.c(zip.e(record.b)).use { directory ->
                                    val entryCount = record.a
                                    for (index in 0L until entryCount) {
                                        val entry = l5.b_2.d(directory)
                                        // A local header at or beyond the start of the central
                                        // directory means the index is inconsistent, so the whole
                                        // archive is rejected.
                                        if (entry.h >= record.b) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Only entries accepted by f5.n_2.e are kept for the
                                        // archive's file system.
                                        if (f5.n_2.e(entry.a)) {
                                            entries.add(entry)
                                        }
                                    }
                                }
                                // This value becomes the result of the try block; a thrown error
                                // skips it and goes to the catch.
                                k5.N_2(root, fileSystem, l5.b_2.b(entries))
                            } catch (e: Throwable) {
                                // The zip is closed before rethrowing, and any close failure is
                                // attached as suppressed so the original cause still surfaces.
                                try {
                                    zip.close()
                                } catch (closeError: Throwable) {
                                    e.addSuppressed(closeError)
                                }
                                throw e
                            }
                            // A failure to close after a successful read is ignored.
                            try {
                                zip.close()
                            } catch (ignored: Throwable) {
                            }
                            // The archive's file system is paired with l5.f_2.e, while directory
                            // roots are paired with f.c.
                            rootPair = Pair(zipFileSystem, l5.f_2.e)
                        }
                    }
                    if (rootPair != null) {
                        arrayList1.add(rootPair)
                    }
                }
                // Directory roots come first, then archive roots, each list in the order the
                // loader returned them.
                return arrayList + arrayList1
            }
            11 -> return m2.a_2(o as m2.b_2)
            12 -> {
                val d = o as n0.d_2
                // f is cleared before the lists are drained.
                d.f = false
                // Collecting into a set means each distinct item receives J0 once at the end, even
                // if both lists reach it.
                val hashSet = HashSet<o0.c_2>()
                // d.d and d.e are parallel lists, with index i of one matching index i of the
                // other; d.b and d.c pair the same way.
                val nodes = d.d
                val count = nodes.p
                val nodeInfos = d.e
                if (count > 0) {
                    val arr = nodes.c
                    var index = 0
                    do {
                        val a = arr[index] as androidx.compose.ui.node.a_2
                        val info = nodeInfos.c[index] as n0.h_2
                        val head = a.K.e
                        // A node's head is handed to b only when its z flag is set; other nodes
                        // are skipped but still cleared below.
                        if (head.z) n0.d_2.b(head, info, hashSet)
                        index++
                    } while (index < count)
                }
                nodes.f()
                nodeInfos.f()
                val modifiers = d.b
                val modifierCount = modifiers.p
                val modifierInfos = d.c
                if (modifierCount > 0) {
                    val arr = modifiers.c
                    var index = 0
                    do {
                        val modifier = arr[index] as o0.c_2
                        val info = modifierInfos.c[index] as n0.h_2
                        if (modifier.z) n0.d_2.b(modifier, info, hashSet)
                        index++
                    } while (index < modifierCount)
                }
                modifiers.f()
                modifierInfos.f()
                // J0 runs only after both lists have been walked and cleared.
                for (item in hashSet) {
                    item.J0()
                }
                return unit
            }
            13 -> {
                val delegate = (o as androidx.compose.ui.node.a_2).L
                delegate.o.I = true
                // p may be null, in which case only o is flagged.
                delegate.p?.F = true
                return unit
            }
            14 -> {
                val passDelegate = o as o0.H_2
                val layoutDelegate = passDelegate.R
                // k is reset before the children are walked.
                layoutDelegate.k = 0
                val children = layoutDelegate.a.s()
                val count = children.p
                if (count > 0) {
                    val content = children.c
                    var index = 0
                    do {
                        val child = (content[index] as androidx.compose.ui.node.a_2).L.o
                        // Each child's last u moves into t and u is reset to Integer.MAX_VALUE, so
                        // a child not given a new value by the pass below keeps that sentinel.
                        child.t = child.u
                        child.u = Integer.MAX_VALUE
                        child.F = false
                        // A child in state 2 is moved to state 3; any other state is left as is.
                        if (child.x_3 == 2) child.x_3 = 3
                        index++
                    } while (index < count)
                }
                val layoutDelegate2 = passDelegate.R
                val children2 = layoutDelegate2.a.s()
                val count2 = children2.p
                if (count2 > 0) {
                    val content = children2.c
                    var index = 0
                    do {
                        (content[index] as androidx.compose.ui.node.a_2).L.o.G.d = false
                        index++
                    } while (index < count2)
                }
                // The children's fields were reset by the two loops above so that this call can
                // assign them fresh values.
                passDelegate.e().z0().b()
                val node = layoutDelegate2.a
                val children3 = node.s()
                val count3 = children3.p
                if (count3 > 0) {
                    val content = children3.c
                    var index = 0
                    do {
                        val child = content[index] as androidx.compose.ui.node.a_2
                        // A child whose stored t differs from q() makes the parent call G and v.
                        if (child.L.o.t != child.q()) {
                            node.G()
                            node.v()
                            // A child whose q() is still Integer.MAX_VALUE also gets x0.
                            if (child.q() == Integer.MAX_VALUE) child.L.o.x0()
                        }
                        index++
                    } while (index < count3)
                }
                val children4 = node.s()
                val count4 = children4.p
                if (count4 > 0) {
                    val content = children4.c
                    var index = 0
                    do {
                        val status = (content[index] as androidx.compose.ui.node.a_2).L.o.G
                        // Copies this pass's d into e, so e keeps the value until the next pass.
                        status.e = status.d
                        index++
                    } while (index < count4)
                }
                return unit
            }
            15 -> {
                val delegate = o as o0.I
                // Passes the delegate's own q to C on the object returned by a().
                delegate.a().C(delegate.q)
                return unit
            }
            16 -> {
                val inner = (o as W_2).x
                // Does nothing when x is null.
                inner?.U0()
                return unit
            }
            17 -> {
                val owner = o as s0.a_2
                val textLocale = owner.a_3.g.getTextLocale()
                val text = owner.d.d.getText()
                // Combines the text locale and the current text into one u0.a_2 value.
                return u0.a_2(textLocale, text)
            }
            18 -> return (o as s1.l).b()
            19 -> return (o as t0.s_2).d.let { t0.g_2(it) }
            20 -> return x.d_2.m((o as H4.A_2).coroutineContext)
            21 -> {
                val config = o as x1.f_2
                // When a name is set and q is true, the file is placed under the no-backup files
                // directory by absolute path; otherwise the name is passed as is, even when null.
                return if (config.o != null && config.q) {
                    val context = config.c
                    val noBackupFilesDir = context.getNoBackupFilesDir()
                    val name = config.o
                    val absolutePath = File(noBackupFilesDir, name).getAbsolutePath()
                    val callback = androidx.compose.foundation.pager.t_2(29)
                    val t = config.p
                    val r = config.r
                    val helperContext = config.c
                    x1.e_2(helperContext, absolutePath, callback, t, r)
                } else {
                    val callback = androidx.compose.foundation.pager.t_2(29)
                    val t = config.p
                    val r = config.r
                    val context = config.c
                    val name = config.o
                    x1.e_2(context, name, callback, t, r)
                }.also { it.setWriteAheadLoggingEnabled(config.t) }
            }
            22 -> return (o as c0_2).F.invoke() as Boolean
            23 -> {
                val q = o as y.q_2
                val requestQueue = q.E
                // Works from the end of E.a: each request whose bounds are null or pass J0 against
                // J is removed and resumed with Unit; the first failing request stops the loop,
                // leaving it and all earlier ones queued.
                while (requestQueue.a.k()) {
                    val okMessages = requestQueue.a
                    if (okMessages.j()) throw NoSuchElementException("MutableVector is empty.")
                    val lastIndex = okMessages.p - 1
                    val bounds = (okMessages.c[lastIndex] as y.n_2).a.invoke() as b0.d_2?
                    if (bounds != null && !q.J0(q.J, bounds)) {
                        break
                    }
                    (okMessages.m(okMessages.p - 1) as y.n_2).b.resumeWith(Result.success(unit))
                }
                if (q.I) {
                    val bounds = q.I0()
                    if (bounds != null && q.J0(q.J, bounds)) {
                        q.I = false
                    }
                }
                val newValue = y.q_2.H0(q)
                // The value computed by H0 is stored in L.e after the queue has been drained.
                q.L.e = newValue
                return unit
            }
            24 -> {
                val state = (o as z0_2).C
                // Returns true whenever a.b() is true or g holds true; otherwise the answer
                // depends on c being non-null and its d().
                if (!state.a.b() && !(state.g.value as Boolean)) {
                    val inner = state.c
                    return inner != null && inner.d()
                }
                return true
            }
            25 -> {
                // Passes LocalDensity to f_2.p together with o.
                o0.f_2.p(o as I0_2, LocalDensity)
                return unit
            }
            // The cast throws if no input method service is returned.
            26 -> return ((o as A0.n_2).o_3 as View).context.getSystemService("input_method")
                as InputMethodManager
            else -> return BaseInputConnection((o as y0.C_2).a, false)
        }
    }
}
