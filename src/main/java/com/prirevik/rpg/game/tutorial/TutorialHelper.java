/*
 * Keeps one static registry of tutorial act implementations, keyed by act type and version, and
 * resolves each user's act records against it to decide what the user sees. The static initializer
 * registers every act and fails class loading on a duplicate type and version pair. It then builds
 * the priority order used to choose the active act. Most methods loop over all act types, skip
 * types the user has no record for, usually skip completed acts, and forward work to the resolved
 * act. Narrators and pointers are cached in shared lists that are rebuilt only after
 * markPointersAndNarratorsDirty is called. The event listeners that route transitions into the
 * acts are registered only by init. Several helpers send ChangeTutorialStep messages to the server
 * and also set the step on the local record.
 */
package com.prirevik.rpg.game.tutorial;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.prirevik.common.logging.LogUtil;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserProperty;
import com.prirevik.rpg.network.messages.ChangeTutorialStep;
import com.prirevik.rpg.network.messages.PPEEvent;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.screens.AttackScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.widgets.NarratorView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * A helper class to keep track of the possible tutorial acts and determine which one the user should see based on their progress and
 * pass messages along to them
 */
public class TutorialHelper {

    private static final Log LOG = LogUtil.getLog();
    /**
     * For each act type, a map from version number to the single act instance registered for it.
     * The static block gives every type an empty inner map first, so lookups by a valid type never
     * return null.
     */
    private static final Map<TutorialActType, Map<Integer, AbstractTutorialAct>> ACTS;
    /**
     * Filled only when a LegendaryQuestStoryAct is registered; maps that act's hero unit type to
     * its act type.
     */
    private static final Map<UnitType, TutorialActType> LEGENDARY_HERO_TO_QUEST_MAP;
    /**
     * Set when a registration hits an existing type and version pair. It is checked once after all
     * registrations, so every conflict is logged before the class fails to initialize.
     */
    private static boolean errorAddingTutorialActs;
    /**
     * Shared narrator close callback that reports a generic tap-to-continue transition for your
     * user.
     */
    public static final NarratorView.NarratorCloseCallback GENERIC_TAP_TO_CONTINUE_LISTENER;
    public static final String TUTORIAL_FINISHED_EVENT = "TutorialFinished";
    /**
     * Order in which act types are tried when rebuilding narrators and pointers. The first
     * uncompleted act in this order that yields any narrator or pointer wins.
     */
    private static com.badlogic.gdx.utils.Array<TutorialActType> TUTORIAL_PRIOIRTY;

