package d5

interface EditToolbarListener {
  fun onConfirmClicked()

  fun onCropClicked()

  fun onGraffitiClicked()

  fun onMosaicClicked()

  fun onTextClicked()
}
