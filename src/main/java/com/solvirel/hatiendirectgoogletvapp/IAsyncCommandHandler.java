package com.solvirel.hatiendirectgoogletvapp;

/**
 * A screen that Asynch Handlers report to.
 */
public interface IAsyncCommandHandler {

	/**
	 * Method used by Asynch Handlers for success Dialog.
	 */
	void successMessage(String msg);
}
