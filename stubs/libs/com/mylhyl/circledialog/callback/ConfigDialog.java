/*
 * Stand-in for CircleDialog's ConfigDialog (not served): lets the caller adjust DialogParams.
 */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public abstract class ConfigDialog {
    public abstract void onConfig(DialogParams params);
}
