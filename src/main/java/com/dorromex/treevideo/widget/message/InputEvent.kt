package com.dorromex.treevideo.widget.message

/**
 * Text typed on an input screen, handed back through EventBus; type tells which field it is for.
 */
class InputEvent(val type: Int, val content: String)
