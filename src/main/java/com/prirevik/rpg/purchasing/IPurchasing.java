package com.prirevik.rpg.purchasing;

import com.prirevik.grunt.net.GruntException;
import com.prirevik.rpg.network.NetworkProvider;

import java.math.BigDecimal;
import java.util.Set;

public interface IPurchasing {

    enum PurchaseErrorState {
        IAP_ERROR_ASYNC_IN_PROGRESS, // IAP is currently busy processing another purchase 
        IAP_ERROR_SERVICE_DOWN, // IAP service is down
        IAP_LAUNCH_PURCHASE_SUCCESS, // IAP purchase was launched successfully and is in processing

        AMAZON_SKU_UNAVAILABLE, // Amazon claims the requested SKU is unavailable on the store
        IOS_ITUNES_ACCOUNT_CAN_NOT_PURCHASE, // The account being used is not allowed to make In App Purchases
        IOS_PURCHASING_NEED_UPGRADE, // The online store is requesting the app be updated, so making a purchases fail until that happens
        IOS_PURCHASING_COULD_NOT_FIND_PRODUCT // The product requested could not be found on the store
    }

    /**
     * Each product pairs a store product ID with a fallback display price used when the store
     * gives none.
     */
    public enum Product {

        // Daily ///////////////////////////////////////////////////////////
        DAILY_30("com.prirevik.rpg.daily_30", "$2.99"),
        DAILY_90("com.prirevik.rpg.daily_90", "$7.99"),
        DAILY_180("com.prirevik.rpg.daily_180", "$14.99"),
        DAILY_360("com.prirevik.rpg.daily_360", "$24.99"),

        // First Diamonds ///////////////////////////////////////////////////////////
        FIRST_DIAMONDS_1("com.prirevik.rpg.first_diamonds1", "$4.99"), 
        FIRST_DIAMONDS_2("com.prirevik.rpg.first_diamonds2", "$9.99"), 
        FIRST_DIAMONDS_3("com.prirevik.rpg.first_diamonds3", "$19.99"), 
        FIRST_DIAMONDS_4("com.prirevik.rpg.first_diamonds4", "$49.99"), 
        FIRST_DIAMONDS_5("com.prirevik.rpg.first_diamonds5", "$99.99"), 

        // Diamond Bundles ///////////////////////////////////////////////////////////
        DIAMONDS_1("com.prirevik.rpg.diamonds1", "$4.99"), 
        DIAMONDS_2("com.prirevik.rpg.diamonds2", "$9.99"), 
        DIAMONDS_3("com.prirevik.rpg.diamonds3", "$19.99"), 
        DIAMONDS_4("com.prirevik.rpg.diamonds4", "$49.99"), 
        DIAMONDS_5("com.prirevik.rpg.diamonds5", "$99.99");

        private final String defaultCost;
        private final String productID;

        private Product(String productID, String defaultCost) {
            this.productID = productID;
            this.defaultCost = defaultCost;
        }



        /**
         * This gives a nice user readable price.
         */
        public static String convertCentsDoubleToString(double cents) {
            // Built from the double itself, so a cents value that is not an exact binary fraction
            // carries its full binary expansion before rounding.
            BigDecimal decPrice = new BigDecimal(cents);
            decPrice = decPrice.movePointLeft(2);
            // Rounds to one decimal place, e.g. 499 cents gives "5.0" and 1234 gives "12.3".
            return decPrice.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        }

        public static int convertStringPriceToCents(String price) {
            // Throws on an empty string; a leading dollar sign is optional, e.g. "$4.99" and
            // "4.99" both give 499.
            if (price.charAt(0) == '$') {
                price = price.substring(1);
            }
            BigDecimal decPrice = new BigDecimal(price);
            decPrice = decPrice.scaleByPowerOfTen(2);
            try {
                // Throws when the price has fractions of a cent or does not fit an int, e.g.
                // "4.995".
                return decPrice.intValueExact(); 
            } catch (ArithmeticException e) {
                e.printStackTrace();
                // Falls back to truncation, so "4.995" gives 499.
                return decPrice.intValue();
            }
        }

        public static Product getFromProductID(String productID) {
            // Linear scan; returns null when no product matches, including a null ID.
            for (Product product : Product.values()) {
                if (product.getProductID().equals(productID)) {
                    return product;
                }
            }
            return null;
        }

        public final String getDefaultCost() {
            return defaultCost;
        }

        public final int getDefaultCostCents() {
            return convertStringPriceToCents(defaultCost);
        }

        public final String getProductID() {
            return productID;
        }
    }

    Set<String> getInProcessPurchases();

    String getProductCost(String productId);

    void initializePreNetwork();

    void initializePurchasing(NetworkProvider networkProvider);

    boolean isSetup();

    void setupGruntListeners() throws GruntException;

    PurchaseErrorState startPurchase(String productId, String entryPoint, String purchaseID);
}
