package io.trtc.tuikit.atomicx.albumpicker.view.likewechat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.ViewGroup
import dev.renravex.mobile_scanner.CompositeCallback
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import io.trtc.tuikit.albumpickercore.api.dpToPx
import io.trtc.tuikit.atomicx.albumpicker.view.AlbumPickerPreviewView

/** The style-A preview: a header whose back button closes it, Edit at the bottom right (DispatchTask kind 28). */
@SuppressLint("ViewConstructor")
class WeChatAlbumPickerPreviewView(context: Context, media: AlbumMediaModel, image: Bitmap) :
  AlbumPickerPreviewView(context, media, image, Gravity.BOTTOM or Gravity.END, 28) {
  val header = WeChatPreviewHeaderView(context, CompositeCallback(this, 0))

  init {
    addView(header, LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 56).toInt(), Gravity.TOP))
  }

  companion object {
    /** The header was dismissed: the preview closes. */
    @JvmStatic
    fun onHeaderDismissed(view: WeChatAlbumPickerPreviewView) {
      (view.parent as? ViewGroup)?.removeView(view)
    }

    /** The editor has answered: it is taken off the preview. */
    @JvmStatic
    fun onEditorAnswered(view: WeChatAlbumPickerPreviewView, editView: ImageEditView) {
      view.removeView(editView)
    }
  }
}
