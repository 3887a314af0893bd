package io.trtc.tuikit.atomicx.albumpicker.view.likewhatsapp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import io.trtc.tuikit.atomicx.albumpicker.view.AlbumPickerPreviewView

/** The style-B preview: Edit at the top right; the editor is taken off through DispatchTask's last branch. */
@SuppressLint("ViewConstructor")
class WhatsAppAlbumPickerPreviewView(context: Context, media: AlbumMediaModel, image: Bitmap) :
  AlbumPickerPreviewView(context, media, image, Gravity.TOP or Gravity.END, 29) {
  companion object {
    /** The editor has answered: it is taken off the preview. */
    @JvmStatic
    fun onEditorAnswered(view: WhatsAppAlbumPickerPreviewView, editView: ImageEditView) {
      view.removeView(editView)
    }
  }
}
