/*
 * Base for purchasing backends: the final initializePurchasing(NetworkProvider) caches RPG.app in
 * game, runs the subclass's setupGruntListeners hook, then the subclass's no-arg
 * initializePurchasing. Catalog lookups go through the Product enum, and isPurchasingSetup is left
 * for subclasses to set.
 */
package com.prirevik.rpg.purchasing;

import com.prirevik.grunt.net.GruntException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.network.NetworkProvider;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractPurchasing implements IPurchasing {

    /** The last game instance to initialize purchasing. */
    protected RPGMain game;

    /** Whether or not purchasing has been successfully setup. */
    protected volatile boolean isPurchasingSetup = false;

    /**
     * Product IDs of purchases that have been started; returned directly by getInProcessPurchases,
     * so callers share this live set.
     */
    protected Set<String> inProcessPurchases = new HashSet<String>();

    public AbstractPurchasing() {}

    /**
     * Returns an empty string, not null, when the ID matches no Product.
     */
    public String getDefaultProductCost(String productId) {
        Product p= Product.getFromProductID(productId);
        if (p == null){
            return "";
        }
        return p.getDefaultCost();
    }

    @Override
    public Set<String> getInProcessPurchases() {
        return inProcessPurchases;
    }

    /**
     * Holds every Product enum ID once.
     */
    protected Collection<String> getProductIds() {
        Set<String> skus = new HashSet<String>();
        for (Product product : Product.values()) {
            skus.add(product.getProductID());
        }
        return skus;
    }

    @Override
    public void initializePreNetwork() {

    }

    public abstract void initializePurchasing();

    @Override
    public final void initializePurchasing(NetworkProvider networkProvider) {
        // Assigned before the listener setup because the catch block below reports through game.
        game = RPG.app;
        try {
            setupGruntListeners();
        } catch (GruntException e) {
            // A listener setup failure is only reported, so the no-arg initialization still runs.
            game.getNativeAccess().handleSilentException(e);
        }
        initializePurchasing();
    }

    @Override
    public boolean isSetup() {
        return isPurchasingSetup;
    }

    @Override
    public abstract void setupGruntListeners() throws GruntException;

}
