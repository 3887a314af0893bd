/*
 * Tests CompositeCallback with three targets and integer codes. With code 0 around
 * ContentEditText, it commits keyboard content to the view's receive-content listener. With code 8
 * around InsetsDispatcher, it forwards window insets to the listeners. With code 9 around
 * BottomSheet, it moves the content above the keyboard.
 */
package dev.renravex.mobile_scanner

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsCompat.Type
import androidx.core.view.inputmethod.InputContentInfoCompat
import insets.InsetsDispatcher
import insets.InsetsListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.BottomSheet
import widget.ContentEditText

@RunWith(RobolectricTestRunner::class)
class CompositeCallbackImeTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The extra that carries the input content info. It must appear in the delivered payload's
     * extras but not in the caller's bundle.
     */
    private val key = "androidx.core.view.extra.INPUT_CONTENT_INFO"

    @Test
    fun committedContentReachesTheView() {
        val view = ContentEditText(context)
        var got: ContentInfoCompat? = null
        // Returning null tells ViewCompat that all of the payload was consumed.
        ViewCompat.setOnReceiveContentListener(view, arrayOf("image/*")) { _, payload -> got = payload; null }
        val (uri, link) = Uri.parse("content://media/1") to Uri.parse("https://example.com/a.gif")
        val input = Bundle().apply { putString("k", "v") }
        val info = InputContentInfoCompat(uri, ClipDescription("gif", arrayOf("image/gif")), link)
        assertTrue(CompositeCallback(view, 0).commitContent(info, 1, input))
        // Source 2 is ContentInfoCompat's input-method source. The payload carries the link, the
        // content URI as its first clip item, and the caller's extras plus the key.
        assertEquals(listOf<Any?>(2, link, uri, "v", true), got!!.run { listOf(source, linkUri, clip.getItemAt(0).uri, extras!!.getString("k"), extras!!.containsKey(key)) })
        // The key is added only on the payload side; the bundle the caller passed stays without
        // it.
        assertFalse(input.containsKey(key))
    }

    @Test
    fun changedInsetsReachListenersOnceAndTheSheetClearsTheKeyboard() {
        val order = ArrayList<String>()
        fun listener(name: String) = object : InsetsListener {
            override var insets = Insets.NONE
            override var rawInsets = Insets.NONE
            override fun onInsetsChanged() { order.add(name) }
        }
        val dispatcher = InsetsDispatcher().apply { listeners.add(listener("a")); listeners.add(listener("b")) }
        val insets = WindowInsetsCompat.Builder().setInsets(Type.statusBars(), Insets.of(0, 40, 0, 0))
            .setInsets(Type.tappableElement(), Insets.of(0, 0, 0, 30)).build()
        val callback = CompositeCallback(dispatcher, 8)
        // The insets come back as the very same object, so the caller's further dispatch sees them
        // unchanged.
        assertSame(insets, callback.onApplyWindowInsets(View(context), insets))
        // A second call with unchanged insets must not notify again, so order keeps one entry per
        // listener.
        callback.onApplyWindowInsets(View(context), insets)
        // Listeners are notified in reverse order of addition: b, then a.
        assertEquals(listOf("b", "a"), order)
        // The stored insets merge the status bar's top 40 with the tappable element's bottom 30.
        assertEquals(Insets.of(0, 40, 0, 30), dispatcher.listeners[0].insets)
        val content = View(context)
        val keyboard = WindowInsetsCompat.Builder().setInsets(Type.ime(), Insets.of(0, 0, 0, 300))
            .setInsets(Type.navigationBars(), Insets.of(0, 0, 0, 48)).build()
        CompositeCallback(BottomSheet(content), 9).onApplyWindowInsets(content, keyboard)
        // The content moves up by the full IME height of 300. The 48 px navigation bar is not
        // subtracted.
        assertEquals(-300f, content.translationY, 0f)
    }
}
