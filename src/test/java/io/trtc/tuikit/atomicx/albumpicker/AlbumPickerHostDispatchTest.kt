/*
 * Robolectric tests for the picker's host side: objects that answer a ChannelReply through
 * AlbumPickerHandler, the two preview styles that open an editor and either keep or drop its
 * result, and an insets callback. JUnit makes a new instance for each test, so every field below,
 * including the activity and its FrameLayout root, is fresh per test. Views are driven by clicking
 * the TextView that shows a label, found depth-first, and then draining the main looper.
 */
package io.trtc.tuikit.atomicx.albumpicker

import album.process.DispatchTask
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.camera.camera2.impl.DeferredCall
import app.platform.ChannelReply
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import dev.renravex.mobile_scanner.CompositeCallback
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import io.trtc.tuikit.atomicx.albumpicker.view.likewechat.WeChatAlbumPickerPreviewView
import io.trtc.tuikit.atomicx.albumpicker.view.likewhatsapp.WhatsAppAlbumPickerPreviewView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlbumPickerHostDispatchTest {
  /**
   * It has no delegate, so it keeps the last result in its own fields for the asserts.
   */
  private val reply = ChannelReply()
  private val handler = AlbumPickerHandler(reply)
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val root = FrameLayout(activity).also { activity.setContentView(it) }
  /**
   * A fresh model per test instance, so an edit saved in one test can't show up in another.
   */
  private val media = AlbumMediaModel("1", Uri.parse("content://media/1"), "a.jpg", AlbumPickerMediaType.IMAGE)
  private val image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)

  @Test
  fun stringResultAnswersTheReplyOnce() {
    DispatchTask("picked", handler, 27).run()
    // A second task on the same handler must not replace the first answer; the reply has to keep
    // "picked".
    DispatchTask("again", handler, 27).run()
    assertEquals("picked", reply.result)
  }

  @Test
  fun listResultAnswersTheReply() {
    DeferredCall(16, listOf("a.jpg"), handler, "x", "y").run()
    // The list argument and the two strings after it are expected back together as one
    // three-element list.
    assertEquals(listOf(listOf("a.jpg"), "x", "y"), reply.result)
  }

  @Test
  fun weChatPreviewTakesBackTheEditAndHeaderDismisses() {
    val preview = WeChatAlbumPickerPreviewView(activity, media, image)
    root.addView(preview)
    idle()
    val editor = preview.openEditor()
    idle()
    // "Done" must detach the editor and store the edited bitmap on the media model.
    click(editor, "Done")
    assertNull(editor.parent)
    assertNotNull(media.editedBitmap)
    // "Back" in the preview's header must remove the preview from the root.
    click(preview.header, "Back")
    assertNull(preview.parent)
  }

  @Test
  fun whatsAppPreviewClosesTheEditorOnCancel() {
    val preview = WhatsAppAlbumPickerPreviewView(activity, media, image)
    root.addView(preview)
    idle()
    val editor = preview.openEditor()
    idle()
    // Cancelling detaches the editor but must leave the model without an edited bitmap.
    click(editor, "Cancel")
    assertNull(editor.parent)
    assertNull(media.editedBitmap)
  }

  @Test
  fun insetsCallbackPadsTheViewAndRuns() {
    var ran = false
    val view = View(activity)
    // System-bar insets of 24 top and 48 bottom are expected to turn into the view's top and
    // bottom padding.
    val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build()
    CompositeCallback({ ran = true }, 6).onApplyWindowInsets(view, insets)
    assertEquals(24, view.paddingTop)
    assertEquals(48, view.paddingBottom)
    assertTrue(ran)
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  private fun click(rootView: View, label: String) {
    find(rootView, label)!!.performClick()
    idle()
  }

  /**
   * Depth-first, parents before children; returns the first TextView whose text equals the label.
   */
  private fun find(v: View, label: String): View? =
    if (v is TextView && v.text == label) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), label) } }
}
