package app.album.grid

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The camera tile at position 0. */
class HeaderViewHolder(val adapter: MediaGridAdapter, view: View) : RecyclerView.ViewHolder(view)
