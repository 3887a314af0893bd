/*
 * Told whether the text panel was cancelled or confirmed with new text.
 */
package q5

interface TextInputListener {
  fun onTextInputCancelled()

  fun onTextInputConfirmed(textLayerInfo: TextLayerInfo)
}
