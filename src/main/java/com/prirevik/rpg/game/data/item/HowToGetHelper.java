/*
 * Builds the list of clickable "how to get" source links for an item type or a rune. Each public
 * getHowToGetLinks overload wraps its input in a LinkableItem and calls _getHowToGetLinks. That
 * method appends links to the caller's list in a fixed order: campaign levels (sorted and
 * optionally capped), merchants, daily sign-in, difficulty game modes, one boss pit stage, gold
 * and silver chests, then soul chest drops. Each link is an anonymous HowToGetCard.LinkAdapter
 * that captures loop variables and works out its lock state, title and icon only when asked,
 * several of them from RPG.app's current user rather than the passed user. The static hero field
 * is shared state: one overload writes it and the sign-in link's lock check reads it.
 */
package com.prirevik.rpg.game.data.item;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.campaign.CampaignLevel;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.chest.ChestStats;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.BossPitHelper;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.logic.ItemLootRange;
import com.prirevik.rpg.game.logic.MerchantHelper;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.objects.IMerchantItem;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.ChallengesChooserScreen;
import com.prirevik.rpg.ui.screens.ChestDetailScreen;
import com.prirevik.rpg.ui.screens.MerchantScreen;
import com.prirevik.rpg.ui.screens.MountainChooserScreen;
import com.prirevik.rpg.ui.widgets.HowToGetCard;
import com.prirevik.rpg.ui.widgets.custom.SignInRewardsWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Utility class for determining which how-to-get links to show for any given item.
 */
public class HowToGetHelper {
    /**
     * Sentinel for maxCampaignLevels meaning no cap on campaign links; passing it also selects
     * INFINITE_LIST_CAMPAIGN_SORT instead of SMALL_LIST_CAMPAIGN_SORT.
     */
    public static final int INFINITE_CAMPAIGN_LEVELS = -1;

    /**
     * Ascending order for the uncapped list: campaign type ordinal, then for ELITE and EXPERT the
     * current user's unlocked levels first, then chapter, then level. For example, two unlocked
     * ELITE levels at chapter 3 level 2 and chapter 1 level 5 sort as 1-5 before 3-2.
     */
    private static final Comparator<CampaignLevel> INFINITE_LIST_CAMPAIGN_SORT = new Comparator<CampaignLevel>() {
        @Override
        public int compare(CampaignLevel o1, CampaignLevel o2) {
            // Different types are settled by ordinal alone, so the unlock check below only ever
            // compares two levels of the same type.
            if (o1.getCampaignType() != o2.getCampaignType()) {
                return o1.getCampaignType().ordinal() - o2.getCampaignType().ordinal();
            }
            // Only these two types rank unlocked levels first; every other type goes straight to
            // chapter and level order.
            if (o1.getCampaignType() == CampaignType.ELITE || o1.getCampaignType() == CampaignType.EXPERT) {
                boolean o1FirstUnlocked = CampaignHelper.isLevelUnlocked(RPG.app.getYourUser(), o1.getCampaignType(), o1.getChapter(), o1.getLevel());
                boolean o2FirstUnlocked = CampaignHelper.isLevelUnlocked(RPG.app.getYourUser(), o2.getCampaignType(), o2.getChapter(), o2.getLevel());
                if (o1FirstUnlocked != o2FirstUnlocked) {
                    return o1FirstUnlocked ? -1 : 1;
                }
            }
            if (o1.getChapter() != o2.getChapter()) {
                return o1.getChapter() - o2.getChapter();
            }
            if (o1.getLevel() != o2.getLevel()) {
                return o1.getLevel() - o2.getLevel();
            }
            return 0;
        }
    };

