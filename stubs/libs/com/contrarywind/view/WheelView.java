/*
 * Stand-in for the WheelView of Android-PickerView (not served by any registry): only the divider
 * styles the pickers are configured with.
 */
package com.contrarywind.view;

public class WheelView {

    public enum DividerType {
        FILL, WRAP
    }
}
