/*
 * Stand-in for Android-PickerView's WheelView (not served by any registry): only its divider
 * type, which the pickers take as a style.
 */
package com.contrarywind.view;

public class WheelView {

    public enum DividerType {
        FILL, WRAP
    }
}
