package com.braratra.enums;

/**
 * Positions relative to the toolbar and the webview.
 */
public enum Position {
    /**
     * Two anchors per view: above or below the toolbar, and above or below the webview.
     */
    TOP_OF_TOOLBAR,
    BOTTON_OF_TOOLBAR,
    TOP_OF_WEBVIEW,
    BOTTOM_OF_WEBVIEW;
}
