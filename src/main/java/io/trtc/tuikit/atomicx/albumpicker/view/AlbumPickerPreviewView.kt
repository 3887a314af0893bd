package io.trtc.tuikit.atomicx.albumpicker.view

import album.process.DispatchTask
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ImageEditListener
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import io.trtc.tuikit.albumpickercore.api.dpToPx

/**
 * What both preview styles share: one picked image, with Edit (at [editGravity]) opening the editor over it.
 * The editor's result goes on the media; either answer posts the DispatchTask of [closeKind] that takes it off.
 */
@SuppressLint("ViewConstructor")
abstract class AlbumPickerPreviewView(
  context: Context,
  private val media: AlbumMediaModel,
  private val image: Bitmap,
  editGravity: Int,
  private val closeKind: Int,
) : FrameLayout(context) {
  val imageView = ImageView(context).apply { setImageBitmap(media.editedBitmap ?: image) }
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
    addView(editButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, editGravity))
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
            post(DispatchTask(this@AlbumPickerPreviewView, editor, closeKind))
          }

          override fun onEditCancelled() {
            post(DispatchTask(this@AlbumPickerPreviewView, editor, closeKind))
          }
        },
      )
    addView(editor, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    return editor
  }
}
