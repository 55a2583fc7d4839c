/*
 * Stand-in for CircleDialog's ItemsParams (not served): the list rows' text colour.
 */
package com.mylhyl.circledialog.params;

public class ItemsParams {
    /** 0 keeps the default */
    public int textColor;
}
