/*
 * Callback that MainActivity calls instead of its default back handling.
 */
package com.norradex.winkcamera;

public interface OnBackPressedListener {
    public void doBack();
}
