/*
 * Stand-in for CircleDialog (not served): Builder(activity).setItems(items, listener)
 * .setNegative(text, listener).show() shows a list dialog (an AlertDialog at the bottom of the
 * window); a tap on a row closes it and reaches the AdapterView.OnItemClickListener.
 */
package com.mylhyl.circledialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CircleDialog {

    private CircleDialog() {
    }

    public static class Builder {

        private final Activity activity;
        private final DialogParams dialogParams = new DialogParams();
        private final ItemsParams itemsParams = new ItemsParams();
        private final ButtonParams negativeParams = new ButtonParams();
        private List<CharSequence> items = new ArrayList<>();
        private AdapterView.OnItemClickListener itemListener;
        private CharSequence negativeText;
        private View.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(dialogParams);
            return this;
        }

        /** items: an array or a list of texts */
        public Builder setItems(Object items, AdapterView.OnItemClickListener listener) {
            List<?> list = items instanceof Object[] ? Arrays.asList((Object[]) items) : (List<?>) items;
            this.items = new ArrayList<>();
            for (Object item : list) {
                this.items.add(String.valueOf(item));
            }
            itemListener = listener;
            return this;
        }

        public Builder configItems(ConfigItems config) {
            config.onConfig(itemsParams);
            return this;
        }

        public Builder setNegative(CharSequence text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negativeParams);
            return this;
        }

        /**
         * Shows a framework AlertDialog, whereas CircleDialog shows its own DialogFragment.
         */
        public AlertDialog show() {
            final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(activity,
                    android.R.layout.simple_list_item_1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setGravity(Gravity.CENTER);
                    if (itemsParams.textColor != 0) {
                        view.setTextColor(itemsParams.textColor);
                    }
                    return view;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setAdapter(adapter, (dialog, which) -> {
                if (itemListener != null) {
                    AlertDialog alert = (AlertDialog) dialog;
                    itemListener.onItemClick(alert.getListView(), alert.getListView().getChildAt(which), which, which);
                }
            });
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (dialog, which) -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                });
            }
            AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                if (dialogParams.animStyle != 0) {
                    dialog.getWindow().setWindowAnimations(dialogParams.animStyle);
                }
            }
            dialog.show();
            Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (negative != null && negativeParams.textColor != 0) {
                negative.setTextColor(negativeParams.textColor);
            }
            return dialog;
        }
    }
}
