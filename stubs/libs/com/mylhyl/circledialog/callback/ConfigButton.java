/*
 * Stand-in for CircleDialog's ConfigButton (not served): lets the caller adjust ButtonParams.
 */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public abstract class ConfigButton {
    public abstract void onConfig(ButtonParams params);
}
