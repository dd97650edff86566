/*
 * Creates alert dialogs for screens; errorDialogOneButton returns the dialog unshown, so the
 * caller must call show(), and the single positive button runs the given listener.
 */
package com.solvirel.hatiendirectgoogletvapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's dialogs.
 */
public class Dialogs {

	/**
	 * Builds (does not show) an error dialog with a title, a message and one button that calls the
	 * listener.
	 */
	public static AlertDialog errorDialogOneButton(String title, String message, String btn1Text, DialogInterface.OnClickListener btn1Listener, Context context) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(btn1Text, btn1Listener)
				.create();
	}
}
