/*
 * Stand-in for CircleDialog's ConfigItems (not served): lets the caller adjust ItemsParams.
 */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ItemsParams;

public abstract class ConfigItems {
    public abstract void onConfig(ItemsParams params);
}
