/*
 * Drop-table code for merchant tables. The constructor chain settles the column enum and part
 * mapping, then registers the general gear, hero and rune tables as external tables named Gear,
 * Hero and Rune, and adds six custom hero nodes. Each node turns one merchant's hero list from
 * ContentHelper.getStats() into drop items when it executes, so it uses the stats current at that
 * moment rather than at construction. validateParamter and validateType record bad parameters and
 * reward types in a Validator instead of throwing.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.common.droptable.DropContext;
import com.prirevik.common.droptable.DropItem;
import com.prirevik.common.droptable.Validator;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.game.data.DTEnumNode;
import com.prirevik.rpg.game.data.DTHeroesNode;
import com.prirevik.rpg.game.data.chest.GeneralGearDropTableStats;
import com.prirevik.rpg.game.data.chest.GeneralHeroDropTableStats;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.rune.GeneralRuneDropTableStats;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.droptable.UserContextDTCode;
import com.prirevik.rpg.game.logic.droptable.UserDTContext;
import com.prirevik.rpg.network.messages.ResourceType;

import java.util.List;

/**
 * This is the drop table code for merchants
 */
public class MerchantDTCode extends UserContextDTCode<UserDTContext> {

    public MerchantDTCode() {
        // The cast is required. A bare null would match both the Class constructor and the String
        // varargs constructor, and the call would not compile.
        this((Class<? extends Enum<?>>) null);
    }

    public MerchantDTCode(Class<? extends Enum<?>> colEnum) {
        // When no part mapping is given, "ROOT" is the single entry.
        this(colEnum, "ROOT");
    }

    public MerchantDTCode(Class<? extends Enum<?>> colEnum, String... partMapping) {
        super(colEnum, partMapping);
        addExternalTable("Gear", GeneralGearDropTableStats.get().getTable());
        addExternalTable("Hero", GeneralHeroDropTableStats.get().getTable());
        addExternalTable("Rune", GeneralRuneDropTableStats.get().getTable());
        addCustomNode("ARENA_HEROES", new DTHeroesNode<UserDTContext>() {
            public List<DropItem> execute(DropContext<? extends UserDTContext> ctx) {
                return DTEnumNode.toDropItems(ContentHelper.getStats().getArenaMerchantHeroes());
            }
        });
        addCustomNode("COLISEUM_HEROES", new DTHeroesNode<UserDTContext>() {
            public List<DropItem> execute(DropContext<? extends UserDTContext> ctx) {
                return DTEnumNode.toDropItems(ContentHelper.getStats().getColiseumMerchantHeroes());
            }
        });
        addCustomNode("EXPEDITION_HEROES", new DTHeroesNode<UserDTContext>() {
            public List<DropItem> execute(DropContext<? extends UserDTContext> ctx) {
                return DTEnumNode.toDropItems(ContentHelper.getStats().getExpeditionMerchantHeroes());
            }
        });
        addCustomNode("GUILD_HEROES", new DTHeroesNode<UserDTContext>() {
            public List<DropItem> execute(DropContext<? extends UserDTContext> ctx) {
                return DTEnumNode.toDropItems(ContentHelper.getStats().getGuildMerchantHeroes());
            }
        });
        addCustomNode("WAR_HEROES", new DTHeroesNode<UserDTContext>() {
            public List<DropItem> execute(DropContext<? extends UserDTContext> ctx) {
                return DTEnumNode.toDropItems(ContentHelper.getStats().getWarMerchantHeroes());
            }
        });
        addCustomNode("BAZAAR_HEROES", new DTHeroesNode<UserDTContext>() {
            public List<DropItem> execute(DropContext<? extends UserDTContext> ctx) {
                return DTEnumNode.toDropItems(ContentHelper.getStats().getBazaarMerchantHeroes());
            }
        });
    }

    public MerchantDTCode(String... partMapping) {
        // Two arguments select the (Class, String...) constructor, leaving the column enum null.
        this(null, partMapping);
    }

    /**
     * Only checks that a value parses; the parsed value is discarded. "GoldTag" and "DiamondGear"
     * accept any data, names starting with "_" are skipped, and every other name is handed to the
     * rune table's validator.
     */
    public void validateParamter(String name, String data, Validator errors) {
        switch (name) {
            case "Cost":
                try {
                    Integer.parseInt(data);
                } catch (Exception e) {
                    errors.addError("Invalid Cost paramter of '" + data + "'. Expected it to be an integer.");
                }
                break;
            case "CostScalar":
                // Catching Exception also covers null data, since Double.parseDouble(null) throws
                // NullPointerException. A value like "12.5" passes here but fails the Cost check.
                try {
                    Double.parseDouble(data);
                } catch (Exception e) {
                    errors.addError("Invalid CostScalar paramter of '" + data + "'. Expected it to be a double.");
                }
                break;
            case "PriceType":
                // Only a null result from tryValueOf is reported as an invalid price type.
                if (PackUtil.tryValueOf(ResourceType.class, data, null) == null) {
                    errors.addError("Invalid PriceType paramter of '" + data + "'. Expected it to be a ResourceType.");
                }
                break;
            case "GoldTag":
            case "DiamondGear":
                break;
            default:
                if (!name.startsWith("_")) {
                    GeneralRuneDropTableStats.validateParamter(name, data, errors);
                }
                break;
        }
    }

    /**
     * Delegates to RewardHelper. An invalid type adds an error naming it, and validation carries
     * on.
     */
    public void validateType(String type, Validator errors) {
        if (!RewardHelper.isValidRewardType(type)) {
            errors.addError(type + " is not valid for merchant table");
        }
    }

}
