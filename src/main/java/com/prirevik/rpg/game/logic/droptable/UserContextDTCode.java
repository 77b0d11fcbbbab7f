/*
 * Supplies a drop-table engine with user-aware building blocks. These are named variables that
 * read the current user's team level, shard, rune count and unlocks; behaviors that accept, reject
 * or edit a node's child drops; and custom nodes that list heroes or scraps. Every entry is
 * registered in the constructor through addVariable, addBehavior and addCustomNode, on top of
 * whatever EmptyContextDTCode already sets up. A behavior has two phases. The pre-check sees only
 * the context and parameters. The post-check also receives the children's DropItem list, which it
 * may filter or rescale in place, and returns ALLOW, DENY or CONTINUE. Most lookups go through
 * ContentHelper.getStats(), so results track the server's current content update and hero pools,
 * while user data comes from the context's getUser().
 */
package com.prirevik.rpg.game.logic.droptable;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.droptable.ScriptBehavior;
import com.prirevik.common.droptable.Params;
import com.prirevik.common.droptable.Result;
import com.prirevik.common.droptable.DropTableBehavior;
import com.prirevik.common.droptable.DropContext;
import com.prirevik.common.droptable.Validator;
import com.prirevik.common.droptable.DropTableVariable;
import com.prirevik.common.droptable.DropItem;
import com.prirevik.common.droptable.VariableType;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.game.data.DTEnumNode;
import com.prirevik.rpg.game.data.DTHeroesNode;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.PossibleChestDrops;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.QuestHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.b.a.g;

/**
 * C is bound to UserDTContext so every registered lambda-like class below can call getUser() on
 * the context it is given.
 */
public class UserContextDTCode<C extends UserDTContext> extends EmptyContextDTCode<C> {
    /**
     * Lower bound for the values the TeamLevel variable lists as possible; it is read each time
     * that list is generated, so a later setMinTeamLevel call affects all later enumerations.
     */
    private int minTeamLevel = 1; 

    public UserContextDTCode() {
        // The cast picks the Class overload; a bare null would match both this constructor's Class
        // parameter and the String[] of the varargs one, which the compiler rejects as ambiguous.
        // The chain ends with "ROOT" as the only variable.
        this((Class<? extends Enum<?>>) null);
    }

    public UserContextDTCode(String... variables) {
        // Passes the caller's variable names unchanged with no enum class.
        this((Class<? extends Enum<?>>) null, variables);
    }

    public UserContextDTCode(Class<? extends Enum<?>> enumClass) {
        this(enumClass, "ROOT");
    }

