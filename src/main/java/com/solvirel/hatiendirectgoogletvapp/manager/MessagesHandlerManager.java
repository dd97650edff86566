/*
 * A Handler bound to the main looper, so messages sent to it from any thread are handled on the UI
 * thread whatever thread builds it.
 */
package com.solvirel.hatiendirectgoogletvapp.manager;

import android.os.Handler;
import android.os.Looper;

import com.solvirel.hatiendirectgoogletvapp.IAsyncCommandHandler;

/**
 * Handler created in the UI thread by a screen, to carry the messages of background threads
 * back to it.
 */
public class MessagesHandlerManager extends Handler {

	public MessagesHandlerManager(IAsyncCommandHandler commandHandler) {
		super(Looper.getMainLooper());
	}
}
