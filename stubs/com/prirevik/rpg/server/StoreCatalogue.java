// Part of the game server stand-in (see GameServerStandIn): the store's products as the server
// lists them to the client: the diamond bundles that the client's purchasing names, each giving
// diamonds and VIP tickets by its price. No store stands behind them: purchases stay unpaid.
package com.prirevik.rpg.server;

import com.prirevik.rpg.network.messages.IAPProduct;
import com.prirevik.rpg.network.messages.InAppPurchaseError;
import com.prirevik.rpg.network.messages.IAPProducts;
import com.prirevik.rpg.purchasing.IPurchasing;

final class StoreCatalogue {

    private StoreCatalogue() {
    }

    static IAPProducts products() {
        IAPProducts list = new IAPProducts();
        for (IPurchasing.Product product : IPurchasing.Product.values()) {
            if (product.name().startsWith("DIAMONDS_")) {
                // A hundred diamonds and ten VIP tickets for each whole dollar of the price.
                int dollars = Math.round(product.getDefaultCostCents() / 100f);
                IAPProduct item = new IAPProduct();
                item.productID = product.getProductID();
                item.baseDiamonds = dollars * 100;
                item.baseVIPTickets = dollars * 10;
                list.products.add(item);
            }
        }
        return list;
    }

    /** The answer to every purchase: no store stands behind this server, so it stays unpaid. */
    static InAppPurchaseError unpaid(String productId, String transactionId) {
        InAppPurchaseError refusal = new InAppPurchaseError();
        refusal.productId = productId;
        refusal.transactionId = transactionId;
        refusal.errorMessage = "Purchases are not available";
        refusal.validationFailed = true;
        return refusal;
    }
}
