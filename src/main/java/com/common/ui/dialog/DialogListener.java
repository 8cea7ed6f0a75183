/*
 * Callbacks for the positive and negative buttons of a DialogFactory dialog.
 */
package com.common.ui.dialog;

/**
 * Receives the button taps of a dialog made by DialogFactory.
 */
public interface DialogListener {
    void onConfirm();

    void onCancel();
}