    public UserContextDTCode(Class<? extends Enum<?>> enumClass, String... variables) {
        // The superclass must be set up first, since every addVariable, addBehavior and
        // addCustomNode call below registers into what it provides.
        super(enumClass, variables);

        addVariable("TeamLevel", new DropTableVariable<C>() {
            @Override
            public String evaluate(C context) {
                // Variable values are always strings; a level of 12 evaluates to "12".
                return Integer.toString(context.getUser().getTeamLevel());
            }

            @Override
            protected Set<String> generateAllPossibleValues() {
                // Requires a specific minimum level
                Set<String> allLevels = new HashSet<String>();
                // Lists every level from minTeamLevel to the global maximum, inclusive; with
                // minTeamLevel 1 and a global maximum of 60 the set holds "1" through "60", and if
                // minTeamLevel exceeds the maximum the set is empty.
                for (int i = minTeamLevel; i <= TeamLevelStats.getGlobalMaxLevel(); i++) {
                    allLevels.add("" + i);
                }
                return allLevels;
            }
        });

        addVariable("ServerHasOrange", new DropTableVariable<C>(VariableType.BOOLEAN) {
            @Override
            public String evaluate(C context) {
                // Compares enum ordinals, so the result depends on ORANGE's position in Rarity:
                // any maximum rarity declared at or after ORANGE gives "true".
                boolean serverHasOrange = ContentHelper.getStats().getMaxRarity().ordinal() >= Rarity.ORANGE.ordinal();
                return Boolean.toString(serverHasOrange);
            }
        });

        addVariable("ServerHasPurple50", new DropTableVariable<C>(VariableType.BOOLEAN) {
            @Override
            public String evaluate(C context) {
                // Same ordinal comparison as ServerHasOrange, but against PURPLE_1.
                boolean serverHasPurple50 = ContentHelper.getStats().getMaxRarity().ordinal() >= Rarity.PURPLE_1.ordinal();
                return Boolean.toString(serverHasPurple50);
            }
        });

        addVariable("RunesUnlocked", new DropTableVariable<C>(VariableType.BOOLEAN) {
            @Override
            public String evaluate(C context) {
                boolean isOpen = SpecialEventsHelper.isModeOpen(GameMode.RUNES);
                // The game mode must be open before the per-user unlock is consulted; a closed
                // mode yields "false" regardless of the user.
                if (!isOpen) {
                    return Boolean.toString(false);
                }

                boolean isUnlocked = Unlockables.isUnlocked(Unlockable.RUNES, context.getUser());
                return Boolean.toString(isUnlocked);
            }
        });
        
        addVariable("UnderRuneLimit", new DropTableVariable<C>(VariableType.BOOLEAN) {
            @Override
            public String evaluate(C context) {
                // Strict comparison: 499 runes gives "true", 500 or more gives "false".
                return Boolean.toString(context.getUser().getRuneCount() < 500);
            }
        });

        addVariable("Shard", new DropTableVariable<C>(VariableType.INTEGER) {
            @Override
            public String evaluate(C context) {
                return Integer.toString(context.getUser().getShardID());
            }
        });

        addVariable("AtMaxTeamLevel", new DropTableVariable<C>(VariableType.BOOLEAN) {
            @Override
            public String evaluate(C context) {
                // Compares against TeamLevelStats.getMaxLevel(), not the global maximum used by
                // the TeamLevel variable's value list, so the two bounds can differ.
                return Boolean.toString(context.getUser().getTeamLevel() >= TeamLevelStats.getMaxLevel());
            }
        });

        addBehavior("RuneSetUnlocked", new ScriptBehavior<C>(1) {

            @Override
            protected int doPreCheck(C component, Params param) {
                // An unrecognised name falls back to RuneSetType.DEFAULT here; validateParamters
                // reports such names at validation time instead.
                RuneSetType runeSet = PackUtil.tryValueOf(RuneSetType.class, param.getArgs()[0], RuneSetType.DEFAULT);
                IUser user = component.getUser();
                ContentUpdate maxUpdate = ContentHelper.getStats().getContentUpdate();
                ContentUpdate requiredUpdate = RuneStats.getRequiredContentUpdateForSet(runeSet, user.getShardID());
                // First gate: the server's current content update must be at or past the one this
                // set needs on the user's shard, by ordinal; otherwise the check is DENY before
                // the level is looked at.
                if (maxUpdate.ordinal() < requiredUpdate.ordinal()) {
                    return Result.DENY;
                }

                int playerLevel = user.getTeamLevel();
                int minLevel = RuneStats.getMinTeamLevelForSet(runeSet, user.getShardID());
                // Second gate: a player below the set's minimum team level for their shard is
                // denied; reaching the minimum exactly is enough.
                if (playerLevel < minLevel) {
                    return Result.DENY;
                }

                return Result.ALLOW;
            }

            @Override
            public void validateParamters(String[] args, Validator validator) {
                // Base validation runs first, and errors from both are collected on the same
                // validator.
                super.validateParamters(args, validator);

                if (args.length <= 0) {
                    validator.addError("Requires 1 or 2 paramaters: RuneSetType, [limit]");
                } else {
                    // Passing null as the fallback makes an unknown name detectable, unlike the
                    // DEFAULT fallback used at run time.
                    RuneSetType runeSet = PackUtil.tryValueOf(RuneSetType.class, args[0], null);
                    if (runeSet == null) {
                        validator.addError("Parameter #0 needs to be a RuneSetType.");
                    }
                }
            }
        });

        addBehavior("preCheckLegendaryItem", new ScriptBehavior<C>(100) {

            @Override
            protected int doPreCheck(C component, Params param) {
                // Allowed when any quest id in the arguments is unlocked for the user; see
                // checkLegendaryQuest.
                return checkLegendaryQuest(component, param);
            }

            @Override
            public void validateParamters(String[] args, Validator validator) {
                super.validateParamters(args, validator);
                validateQuestId(args, validator);
            }
        });

        addBehavior("ShowItemOnlyIfQuestOpen", new ScriptBehavior<C>(10) {

            @Override
            protected int doPreCheck(C c, Params param) {
                // Defers every decision to the post-check so the children are always evaluated
                // first.
                return Result.CONTINUE;
            }

            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                return checkLegendaryQuest(component, param);
            }

            @Override
            public int postCheck(C component, Params param, List<DropItem> childrenResult) {
                // This override replaces the inherited postCheck. A limit above 30 empties the
                // child list and continues, so nothing from this node is dropped. Otherwise the
                // quest check decides, with a limit of 31 clearing and 30 reaching the quest
                // check.
                if (param.getLimit() > 30) {
                    childrenResult.clear();
                } else {
                    return doPostCheck(component, param, childrenResult);
                }

                return Result.CONTINUE;
            }
        });

