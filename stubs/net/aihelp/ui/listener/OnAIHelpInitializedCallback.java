/*
 * Stand-in for AIHelp customer support (the served version has another init callback): no
 * support server behind it, so no agent ever replies.
 */
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized(boolean isSuccess, String message);
}
