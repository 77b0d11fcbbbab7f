/*
 * Desktop purchasing backend: costs come from the Product defaults, and a purchase is sent to the
 * server as a BetaPurchase network message.
 */
package com.prirevik.rpg.purchasing;

import com.prirevik.grunt.net.GruntException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.BetaPurchase;

public class DesktopPurchasing extends AbstractPurchasing {

    @Override
    public String getProductCost(String productId) {
        return super.getDefaultProductCost(productId);
    }

    @Override
    public void initializePurchasing() {
        game = RPG.app;

        // Marks setup done immediately, as no store connection is made here.
        isPurchasingSetup = true;
    }

    @Override
    public void setupGruntListeners() throws GruntException {

    }

    @Override
    public PurchaseErrorState startPurchase(String productId, String entryPoint, String purchaseId) {
        // Relies on game having been set during initialization.
        game.purchaseInProgress(productId);
        BetaPurchase message = new BetaPurchase();
        message.entryPoint = entryPoint;
        message.productId = productId;
        message.purchaseID = purchaseId;
        inProcessPurchases.add(productId); // TODO - will it cause issues if we don't get purchase responses?
        // The network provider is unpaused before the message is sent.
        game.getNetworkProvider().setPaused(false);
        game.getNetworkProvider().sendMessage(message);

        // Reports a successful launch regardless of what happens to the sent message.
        return PurchaseErrorState.IAP_LAUNCH_PURCHASE_SUCCESS;
    }

}
