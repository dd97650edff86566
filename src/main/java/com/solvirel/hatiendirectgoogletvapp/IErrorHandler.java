package com.solvirel.hatiendirectgoogletvapp;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A screen that shows errors in a dialog.
 */
public interface IErrorHandler {

	/**
	 * Shows Error Dialog.
	 */
	void showErrorDialog(String title, String message, String btn1Text, DialogInterface.OnClickListener btn1Listener, Context context);
}
