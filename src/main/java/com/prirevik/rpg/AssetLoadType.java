package com.prirevik.rpg;

/** How far an asset request goes: not at all, queue it only, or queue it and wait for it. */
public enum AssetLoadType {
    NO_LOAD,
    /**
     * Unlike FULL, this returns while the asset may still be loading.
     */
    LOAD_ONLY,
    FULL
}
