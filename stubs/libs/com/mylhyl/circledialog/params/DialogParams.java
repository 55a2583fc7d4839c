/*
 * Stand-in for CircleDialog's DialogParams (not served): the window animation of the dialog.
 */
package com.mylhyl.circledialog.params;

public class DialogParams {
    /** a style resource with window animations; 0 keeps the default */
    public int animStyle;
}
