package d5

enum class EditFeature { IDLE, CROP, GRAFFITI, MOSAIC, TEXT }
