package d5

interface TopBarListener {
  fun onCancelClicked()

  fun onUndoClicked()

  fun onRedoClicked()
}
