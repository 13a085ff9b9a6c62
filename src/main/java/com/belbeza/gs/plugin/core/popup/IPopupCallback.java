package com.belbeza.gs.plugin.core.popup;

/**
 * Receives the button that closed a popup.
 */
public interface IPopupCallback {

    void dialogCallback(PopupActivity.PopupResponse response);
}
