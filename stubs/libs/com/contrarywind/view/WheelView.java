// Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview): only its divider styles.
package com.contrarywind.view;

public class WheelView {
    public enum DividerType {
        FILL, WRAP
    }
}
