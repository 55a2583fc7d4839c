/*
 * Empty concrete presenter that SendGiftFragment instantiates and attaches to itself.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.sendgift

class SendGiftPresent: SendGiftContract.Present() {
}
