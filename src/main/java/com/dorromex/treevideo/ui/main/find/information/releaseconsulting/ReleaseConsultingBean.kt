package com.dorromex.treevideo.ui.main.find.information.releaseconsulting

/**
 * One block of a news article being written: type 0 a text block (value its text), else a
 * picture (value its url); tagPosition is the list size when the block was added.
 */
class ReleaseConsultingBean(var type: Int, var value: String, var tagPosition: Int)
