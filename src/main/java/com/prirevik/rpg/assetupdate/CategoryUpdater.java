package com.prirevik.rpg.assetupdate;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the asset categories that are downloaded beside the bundled ones. Desktop builds carry
 * all their assets, so a category enabled here is only recorded for the next update.
 */
public class CategoryUpdater {
    /**
     * The property is read once, when the class loads. Setting it later has no effect.
     */
    private static final String RESOURCE_FOLDER = System.getProperty("rpg.assetFolder", "rpg-assets");

    /**
     * Insertion order is kept, and a category enabled twice is held once.
     */
    private final Set<String> additionalBootDownloads = new LinkedHashSet<String>();

    /** The folder that holds the updated categories. */
    public static String getResourceFolder() {
        return RESOURCE_FOLDER;
    }

    public void enableAdditionalBootDownload(String category) {
        additionalBootDownloads.add(category);
    }
}
