/*
 * Keeps static red-dot state for home-screen icons and drop-down menu entries. start registers a
 * listener so that each wall-clock tick calls update with the current user. update asks the
 * game-logic helpers whether each feature has something to do and stores the answers. The showDot
 * methods only read the stored values, and an icon that has not been computed yet reads as false.
 * Each home icon has a regular dot and an event dot, and the drop-down's own dot is the OR of all
 * its entries.
 */
package com.prirevik.rpg.ui;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.WallClockEventHelper;
import com.prirevik.rpg.game.event.WallClockTickEvent;
import com.prirevik.rpg.game.logic.ArenaHelper;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.ChallengesHelper;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.logic.ContestHelper;
import com.prirevik.rpg.game.logic.CryptRaidHelper;
import com.prirevik.rpg.game.logic.EnchantingHelper;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.logic.ItemHelper;
import com.prirevik.rpg.game.logic.MailHelper;
import com.prirevik.rpg.game.logic.MercenaryHelper;
import com.prirevik.rpg.game.logic.MerchantHelper;
import com.prirevik.rpg.game.logic.MountainHelper;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.logic.TitanTempleHelper;
import com.prirevik.rpg.game.logic.WarHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.ui.widgets.IDropDownMenu;
import com.prirevik.rpg.ui.widgets.home.HomeIconType;

import java.util.EnumMap;
import java.util.Map;

public class RedDotTracker {
    /**
     * Holds the regular dot for each home icon; the map is written only by update and emptied by
     * clear.
     */
    private static final Map<HomeIconType, Boolean> HOME_NODE_DOTS = new EnumMap<>(HomeIconType.class);
    /**
     * Holds the event-variant dot for each home icon; only SIGN_IN and CAMPAIGN can set it to
     * true.
     */
    private static final Map<HomeIconType, Boolean> HOME_NODE_EVENT_DOTS = new EnumMap<>(HomeIconType.class);
    private static final Map<IDropDownMenu.MenuIconType, Boolean> DROP_DOWN_MENU_DOTS = new EnumMap<>(IDropDownMenu.MenuIconType.class);
    /**
     * True when at least one drop-down entry had a dot at the last update.
     */
    private static boolean dropDownMenuDot = false;

    /**
     * After this call every query returns false until the next update refills the maps.
     */
    public static void clear() {
        HOME_NODE_DOTS.clear();
        HOME_NODE_EVENT_DOTS.clear();
        DROP_DOWN_MENU_DOTS.clear();
        dropDownMenuDot = false;
    }

    public static boolean showDot(IDropDownMenu.MenuIconType type) {
        // Boolean.TRUE.equals maps a missing key's null to false instead of failing on unboxing.
        return Boolean.TRUE.equals(DROP_DOWN_MENU_DOTS.get(type));
    }

    public static boolean showDot(HomeIconType type) {
        return Boolean.TRUE.equals(HOME_NODE_DOTS.get(type));
    }

    public static boolean showDotEvent(HomeIconType type) {
        return Boolean.TRUE.equals(HOME_NODE_EVENT_DOTS.get(type));
    }

    public static boolean showDropDownDot() {
        return dropDownMenuDot;
    }

    /**
     * Shows the dot when the next rune ID is more than one past the last viewed ID; for example,
     * nextRuneID 12 with last viewed 10 gives 12 > 11, so the dot shows, while last viewed 11
     * gives 12 > 12, false. It reads RPG.app's user, not update's parameter.
     */
    public static boolean showNewRuneDot() {
        User user = RPG.app.getYourUser();
        return user.getExtra().nextRuneID > (RPG.app.getLastViewedRuneID() + 1L);
    }

    public static void start() {
        EventHelper.addEventListener(WallClockTickEvent.class, new EventListener<WallClockTickEvent>() {
            @Override
            public final void onEvent(WallClockTickEvent event) {
                // Each tick re-reads the current user from RPG.app rather than keeping a
                // reference.
                RedDotTracker.update(RPG.app.getYourUser());
            }
        });
        WallClockEventHelper.addLens();
    }

