/*
 * Kinds of build; BuildOptions reads one from rpg.build, default RELEASE.
 */
package com.prirevik.rpg;

public enum BuildType {
    DEVELOPER,
    BETA,
    RELEASE
}
