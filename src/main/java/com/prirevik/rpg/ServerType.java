/*
 * Names the two server kinds as plain enum constants, LOCAL and LIVE.
 */
package com.prirevik.rpg;

public enum ServerType {
    LOCAL,
    LIVE
}
