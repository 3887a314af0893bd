/*
 * Builds a grid of square cells for a RecyclerView: an optional leading camera cell, then one cell
 * per entry of mediaList. Each content cell is assembled in code, and MediaViewHolder finds its
 * children again by view tag. Binding shifts adapter positions by one when the header is shown. It
 * fills thumbnails and selection state through the holder's bindImage and bindSelection, and
 * routes clicks to the optional callback. A ThumbnailLoader is created on first attachment unless
 * one was set earlier, and every holder shares it; recycling and detaching cancel pending loads.
 * Owners set mediaList and selectedItems and then notify, and the "edited" and "selection"
 * payloads rebind just one part of a cell.
 */
package app.album.grid

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import album.process.ThumbnailLoader

import com.google.android.gms.internal.mlkit_common.DurationFormat

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumPickerCoreTheme
import io.trtc.tuikit.albumpickercore.api.AlbumPickerMediaType
import io.trtc.tuikit.albumpickercore.api.ImageGridCallback
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem

import kotlinx.coroutines.Job

class MediaGridAdapter(
    val showHeader: Boolean,
    val singleSelect: Boolean,
    val callback: ImageGridCallback?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TYPE_EMPTY = 0
        private const val TYPE_CONTENT = 1

        /**
         * Splits the parent's width into equal square cells, taking spanCount from a
         * GridLayoutManager or falling back to 3 for any other or missing manager, and subtracting
         * the gaps between columns first. For example, a 1080 px parent with 3 columns and 12 px
         * spacing gives (1080 - 2*12) / 3 = 352. Integer division drops any remainder, and the
         * result depends on parent.width at the moment of the call.
         */
        fun computeItemWidth(parent: ViewGroup): Int {
            val columnCount = (parent as? RecyclerView)?.layoutManager?.let { layoutManager ->
                (layoutManager as? GridLayoutManager)?.spanCount
            } ?: 3
            val spacing = parent.context.resources.getDimensionPixelSize(R.dimen.trtc_image_item_margin)
            return (parent.width - (columnCount - 1) * spacing) / columnCount
        }
    }

    /**
     * Data for content cells; the setter is the default one, so replacing the list needs a
     * matching notify call from the owner.
     */
    var mediaList: List<AlbumMediaModel> = emptyList()

    /**
     * Current selection, which holders read for the numbered badge (1-based order in this list)
     * and as the first place to look for an edited bitmap.
     */
    var selectedItems: List<SelectedMediaItem> = emptyList()

    /**
     * Shared by every holder; it stays null until onAttachedToRecyclerView, and an instance the
     * owner set beforehand is kept rather than replaced.
     */
    var imageLoader: ThumbnailLoader?=null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        if(imageLoader==null){
            imageLoader = ThumbnailLoader(recyclerView.context)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the camera cell only when showHeader is set; every other position is
        // content.
        if (showHeader && position == 0) return TYPE_EMPTY
        return TYPE_CONTENT
    }

    override fun getItemCount(): Int {
        // The header adds one slot ahead of the data, so 10 items give 11 positions.
        return if (showHeader) mediaList.size + 1 else mediaList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int
    ): RecyclerView.ViewHolder {
        val ctx = parent.context
        if (type == TYPE_EMPTY) {
            // 32 dp converted to pixels for the camera icon, which is centred in a square cell of
            // the same width as the content cells.
            val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, ctx.resources.displayMetrics).toInt()
            val itemWidth = computeItemWidth(parent)
            val root = FrameLayout(ctx).apply {
                layoutParams = RecyclerView.LayoutParams(itemWidth, itemWidth)
                setBackgroundColor(AlbumPickerCoreTheme.getInstance(ctx).backgroundColorSecondary)
            }
            val icon = ImageView(ctx).apply {
                setImageResource(R.drawable.album_ic_camera_view)
                setColorFilter(AlbumPickerCoreTheme.getInstance(ctx).textColor)
                layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
                    gravity = Gravity.CENTER
                }
            }
            root.addView(icon)
            return HeaderViewHolder(this, root)
        }

        val itemWidth = computeItemWidth(parent)

        // Children stack in draw order: thumbnail, bottom scrim, duration text, edited mark,
        // selection overlay, selection badge and, last and on top, the touch area.
        val container = FrameLayout(ctx).apply {
            layoutParams = RecyclerView.LayoutParams(itemWidth, itemWidth)
            setBackgroundColor(AlbumPickerCoreTheme.getInstance(ctx).backgroundColorSecondary)
        }

        val thumbnailImage = ImageView(ctx).apply {
            // Tags are how MediaViewHolder finds each child, and it looks them up by these exact
            // strings when it is constructed, so a renamed tag breaks holder creation.
            tag = "image"
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        container.addView(thumbnailImage)

        val scrim = View(ctx).apply {
            tag = "duration_scrim"
            val startColor = ctx.getColor(R.color.trtc_shadow_color)
            val endColor = ctx.getColor(R.color.trtc_shadow_color_start)
            // The scrim is a gradient from the two shadow colours, produced by
            // GradientShaderFactory; it stays hidden until a video is bound.
            background = PaintDrawable().apply {
                shape = RectShape()
                setShaderFactory(GradientShaderFactory(startColor, endColor))
            }
            visibility = View.GONE
        }
        // A quarter of the cell height: a 352 px cell gives an 88 px scrim.
        val scrimHeight = (itemWidth * 0.25f).toInt()
        container.addView(scrim, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            scrimHeight
        ).apply {
            gravity = Gravity.BOTTOM
        })

        val durationHorizontal = ctx.resources.getDimensionPixelSize(R.dimen.trtc_image_item_duration_horizontal)
        val durationText = TextView(ctx).apply {
            tag = "duration"
            textSize = AlbumPickerCoreTheme.getInstance(ctx).smallFontSize
            setTextColor(Color.WHITE)
            setTypeface(Typeface.DEFAULT_BOLD)
            visibility = View.GONE
        }
        container.addView(durationText, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.START
            setMargins(durationHorizontal, 0, 0, durationHorizontal)
        })

        // A 14 dp edited mark sits in the bottom-end corner with a 2 dp inset, opposite the
        // duration text in the bottom-start corner.
        val editedIconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, ctx.resources.displayMetrics).toInt()
        val editedIconMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, ctx.resources.displayMetrics).toInt()
        val editedIcon = ImageView(ctx).apply {
            tag = "edited_mark"
            visibility = View.GONE
            setImageResource(R.drawable.album_ic_edit)
        }
        container.addView(editedIcon, FrameLayout.LayoutParams(
            editedIconSize,
            editedIconSize
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.END
            setMargins(0, 0, editedIconMargin, editedIconMargin)
        })

        // Covers the whole thumbnail; bindSelection tints it for selected items and clears it
        // otherwise.
        val overlay = View(ctx).apply {
            tag = "overlay"
            setBackgroundColor(Color.TRANSPARENT)
        }
        container.addView(overlay, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))

        // A 24 dp badge in the top-end corner, inset by the same margin as the grid spacing; the
        // index text fills it and is centred.
        val indicatorSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, ctx.resources.displayMetrics).toInt()
        val indexMargin = ctx.resources.getDimensionPixelSize(R.dimen.trtc_image_item_margin)
        val indexText = TextView(ctx).apply {
            tag = "select_index"
            textSize = AlbumPickerCoreTheme.getInstance(ctx).normalFontSize
            setTextColor(Color.WHITE)
            setTypeface(Typeface.DEFAULT_BOLD)
            gravity = Gravity.CENTER
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
        val indicator = FrameLayout(ctx).apply {
            tag = "select_indicator"
            addView(indexText)
        }
        container.addView(indicator, FrameLayout.LayoutParams(indicatorSize, indicatorSize).apply {
            gravity = Gravity.END or Gravity.TOP
            setMargins(0, indexMargin, indexMargin, 0)
        })

        val touchArea = View(ctx).apply {
            tag = "select_touch_area"
            // The touch target is 40% of the cell, anchored top-end over the badge, so a 352 px
            // cell gives a 140 px square. Because it is added last, it sits above the badge and
            // the overlay and takes taps in that corner instead of the cell itself.
            layoutParams = FrameLayout.LayoutParams((itemWidth * 0.4f).toInt(), (itemWidth * 0.4f).toInt()).apply {
                gravity = Gravity.END or Gravity.TOP
            }
        }
        container.addView(touchArea)
        return MediaViewHolder(this, container)
    }


    /**
     * The header cell only wires the camera callback. Content cells bind their image, duration and
     * selection, then get fresh click listeners that capture this bind's item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            val adapter = holder.adapter
            holder.itemView.setOnClickListener {
                val c = adapter.callback
                c?.onCameraClick()
            }
            return
        }
        if (holder !is MediaViewHolder) return

        // Skips the header slot: with showHeader, position 5 reads mediaList[4].
        val dataPos = if (showHeader) position - 1 else position
        val item = mediaList[dataPos]

        val item_root = holder.itemView


        val adapter = holder.adapter
        val durationView = holder.durationView

        holder.bindImage(item)
        // Visibility is set in both branches because holders are reused, and a cell last bound to
        // a video would otherwise keep its duration and scrim.
        if (item.type==AlbumPickerMediaType.VIDEO) {
            durationView.visibility = View.VISIBLE
            val durationFormat = DurationFormat.format(item.duration)
            durationView.text = durationFormat
            holder.durationScrim.visibility=View.VISIBLE
        } else {

            durationView.visibility = View.GONE
            holder.durationScrim.visibility=View.GONE
        }
        holder.bindSelection(item)
        // In single-select mode a tap on the cell calls onImageClick, otherwise
        // onImagePreviewClick; the corner touch area calls onImageSelectClick in both modes.
        if(singleSelect){
            item_root.setOnClickListener {
                adapter.callback?.onImageClick(item)
            }


            holder.selectTouchArea.setOnClickListener {
                adapter.callback?.onImageSelectClick(item)
            }

        }else{
            item_root.setOnClickListener {
                adapter.callback?.onImagePreviewClick(item)
            }


            holder.selectTouchArea.setOnClickListener {
                adapter.callback?.onImageSelectClick(item)
            }
        }

    }



    /**
     * Cancels only the child jobs of the loader's scope, leaving the scope itself usable for a
     * later attachment; if its context has no Job, nothing is cancelled.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancel every thumbnail load still running in the loader's scope
        imageLoader?.let { loader ->
            loader.scope.coroutineContext[Job]?.children?.forEach { it.cancel() }
        }
    }
    /**
     * Before reuse, stops this holder's own load and shows the placeholder, so the previous item's
     * bitmap is not left in the cell.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is MediaViewHolder) {
            holder.loadJob?.cancel()
            holder.loadJob = null
            holder.imageView.setImageResource(R.drawable.image_placeholder)
        }
    }
    /**
     * Headers and calls without payloads fall back to the full bind through super. Otherwise
     * "edited" re-runs bindImage and "selection" re-runs bindSelection, both run if both are
     * present, and any other payload does nothing. Click listeners from the last full bind stay in
     * place.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        if (holder !is MediaViewHolder) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }


        val dataPos = if (showHeader) position - 1 else position
        val media = mediaList[dataPos]
        if (payloads.contains("edited")) {
           holder.bindImage(media)

        }
        if (payloads.contains("selection")) {
           holder.bindSelection(media)

        }
    }

}