    /**
     * Order used when the list is capped, where only the first few entries survive. Within one
     * campaign type, ELITE and EXPERT levels rank unlocked first, then those with daily chances
     * left, and chapter and level run descending. For example, unlocked levels at chapters 2 and
     * 5, both with chances left, sort chapter 5 first.
     */
    private static final Comparator<CampaignLevel> SMALL_LIST_CAMPAIGN_SORT = new Comparator<CampaignLevel>() {
        @Override
        public int compare(CampaignLevel o1, CampaignLevel o2) {
            if (o1.getCampaignType() != o2.getCampaignType()) {
                return o1.getCampaignType().ordinal() - o2.getCampaignType().ordinal();
            }
            if (o1.getCampaignType() == CampaignType.ELITE || o1.getCampaignType() == CampaignType.EXPERT) {
                boolean o1FirstUnlocked = CampaignHelper.isLevelUnlocked(RPG.app.getYourUser(), o1.getCampaignType(), o1.getChapter(), o1.getLevel());
                boolean o2FirstUnlocked = CampaignHelper.isLevelUnlocked(RPG.app.getYourUser(), o2.getCampaignType(), o2.getChapter(), o2.getLevel());
                if (o1FirstUnlocked != o2FirstUnlocked) {
                    return o1FirstUnlocked ? -1 : 1;
                }
                String o1keyName = CampaignStats.getKeyForLevel(o1.getCampaignType(), o1.getChapter(), o1.getLevel());
                String o2keyName = CampaignStats.getKeyForLevel(o2.getCampaignType(), o2.getChapter(), o2.getLevel());
                // A level counts as still playable today when the current user has more than zero
                // daily chances on that level's key.
                boolean o1vipAvailable = (RPG.app.getYourUser().getDailyChances(o1keyName) > 0);
                boolean o2vipAvailable = (RPG.app.getYourUser().getDailyChances(o2keyName) > 0);
                if (o1vipAvailable != o2vipAvailable) {
                    return o1vipAvailable ? -1 : 1;
                }
            }
            if (o1.getChapter() != o2.getChapter()) {
                // Operands are swapped compared with the infinite sort, so the subtraction yields
                // descending chapters, and the same holds for levels below.
                return o2.getChapter() - o1.getChapter();
            }
            if (o1.getLevel() != o2.getLevel()) {
                return o2.getLevel() - o1.getLevel();
            }
            return 0;
        }
    };

    /**
     * Set only by the overload that takes a UnitType and never cleared, so later calls through the
     * other overloads still see the last hero passed. Read lazily by the sign-in link's isLocked.
     */
    private static UnitType hero;

    /**
     * An item type or a rune to look up sources for.
     */
    public static class LinkableItem {
        /**
         * The rune overload fills only rune, and the item overloads fill only itemType; the other
         * field stays null and each source check tests for null.
         */
        public ItemType itemType;
        public IRune rune;
    }

