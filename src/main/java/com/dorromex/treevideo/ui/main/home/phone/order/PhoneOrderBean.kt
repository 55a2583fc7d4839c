/*
 * Holds no fields; the order list only uses how many instances there are.
 */
package com.dorromex.treevideo.ui.main.home.phone.order

class PhoneOrderBean{

}
