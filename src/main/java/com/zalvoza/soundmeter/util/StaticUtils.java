/*
 * Static helpers. showDialog wraps the bitmap in a new ImageView, makes it the dialog's content
 * and gives the OK button no listener, so OK only dismisses.
 */
package com.zalvoza.soundmeter.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class StaticUtils {

    /**
     * Shows the captured bitmap in a dialog that its button or back closes.
     */
    public static void showDialog(Context context, Bitmap bitmap) {
        // The context must be able to host a dialog, such as an activity.
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        new AlertDialog.Builder(context)
                .setView(imageView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