    /**
     * Appends to howToGetSourceLinks without clearing it, so repeated calls on one list add to
     * what is already there. maxCampaignLevels caps only the campaign links;
     * INFINITE_CAMPAIGN_LEVELS removes the cap. A null user makes every campaign level count as
     * unlocked.
     */
    private static void _getHowToGetLinks(final LinkableItem item, final IUser<?> user, List<HowToGetCard.LinkAdapter> howToGetSourceLinks, final int maxCampaignLevels) {
        List<CampaignLevel> levels = new ArrayList<>();
        if (item.itemType != null) {
            // Levels that drop the item type are copied into the local list so the fallback and
            // the sort below can change it.
            levels.addAll(CampaignStats.getLevelsWithLoot(item.itemType));
        }
        if (item.rune != null) {
            // The rune variant adds its matches straight into levels and takes the user as well.
            CampaignStats.getLevelsWithLoot(item.rune, user, levels);
        }

        // True when RuneStats reports an equip slot offered by this item type; item.itemType may
        // be null here for runes.
        final boolean isRuneSlotOffering = RuneStats.getOfferingEquipSlot(item.itemType, null) != null;
        // Only for a single-link card with no real level found: a CAMPAIGN entry at level 0 of the
        // first slot-offering chapter is added, and its card then shows the chapter-plus title and
        // the all-levels description.
        if (isRuneSlotOffering && maxCampaignLevels == 1 && levels.isEmpty()) {
            // Fall back to the first chapter that offers rune slots
            int chapter = RuneStats.getFirstSlotOfferingChapter();
            levels.add(new CampaignLevel(GameMode.CAMPAIGN, chapter, 0));
        }

        // The sort is chosen by the cap value, not by how many levels were found.
        if (maxCampaignLevels == INFINITE_CAMPAIGN_LEVELS) {
            Collections.sort(levels, INFINITE_LIST_CAMPAIGN_SORT);
        } else {
            Collections.sort(levels, SMALL_LIST_CAMPAIGN_SORT);
        }
        // For runes, merchant links are placed before campaign links; for item types they follow
        // the campaign links further down.
        if (item.rune != null) {
            addMerchants(item, user, howToGetSourceLinks);
        }
        int linksAdded = 0;
        for (final CampaignLevel level : levels) {
            // The cap counts locked and unlocked links alike. For example, with a cap of 3 and
            // five sorted levels, only the first three get links and the rest are skipped.
            if (maxCampaignLevels != INFINITE_CAMPAIGN_LEVELS && linksAdded == maxCampaignLevels) {
                break;
            }
            // Depends only on item.itemType, so it gives the same value on every pass; it feeds
            // only the description shortcut.
            final boolean isRuneSetOffering = RuneStats.getOfferingSetType(item.itemType, null) != null;
            // Lock state uses the campaign type mapped from the level's game mode, while the cards
            // below use level.getCampaignType() for titles and navigation.
            if (user == null || CampaignHelper.isLevelUnlocked(user, CampaignHelper.getCampaignType(level.getMode()), level.getChapter(), level.getLevel())) {
                howToGetSourceLinks.add(new HowToGetCard.LinkAdapter() {
                    @Override
                    public boolean isLocked() {
                        return false;
                    }

                    @Override
                    public void onActivate() {
                        // The level URL also carries item.itemType, which is null when the lookup
                        // is for a rune.
                        UINavHelper.navigateTo(CampaignStats.createCampaignLevelURL(level.getCampaignType(), level.getChapter(), level.getLevel(), item.itemType), "howToGet");
                    }

                    @Override
                    public String getTitle() {
                        // A single-link slot offering stands for a chapter and everything after
                        // it, so it uses the chapter-plus title.
                        if (maxCampaignLevels == 1 && isRuneSlotOffering) {
                            return DisplayStringUtil.getCampaignChapterPlusString(level.getCampaignType(), level.getChapter());
                        }

                        return DisplayStringUtil.getCampaignChapterString(level.getCampaignType(), level.getChapter());
                    }

                    @Override
                    public String getDescription() {
                        // With a cap of 1, slot and set offerings show the generic all-levels text
                        // instead of one level's name.
                        if (maxCampaignLevels == 1 && (isRuneSlotOffering || isRuneSetOffering)) {
                            return Strings.ALL_CAMPAIGN_LEVELS.toString();
                        }
                        return CampaignStats.getLevelName(level.getCampaignType(), level.getChapter(), level.getLevel());
                    }

                    @Override
                    public String getIconName() {
                        return UIHelper.getCampaignLevelIcon(level);
                    }

                    @Override
                    public CampaignLevel getCampaignLevel() {
                        return level;
                    }
                });
            } else {
                howToGetSourceLinks.add(new HowToGetCard.LinkAdapter() {
                    @Override
                    public boolean isLocked() {
                        return true;
                    }

                    @Override
                    public void onActivate() {
                        // A locked level does not navigate; it shows an error that names the
                        // chapter and level still to unlock.
                        RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.UNLOCK_CAMPAIGN_LEVEL_ITEM.format(DisplayStringUtil.getCampaignChapterString(level.getCampaignType(), level.getChapter()),
                                DisplayStringUtil.getCampaignLevelString(level.getCampaignType(), level.getChapter(), level.getLevel())));
                    }

                    @Override
                    public String getTitle() {
                        if (maxCampaignLevels == 1 && isRuneSlotOffering) {
                            return DisplayStringUtil.getCampaignChapterPlusString(level.getCampaignType(), level.getChapter());
                        }
                        return DisplayStringUtil.getCampaignChapterString(level.getCampaignType(), level.getChapter());
                    }

                    @Override
                    public String getDescription() {
                        if (maxCampaignLevels == 1 && (isRuneSlotOffering || isRuneSetOffering)) {
                            return Strings.ALL_CAMPAIGN_LEVELS.toString();
                        }
                        return CampaignStats.getLevelName(level.getCampaignType(), level.getChapter(), level.getLevel());
                    }

                    @Override
                    public String getIconName() {
                        // Locked campaign cards all share the lock icon instead of the level's own
                        // icon.
                        return "base/chests/lock";
                    }

                    @Override
                    public CampaignLevel getCampaignLevel() {
                        return level;
                    }
                });
            }
            // Counted after either branch, so locked levels use up the cap too.
            linksAdded++;
        }

