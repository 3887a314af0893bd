package q5

/** [color] is set only in fill ("dark text") mode and holds the fill; [defaultColor] is the chosen palette colour. */
data class TextLayerInfo(val lines: List<String>, val color: Int?, val defaultColor: Int)