        addBehavior("SymmetricLootOdds", new ScriptBehavior<C>(3) {

            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                // parse parameters
                ItemType itemType = PackUtil.tryValueOf(ItemType.class, param.getArgs()[0], ItemType.DEFAULT);

                // The desired odds may be a plain number or a fraction: "1/4" splits into
                // ["1","4"] and gives 1 / 4 = 0.25, while "0.3" gives 0.3.
                String[] conditionValues = param.getArgs()[1].split("/");
                float desiredOdds = Float.parseFloat(conditionValues[0]);
                if (conditionValues.length > 1) {
                    desiredOdds /= Float.parseFloat(conditionValues[1]);
                }

                float scale = Float.parseFloat(param.getArgs()[2]);
                // The user's loot memory value for this item type is what the formula receives as
                // M.
                float monthlyValue = ((IUser)component.getUser()).getLootMemoryValue(itemType);

                // Set up formula
                String formulaString = UserValues.getValue(UserValue.SYMMETRIC_LOOT);
                // The formula text comes from the SYMMETRIC_LOOT user value. M, C and S are bound
                // only when b() reports them as present, and the node's expression is passed in
                // after them.
                g formula = new g(formulaString);
                if (formula.b().contains("M")) {
                    formula.a("M", monthlyValue);
                }
                if (formula.b().contains("C")) {
                    formula.a("C", desiredOdds);
                }
                if (formula.b().contains("S")) {
                    formula.a("S", scale);
                }
                formula.a(param.getExpression());

                // The computed odds only decide whether children are zeroed: a result of zero or
                // below sets every child's value to 0, and a positive result leaves values
                // unchanged.
                double odds = formula.a();
                for (DropItem innerDropItem : childrenResult) {
                    if (odds <= 0) {
                        innerDropItem.setValue(0);
                    }

                    // Whatever the odds, children whose id equals the item type's name are tagged
                    // with the flag and the parsed desired odds, for example "0.25" for "1/4".
                    if (itemType.name().equals(innerDropItem.getId())) {
                        innerDropItem.setProperty("UsedSymmetricLootOdds", "true");
                        innerDropItem.setProperty("SymmetricLootDesiredOdds", Float.toString(desiredOdds));
                    }
                }

                return Result.CONTINUE;
            }

            @Override
            public void validateParamters(String[] args, Validator validator) {
                super.validateParamters(args, validator);

                // Returning early keeps the index accesses below in range when fewer than three
                // arguments are given.
                if (args.length < 3) {
                    validator.addError("Requires 3 or 4 paramaters: ItemType, desiredOdds, spread, [limit]");
                    return;
                }

                ItemType itemType = PackUtil.tryValueOf(ItemType.class, args[0], null);
                if (itemType == null) {
                    validator.addError("Parameter #0 needs to be an ItemType.");
                }

                // Both parts of a fraction must parse as floats; the first NumberFormatException
                // adds one error and skips the remaining checks in this block.
                try {
                    String[] conditionValues = args[1].split("/");
                    Float.parseFloat(conditionValues[0]);
                    // A value with two or more '/' characters still parses its first part above
                    // and is reported here as too many parts.
                    if (conditionValues.length <= 0 || conditionValues.length > 2) {
                        validator.addError("Parameter #1 needs to be an floating point number or fraction. (too many '/' characters)");
                    }
                    if (conditionValues.length > 1) {
                        Float.parseFloat(conditionValues[1]);
                    }
                } catch (NumberFormatException ex) {
                    validator.addError("Parameter #1 needs to be an floating point number or fraction.");
                }

                // The scale argument at index 2 must be a float.
                Validator.validateFloat(args, 2, validator);
            }
        });

        addBehavior("ContainsHeroYouOwn", new ScriptBehavior<C>(0) {

            @Override
            protected int doPreCheck(C component, Params param) {
                // Defers the decision until the children are known.
                return Result.CONTINUE;
            }

            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                // Allows on the first hero item whose unit the user already owns; non-hero items
                // are skipped, and an empty list or one with no owned hero denies.
                for (DropItem innerDropItem : childrenResult) {
                    ItemType itemType = PackUtil.tryValueOf(ItemType.class, innerDropItem.getId(), ItemType.DEFAULT);
                    ItemCategory category = ItemStats.getCategory(itemType);
                    if (category == ItemCategory.HERO) {
                        UnitType unitType = ItemStats.getUnitType(itemType);
                        if (component.getUser().getHero(unitType) != null) {
                            // Player has hero in scrap, behavior can be completed
                            return Result.ALLOW;
                        }
                    }
                }
                return Result.DENY;
            }
        });
        addBehavior("ContainsSigninHero", new ScriptBehavior<C>(0) {
            @Override
            protected int doPreCheck(C component, Params param) {
                return Result.CONTINUE;
            }

            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                // Allows as soon as any child maps to a current or upcoming sign-in hero; an empty
                // list denies.
                for (DropItem innerDropItem : childrenResult) {
                    ItemType itemType = PackUtil.tryValueOf(ItemType.class, innerDropItem.getId(), ItemType.DEFAULT);
                    UnitType unitType = ItemStats.getUnitType(itemType);
                    if (SigninHelper.isCurrentOrFutureSigninHero(unitType)) {
                        return Result.ALLOW;
                    }
                }

                return Result.DENY;
            }
        });
        addBehavior("ContainsUnreleasedHero", new ScriptBehavior<C>(0) {

            @Override
            protected int doPreCheck(C component, Params param) {
                return Result.CONTINUE;
            }

            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                for (DropItem innerDropItem : childrenResult) {
                    ItemType itemType = PackUtil.tryValueOf(ItemType.class, innerDropItem.getId(), ItemType.DEFAULT);
                    UnitType unitType = ItemStats.getUnitType(itemType);

                    // Ids that map to no unit (DEFAULT) are skipped, so only real heroes missing
                    // from the available pool make this ALLOW.
                    if (unitType != UnitType.DEFAULT && !ContentHelper.getStats().isHeroAvailable(unitType)) {
                        return Result.ALLOW;
                    }
                }

                return Result.DENY;
            }
        });

        addBehavior("AllGoldChest", new ScriptBehavior<C>(0) {

            @Override
            protected int doPreCheck(C component, Params param) {
                return Result.CONTINUE;
            }

            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                // Denies on the first hero that is not a gold-chest hero. Non-hero items are
                // ignored, so an empty list or one holding only non-hero items allows.
                for (DropItem innerDropItem : childrenResult) {
                    ItemType itemType = PackUtil.tryValueOf(ItemType.class, innerDropItem.getId(), ItemType.DEFAULT);
                    UnitType unitType = ItemStats.getUnitType(itemType);

                    if (unitType != UnitType.DEFAULT) {
                        if (!ContentHelper.getStats().isGoldChestHero(unitType)) {
                            return Result.DENY;
                        }
                    }
                }

                return Result.ALLOW;
            }
        });

        addBehavior("AllChestHeroes", new ScriptBehavior<C>(0) {

            @Override
            protected int doPreCheck(C component, Params param) {
                return Result.CONTINUE;
            }

            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                // Same rule as AllGoldChest but against the general chest hero pool: any hero
                // outside it denies, and otherwise the check allows.
                for (DropItem innerDropItem : childrenResult) {
                    ItemType itemType = PackUtil.tryValueOf(ItemType.class, innerDropItem.getId(), ItemType.DEFAULT);
                    UnitType unitType = ItemStats.getUnitType(itemType);

                    if (unitType != UnitType.DEFAULT) {
                        if (!ContentHelper.getStats().isChestHero(unitType)) {
                            return Result.DENY;
                        }
                    }
                }

                return Result.ALLOW;
            }
        });

        addBehavior("ContainsUnreleasedItem", new ScriptBehavior<C>(0) {

            @Override
            protected int doPreCheck(C component, Params param) {
                return Result.CONTINUE;
            }

            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                // An item counts as unreleased if its content update is UNKNOWN or later, by
                // ordinal, than the server's current one; ids that are not ItemType names are
                // skipped.
                ContentUpdate maxUpdate = ContentHelper.getStats().getContentUpdate();
                for (DropItem innerDropItem : childrenResult) {
                    ItemType itemType = PackUtil.tryValueOf(ItemType.class, innerDropItem.getId(), ItemType.DEFAULT);
                    if (itemType != ItemType.DEFAULT) {
                        ContentUpdate requiredUpdate = ItemStats.getContentUpdate(itemType);
                        if (requiredUpdate == ContentUpdate.UNKNOWN) {
                            return Result.ALLOW;
                        }
                        if (requiredUpdate.ordinal() > maxUpdate.ordinal()) {
                            return Result.ALLOW;
                        }
                    }
                }

                return Result.DENY;
            }
        });

        addBehavior("RemoveUnreleasedItems", new ScriptBehavior<C>(0) {

            @Override
            protected int doPreCheck(C component, Params param) {
                return Result.CONTINUE;
            }

            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                ContentUpdate maxUpdate = ContentHelper.getStats().getContentUpdate();
                // The iterator's remove is used so the list can be shortened while walking it; the
                // same unreleased rule as ContainsUnreleasedItem decides which children go, and
                // the result is always ALLOW.
                Iterator<DropItem> iterator = childrenResult.iterator();
                while (iterator.hasNext()) {
                    DropItem innerDropItem = iterator.next();
                    ItemType itemType = PackUtil.tryValueOf(ItemType.class, innerDropItem.getId(), ItemType.DEFAULT);
                    if (itemType != ItemType.DEFAULT) {
                        ContentUpdate requiredUpdate = ItemStats.getContentUpdate(itemType);
                        if (requiredUpdate == ContentUpdate.UNKNOWN) {
                            iterator.remove();
                        } else if (requiredUpdate.ordinal() > maxUpdate.ordinal()) {
                            iterator.remove();
                        }
                    }
                }

                return Result.ALLOW;
            }
        });

        addBehavior("ContainsMonthlySoulChestHero", new ScriptBehavior<C>(0) {

            @Override
            protected int doPreCheck(C component, Params param) {
                return Result.CONTINUE;
            }

            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                // With a non-empty list, a missing chest-drop table denies at the first child; an
                // empty list also denies. Otherwise a child whose unit equals the gold monthly
                // drop's unit allows.
                for (DropItem innerDropItem : childrenResult) {
                    ItemType itemType = PackUtil.tryValueOf(ItemType.class, innerDropItem.getId(), ItemType.DEFAULT);
                    UnitType unitType = ItemStats.getUnitType(itemType);
                    PossibleChestDrops drops = ChestHelper.getPossibleChestDrops();
                    if (drops == null) {
                        return Result.DENY;
                    }
                    // Check this hero against the available monthly drops, if it's one of them, complete
                    UnitType monthlyDropHeroType = ItemStats.getUnitType(drops.goldMonthlyDrop.itemType);
                    if (monthlyDropHeroType == unitType) {
                        return Result.ALLOW;
                    }

                }

                return Result.DENY;
            }

        });

        // Complete behavior if player can reach min stones from all droppable heroes and stones.
        addBehavior("MinSoulStone", new ScriptBehavior<C>(3) {

            // Arguments are the required stone total, a hero multiplier and a stone multiplier,
            // parsed on every call.
            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                int minStones = Integer.parseInt(param.getArgs()[0]);
                float heroScalar = Float.parseFloat(param.getArgs()[1]);
                float stonesScalar = Float.parseFloat(param.getArgs()[2]);
                float stones = 0;

                // Example: with multipliers 1 and 0.5, a STONE child valued 120 adds 60, and an
                // unowned hero that needs 80 unlock stones adds 80, for 140 in total; a minimum of
                // 100 then allows. Children of other categories add nothing.
                for (DropItem d : childrenResult) {
                    ItemType item = PackUtil.tryValueOf(ItemType.class, d.getId(), ItemType.DEFAULT);
                    ItemCategory category = ItemStats.getCategory(item);

                    if (category == ItemCategory.HERO) {
                        UnitType droppableHero = ItemStats.getUnitType(item);
                        if (component.getUser().getHero(droppableHero) == null) {
                            // Don't have it, count stones to unlock
                            stones += UnitStats.getUnlockStones(droppableHero) * heroScalar;
                        } else {
                            // Have it, count value of stones
                            stones += d.getValue() * HeroHelper.getSoulStoneConversion(UnitStats.getStartingStars(droppableHero)) * heroScalar;
                        }
                    } else if (category == ItemCategory.STONE) {
                        stones += d.getValue() * stonesScalar;
                    }
                }

                // Meeting the minimum exactly is enough to allow.
                if (stones >= minStones) {
                    return Result.ALLOW;
                }
                return Result.DENY;
            }

            @Override
            public void validateParamters(String[] args, Validator validator) {
                super.validateParamters(args, validator);

                if (args.length < 3) {
                    validator.addError("Requires 3 or 4 paramaters: minCount, heroScalar, shardScalar, [limit");
                } else {
                    // Each argument is checked for its own type only when at least three are
                    // present.
                    Validator.validateInt(args, 0, validator);
                    Validator.validateFloat(args, 1, validator);
                    Validator.validateFloat(args, 2, validator);
                }
            }

        });

        addBehavior("ScaleByTeamLevel", new ScriptBehavior<C>(0) {
            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                for (DropItem d : childrenResult) {
                    // Multiplies in place: a child valued 5 for a team level 12 user becomes 60.
                    d.setValue(d.getValue() * component.getUser().getTeamLevel());
                }

                return Result.ALLOW;
            }
        });

        addBehavior("RemoveValues", new DropTableBehavior<C>() {
            @Override
            public int preCheck(C component, Params param) {
                return Result.CONTINUE;
            }

            @Override
            public int postCheck(C component, Params param, List<DropItem> childrenResult) {
                // Removes every child whose id equals any argument, exactly as written; the result
                // is CONTINUE whether or not anything was removed.
                Iterator<DropItem> iterator = childrenResult.iterator();
                while (iterator.hasNext()) {
                    DropItem drop = iterator.next();
                    for (String arg : param.getArgs()) {
                        if (drop.getId().equals(arg)) {
                            iterator.remove();
                        }
                    }
                }
                return Result.CONTINUE;
            }

            // Left empty, so any arguments, including none, pass validation.
            @Override
            public void validateParamters(String[] args, Validator validator) {
            }
        });

        addBehavior("RemoveUnavailableHeroes", new ScriptBehavior<C>(0) {

            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                Iterator<DropItem> iterator = childrenResult.iterator();
                while (iterator.hasNext()) {
                    DropItem currentDrop = iterator.next();
                    // An id may name a unit directly or an item that maps to a unit; the item
                    // lookup is tried only when the unit lookup fails.
                    UnitType unitType = PackUtil.tryValueOf(UnitType.class, currentDrop.getId(), UnitType.DEFAULT);
                    if (unitType == UnitType.DEFAULT) {
                        ItemType itemType = PackUtil.tryValueOf(ItemType.class, currentDrop.getId(), ItemType.DEFAULT);
                        unitType = ItemStats.getUnitType(itemType);
                    }

                    // Only heroes missing from the server's available pool are removed; non-hero
                    // children are kept.
                    if (UnitStats.isHero(unitType)) {
                        if (!ContentHelper.getStats().isHeroAvailable(unitType)) {
                            iterator.remove();
                        }
                    }
                }
                return Result.ALLOW;
            }
        });

        addBehavior("RemoveReachableHeroesWithStars", new ScriptBehavior<C>(2) {
            @Override
            protected int doPostCheck(C component, Params param, List<DropItem> childrenResult) {
                // Arguments are an inclusive star range. With 3 and 5, a hero whose reachable
                // stars are 4 is removed, while 0, 2 or 6 keep it.
                int starsRemovalLow = Integer.parseInt(param.getArgs()[0]);
                int starsRemovalHigh = Integer.parseInt(param.getArgs()[1]);

                IUser user = component.getUser();

                Iterator<DropItem> iterator = childrenResult.iterator();
                while (iterator.hasNext()) {
                    DropItem currentDrop = iterator.next();

                    UnitType unitType = PackUtil.tryValueOf(UnitType.class, currentDrop.getId(), UnitType.DEFAULT);
                    if (unitType == UnitType.DEFAULT) {
                        ItemType itemType = PackUtil.tryValueOf(ItemType.class, currentDrop.getId(), ItemType.DEFAULT);
                        unitType = ItemStats.getUnitType(itemType);
                    }
                    if (UnitStats.isHero(unitType)) {
                        int reachableHeroStars = UserHelper.getReachableHeroStars(user, unitType);
                        // A reachable value of 0 never removes a hero, even when the range starts
                        // at 0.
                        if (reachableHeroStars != 0 && reachableHeroStars >= starsRemovalLow && reachableHeroStars <= starsRemovalHigh) {
                            iterator.remove();
                        }
                    }
                }
                return Result.ALLOW;
            }

            @Override
            public void validateParamters(String[] args, Validator validator) {
                super.validateParamters(args, validator);

                if (args.length != 2) {
                    validator.addError("Requires 2 parameters: minStars, maxStars");
                } else {
                    Validator.validateInt(args, 0, validator);
                    Validator.validateInt(args, 1, validator);
                }
            }

        });

        addBehavior("WithinAge", new DropTableBehavior<C>() {

            @Override
            public int preCheck(C component, Params param) {
                // Always allows in the pre-check; filtering happens only after the children are
                // known.
                return Result.ALLOW;
            }

            @Override
            public int postCheck(C component, Params param, List<DropItem> childrenResult) {
                ContentUpdate maxUpdate = ContentHelper.getStats().getContentUpdate();
                int maxAge = Integer.parseInt(param.getArgs()[0]);

                Iterator<DropItem> iterator = childrenResult.iterator();
                while (iterator.hasNext()) {
                    DropItem currentDrop = iterator.next();
                    // Children whose id is not an ItemType name are kept untouched.
                    ItemType itemType = PackUtil.tryValueOf(ItemType.class, currentDrop.getId(), null);
                    if (itemType != null) {
                        ContentUpdate requiredUpdate = ItemStats.getContentUpdate(itemType);
                        // Age is the ordinal distance from the item's content update to the
                        // current one. With current 10 and maxAge 2, an item from 7 (age 3) is
                        // removed, one from 8 stays, and UNKNOWN is always removed.
                        if (requiredUpdate == ContentUpdate.UNKNOWN || maxUpdate.ordinal() - requiredUpdate.ordinal() > maxAge) {
                            iterator.remove();
                        }
                    }
                }
                return Result.ALLOW;
            }

            @Override
            public void validateParamters(String[] args, Validator validator) {
                // Unlike the other validators here, the superclass check is not called; only the
                // single integer argument is checked.
                if (args.length != 1) {
                    validator.addError("Requires 1 parameter: maxAge");
                } else {
                    Validator.validateInt(args, 0, validator);
                }
            }

        });

        addCustomNode("AVAILABLE_SCRAPS", new DTEnumNode<C, ItemType>(ItemType.class) {
            @Override
            public List<DropItem> execute(DropContext<? extends C> input) {
                // Turns the available scrap item types into drop items with the DTEnumNode helper.
                List<ItemType> scraps = ItemStats.getAvailableScraps();
                List<DropItem> drops = toDropItems(scraps);
                return drops;
            }
        });

        addCustomNode("AVAILABLE_HEROES", new DTHeroesNode<C>() {
            @Override
            public List<DropItem> execute(DropContext<? extends C> input) {
                // Each hero node lists a pool from the current content stats as drop items, so its
                // output follows the server's content rather than the user.
                Set<UnitType> heroSet = ContentHelper.getStats().getAvailableHeroes();
                List<DropItem> drops = DTEnumNode.toDropItems(heroSet);
                return drops;
            }
        });
        addCustomNode("CHEST_HEROES", new DTHeroesNode<C>() {
            @Override
            public List<DropItem> execute(DropContext<? extends C> input) {
                Set<UnitType> heroSet = ContentHelper.getStats().getChestHeroes();
                List<DropItem> drops = DTEnumNode.toDropItems(heroSet);
                return drops;
            }
        });
        // Three fixed nodes filter the chest hero pool by starting stars; see
        // DTChestHeroesStarNode.
        addCustomNode("CHEST_HEROES_1_STAR", new DTChestHeroesStarNode<C>(1));
        addCustomNode("CHEST_HEROES_2_STAR", new DTChestHeroesStarNode<C>(2));
        addCustomNode("CHEST_HEROES_3_STAR", new DTChestHeroesStarNode<C>(3));
        addCustomNode("GOLD_CHEST_HEROES", new DTHeroesNode<C>() {
            @Override
            public List<DropItem> execute(DropContext<? extends C> input) {
                Set<UnitType> heroSet = ContentHelper.getStats().getGoldChestHeroes();
                List<DropItem> drops = DTEnumNode.toDropItems(heroSet);
                return drops;
            }
        });
        addCustomNode("SECOND_GOLD_CHEST_HERO", new DTHeroesNode<C>() {
            @Override
            public List<DropItem> execute(DropContext<? extends C> input) {
                // The pool must be non-empty. The assert checks this only when assertions are
                // enabled, and an empty pool would make nextInt(0) throw IllegalArgumentException.
                List<UnitType> firstChestHeroes = ContentHelper.getStats().getSecondGoldChestHeroes();
                assert !firstChestHeroes.isEmpty();
                // Find hero list that contains new heroes that the player is missing
                List<UnitType> pickFrom = new ArrayList<>(firstChestHeroes.size());
                // Keeps the heroes the user does not own yet, in the pool's order.
                for (UnitType filterItem : firstChestHeroes) {
                    if (input.getContext().getUser().getHero(filterItem) == null) {
                        pickFrom.add(filterItem);
                    }
                }
                // If we found new heroes, choose one of those
                if (!pickFrom.isEmpty()) {
                    firstChestHeroes = pickFrom;
                }
                // The pick uses the context's random source, so a seeded source gives a repeatable
                // choice.
                return DTEnumNode.toDropItems(firstChestHeroes.get(input.getRandom().nextInt(firstChestHeroes.size())));
            }
        });
    }

    /**
     * Allows if any argument is a quest id unlocked for the user, checked in order. No arguments
     * means DENY, and a non-numeric argument throws NumberFormatException, which validateQuestId
     * reports at validation time.
     */
    private int checkLegendaryQuest(C component, Params param) {
        String[] args = param.getArgs();
        IUser user = component.getUser();
        for (int x = 0; x < args.length; x++) {
            if (QuestHelper.isUnlocked(Integer.valueOf(args[x]), user)) {
                return Result.ALLOW;
            }
        }

        return Result.DENY;
    }

    /**
     * Checks that at least one argument exists and that every argument parses as an int.
     */
    private void validateQuestId(String[] args, Validator validator) {
        if (args.length <= 0) {
            validator.addError("Requires  paramaters");
        } else {
            try {

                for (int i = 0; i < args.length; i++) {
                    Integer.parseInt(args[i]);
                }
            } catch (NumberFormatException ex) {
                validator.addError("Parameter needs to be Integer Number.");
            }

        }
    }

    /**
     * Changes the lower bound the TeamLevel variable uses when listing its possible values; it has
     * no effect on what that variable evaluates to for a user.
     */
    public void setMinTeamLevel(int minTeamLevel) {
        this.minTeamLevel = minTeamLevel;
    }
    
    /**
     * Drop node listing the chest heroes whose starting stars equal a fixed count set at
     * construction.
     */
    static class DTChestHeroesStarNode<C extends UserDTContext> extends DTHeroesNode<C> {
        private final int numStars;
        public DTChestHeroesStarNode(int stars) {
            this.numStars = stars;
        }
        @Override
        public List<DropItem> execute(DropContext<? extends C> input) {
            Set<UnitType> heroSet = ContentHelper.getStats().getChestHeroes();
            List<DropItem> drops = new ArrayList<DropItem>();
            for (UnitType incomingHero : heroSet) {
                // Only exact matches are kept, so a 2-star node never returns 1-star or 3-star
                // heroes.
                if (UnitStats.getStartingStars(incomingHero) == this.numStars) {
                    // Each item carries only the hero's name as its id; no value or properties are
                    // set here.
                    DropItem item = new DropItem();
                    item.setId(incomingHero.name());
                    drops.add(item);
                }
            }
            return drops;
        }
    }

}
