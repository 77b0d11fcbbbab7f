package com.prirevik.rpg.ui.resources;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The user interface's texture atlases. A drawable's name begins with the name of the atlas that
 * holds it ("base/textures/bullet" is in "ui/base.atlas").
 */
public final class UI {
    private static final Set<String> ATLASES = new HashSet<>(Arrays.asList("base", "boot", "common",
            "external_boss_pit", "external_bossbattle_maps", "external_campaign_maps", "external_crypt",
            "external_events", "external_expeditions", "external_how_to_play", "external_narrator",
            "external_runes", "external_skins", "external_temple", "external_units", "external_war"));

    private UI() {
    }

    /** The path of the atlas that holds the named drawable, or null if no atlas holds it. */
    public static String getAtlas(String name) {
        int slash = name.indexOf('/');
        // No slash, or a slash first, names no atlas: "bullet" and "/x" both give null.
        if (slash <= 0) {
            return null;
        }
        // Only the text before the first slash counts.
        String atlas = name.substring(0, slash);
        // A prefix not in ATLASES gives null.
        return ATLASES.contains(atlas) ? "ui/" + atlas + ".atlas" : null;
    }
}
