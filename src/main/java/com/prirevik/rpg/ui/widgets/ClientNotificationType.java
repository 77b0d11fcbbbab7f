/*
 * Enumeration with a single constant, DEFAULT, and no fields or methods.
 */
package com.prirevik.rpg.ui.widgets;

public enum ClientNotificationType {
    DEFAULT;
}
