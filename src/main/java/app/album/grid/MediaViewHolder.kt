/*
 * Holds the views of one grid cell, finding each by the tag that MediaGridAdapter sets, and fills
 * them from an AlbumMediaModel together with the adapter's shared selectedItems and imageLoader.
 * bindImage uses an edited bitmap first, then the loader's cache. Failing both, it launches a
 * thumbnail load in the loader's scope and keeps the job in loadJob, so the adapter can cancel it
 * on recycle. bindSelection draws the tint and the numbered or empty badge from the item's
 * position in selectedItems.
 */
package app.album.grid

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerCoreTheme
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MediaViewHolder(
    val adapter: MediaGridAdapter,
    view: FrameLayout
) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewWithTag("image")
    val imageOverlay: View = view.findViewWithTag("overlay")
    val selectIndicator: FrameLayout = view.findViewWithTag("select_indicator")
    val selectIndexText: TextView = view.findViewWithTag("select_index")
    val selectTouchArea: View = view.findViewWithTag("select_touch_area")
    val durationView: TextView = view.findViewWithTag("duration")
    val durationScrim: View = view.findViewWithTag("duration_scrim")
    val editedBadge: ImageView = view.findViewWithTag("edited_mark")

    /**
     * The load started by the latest bindImage on this holder; it is null when no load was started
     * or after recycling.
     */
    var loadJob: Job?=null

    fun bindImage(item: AlbumMediaModel){
        // Cancelled first so that a load started for the item previously bound here cannot later
        // set its bitmap on this item's view.
        loadJob?.cancel()
            loadJob = null


        // The matching selected entry's edited bitmap is checked before the item's own; with
        // neither, the cached or loaded thumbnail is used and the edited badge is hidden.
        val edited = adapter.selectedItems
            .firstOrNull { it.media.id == item.id }
            ?.media?.editedBitmap
            ?: item.editedBitmap ?: null
        if (edited != null) {
            imageView.setImageBitmap(edited)
            editedBadge.visibility = View.VISIBLE
        } else {
            editedBadge.visibility = View.GONE
            adapter.imageLoader?.let { loader ->
                val uniqueId = item.id
                val uri = item.uri
                val mode = item.type
                val imageView=imageView

                val cached = loader.thumbnailCache[uniqueId]
                if (cached != null) {
                    imageView.setImageBitmap(cached)
                    return
                }
                // A load for this id is already pending, so only the placeholder is shown and
                // nothing new starts; this cell picks up the result on a later bind through the
                // cache.
                if (loader.pendingUris.contains(uniqueId)) {
                    imageView.setImageResource(R.drawable.image_placeholder)
                    return
                }

                imageView.setImageResource(R.drawable.image_placeholder)
                 // The isActive check discards results from a job that was cancelled while
                 // loading. A non-null thumbnail is cached under the id, and the result, even
                 // null, is set on the image view through Utils.mainLaunch.
                 loadJob = loader.scope.launch {
                    val isVideo = mode == AlbumPickerMediaType.VIDEO
                    val thumb = ThumbnailMediaLoader.getMediaThumbnail(
                        uri, uniqueId, 460, loader.context, isVideo
                    )
                    if (isActive) {
                        if (thumb != null) {
                            loader.setThumbCache(uniqueId,thumb)
                        }
                        Utils.mainLaunch {
                            imageView.setImageBitmap(thumb)
                        }
                    }
                }
            }
        }
    }
    fun bindSelection(mediaModel: AlbumMediaModel) {
        // The badge number is 1-based: the third entry in selectedItems shows "3", and idx -1
        // means the item is not selected.
        val idx = adapter.selectedItems.indexOfFirst { it.media.id == mediaModel.id }
        val selected = idx >= 0
        val order = idx + 1
        val ctx = itemView.context
        val indicatorSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, ctx.resources.displayMetrics).toInt()


        if (selected) {
            imageOverlay.setBackgroundColor(ctx.getColor(R.color.trtc_bg_black))
            selectIndexText.text = order.toString()
            selectIndicator.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(AlbumPickerCoreTheme.getInstance(ctx).currentPrimaryColor)
                    setSize(indicatorSize, indicatorSize)
            }
            selectIndicator.visibility = View.VISIBLE
        } else {
            imageOverlay.setBackgroundColor(Color.TRANSPARENT)
            selectIndexText.text = ""
            // Unselected cells show an empty white circle with a white ring in multi-select mode,
            // and no badge at all in single-select mode.
            if (adapter.singleSelect) {
                selectIndicator.visibility = View.GONE
            } else {
                selectIndicator.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(ctx.getColor(R.color.trtc_bg_white))
                    setStroke(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, ctx.resources.displayMetrics).toInt(), Color.WHITE)
                    setSize(indicatorSize, indicatorSize)
                }
                selectIndicator.visibility = View.VISIBLE
            }
        }
    }
}
