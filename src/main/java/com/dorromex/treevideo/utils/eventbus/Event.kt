/*
 * Pairs an integer event code with an optional payload for EventBus.
 */
package com.dorromex.treevideo.utils.eventbus

class Event(var code: Int, var t: Any? = null)