    /**
     * Recomputes every entry in all three maps and the drop-down flag from the given user.
     */
    public static void update(User user) {
        for (HomeIconType icon : HomeIconType.valuesCached()) {
            // Resets the event dot before the switch so that cases which don't set it leave it
            // false.
            HOME_NODE_EVENT_DOTS.put(icon, false);
            switch (icon) {
                case CHESTS:
                    HOME_NODE_DOTS.put(icon, ChestHelper.shouldShowRedDot(user));
                    break;
                case SIGN_IN: {
                    boolean notSignedIn = !SigninHelper.isSignedIn((IUser) user);
                    // Any positive value returned by isEventSignedIn counts as an event sign-in.
                    // For example, not signed in with a value of 3 gives regular false and event
                    // true.
                    boolean eventSignIn = SigninHelper.isEventSignedIn((IUser) user) > 0L;
                    // The event dot takes precedence over the regular dot
                    if (eventSignIn) {
                        notSignedIn = false;
                    }

                    HOME_NODE_DOTS.put(icon, notSignedIn);
                    HOME_NODE_EVENT_DOTS.put(icon, eventSignIn);
                    break;
                }
                case EVENTS:
                    HOME_NODE_DOTS.put(icon, SpecialEventsHelper.hasNewEvents((IUser) user));
                    break;
                case MERCHANT:
                    HOME_NODE_DOTS.put(icon, MerchantHelper.hasNewOrAutoSellItems((IUser) user));
                    break;
                case FIGHT_PIT:
                    HOME_NODE_DOTS.put(icon, ArenaHelper.hasFreeAttackAvailable((IUser) user, ArenaType.FIGHT_PIT));
                    break;
                case THE_MOUNTAIN:
                    HOME_NODE_DOTS.put(icon, MountainHelper.hasAttacksAvailable((IUser) user));
                    break;
                case CHALLENGES:
                    HOME_NODE_DOTS.put(icon, ChallengesHelper.hasAttacksAvailable((IUser) user));
                    break;
                case GUILDS: {
                    boolean canPostHero = MercenaryHelper.canPostHero(user);
                    HOME_NODE_DOTS.put(icon, canPostHero);
                    break;
                }
                case ENCHANTING:
                    HOME_NODE_DOTS.put(icon, EnchantingHelper.shouldShowRedDot((IUser) user));
                    break;
                case EXPEDITION:
                    HOME_NODE_DOTS.put(icon, QuestHelper.hasUnlockedExpeditionQuest((IUser) user));
                    break;
                case CRYPT:
                    HOME_NODE_DOTS.put(icon, CryptRaidHelper.showRedDot((IUser) user));
                    break;
                case COLISEUM:
                    HOME_NODE_DOTS.put(icon, ArenaHelper.hasFreeAttackAvailable((IUser) user, ArenaType.COLISEUM));
                    break;
                case TEMPLE:
                    HOME_NODE_DOTS.put(icon, TitanTempleHelper.shouldShowRedDot((IUser) user, RPG.app.getTitanTempleSummaries()));
                    break;
                case BOSS_PIT:
                    // Needs both an unlocked quest and a positive "bossPit" daily chance count,
                    // which is read from RPG.app's user rather than the parameter.
                    HOME_NODE_DOTS.put(icon, QuestHelper.hasUnlockedBossPitQuest((IUser) user) && RPG.app.getYourUser().getDailyChances("bossPit") > 0);
                    break;
                case GUILD_WAR:
                    HOME_NODE_DOTS.put(icon, WarHelper.shouldShowRedDot((IUser) user, RPG.app.getWarRedDotInfo()));
                    break;
                case RUNES:
                    // While the runes mode is closed the dot is forced off, whatever the helpers
                    // would report.
                    if (SpecialEventsHelper.isModeOpen(GameMode.RUNES)) {
                        HOME_NODE_DOTS.put(icon, RuneHelper.hasAutoSellItems((IUser) user) || showNewRuneDot());
                    } else {
                        HOME_NODE_DOTS.put(icon, false);
                    }
                    break;
                case CONTESTS:
                    HOME_NODE_DOTS.put(icon, ContestHelper.shouldShowRedDot());
                    break;
                case RUNE_SHRINE:
                    // Since && binds tighter than ||, this is true if any one of four cases holds:
                    // a free stone shrine with an offering, a free crystal shrine with both
                    // offering types, the shrine quest unlocked with an offering, or a sale.
                    HOME_NODE_DOTS.put(icon, RuneHelper.hasFreeStoneShrine((IUser) user) && RuneHelper.hasOffering((IUser) user) || (RuneHelper.hasFreeCrystalShrine((IUser) user) && RuneHelper.hasBothTypeOfferings((IUser) user) || (QuestHelper.hasUnlockedRuneShrineQuest((IUser) user) && RuneHelper.hasOffering((IUser) user) || RuneHelper.hasSale())));
                    break;
                case SKINS:
                    HOME_NODE_DOTS.put(icon, user.hasNewSkins());
                    break;
                case CAMPAIGN: {
                    boolean hasEnoughStamina = CampaignHelper.hasEnoughStaminaForAttack((IUser) user);
                    boolean hasCampaignEvent = CampaignHelper.hasCampaignEvent((IUser) user);
                    // The event dot takes precedence over the regular dot
                    if (hasCampaignEvent) {
                        hasEnoughStamina = false;
                    }

                    HOME_NODE_DOTS.put(icon, hasEnoughStamina);
                    HOME_NODE_EVENT_DOTS.put(icon, hasCampaignEvent);
                    break;
                }
                case BOSS_BATTLE: {
                    // Needs at least one boss battle listed and the boss battle quest unlocked.
                    boolean bossBattleDot = !SpecialEventsHelper.getBossBattles().isEmpty() && QuestHelper.hasUnlockedBossBattleQuest((IUser) user);
                    HOME_NODE_DOTS.put(icon, bossBattleDot);
                    break;
                }
                default:
                    // Icons without a case never show a regular dot.
                    HOME_NODE_DOTS.put(icon, false);
                    break;
            }
        }

        boolean anyMenuDot = false;
        for (IDropDownMenu.MenuIconType icon : IDropDownMenu.MenuIconType.valuesCached()) {
            boolean hasThingsToDo;
            switch (icon) {
                case HEROES:
                    hasThingsToDo = HeroHelper.hasThingsToDo((IUser) user, RPG.app.getActiveContentUpdate());
                    break;
                case ITEMS:
                    hasThingsToDo = ItemHelper.hasUnviewedConsumableItem((IUser) user);
                    break;
                case MAILBOX:
                    hasThingsToDo = MailHelper.hasNewMail((IUser) user);
                    break;
                case MEDALS:
                    hasThingsToDo = QuestHelper.hasUnclaimedAchievements((IUser) user);
                    break;
                case QUESTS:
                    hasThingsToDo = QuestHelper.hasUnclaimedDailyQuests((IUser) user);
                    break;
                default:
                    // Entries without a case never show a dot.
                    hasThingsToDo = false;
                    break;
            }

            DROP_DOWN_MENU_DOTS.put(icon, hasThingsToDo);
            // One entry with a dot is enough to light the drop-down's own dot.
            anyMenuDot |= hasThingsToDo;
        }

        dropDownMenuDot = anyMenuDot;
    }
}
