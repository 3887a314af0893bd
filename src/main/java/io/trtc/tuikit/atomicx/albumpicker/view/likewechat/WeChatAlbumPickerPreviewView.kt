package io.trtc.tuikit.atomicx.albumpicker.view.likewechat

import album.process.DispatchTask
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import dev.renravex.mobile_scanner.CompositeCallback
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ImageEditListener
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import io.trtc.tuikit.albumpickercore.api.dpToPx

/** The style-A preview: one picked image under a header, with Edit opening the editor over it. */
@SuppressLint("ViewConstructor")
class WeChatAlbumPickerPreviewView(context: Context, private val media: AlbumMediaModel, private val image: Bitmap) : FrameLayout(context) {
  val imageView = ImageView(context).apply { setImageBitmap(media.editedBitmap ?: image) }
  val header = WeChatPreviewHeaderView(context, CompositeCallback(this, 0))
  val editButton =
    TextView(context).apply {
      text = "Edit"
      setTextColor(Color.WHITE)
      val pad = dpToPx(context, 16).toInt()
      setPadding(pad, pad, pad, pad)
      setOnClickListener { openEditor() }
    }

  init {
    setBackgroundColor(Color.BLACK)
    addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    addView(header, LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 56).toInt(), Gravity.TOP))
    addView(editButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
  }

  /** Opens the editor over the preview; its result replaces the shown image and goes on the media. */
  fun openEditor(): ImageEditView {
    lateinit var editor: ImageEditView
    editor =
      ImageEditView(
        context,
        media.editedBitmap ?: image,
        object : ImageEditListener {
          override fun onEditCompleted(bitmap: Bitmap) {
            media.editedBitmap = bitmap
            imageView.setImageBitmap(bitmap)
            post(DispatchTask(this@WeChatAlbumPickerPreviewView, editor, 28))
          }

          override fun onEditCancelled() {
            post(DispatchTask(this@WeChatAlbumPickerPreviewView, editor, 28))
          }
        },
      )
    addView(editor, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    return editor
  }

  companion object {
    /** The header was dismissed: the preview closes. */
    @JvmStatic
    fun a(view: WeChatAlbumPickerPreviewView) {
      (view.parent as? ViewGroup)?.removeView(view)
    }

    /** The editor has answered: it is taken off the preview. */
    @JvmStatic
    fun b(view: WeChatAlbumPickerPreviewView, editView: ImageEditView) {
      view.removeView(editView)
    }
  }
}
