/*
 * Key listener for the rate dialog. Returning false for every key leaves key handling, including
 * Back, to the dialog.
 */
package com.sytatia.vidmtubedownloader;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RateKeyListener implements DialogInterface.OnKeyListener{
	final MainActivity activity;

	RateKeyListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

}
