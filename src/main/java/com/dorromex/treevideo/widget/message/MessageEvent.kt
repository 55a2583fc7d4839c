package com.dorromex.treevideo.widget.message

/**
 * A choice made on a picker screen (type 0 a country, 1 the hobbies), handed back through EventBus.
 */
class MessageEvent(val type: Int, val data: Any)
