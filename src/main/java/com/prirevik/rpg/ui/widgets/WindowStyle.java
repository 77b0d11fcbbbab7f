package com.prirevik.rpg.ui.widgets;

/**
 * Styles for a window.
 */
public enum WindowStyle {
    
    /**
     * The default style
     */
    DEFAULT,
    
    /**
     * Window style with a tan background.
     */
    TAN_BACKGROUND,
    
    /**
     * Style for windows shown inside another window.
     */
    SUB_WINDOW,

    DEFEAT,
    
    CONNECTION_ISSUE,
    
    INFO_HEADER,
    
    INFO_HEADER_HOW_TO_PLAY,

    /**
     * Sub window variant with a dark background.
     */
    SUB_WINDOW_DARK_BACKGROUND,
}