        if (item.itemType != null) {
            // Merchant links for item types follow the campaign links; for runes they were already
            // added above.
            addMerchants(item, user, howToGetSourceLinks);
        }

        // The sign-in link appears only for a stone whose type equals the stone of the hero
        // currently offered by server sign-in.
        if (item.itemType != null && ItemStats.getCategory(item.itemType) == ItemCategory.STONE) {
            ItemType stoneType = UnitStats.getStoneType(SigninHelper.getCurrentServerSigninHero());
            if (stoneType == item.itemType) {
                howToGetSourceLinks.add(new HowToGetCard.LinkAdapter() {
                    @Override
                    public boolean isLocked() {
                        // Checked each time the card asks. It is unlocked only when the current
                        // user's active sign-in reward is a stone, is claimable now, and belongs
                        // to the static hero. With hero null, as after the two overloads that
                        // never set it, the link stays locked.
                        int rewardIndex = SigninHelper.getActiveRewardIndex(RPG.app.getYourUser());
                        RewardDrop reward = SigninHelper.getReward(RPG.app.getYourUser(), rewardIndex);
                        if (ItemStats.getCategory(reward.itemType) == ItemCategory.STONE && SigninHelper.isClaimable(RPG.app.getYourUser(), rewardIndex) &&
                                HowToGetHelper.hero != null && HowToGetHelper.hero == ItemStats.getUnitType(reward.itemType)) {
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public void onActivate() {
                        new SignInRewardsWindow().show();
                    }

                    @Override
                    public String getTitle() {
                        return Strings.HOW_TO_GET_DAILY_SIGNIN.toString();
                    }

                    @Override
                    public String getDescription() {
                        return null;
                    }

                    @Override
                    public String getIconName() {
                        return "base/main_screen/sign_in_lit";
                    }

                    @Override
                    public CampaignLevel getCampaignLevel() {
                        return null;
                    }
                });
            }
        }

        // add difficulty modes, at most one link per game mode
        for (final GameMode gameMode : GameMode.valuesCached()) {
            // Modes the user has not unlocked at ModeDifficulty.ONE are skipped entirely.
            if (!Unlockables.isGameModeUnlocked(user, gameMode, ModeDifficulty.ONE)) {
                continue;
            }
            difficultyLoop:
            for (final ModeDifficulty diff : ModeDifficulty.valuesCached()) {
                // Stops at the first difficulty the user has not unlocked, so difficulties after
                // it are never checked for this mode.
                if (!Unlockables.isGameModeUnlocked(user, gameMode, diff)) {
                    break;
                }
                for (ItemLootRange loot : DifficultyModeHelper.getPossibleLoot(gameMode, diff)) {
                    // The first difficulty whose loot table contains the item produces the link,
                    // and its difficulty picks the icon.
                    if (loot.getType() == item.itemType) {
                        howToGetSourceLinks.add(new HowToGetCard.LinkAdapter() {
                            @Override
                            public boolean isLocked() {
                                return false;
                            }

                            @Override
                            public void onActivate() {
                                // Only mountain and challenge modes open a chooser screen; for any
                                // other mode the card does nothing when activated.
                                switch (gameMode)
                                {
                                    case THE_MOUNTAIN_CAVES:
                                    case THE_MOUNTAIN_SUMMIT:
                                        RPG.app.getScreenManager().pushScreen(new MountainChooserScreen());
                                        break;
                                    case CHALLENGES_MAGIC_IMMUNE:
                                    case CHALLENGES_ONLY_DRAGONS:
                                    case CHALLENGES_PHYSICAL_IMMUNE:
                                        RPG.app.getScreenManager().pushScreen(new ChallengesChooserScreen());
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public String getTitle() {
                                return DisplayStringUtil.getGameModeDisplay(gameMode);
                            }

                            @Override
                            public String getDescription() {
                                return null;
                            }

                            @Override
                            public String getIconName() {
                                return UIHelper.getDifficultyModeIcon(gameMode, diff);
                            }

                            @Override
                            public CampaignLevel getCampaignLevel() {
                                return null;
                            }
                        });
                        // Leaves only the difficulty loop, so each game mode yields at most one
                        // link while later modes are still checked.
                        break difficultyLoop;
                    }
                }
            }
        }

        // Add boss pit stages
        bossLoop:
        for (final UnitType bossType : BossPitHelper.getBossTypes()) {
            // Check each visible boss difficulty
            for (final ModeDifficulty diff : ModeDifficulty.valuesCached()) {
                // Only boss difficulties marked visible are searched; no user unlock check is made
                // for boss pit links.
                if (!DifficultyModeHelper.isBossDifficultyVisible(bossType, diff)) {
                    continue;
                }

                // We got the difficulty, now we see if the drop can be found here at any stage
                for (int i = 0; i < 3; i++) {
                    // A final copy of the loop index is needed for the anonymous class; the
                    // description shows it 1-based, so index 0 reads as stage 1.
                    final int currStage = i;
                    for (ItemLootRange loot : DifficultyModeHelper.getPossibleLoot(bossType, currStage, diff)) {
                        if (loot.getType() == item.itemType) {
                            // Breaking out of bossLoop after this add means the whole boss pit
                            // adds at most one link: the first boss, visible difficulty and stage,
                            // in iteration order, whose loot holds the item.
                            howToGetSourceLinks.add(new HowToGetCard.LinkAdapter() {
                                @Override
                                public boolean isLocked() {
                                    return false;
                                }

                                @Override
                                public void onActivate() {
                                    // Every boss card opens the same boss pit destination,
                                    // whichever boss and stage matched.
                                    UINavHelper.navigateTo(UINavHelper.Destination.BOSS_PIT, "how to get");
                                }

                                @Override
                                public String getTitle() {
                                    return Strings.BOSS_PIT_HOW_TO_GET_FORMAT.format(DisplayStringUtil.getUnitString(bossType));
                                }

                                @Override
                                public String getDescription() {
                                    return DisplayStringUtil.getModeDifficultyString(diff) + ", " + Strings.STAGE_FORMAT.format(currStage + 1);
                                }

                                @Override
                                public String getIconName() {
                                    return "base/main_screen/boss_pit_icon";
                                }

                                @Override
                                public CampaignLevel getCampaignLevel() {
                                    return null;
                                }
                            });

                            // Only the first matching boss stage is shown
                            break bossLoop;
                        }
                    }
                }
            }
        }

        // Gold/Silver chests.
        if (item.itemType != null && ItemStats.getCategory(item.itemType) == ItemCategory.STONE) {
            // This local hero hides the static field; it is the unit the stone belongs to and
            // drives both chest checks.
            UnitType hero = ItemStats.getUnitType(item.itemType);
            // Chest membership is asked per user, so different users can see different chest links
            // for the same stone.
            boolean isGoldStone = ChestStats.getPossibleHeroes(user, ChestType.GOLD).contains(hero);
            boolean isSilverStone = ChestStats.getPossibleHeroes(user, ChestType.SILVER).contains(hero);

            if (isGoldStone) {
                howToGetSourceLinks.add(new HowToGetCard.LinkAdapter() {
                    @Override
                    public boolean isLocked() {
                        return false;
                    }

                    @Override
                    public void onActivate() {
                        RPG.app.getScreenManager().pushScreen(new ChestDetailScreen(ChestType.GOLD));
                    }

                    @Override
                    public String getTitle() {
                        return Strings.GOLD_CHEST_TITLE.toString();
                    }

                    @Override
                    public String getDescription() {
                        return null;
                    }

                    @Override
                    public String getIconName() {
                        return "base/chests/chest_gold_closed";
                    }

                    @Override
                    public CampaignLevel getCampaignLevel() {
                        return null;
                    }
                });
            }

            // Silver chest is 1 star only
            if (isSilverStone && UnitStats.getStartingStars(hero) == 1) {
                // The star rule comes from UnitStats.getStartingStars for the stone's hero; gold
                // has no such rule.
                howToGetSourceLinks.add(new HowToGetCard.LinkAdapter() {
                    @Override
                    public boolean isLocked() {
                        return false;
                    }

                    @Override
                    public void onActivate() {
                        RPG.app.getScreenManager().pushScreen(new ChestDetailScreen(ChestType.SILVER));
                    }

                    @Override
                    public String getTitle() {
                        return Strings.SILVER_CHEST_TITLE.toString();
                    }

                    @Override
                    public String getDescription() {
                        return null;
                    }

                    @Override
                    public String getIconName() {
                        return "base/chests/chest_silver_closed";
                    }

                    @Override
                    public CampaignLevel getCampaignLevel() {
                        return null;
                    }
                });
            }
        }

        // When no chest drop data is loaded, the whole soul chest section is skipped, including
        // the daily loop.
        if (RPG.app.getPossibleChestDrops() != null) {
            if (item.itemType != null) {
                // Soul chest monthly gold drop
                if (isHeroAvailableInChest(RPG.app.getPossibleChestDrops().goldMonthlyDrop, item.itemType)) {
                    // Add the soul chest
                    howToGetSourceLinks.add(new HowToGetCard.LinkAdapter() {
                        // The monthly soul chest card is never reported locked; only its icon
                        // switches to the lock when the user's VIP level is below the soul chest
                        // unlock level.
                        @Override
                        public boolean isLocked() {
                            return false;
                        }

                        @Override
                        public void onActivate() {
                            RPG.app.getScreenManager().pushScreen(new ChestDetailScreen(ChestType.SOUL));
                        }

                        @Override
                        public String getTitle() {
                            return Strings.SOUL_CHEST.toString();
                        }

                        @Override
                        public String getDescription() {
                            return null;
                        }

                        @Override
                        public String getIconName() {
                            // The lock icon appears when the VIP unlock level for SOUL_CHEST is
                            // higher than the current user's VIP level.
                            if (VIPStats.getUnlockLevel(VIPFeature.SOUL_CHEST) > RPG.app.getYourUser().getVIPLevel()) {
                                return "base/chests/lock";
                            }
                            return "base/chests/chest_soul_closed";
                        }

                        @Override
                        public CampaignLevel getCampaignLevel() {
                            return null;
                        }
                    });
                }
            }

            // Now check gold chest daily
            for (RewardDrop drop : RPG.app.getPossibleChestDrops().goldDailyDrops) {
                // Each matching daily drop adds its own card, so two matching daily drops give two
                // identical soul chest cards.
                if (item.itemType != null && isHeroAvailableInChest(drop, item.itemType)) {
                    // Add the soul chest
                    howToGetSourceLinks.add(new HowToGetCard.LinkAdapter() {
                        @Override
                        public boolean isLocked() {
                            // Unlike the monthly card, daily soul chest cards always report
                            // locked, while activating one still opens the soul chest screen.
                            return true;
                        }

                        @Override
                        public void onActivate() {
                            RPG.app.getScreenManager().pushScreen(new ChestDetailScreen(ChestType.SOUL));
                        }

                        @Override
                        public String getTitle() {
                            return Strings.SOUL_CHEST.toString();
                        }

                        @Override
                        public String getDescription() {
                            return null;
                        }

                        @Override
                        public String getIconName() {
                            if (VIPStats.getUnlockLevel(VIPFeature.SOUL_CHEST) > RPG.app.getYourUser().getVIPLevel()) {
                                return "base/chests/lock";
                            }
                            return "base/chests/chest_soul_closed";
                        }

                        @Override
                        public CampaignLevel getCampaignLevel() {
                            return null;
                        }
                    });
                }
            }
        }
    }

    /**
     * Adds one card per non-DEFAULT merchant that shouldShowMerchantInHowToGet accepts. Lock
     * state, activation and icon are all evaluated when called, from RPG.app's current user, not
     * from the user passed in.
     */
    private static void addMerchants(final LinkableItem item, final IUser<?> user, List<HowToGetCard.LinkAdapter> howToGetSourceLinks) {
        for (final MerchantType type : MerchantType.valuesCached()) {
            if (type == MerchantType.DEFAULT) {
                continue;
            }

            if (!shouldShowMerchantInHowToGet(type, item, user)) {
                continue;
            }

            howToGetSourceLinks.add(new HowToGetCard.LinkAdapter() {
                @Override
                public boolean isLocked() {
                    // Locked exactly when the merchant's unlockable is not yet unlocked for the
                    // current user.
                    if (!Unlockables.isUnlocked(Unlockables.getMerchantUnlockable(type), RPG.app.getYourUser())) {
                        return true;
                    }
                    return false;
                }

                @Override
                public void onActivate() {
                    if (!Unlockables.isUnlocked(Unlockables.getMerchantUnlockable(type), RPG.app.getYourUser())) {
                        // SOULMART has its own unlock message; every other merchant reports its
                        // name and the team level its unlockable requires.
                        if (type == MerchantType.SOULMART) {
                            RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.SOULMART_UNLOCK_INFO);
                        } else {
                            RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.TEAM_LEVEL_LOCKED.format(DisplayStringUtil.getMerchantString(type),
                                    Unlockables.getTeamLevelReq(Unlockables.getMerchantUnlockable(type))));
                        }
                    } else {
                        // Only an unlocked merchant opens its MerchantScreen.
                        RPG.app.getScreenManager().pushScreen(new MerchantScreen(type));
                    }
                }

                @Override
                public String getTitle() {
                    return DisplayStringUtil.getMerchantString(type);
                }

                @Override
                public String getDescription() {
                    return null;
                }

                @Override
                public String getIconName() {
                    if (!Unlockables.isUnlocked(Unlockables.getMerchantUnlockable(type), RPG.app.getYourUser())) {
                        return "base/chests/lock";
                    }

                    return UIHelper.getMerchantIcon(type);
                }

                @Override
                public CampaignLevel getCampaignLevel() {
                    return null;
                }
            });
        }
    }

    /**
     * Looks up sources for a rune only: itemType stays null, so stone, shard, chest and item-type
     * merchant checks do not apply, and merchant links come first.
     */
    public static Collection<HowToGetCard.LinkAdapter> getHowToGetLinks(IRune rune, IUser<?> user, final int campainLevelLimit) {
        List<HowToGetCard.LinkAdapter> howToGetSourceLinks = new ArrayList<>();
        LinkableItem item = new LinkableItem();
        item.itemType = null;
        item.rune = rune;
        _getHowToGetLinks(item, user, howToGetSourceLinks, campainLevelLimit);
        return howToGetSourceLinks;
    }

    /**
     * After the item's own links, a shard also gets the links of its full item appended to the
     * same list, unless the full item is DEFAULT. The cap applies to each pass separately, so a
     * cap of 1 can yield two campaign links.
     */
    public static Collection<HowToGetCard.LinkAdapter> getHowToGetLinks(ItemType item, final IUser<?> user, final int campainLevelLimit) {
        List<HowToGetCard.LinkAdapter> howToGetSourceLinks = new ArrayList<>();
        LinkableItem linkItem = new LinkableItem();
        linkItem.itemType = item;
        linkItem.rune = null;
        _getHowToGetLinks(linkItem, user, howToGetSourceLinks, campainLevelLimit);

        if (ItemStats.getCategory(item) == ItemCategory.SHARD) {
            ItemType fullItem = ItemStats.getFullItemType(item);
            linkItem.itemType = fullItem;
            if (fullItem != ItemType.DEFAULT) {
                _getHowToGetLinks(linkItem, user, howToGetSourceLinks, campainLevelLimit);
            }
        }
        return howToGetSourceLinks;
    }

    /**
     * Records the hero for the sign-in lock check before building the links; unlike the other item
     * overload, it does no shard expansion.
     */
    public static Collection<HowToGetCard.LinkAdapter> getHowToGetLinks(ItemType item, final IUser<?> user, UnitType hero, final int campainLevelLimit) {
        HowToGetHelper.hero = hero;
        LinkableItem linkItem = new LinkableItem();
        linkItem.itemType = item;
        linkItem.rune = null;
        List<HowToGetCard.LinkAdapter> howToGetSourceLinks = new ArrayList<>();
        _getHowToGetLinks(linkItem, user, howToGetSourceLinks, campainLevelLimit);
        return howToGetSourceLinks;
    }

    /**
     * Compares the units the two item types belong to rather than the types themselves. For
     * example, a drop of one hero's stone matches a lookup of that same hero's stone, and a drop
     * whose unit is DEFAULT never matches. The parameter named hero is an ItemType.
     */
    private static boolean isHeroAvailableInChest(RewardDrop chest, ItemType hero) {
        if (ItemStats.getUnitType(chest.itemType) == UnitType.DEFAULT || ItemStats.getUnitType(chest.itemType) != ItemStats.getUnitType(hero)) {
            return false;
        }
        return true;
    }

    /**
     * A DEFAULT slot or set type on the desired rune acts as a wildcard. For example, a desired
     * rune with DEFAULT slot and a set type X matches any available rune of set X, whatever its
     * slot.
     */
    public static boolean runeMatches(IRune desiredRune, RuneData availableRune) {
        if (desiredRune.getSlot() != RuneEquipSlot.DEFAULT) {
            if (desiredRune.getSlot() != availableRune.slot) {
                return false;
            }
        }

        if (desiredRune.getRuneSetType() != RuneSetType.DEFAULT) {
            if (desiredRune.getRuneSetType() != availableRune.type) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true when the user's current stock for this merchant holds the item. A merchant that
     * is due for auto-refresh gets a refresh request and is left out of this lookup, even if it
     * stocks the item.
     */
    private static boolean shouldShowMerchantInHowToGet(MerchantType type, LinkableItem item, IUser<?> user) {
        // Skip merchants that aren't available
        if (!MerchantHelper.isAvailable(user, type)) {
            return false;
        }

        // auto-refresh this merchant
        if (MerchantHelper.shouldAutoRefresh(type, user)) {
            // The refresh is requested as a side effect of building links, and false is returned
            // whatever the stock holds.
            ClientActionHelper.autoRefreshMerchant(type);
            return false;
        }

        // Look for our item
        for (IMerchantItem merchItem : user.getMerchantItems(type)) {
            RewardDrop reward = merchItem.getItem();
            // Item types match on type alone; whether that stock entry was already bought is not
            // checked.
            if (item.itemType != null && reward.itemType == item.itemType) {
                // it's in there!
                return true;
            }
            // Only the first rune in a reward is compared, and bought rune entries are skipped so
            // the search goes on to later stock.
            if (item.rune != null && reward.rune.size() > 0) {
                RuneData rune = reward.rune.get(0);
                if (runeMatches(item.rune, rune)) {
                    // Item has to be unpurchased
                    if (merchItem.isPurchased()) {
                        continue;
                    }
                    return true;
                }
            }
        }

        return false;
    }
}
