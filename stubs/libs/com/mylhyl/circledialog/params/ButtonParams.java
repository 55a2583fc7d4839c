/*
 * Stand-in for CircleDialog's ButtonParams (not served): the button's text colour.
 */
package com.mylhyl.circledialog.params;

public class ButtonParams {
    /** 0 keeps the default */
    public int textColor;
}