    static {
        ACTS = new EnumMap<TutorialActType, Map<Integer, AbstractTutorialAct>>(TutorialActType.class);
        LEGENDARY_HERO_TO_QUEST_MAP = new EnumMap<UnitType, TutorialActType>(UnitType.class);
        errorAddingTutorialActs = false;

        // The inner maps must exist before any registration, because addTutorialAct and
        // getMaxVersion call ACTS.get(...) without a null check.
        for (TutorialActType t : TutorialActType.values()) {
            ACTS.put(t, new HashMap<Integer, AbstractTutorialAct>());
        }

        // Each act is filed under its own getType() and getVersion(). A second act with the same
        // pair is logged and flagged rather than replacing the first.
        addTutorialAct(new StoryActV1());
        addTutorialAct(new EvilWizardStory());
        addTutorialAct(new GiantPlantStory());
        addTutorialAct(new GoldenColossusStory());
        addTutorialAct(new LegendaryQuestInfoActV1());
        // Each legendary quest act is also entered in LEGENDARY_HERO_TO_QUEST_MAP, keyed by the
        // hero unit type passed here.
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.BROZERKER, TutorialActType.LQ_BROZERKER));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.MEDUSA, TutorialActType.LQ_MEDUSA));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.DUST_DEVIL, TutorialActType.LQ_DUST_DEVIL));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.FAITH_HEALER, TutorialActType.LQ_FAITH_HEALER));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.DARK_DRACUL, TutorialActType.LQ_DARK_DRAKUL));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.CATAPULT_KNIGHT, TutorialActType.LQ_CATAPULT_KNIGHT));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.NINJA_DWARF, TutorialActType.LQ_NINJA_DWARF));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.SNAP_DRAGON, TutorialActType.LQ_SNAP_DRAGON));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.POLEMASTER, TutorialActType.LQ_POLEMASTER));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.ZOMBIE_SQUIRE, TutorialActType.LQ_ZOMBIE_SQUIRE));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.MAGIC_DRAGON, TutorialActType.LQ_MAGIC_DRAGON));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.GROOVY_DRUID, TutorialActType.LQ_GROOVY_DRUID));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.DRAGON_LADY, TutorialActType.LQ_DRAGON_LADY));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.SHADOW_ASSASSIN, TutorialActType.LQ_SHADOW_ASSASSIN));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.ELECTROYETI, TutorialActType.LQ_ELECTROYETI));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.FROST_GIANT, TutorialActType.LQ_FROST_GIANT));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.UNSTABLE_UNDERSTUDY, TutorialActType.LQ_UNSTABLE_UNDERSTUDY));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.HYDRA, TutorialActType.LQ_HYDRA));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.BARDBARIAN, TutorialActType.LQ_BARDBARIAN));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.AQUATIC_MAN, TutorialActType.LQ_AQUATIC_MAN));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.DRUIDINATRIX, TutorialActType.LQ_DRUIDINATRIX));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.CENTAUR_OF_ATTENTION, TutorialActType.LQ_CENTAUR_OF_ATTENTION));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.MOON_DRAKE, TutorialActType.LQ_MOON_DRAKE));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.COSMIC_ELF, TutorialActType.LQ_COSMIC_ELF));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.SAVAGE_CUTIE, TutorialActType.LQ_SAVAGE_CUTIE));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.BONE_DRAGON, TutorialActType.LQ_BONE_DRAGON));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.SNIPER_WOLF, TutorialActType.LQ_SPIRIT_WOLF));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.RABID_DRAGON, TutorialActType.LQ_RABID_DRAGON));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.ORC_MONK, TutorialActType.LQ_ORC_MONK));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.ROLLER_WARRIOR, TutorialActType.LQ_ROLLER_WARRIOR));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.UNICORGI, TutorialActType.LQ_UNICORGI));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.PIRATE, TutorialActType.LQ_PIRATE));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.DWARVEN_ARCHER, TutorialActType.LQ_DWARVEN_ARCHER));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.SATYR, TutorialActType.LQ_SATYR));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.SKELETON_KING, TutorialActType.LQ_SKELETON_KING));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.DARK_HORSE, TutorialActType.LQ_DARK_HORSE));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.DEEP_DRAGON, TutorialActType.LQ_DEEP_DRAGON));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.STORM_DRAGON, TutorialActType.LQ_STORM_DRAGON));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.MINOTAUR, TutorialActType.LQ_MINOTAUR));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.SPIKEY_DRAGON, TutorialActType.LQ_SPIKEY_DRAGON));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.CRIMSON_WITCH, TutorialActType.LQ_CRIMSON_WITCH));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.DEMON_TOTEM, TutorialActType.LQ_DEMON_TOTEM));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.GENIE, TutorialActType.LQ_GENIE));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.ETERNAL_ENCHANTER, TutorialActType.LQ_ETERNAL_ENCHANTER));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.DRAGZILLA, TutorialActType.LQ_DRAGZILLA));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.RAGING_REVENANT, TutorialActType.LQ_RAGING_REVENANT));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.ANGELIC_HERALD, TutorialActType.LQ_ANGELIC_HERALD));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.WEREDRAGON, TutorialActType.LQ_WEREDRAGON));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.VULTURE_DRAGON, TutorialActType.LQ_VULTURE_DRAGON));
        addTutorialAct(new LegendaryQuestStoryAct(UnitType.SOJOURNER_SORCERESS, TutorialActType.LQ_SOJOURNER_SORCERESS));
        addTutorialAct(new IntroTutorialActV0());
        addTutorialAct(new IntroTutorialActV1());
        addTutorialAct(new PowerUseActV1());
        addTutorialAct(new AchievementsActV1());
        addTutorialAct(new UnlockHeroActV1());
        addTutorialAct(new PromoteHeroActV1());
        addTutorialAct(new DailyQuestActV1());
        addTutorialAct(new PowerPointsActV1());
        addTutorialAct(new CraftingActV1());
        addTutorialAct(new EquippingHeroActV1());
        addTutorialAct(new EvolvingHeroActV1());
        addTutorialAct(new AutoFightActV1());
        addTutorialAct(new ArenaActV1());
        addTutorialAct(new MysticClosetActV1());
        addTutorialAct(new EnchantingActV1());
        addTutorialAct(new CryptRaidActV1());
        addTutorialAct(new TempleYoursActV1());
        addTutorialAct(new TempleInviteActV1());
        addTutorialAct(new BossPitActV1());
        addTutorialAct(new GuildWarActV1());
        addTutorialAct(new RuneShrineActV1());
        addTutorialAct(new RunesActV1());
        addTutorialAct(new RuneFusionActV1());
        addTutorialAct(new MysticClosetActV2());
        addTutorialAct(new DefaultTutorialAct());

        // An exception thrown from a static initializer makes class initialization fail, so no
        // method of this class can be used until the duplicate is resolved.
        if (errorAddingTutorialActs) {
            throw new RuntimeException("There was an error intalizing TutorialHelper."
                    + " See previous log messages. Make sure getVersion and getType are correct on any new tutorial acts you've created.");
        }

        // Looks up the running app, dispatches the transition for your user, and then asks the
        // current screen to refresh its tutorial display, so the dispatch always comes before the
        // refresh.
        GENERIC_TAP_TO_CONTINUE_LISTENER = new NarratorView.NarratorCloseCallback() {
            @Override
            public void onClose() {
                RPGMain app = (RPGMain) com.badlogic.gdx.Gdx.app.getApplicationListener();
                EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(app.getYourUser(), TutorialTransition.GENERIC_TAP_TO_CONTINUE));
                BaseScreen screen = app.getScreenManager().getScreen();
                screen.updateForTutorial();
            }
        };

        //defines the order in which tutorial acts are consulted if multiple acts would appear to need to be active
        TUTORIAL_PRIOIRTY = new com.badlogic.gdx.utils.Array<>();
        // DEFAULT is placed first explicitly, which is why the fill-in loop below skips it.
        TUTORIAL_PRIOIRTY.add(TutorialActType.DEFAULT);
        TUTORIAL_PRIOIRTY.add(TutorialActType.STORY);
        TUTORIAL_PRIOIRTY.add(TutorialActType.EVIL_WIZARD_STORY);
        TUTORIAL_PRIOIRTY.add(TutorialActType.GIANT_PLANT_STORY);
        TUTORIAL_PRIOIRTY.add(TutorialActType.GOLD_COLOSSUS_STORY);

        TUTORIAL_PRIOIRTY.add(TutorialActType.INTRO);
        TUTORIAL_PRIOIRTY.add(TutorialActType.POWER_USE);
        TUTORIAL_PRIOIRTY.add(TutorialActType.ACHIEVEMENTS);
        TUTORIAL_PRIOIRTY.add(TutorialActType.UNLOCK_HERO);
        TUTORIAL_PRIOIRTY.add(TutorialActType.PROMOTE_HERO);
        TUTORIAL_PRIOIRTY.add(TutorialActType.DAILY_QUEST);
        TUTORIAL_PRIOIRTY.add(TutorialActType.POWER_POINTS);
        TUTORIAL_PRIOIRTY.add(TutorialActType.CRAFTING);
        TUTORIAL_PRIOIRTY.add(TutorialActType.EQUIPPING_HERO);
        TUTORIAL_PRIOIRTY.add(TutorialActType.EVOLVING_HERO);
        TUTORIAL_PRIOIRTY.add(TutorialActType.AUTO_FIGHT);
        TUTORIAL_PRIOIRTY.add(TutorialActType.FIGHT_PIT);
        TUTORIAL_PRIOIRTY.add(TutorialActType.ENCHANTING);
        TUTORIAL_PRIOIRTY.add(TutorialActType.CRYPT);
        TUTORIAL_PRIOIRTY.add(TutorialActType.BOSS_PIT);
        TUTORIAL_PRIOIRTY.add(TutorialActType.GUILD_WAR);
        TUTORIAL_PRIOIRTY.add(TutorialActType.RUNE_SHRINE);
        TUTORIAL_PRIOIRTY.add(TutorialActType.RUNES);
        TUTORIAL_PRIOIRTY.add(TutorialActType.RUNE_FUSION);
        TUTORIAL_PRIOIRTY.add(TutorialActType.MYSTIC_CLOSET);
        TUTORIAL_PRIOIRTY.add(TutorialActType.MYSTIC_CLOSET_EQUIP);
        
        //Adds any missing act types to the end of the list
        for (TutorialActType t : TutorialActType.valuesCached()) {
            if ((t != TutorialActType.DEFAULT) && !TUTORIAL_PRIOIRTY.contains(t, false)) {
                TUTORIAL_PRIOIRTY.add(t);
            }
        }
    }

    /**
     * Returns the user's tutorial act of the given type, creating one at the latest version if the user has none.
     */
    public static IUserTutorialAct addTutorialAct(IUser<?> user, TutorialActType type) {
        // An existing record is returned unchanged, so its version is never raised here even if a
        // newer implementation is registered.
        IUserTutorialAct tutorial = user.getTutorialAct(type);
        if (tutorial != null) {
            return tutorial;
        }
        // A new record gets the highest registered version for its type and is flagged for update.
        // If no act is registered for the type, getMaxVersion gives 0, and a later getTutorialAct
        // would throw unless a version 0 act exists.
        tutorial = user.makeNewTutorialAct(type);
        tutorial.setVersion(getMaxVersion(type));
        tutorial.setUserID(user.getID());
        tutorial.setShouldUpdate(true);
        return tutorial;
    }

    /**
     * Registers one act instance during static initialization. Because only one instance exists
     * per type and version, that instance is shared by every user record that resolves to it.
     */
    private static void addTutorialAct(AbstractTutorialAct act) {
        Map<Integer, AbstractTutorialAct> versionMap = ACTS.get(act.getType());
        int version = act.getVersion();

        // Detects a second act claiming the same type and version. The first one registered is
        // kept.
        AbstractTutorialAct oldTutorial = versionMap.get(version);
        if (oldTutorial != null) {
            LOG.fatal("There already exists a tutorial with the same type and version of " + act.getClass() + " it is " + oldTutorial.getClass());
            errorAddingTutorialActs = true;
        } else {
            versionMap.put(version, act);
            if (act instanceof LegendaryQuestStoryAct) {
                LEGENDARY_HERO_TO_QUEST_MAP.put(((LegendaryQuestStoryAct)act).getHeroUnitType(), act.getType());
            }
        }
    }

    /**
     * If you need to explicitly present a tutorial at a given point. Does nothing if the user already has an act of this type.
     */
    public static void addTutorialIfMissing(IUser<?> user, TutorialActType type) {
        // The public addTutorialAct already returns an existing record untouched. This method
        // differs only in doing the same check itself and discarding the result.
        IUserTutorialAct act = user.getTutorialAct(type);
        if (act != null) {
            return;
        }

        addTutorialAct(user, type);
    }

    /**
     * Schedules a one-second delayed tween that clicks the narrators on whatever screen is current
     * when the tween fires. It only runs if the app's tween manager keeps being updated.
     */
    public static void autoProgressNarrator() {
        Tween tween = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                RPG.app.getScreenManager().getScreen().clickNarrators();
            }
        }).delay(1.0f);

        ((RPGMain) com.badlogic.gdx.Gdx.app.getApplicationListener()).getTweenManager().add(tween);
    }

    /**
     * For each act record the user has, calls clear() on the shared act instance when the act is
     * not completed. The state cleared belongs to that instance, not to the user record.
     */
    public static void clearUserData(IUser<?> user) {
        TutorialActType[] types = TutorialActType.valuesCached();
        for (TutorialActType type : types) {
            IUserTutorialAct tutAct = user.getTutorialAct(type);
            if (tutAct == null) {
                continue;
            }
            // getTutorialAct throws IllegalArgumentException if the record's version has no
            // registered act.
            AbstractTutorialAct act = getTutorialAct(tutAct);
            if (!act.isCompleted(user, tutAct)) {
                act.clear();
            }
        }
    }

    /**
     * Because a missing INTRO record counts as completed, this also returns true for a user with
     * no intro act at all.
     */
    public static boolean completedIntroTutorial(IUser<?> user) {
        return completedTutorialAct(user, TutorialActType.INTRO);
    }

    /**
     * Returns true when the user has no record of this type. Otherwise the act implementation that
     * matches the record's version decides.
     */
    public static boolean completedTutorialAct(IUser<?> user, TutorialActType type) {
        IUserTutorialAct act = user.getTutorialAct(type);

        // A missing act counts as completed.
        if (act == null) {
            return true;
        }

        AbstractTutorialAct a = getTutorialAct(act);
        return a.isCompleted(user, act);
    }

    /**
     * Drives every act record of your user to its final step. The step is capped at 10000: a max
     * step of 12 sends 12, a max step of 20000 sends 10000.
     */
    public static void finishAllTutorials() {
        User user = RPG.app.getYourUser();
        TutorialActType[] types = TutorialActType.values();
        for (TutorialActType type : types) {
            IUserTutorialAct tutAct = user.getTutorialAct(type);
            if (tutAct == null) {
                continue;
            }
            AbstractTutorialAct act = getTutorialAct(tutAct);
            // The same capped value is sent to the server and then stored locally, so both sides
            // agree on the step.
            int step = Math.min(10000, act.getMaxStep());

            // Send the new step to server
            ChangeTutorialStep msg = new ChangeTutorialStep();
            msg.step = step;
            msg.type = tutAct.getType();
            RPGMain app = (RPGMain) com.badlogic.gdx.Gdx.app.getApplicationListener();
            app.getNetworkProvider().sendMessage(msg);

            // Update our own members
            tutAct.setStep(step);
        }
    }

    /**
     * Unlike finishAllTutorials, this does not set the step on the local record. It sends the
     * INTRO act's max step to the server and then calls restart with your user's ID and 0. It
     * returns early if the user has no INTRO record.
     */
    public static void finishIntroForced() {
        User user = RPG.app.getYourUser();
        IUserTutorialAct tutAct = user.getTutorialAct(TutorialActType.INTRO);
        if (tutAct == null) {
            return;
        }
        AbstractTutorialAct act = getTutorialAct(tutAct);

        // Send the new step to server
        ChangeTutorialStep msg = new ChangeTutorialStep();
        msg.step = act.getMaxStep();
        msg.type = tutAct.getType();
        RPGMain app = (RPGMain) com.badlogic.gdx.Gdx.app.getApplicationListener();
        app.getNetworkProvider().sendMessage(msg);
        RPG.app.restart(RPG.app.getYourUser().getID(), 0);
    }

    /**
     * CRYPT and ENCHANTING map to R1_0. Every other type, listed or not, reaches the default and
     * maps to R1, so the listed cases do not change the result.
     */
    public static ContentUpdate getContentUpdate(TutorialActType type) {
        switch (type) {
            case CRYPT:
            case ENCHANTING:
                return ContentUpdate.R1_0;

            case ACHIEVEMENTS:
            case AUTO_FIGHT:
            case DAILY_QUEST:
            case EQUIPPING_HERO:
            case EVOLVING_HERO:
            case FIGHT_PIT:
            case CRAFTING:
            case INTRO:
            case POWER_USE:
            case POWER_POINTS:
            case PROMOTE_HERO:
            case STORY:
            case UNLOCK_HERO:
            default:
                return ContentUpdate.R1;
        }
    }

    /**
     * Returns the tut act type for this legendary quest
     */
    public static TutorialActType getLegendaryQuestTutorialTypeForHero(UnitType hero) {
        // Returns null for any hero with no registered LegendaryQuestStoryAct.
        return LEGENDARY_HERO_TO_QUEST_MAP.get(hero);
    }

    /**
     * Resolves the record to its registered act and throws if that type and version was never
     * registered.
     */
    public static int getMaxStep(IUserTutorialAct act) {
        return getTutorialAct(act).getMaxStep();
    }

    /**
     * Takes the largest registered version, starting from 0. Versions {0, 1} give 1, and a type
     * with no registered acts also gives 0.
     */
    public static int getMaxVersion(TutorialActType type) {
        int maxVersion = 0;
        for (Integer i : ACTS.get(type).keySet()) {
            maxVersion = Math.max(maxVersion, i.intValue());
        }
        return maxVersion;
    }

    /**
     * Returns the first narrator in list order whose location matches, or null if none does.
     */
    public static Narrator getNarratorForLocation(List<Narrator> narrators, NarratorLocation location) {
        for (Narrator n : narrators) {
            if (n.getLocation() == location) {
                return n;
            }
        }
        return null;
    }

    /**
     * Returns the shared cached list itself, not a copy, so a held reference changes when the list
     * is cleared and refilled. If the cache is not dirty, the list still holds what was computed
     * for whichever user was passed last.
     */
    public static List<Narrator> getNarrators(IUser<?> user) {
        updatePointersAndNarrators(user);
        return narrators;
    }

    /**
     * Return a list of arrows.
     */
    public static List<TutorialPointerInfo> getPointers(IUser<?> user) {
        // Same caching rules as getNarrators: the shared pointer list is returned and only rebuilt
        // when marked dirty.
        updatePointersAndNarrators(user);
        return pointers;
    }

    /**
     * Finds the act whose type and version match the record. The type's inner map always exists,
     * so only the version lookup can miss.
     */
    public static AbstractTutorialAct getTutorialAct(IUserTutorialAct act) {
        Map<Integer, AbstractTutorialAct> versionMap = ACTS.get(act.getType());
        AbstractTutorialAct exec = versionMap.get(act.getVersion());

        if (exec == null) {
            throw new IllegalArgumentException("No tutorial acts registered for type: " + act.getType() + ", version: " + act.getVersion());
        }

        return exec;
    }

    /**
     * Registers the event listeners that connect tutorial transitions and team-level changes to
     * this class. Transitions are only forwarded to acts once this has run.
     */
    public static void init() {
        EventHelper.addEventListener(TutorialTransitionEvent.class, new EventListener<TutorialTransitionEvent>() {
            @Override
            public void onEvent(TutorialTransitionEvent event) {
                // Every transition reaches the uncompleted acts first, before the analytics check
                // below.
                onTutorialTransition(event.getUser(), event.getTransition(), event.getTransitionData());

                // Hook to know when the player completes the intro
                if (PackUtil.isOnClient() && event.getTransition() == TutorialTransition.ACT_COMPLETE) {
                    // The act type that completed is read from the transition data under TYPE, and
                    // the tutorial-finished analytics event is sent only when it equals INTRO.
                    Object typeObj = event.getTransitionData().get(TransitionDataType.TYPE);
                    if (TutorialActType.INTRO.equals(typeObj)) {
                        RPGMain app = (RPGMain) com.badlogic.gdx.Gdx.app.getApplicationListener();
                        app.analyticsTrackEvent(TUTORIAL_FINISHED_EVENT);
                    }
                }
            }
        });
        EventHelper.addEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                // Each team-level milestone fires when the level crosses it. From an old level of
                // 4 to a new level of 8, TL5 and TL7 are tracked but TL10 and TL15 are not. The
                // old level comes from the event; the new one is read from your user.
                if (PackUtil.isOnClient() && event.getProperty() == UserProperty.TEAM_LEVEL) {
                    int oldTl = event.getPrevTeamLevel();
                    int newTl = RPG.app.getYourUser().getTeamLevel();
                    if (oldTl < 5 && newTl >= 5) {
                        RPG.app.analyticsTrackEvent(PPEEvent.TL5.name());
                    }
                    if (oldTl < 7 && newTl >= 7) {
                        RPG.app.analyticsTrackEvent(PPEEvent.TL7.name());
                    }
                    if (oldTl < 10 && newTl >= 10) {
                        RPG.app.analyticsTrackEvent(PPEEvent.TL10.name());
                    }
                    if (oldTl < 15 && newTl >= 15) {
                        RPG.app.analyticsTrackEvent(PPEEvent.TL15.name());
                    }
                }
            }
        });
    }

    /**
     * Returns false for a null record, which is the opposite of completedTutorialAct's treatment
     * of a missing act.
     */
    public static boolean isActCompleted(IUser<?> user, IUserTutorialAct act) {
        if (act != null) {
            return getTutorialAct(act).isCompleted(user, act);
        }
        return false;
    }

    /**
     * Returns if any pointer's actor can currently be found on the stage.
     */
    public static boolean isAnyPointerShowing() {
        // Searches the stage's root group for an actor named by each current pointer. libGDX
        // findActor also searches nested groups.
        Group stage = RPG.app.getStage().getRoot();
        for (TutorialPointerInfo i : getPointers(RPG.app.getYourUser())) {
            if (null != stage.findActor(i.getActorTutorialName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one uncompleted act of the user reports the flag. Completed acts are
     * ignored even if they would report it.
     */
    public static boolean isFlagSet(IUser<?> user, TutorialFlag flag) {

        for (TutorialActType tutType : TutorialActType.valuesCached()) {
            IUserTutorialAct tutAct = user.getTutorialAct(tutType);
            if (tutAct == null) {
                continue;
            }
            AbstractTutorialAct act = getTutorialAct(tutAct);
            if (!act.isCompleted(user, tutAct) && act.isFlagSet(user, tutAct, flag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Convenience overload for your own user.
     */
    public static boolean isFlagSet(TutorialFlag flag) {
        return isFlagSet(RPG.app.getYourUser(), flag);
    }

    /**
     * The cached list is a non-null field, so in practice this reduces to whether the most recent
     * rebuild produced any narrators.
     */
    public static boolean isNarratorShowing(IUser<?> user) {
        List<Narrator> narrators = getNarrators(user);

        if ((narrators == null) || narrators.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True if any current narrator is at the given location. It triggers the same lazy rebuild as
     * getNarrators.
     */
    public static boolean isNarratorShowing(IUser<?> user, NarratorLocation location) {
        List<Narrator> narrators = getNarrators(user);
        if (narrators != null) {
            for (Narrator n : narrators) {
                if (n.getLocation() == location) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Starts true so the first getNarrators or getPointers call builds the lists.
     */
    private static boolean pointersAndNarratorsDirty = true;
    /**
     * Shared output lists, cleared and refilled in place by updatePointersAndNarrators.
     */
    private static List<Narrator> narrators = new ArrayList<Narrator>();
    private static List<TutorialPointerInfo> pointers = new ArrayList<TutorialPointerInfo>();
    /**
     * Only sets the flag. The lists are recomputed on the next getNarrators or getPointers call,
     * not here.
     */
    public static void markPointersAndNarratorsDirty() {
        pointersAndNarratorsDirty = true;
    }
    
    /**
     * Passes the transition on to every tutorial act the user has not completed yet.
     */
    private static void onTutorialTransition(IUser<?> user, TutorialTransition transition, Map<TransitionDataType, Object> transitionDataMap) {
        // Acts are consulted in enum order, and each uncompleted act receives the same transition
        // and data map.
        TutorialActType[] types = TutorialActType.valuesCached();
        for (TutorialActType type : types) {
            IUserTutorialAct tutAct = user.getTutorialAct(type);
            if (tutAct == null) {
                continue;
            }
            AbstractTutorialAct act = getTutorialAct(tutAct);
            if (!act.isCompleted(user, tutAct)) {
                act.onTutorialTransition(user, tutAct, transition, transitionDataMap);
            }
        }
    }

    /**
     * Removes each record whose act reports the REMOVE completion state. The loop walks the enum
     * values array rather than the user's own collection of acts.
     */
    public static void removeUnneededTutorials(IUser<?> user) {
        for (TutorialActType tutType : TutorialActType.values()) {
            IUserTutorialAct tutAct = user.getTutorialAct(tutType);
            if (tutAct != null) {
                AbstractTutorialAct act = getTutorialAct(tutAct);
                if (act.getCompletionState(user, tutAct) == AbstractTutorialAct.TutCompletionState.REMOVE) {
                    user.removeTutorial(tutType);
                }
            }
        }
    }

    /**
     * Sets the STORY record and every record whose act is a BossStoryAct to the same step. For
     * each, the step is sent to the server and then stored locally. Records the user lacks are
     * skipped.
     */
    public static void setStoryStep(int desiredStep) {
        User user = RPG.app.getYourUser();

        // Set normal stage
        IUserTutorialAct tutAct = user.getTutorialAct(TutorialActType.STORY);
        if (tutAct != null) {
            // Send the new step to server
            ChangeTutorialStep msg = new ChangeTutorialStep();
            msg.step = desiredStep;
            msg.type = tutAct.getType();
            RPGMain app = (RPGMain) com.badlogic.gdx.Gdx.app.getApplicationListener();
            app.getNetworkProvider().sendMessage(msg);

            // Update our own members
            tutAct.setStep(desiredStep);
        }

        // Do boss stories
        TutorialActType[] types = TutorialActType.values();
        for (TutorialActType type : types) {
            tutAct = user.getTutorialAct(type);
            if (tutAct == null) {
                continue;
            }
            AbstractTutorialAct act = getTutorialAct(tutAct);

            // Selection here is by the class of the resolved act implementation, not by the act
            // type.
            if (act instanceof BossStoryAct) {
                // Send the new step to server
                ChangeTutorialStep msg = new ChangeTutorialStep();
                msg.step = desiredStep;
                msg.type = tutAct.getType();
                RPGMain app = (RPGMain) com.badlogic.gdx.Gdx.app.getApplicationListener();
                app.getNetworkProvider().sendMessage(msg);

                // Update our own members
                tutAct.setStep(desiredStep);
            }
        }

    }

    /**
     * On an AttackScreen the screen runs the timer itself; on any other screen a global tween is
     * used instead.
     */
    public static void startCombatTimerEvent(float duration) {
        BaseScreen scr = RPG.app.getScreenManager().getScreen();
        if (scr instanceof AttackScreen) {
            AttackScreen asc = (AttackScreen) scr;
            asc.startGenericTutorialEventTimer(duration);
        } else {
            startGlobalTimerEvent(duration);
        }
    }

    /**
     * After the given number of seconds, dispatches a GENERIC_TIMER_EVENT transition for your user
     * and then refreshes the current screen's tutorial display.
     */
    public static void startGlobalTimerEvent(float duration) {
        Tween tween = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                RPGMain app = RPG.app;
                EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(app.getYourUser(), TutorialTransition.GENERIC_TIMER_EVENT));
                BaseScreen screen = app.getScreenManager().getScreen();
                screen.updateForTutorial();
            }
        }).delay(duration);
        RPG.app.getTweenManager().add(tween);
    }

    /**
     * Uses a very short delay so the refresh runs on a later tween update instead of immediately.
     */
    public static void updateForTutorialDelayed() {
        updateForTutorialDelayed(0.01f);
    }

    /**
     * True while a delayed refresh tween is pending.
     */
    private static boolean updateIsQueued = false;

    /**
     * Debounces refreshes: while one is pending, further calls return at once, and their delay
     * values are ignored. Three calls in quick succession produce one updateForTutorial. The flag
     * is cleared inside the callback after the refresh, so only then can a new one be queued.
     */
    public static void updateForTutorialDelayed(float delay) {
        if (updateIsQueued) {
            return;
        }

        Tween tween = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                BaseScreen screen = RPG.app.getScreenManager().getScreen();
                screen.updateForTutorial();
                updateIsQueued = false;
            }
        }).delay(delay);

        ((RPGMain) com.badlogic.gdx.Gdx.app.getApplicationListener()).getTweenManager().add(tween);
        updateIsQueued = true;
    }

    /**
     * Does nothing when the cache is clean, even if a different user is passed.
     */
    private static void updatePointersAndNarrators(IUser<?> user) {
        if (!pointersAndNarratorsDirty) {
            return;
        }
        
        narrators.clear();
        pointers.clear();
        
        // Walks the priority list, skips types the user lacks and completed acts, and lets each
        // act append to the shared lists. If STORY is completed and INTRO is not, INTRO's
        // narrators and pointers are used. Uncompleted acts that add nothing do not stop later
        // ones from being tried.
        for (TutorialActType tutType : TUTORIAL_PRIOIRTY) {
            // Relying on this list to have all types in it, assumed here
            IUserTutorialAct tutAct = user.getTutorialAct(tutType);
            if (tutAct == null) {
                continue;
            }
            AbstractTutorialAct act = getTutorialAct(tutAct);
            if (act.isCompleted(user, tutAct)) {
                continue;
            }
            act.getNarrators(user, tutAct, narrators);
            act.getPointers(user, tutAct, pointers);
            
            //Once at least one thing is added, break.
            if (narrators.size() > 0 || pointers.size() > 0) {
                break;
            }
        }
        
        // Cleared only after a full rebuild, so any later state change needs another
        // markPointersAndNarratorsDirty call to take effect.
        pointersAndNarratorsDirty = false;
    }
}
