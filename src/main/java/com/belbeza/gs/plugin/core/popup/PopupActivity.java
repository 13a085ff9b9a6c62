/*
 * Shows a native alert dialog in its own activity and reports which button was pressed to a
 * callback supplied by the caller. showPopup packs a PopupContainer into the intent extras and
 * stores the callback in a static field. onCreate rebuilds the container from those extras and
 * shows the dialog. DialogHandler then delivers the PopupResponse, clears the callback and
 * finishes the activity.
 */
package com.belbeza.gs.plugin.core.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.belbeza.gs.plugin.core.logger.Logger;

public class PopupActivity extends Activity {

    /**
     * Static, so only one pending callback exists at a time; a second showPopup before the first
     * dialog is answered replaces it.
     */
    private static IPopupCallback popupCallback;

    class DialogHandler implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            // Negative is the fallback for any button id not matched below.
            PopupResponse response = PopupResponse.Negative;

            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    response = PopupResponse.Positive;
                    break;
                case AlertDialog.BUTTON_NEUTRAL:
                    response = PopupResponse.Neutral;
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    response = PopupResponse.Negative;
                    break;
                default:
                    break;
            }

            if (popupCallback != null) {
                popupCallback.dialogCallback(response);
            } else {
                Logger.warn("No callback available for the popup");
            }

            //reset the callback
            popupCallback = null;

            // The callback has just been cleared, so it fires at most once per showPopup, and
            // finishing closes the hosting activity together with the dialog.
            PopupActivity.this.finish();
        }
    }

    /**
     * Shows a native Android dialog popup with a positive
     * button and optional neutral and negative buttons.
     */
    private void displayAlert(PopupContainer container) {

        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(container.title)
                .setMessage(container.message)
                .create();

        DialogHandler handler = new DialogHandler();

        // The positive button is always added, whereas neutral and negative are added only when
        // their labels are non-null and non-empty.
        alert.setButton(AlertDialog.BUTTON_POSITIVE, container.btnPositive, handler);

        if (null != container.btnNeutral && container.btnNeutral.length() > 0) {
            alert.setButton(AlertDialog.BUTTON_NEUTRAL, container.btnNeutral, handler);
        }

        if (null != container.btnNegative && container.btnNegative.length() > 0) {
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, container.btnNegative, handler);
        }

        // With cancel and outside-touch both disabled, the dialog is dismissed through a button
        // press, so DialogHandler runs.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    public static void showPopup(Context context, PopupContainer container, IPopupCallback callback) {
        Intent i = new Intent(context, PopupActivity.class);
        i.putExtras(container.toBundle());
        // The callback is stored right after startActivity; the dialog only reads it when a button
        // is clicked.
        context.startActivity(i);

        //register the callback
        popupCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //find the intent and show the dialog
        Intent intent = getIntent();
        PopupContainer container = new PopupContainer(intent.getExtras());
        displayAlert(container);
    }

    public enum PopupResponse {
        Positive(1),
        Neutral(0),
        Negative(-1);

        private final int id;

        PopupResponse(int i) {
            id = i;
        }

        /**
         * Numeric form of the response: 1 for positive, 0 for neutral, -1 for negative.
         */
        public int getValue() {
            return id;
        }
    }
}
