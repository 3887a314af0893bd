package widget

import android.content.Context
import android.widget.EditText

/** A text field that takes rich content (images, GIFs) committed by the keyboard. */
open class ContentEditText(context: Context) : EditText(context)
