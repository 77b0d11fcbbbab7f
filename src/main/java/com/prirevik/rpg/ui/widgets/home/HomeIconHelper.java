/*
 * Holds the fixed layout table for the home-screen icons and plays a one-time reveal animation on
 * the contests icon. The table is a static map from HomeIconType to HomeIconData that getData
 * fills on its first call. It first derives the bottom offset from the safe-area insets and then
 * runs createData, so the coliseum entry sees that offset. doContestVFX reads the table through
 * getData, builds beam images and particle containers as children of the icon, and schedules their
 * tweens and callbacks on the app's shared tween manager. The static isAnimating flag ties the two
 * together: doContestVFX sets it to block a second run, and both the landing callback and
 * createData clear it.
 */
package com.prirevik.rpg.ui.widgets.home;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.SpineUIType;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares only static members and is abstract, so it cannot be instantiated directly; callers go
 * through the static methods.
 */
public abstract class HomeIconHelper {

    public static final boolean DEBUG_HOME_SCREEN = false;
    /**
     * Filled once by createData when getData finds it empty. Keyed by icon type, so a second put
     * for the same type would replace the earlier entry.
     */
    private static final Map<HomeIconType, HomeIconData> HOME_ICONS = new HashMap();
    /**
     * Vertical offset added to the coliseum's y and nowhere else. It changes only when getData
     * sees nonzero insets before the map is built, and the map is built once, so later inset
     * changes never move the coliseum.
     */
    private static float bottom = 0;

    /**
     * Public and static, so every caller shares it. doContestVFX sets it at the start of a run,
     * and the landing callback clears it 2.5 seconds later; createData also resets it.
     */
    public static boolean isAnimating = false;

    /**
     * Each entry sets a position, a display name and the foregroundIcon flag. It then sets either
     * a spine asset with an explicit width and height, or a dim and lit image key pair. It also
     * sets a click rectangle and, for some entries, a pressed glow image with offset and scale, a
     * tutorial name, text offsets or particle effects. Fields an entry leaves unset keep
     * HomeIconData's defaults. This method must run after bottom is set, which getData ensures.
     */
    private static void createData() {
        // Resets the animation guard whenever the table is rebuilt.
        isAnimating = false;
        // Spine-based entries like this one give width and height explicitly and set no dim or lit
        // image keys.
        HomeIconData challengesData = new HomeIconData();
        challengesData.x = 3950;
        challengesData.y = 1170;
        challengesData.spineAsset = SpineUIType.MAIN_CHALLENGES;
        challengesData.width = 340;
        challengesData.height = 400;
        challengesData.displayName = Strings.MENU_CHALLENGES;
        challengesData.foregroundIcon = true;
        // The click rectangle is given as x, y, width, height in small fractional values, whereas
        // the position above uses large absolute numbers.
        challengesData.clickBounds = new Rectangle(0.07f, -0.20f, 1.0f, 1.0f);
        HOME_ICONS.put(HomeIconType.CHALLENGES, challengesData);

        HomeIconData runeShrineData = new HomeIconData();
        runeShrineData.x = 3600;
        runeShrineData.y = 950;
        // Dim and lit keys name the same image here, so both states look alike. The runes, skins,
        // debug and mountain entries do the same.
        runeShrineData.assetKeyDim = "base/main_screen/stone_circle_lit";
        runeShrineData.assetKeyLit = "base/main_screen/stone_circle_lit";
        runeShrineData.pressedImage = "base/main_screen/stone_circle_glow";
        runeShrineData.pressedImageOffset.x = 0.05f;
        runeShrineData.pressedImageOffset.y = 0.05f;
        runeShrineData.pressedImageScale.x = 0.9f;
        runeShrineData.pressedImageScale.y = 0.9f;
        runeShrineData.displayName = Strings.RUNE_SHRINE_TITLE;
        runeShrineData.foregroundIcon = false;
        runeShrineData.clickBounds = new Rectangle(-0.3f, -0.2f, 1.0f, 1.0f);
        runeShrineData.tutorialName = UIComponentName.MAIN_SCREEN_RUNE_SHRINE_BUTTON;
        HOME_ICONS.put(HomeIconType.RUNE_SHRINE, runeShrineData);

        HomeIconData runesData = new HomeIconData();
        runesData.x = 3020;
        runesData.y = 870;
        runesData.assetKeyDim = "base/main_screen/house_lit";
        runesData.assetKeyLit = "base/main_screen/house_lit";
        runesData.pressedImage = "base/main_screen/house_glow";
        // The glow's x and y scale differ here, 0.9 and 0.72, as they do for several other
        // entries, so the pressed image can be stretched unevenly.
        runesData.pressedImageOffset.x = 0.05f;
        runesData.pressedImageOffset.y = 0.2f;
        runesData.pressedImageScale.x = 0.9f;
        runesData.pressedImageScale.y = 0.72f;
        runesData.displayName = Strings.RUNE_SCREEN_TITLE;
        runesData.foregroundIcon = false;
        runesData.clickBounds = new Rectangle(0.05f, 0.0f, 1.1f, 1.0f);
        runesData.tutorialName = UIComponentName.MAIN_SCREEN_RUNE_TEMPLE_BUTTON;
        HOME_ICONS.put(HomeIconType.RUNES, runesData);

        HomeIconData guildWarData = new HomeIconData();
        guildWarData.x = 500;
        guildWarData.y = 700;
        guildWarData.assetKeyDim = "base/main_screen/battleground_dim";
        guildWarData.assetKeyLit = "base/main_screen/battleground_lit";
        guildWarData.displayName = Strings.MENU_GUILD_WAR;
        guildWarData.foregroundIcon = true;
        guildWarData.pressedImage = "base/main_screen/battleground_glow";
        guildWarData.pressedImageOffset.x = 0.14f;
        guildWarData.pressedImageOffset.y = 0.03f;
        guildWarData.pressedImageScale.x = 0.6f;
        guildWarData.pressedImageScale.y = 1.0f;
        guildWarData.tutorialName = UIComponentName.MAIN_SCREEN_GUILD_WAR_BUTTON;
        guildWarData.clickBounds = new Rectangle(0.15f, 0.0f, 0.8f, 0.8f);
        HOME_ICONS.put(HomeIconType.GUILD_WAR, guildWarData);

        HomeIconData peddlerData = new HomeIconData();
        peddlerData.x = 5050;
        peddlerData.y = 280;
        peddlerData.assetKeyDim = "base/main_screen/peddlar_dim";
        peddlerData.assetKeyLit = "base/main_screen/peddlar_lit";
        peddlerData.displayName = Strings.MENU_PEDDLAR;
        peddlerData.foregroundIcon = false;
        peddlerData.pressedImage = "base/main_screen/peddlar_glow";
        peddlerData.pressedImageOffset.x = -0.2f;
        peddlerData.pressedImageOffset.y = 0.1f;
        peddlerData.pressedImageScale.x = 0.95f;
        peddlerData.pressedImageScale.y = 0.95f;
        peddlerData.clickBounds = new Rectangle(-0.15f, -0.15f, 0.85f, 0.85f);
        HOME_ICONS.put(HomeIconType.PEDDLER, peddlerData);

        HomeIconData soulShopData = new HomeIconData();
        soulShopData.x = 3350;
        soulShopData.y = 400;
        soulShopData.assetKeyDim = "base/main_screen/dragon_merchant_dim";
        soulShopData.assetKeyLit = "base/main_screen/dragon_merchant_lit";
        soulShopData.displayName = Strings.MENU_SOUL_SHOP;
        soulShopData.foregroundIcon = false;
        soulShopData.pressedImage = "base/main_screen/soul_mart_glow";
        soulShopData.pressedImageOffset.x = -0.04f;
        soulShopData.pressedImageOffset.y = -0.09f;
        soulShopData.pressedImageScale.x = 1.18f;
        soulShopData.pressedImageScale.y = 1.18f;
        soulShopData.clickBounds = new Rectangle(0.1f, -0.05f, 1.3f, 0.9f);
        HOME_ICONS.put(HomeIconType.SOUL_SHOP, soulShopData);

        HomeIconData blackMarketData = new HomeIconData();
        blackMarketData.x = 3730;
        blackMarketData.y = 500;
        blackMarketData.assetKeyDim = "base/main_screen/pawn_shop_dim";
        blackMarketData.assetKeyLit = "base/main_screen/pawn_shop_lit";
        blackMarketData.displayName = Strings.MENU_PAWN_SHOP;
        blackMarketData.foregroundIcon = false;
        blackMarketData.pressedImage = "base/main_screen/pawn_shop_glow";
        blackMarketData.pressedImageOffset.x = 0.0f;
        blackMarketData.pressedImageOffset.y = -0.05f;
        blackMarketData.pressedImageScale.x = 1.3f;
        blackMarketData.pressedImageScale.y = 1.2f;
        blackMarketData.clickBounds = new Rectangle(0.05f, -0.2f, 1.1f, 1.0f);
        HOME_ICONS.put(HomeIconType.BLACK_MARKET, blackMarketData);

        HomeIconData skinsData = new HomeIconData();
        skinsData.x = 4185;
        skinsData.y = 550;
        skinsData.assetKeyDim = "base/main_screen/caverns_lit";
        skinsData.assetKeyLit = "base/main_screen/caverns_lit";
        skinsData.displayName = Strings.SKIN_SCREEN_TITLE;
        skinsData.foregroundIcon = false;
        skinsData.clickBounds = new Rectangle(0.1f, 0.17f, 1.0f, 1.0f);
        skinsData.pressedImage = "base/main_screen/caverns_glow";
        skinsData.pressedImageOffset.x = -0.09f;
        skinsData.pressedImageOffset.y = 0.08f;
        skinsData.pressedImageScale.x = 1.25f;
        skinsData.pressedImageScale.y = 1.1f;
        skinsData.tutorialName = UIComponentName.MAIN_SCREEN_MYSTIC_CLOSET;
        HOME_ICONS.put(HomeIconType.SKINS, skinsData);

        HomeIconData bazaarData = new HomeIconData();
        bazaarData.x = 4670;
        bazaarData.y = 430;
        // Bazaar is the only entry that sets textX. Its negative textY shifts the text the
        // opposite way from the positive textY values of contests and coliseum. It sets no pressed
        // offset, so that keeps the default.
        bazaarData.textX = -0.1f;
        bazaarData.textY = -0.15f;
        bazaarData.assetKeyLit = "base/main_screen/bazaar";
        bazaarData.assetKeyDim = "base/main_screen/bazaar_dim";
        bazaarData.displayName = Strings.MENU_BAZAAR_MERCHANT;
        bazaarData.foregroundIcon = false;
        bazaarData.clickBounds = new Rectangle(0.15f, 0.17f, 0.85f, 0.85f);
        bazaarData.pressedImage = "base/main_screen/bazaar_glow";
        bazaarData.pressedImageScale.x = 1.0f;
        bazaarData.pressedImageScale.y = 0.95f;
        HOME_ICONS.put(HomeIconType.BAZAAR, bazaarData);

        HomeIconData bossBattleData = new HomeIconData();
        // Sits only 10 units right of and 20 units below the challenges entry at (3950, 1170).
        bossBattleData.x = 3960;
        bossBattleData.y = 1150;
        bossBattleData.assetKeyDim = "base/main_screen/boss_battle_dim";
        bossBattleData.assetKeyLit = "base/main_screen/boss_battle_lit";
        bossBattleData.displayName = Strings.MENU_BOSS_BATTLE;
        bossBattleData.foregroundIcon = false;
        bossBattleData.clickBounds = new Rectangle(0.1f, 0.1f, 1.0f, 1.0f);
        bossBattleData.pressedImage = "base/main_screen/boss_battle_glow";
        bossBattleData.pressedImageOffset.x = 0.0f;
        bossBattleData.pressedImageOffset.y = 0.075f;
        bossBattleData.pressedImageScale.x = 1.0f;
        bossBattleData.pressedImageScale.y = 0.85f;
        HOME_ICONS.put(HomeIconType.BOSS_BATTLE, bossBattleData);

        HomeIconData contestsData = new HomeIconData();
        // This is the entry doContestVFX reads through getData.
        contestsData.x = 600;
        contestsData.y = 180;
        contestsData.textY = 0.15f;
        contestsData.assetKeyDim = "base/main_screen/tournaments_dim";
        contestsData.assetKeyLit = "base/main_screen/tournaments_lit";
        contestsData.displayName = Strings.MENU_CONTESTS;
        contestsData.foregroundIcon = true;
        contestsData.clickBounds = new Rectangle(0.0f, 0.05f, 1.25f, 1.0f);
        contestsData.pressedImage = "base/main_screen/tournaments_glow";
        contestsData.pressedImageOffset.x = 0.075f;
        contestsData.pressedImageOffset.y = 0.2f;
        contestsData.pressedImageScale.x = 0.85f;
        contestsData.pressedImageScale.y = 0.72f;
        HOME_ICONS.put(HomeIconType.CONTESTS, contestsData);

        // Uses a generic gear image for both states. Its click rectangle of (-2, -2, 3, 3) is far
        // larger in these units than any other entry's.
        HomeIconData debugData = new HomeIconData();
        debugData.x = 2950;
        debugData.y = 120;
        debugData.assetKeyDim = "common/common/gear_unavailable";
        debugData.assetKeyLit = "common/common/gear_unavailable";
        debugData.displayName = "*Debug*";
        debugData.foregroundIcon = true;
        debugData.clickBounds = new Rectangle(-2, -2, 3, 3);
        HOME_ICONS.put(HomeIconType.DEBUG, debugData);

        HomeIconData templeData = new HomeIconData();
        templeData.x = 850;
        templeData.y = 1080;
        templeData.assetKeyDim = "base/main_screen/temple_dim";
        templeData.assetKeyLit = "base/main_screen/temple_lit";
        templeData.displayName = Strings.TEMPLE_MAIN_SCREEN_TEXT;
        templeData.foregroundIcon = true;
        templeData.pressedImage = "base/main_screen/temple_glow";
        templeData.pressedImageOffset.x = -0.28f;
        templeData.pressedImageOffset.y = -0.05f;
        templeData.pressedImageScale.x = 1.55f;
        templeData.pressedImageScale.y = 1.7f;
        templeData.tutorialName = UIComponentName.MAIN_SCREEN_TEMPLE_BUTTON;
        templeData.clickBounds = new Rectangle(0.0f, -0.17f, 1.0f, 1.0f);
        HOME_ICONS.put(HomeIconType.TEMPLE, templeData);

        HomeIconData expeditionData = new HomeIconData();
        expeditionData.x = 4265;
        expeditionData.y = 340;
        expeditionData.spineAsset = SpineUIType.MAIN_EXPEDITIONS;
        expeditionData.width = 333;
        expeditionData.height = 319;
        expeditionData.displayName = Strings.MENU_EXPEDITION;
        expeditionData.foregroundIcon = true;
        expeditionData.clickBounds = new Rectangle(-0.1f, -0.15f, 1.0f, 1.1f);
        HOME_ICONS.put(HomeIconType.EXPEDITION, expeditionData);

        HomeIconData coliseumData = new HomeIconData();
        coliseumData.x = 1770;
        // Adds the inset-derived bottom; with no usable insets the coliseum stays at y = 160.
        coliseumData.y = 160 + bottom;
        coliseumData.textY = 0.165f;
        coliseumData.assetKeyDim = "base/main_screen/coliseum_dim";
        coliseumData.assetKeyLit = "base/main_screen/coliseum_lit";
        coliseumData.displayName = Strings.MENU_COLISEUM;
        coliseumData.foregroundIcon = true;
        coliseumData.pressedImage = "base/main_screen/coliseum_glow";
        coliseumData.pressedImageOffset.x = -0.01f;
        coliseumData.pressedImageOffset.y = 0.05f;
        coliseumData.pressedImageScale.x = 1.1f;
        coliseumData.pressedImageScale.y = 1.1f;
        coliseumData.clickBounds = new Rectangle(0.05f, 0.05f, 0.95f, 0.85f);
        HOME_ICONS.put(HomeIconType.COLISEUM, coliseumData);

        // The only spine-based entry that also has a pressed glow image with offset and scale.
        HomeIconData bossPitData = new HomeIconData();
        bossPitData.x = 1100;
        bossPitData.y = 625;
        bossPitData.spineAsset = SpineUIType.MAIN_BOSS_PIT;
        bossPitData.width = 500;
        bossPitData.height = 500;
        bossPitData.displayName = Strings.MENU_BOSS_PIT;
        bossPitData.foregroundIcon = true;
        bossPitData.pressedImage = "base/main_screen/the_real_boss_pit_glow2";
        bossPitData.pressedImageOffset.x = -0.07f;
        bossPitData.pressedImageOffset.y = -0.15f;
        bossPitData.pressedImageScale.x = 1.3f;
        bossPitData.pressedImageScale.y = 0.8f;
        bossPitData.tutorialName = UIComponentName.MAIN_SCREEN_BOSS_PIT_BUTTON;
        bossPitData.clickBounds = new Rectangle(0.0f, -0.1f, 1.05f, 0.5f);
        HOME_ICONS.put(HomeIconType.BOSS_PIT, bossPitData);

        HomeIconData merchantData = new HomeIconData();
        merchantData.x = 1504;
        merchantData.y = 895;
        merchantData.spineAsset = SpineUIType.MAIN_TRADER;
        merchantData.width = 601;
        merchantData.height = 516;
        merchantData.displayName = Strings.MENU_MERCHANT;
        merchantData.foregroundIcon = true;
        // Merchant has an enabled effect but no active effect. Sign-in below sets both, and chests
        // sets only an active one.
        merchantData.enabledEffect = ParticleType.ui_main_lightBugs_LITE_combined;
        merchantData.clickBounds = new Rectangle(0.0f, -0.05f, 1.0f, 1.0f);
        HOME_ICONS.put(HomeIconType.MERCHANT, merchantData);

        HomeIconData signInData = new HomeIconData();
        signInData.x = 2318;
        signInData.y = 540;
        signInData.assetKeyDim = "base/main_screen/sign_in_dim";
        signInData.assetKeyLit = "base/main_screen/sign_in_lit";
        signInData.displayName = Strings.MENU_SIGN_IN;
        signInData.foregroundIcon = true;
        signInData.enabledEffect = ParticleType.ui_main_campFire_HI;
        signInData.activeEffect = ParticleType.ui_main_campFire_LO;
        signInData.clickBounds = new Rectangle(-0.1f, -0.05f, 1.1f, 0.9f);
        HOME_ICONS.put(HomeIconType.SIGN_IN, signInData);

        HomeIconData enchantingData = new HomeIconData();
        enchantingData.x = 3000;
        enchantingData.y = 450;
        enchantingData.assetKeyDim = "base/main_screen/enchanting_dim";
        enchantingData.assetKeyLit = "base/main_screen/enchanting_lit";
        enchantingData.displayName = Strings.MENU_ENCHANTING;
        enchantingData.foregroundIcon = true;
        // Pressed image without offset or scale, so those keep HomeIconData's defaults.
        enchantingData.pressedImage = "base/main_screen/enchanting_table_glow";
        enchantingData.tutorialName = UIComponentName.MAIN_SCREEN_ENCHANTING_BUTTON;
        enchantingData.enabledEffect = ParticleType.ui_main_cauldron;
        enchantingData.clickBounds = new Rectangle(0.0f, 0.05f, 0.8f, 0.9f);
        HOME_ICONS.put(HomeIconType.ENCHANTING, enchantingData);

        HomeIconData cryptData = new HomeIconData();
        cryptData.x = 3876;
        cryptData.y = 650;
        cryptData.assetKeyDim = "base/main_screen/boss_pit_dim";
        cryptData.assetKeyLit = "base/main_screen/boss_pit_lit";
        cryptData.displayName = Strings.MENU_CRYPT;
        cryptData.foregroundIcon = true;
        cryptData.pressedImage = "base/main_screen/boss_pit_glow";
        cryptData.pressedImageOffset.x = 0.02f;
        cryptData.pressedImageOffset.y = 0.05f;
        cryptData.pressedImageScale.x = 0.90f;
        cryptData.pressedImageScale.y = 0.85f;
        cryptData.tutorialName = UIComponentName.MAIN_SCREEN_CRYPT_BUTTON;
        cryptData.clickBounds = new Rectangle(0.0f, -0.05f, 1.0f, 0.9f);
        HOME_ICONS.put(HomeIconType.CRYPT, cryptData);

        HomeIconData rankedEventsData = new HomeIconData();
        rankedEventsData.x = 3580;
        rankedEventsData.y = 370;
        rankedEventsData.spineAsset = SpineUIType.MAIN_FLAG;
        rankedEventsData.width = 381;
        rankedEventsData.height = 452;
        rankedEventsData.displayName = Strings.MENU_RANKED_EVENTS;
        rankedEventsData.foregroundIcon = true;
        rankedEventsData.clickBounds = new Rectangle(0.0f, 0.0f, 0.5f, 1.0f);
        HOME_ICONS.put(HomeIconType.RANKED_EVENTS, rankedEventsData);

        HomeIconData mountainData = new HomeIconData();
        mountainData.x = 3560;
        mountainData.y = 1250;
        mountainData.assetKeyDim = "base/main_screen/the_summit_neutral";
        mountainData.assetKeyLit = "base/main_screen/the_summit_neutral";
        mountainData.displayName = Strings.MENU_MOUNTAIN;
        mountainData.foregroundIcon = true;
        // The pressed image is a separate summit image, while dim and lit share the neutral one.
        // The zero offset and unit scale are set explicitly.
        mountainData.pressedImage = "base/main_screen/the_summit_lit";
        mountainData.pressedImageOffset.x = 0f;
        mountainData.pressedImageOffset.y = 0f;
        mountainData.pressedImageScale.x = 1f;
        mountainData.pressedImageScale.y = 1f;
        mountainData.enabledEffect = ParticleType.ui_main_summit_mist;
        mountainData.clickBounds = new Rectangle(-0.25f, -0.15f, 0.95f, 1.0f);
        HOME_ICONS.put(HomeIconType.THE_MOUNTAIN, mountainData);

        HomeIconData fightPitData = new HomeIconData();
        fightPitData.x = 2930;
        fightPitData.y = 1025;
        fightPitData.spineAsset = SpineUIType.MAIN_FIGHTPIT;
        fightPitData.width = 388;
        fightPitData.height = 374;
        fightPitData.displayName = Strings.MENU_FIGHT_PIT;
        fightPitData.foregroundIcon = true;
        fightPitData.tutorialName = UIComponentName.MAIN_SCREEN_FIGHT_PIT_BUTTON;
        fightPitData.clickBounds = new Rectangle(0.0f, -0.2f, 1.0f, 0.95f);
        HOME_ICONS.put(HomeIconType.FIGHT_PIT, fightPitData);

        HomeIconData eventsData = new HomeIconData();
        eventsData.x = 2601;
        eventsData.y = 820;
        eventsData.spineAsset = SpineUIType.MAIN_EVENTS;
        eventsData.width = 338;
        eventsData.height = 398;
        eventsData.displayName = Strings.MENU_EVENTS;
        eventsData.foregroundIcon = true;
        eventsData.clickBounds = new Rectangle(-0.2f, 0.0f, 0.8f, 0.95f);
        HOME_ICONS.put(HomeIconType.EVENTS, eventsData);

        HomeIconData chestsData = new HomeIconData();
        chestsData.x = 2550;
        chestsData.y = 200;
        chestsData.assetKeyDim = "base/main_screen/treasure_chest_dim";
        chestsData.assetKeyLit = "base/main_screen/treasure_chest_lit";
        chestsData.displayName = Strings.MENU_CHESTS;
        chestsData.foregroundIcon = true;
        chestsData.tutorialName = UIComponentName.MAIN_SCREEN_CHESTS_BUTTON;
        chestsData.activeEffect = ParticleType.ui_main_chestSparkles;
        chestsData.clickBounds = new Rectangle(0.05f, 0.15f, 0.8f, 0.95f);
        HOME_ICONS.put(HomeIconType.CHESTS, chestsData);

        HomeIconData guildsData = new HomeIconData();
        guildsData.x = 1850;
        guildsData.y = 560;
        guildsData.spineAsset = SpineUIType.MAIN_GUILDS;
        guildsData.width = 402;
        guildsData.height = 273;
        guildsData.displayName = Strings.MENU_GUILDS;
        guildsData.foregroundIcon = true;
        guildsData.clickBounds = new Rectangle(0.0f, -0.2f, 1.1f, 1.0f);
        HOME_ICONS.put(HomeIconType.GUILDS, guildsData);

        HomeIconData campaignData = new HomeIconData();
        campaignData.x = 2093;
        campaignData.y = 910;
        campaignData.spineAsset = SpineUIType.MAIN_CAMPAIGN;
        campaignData.width = 261;
        campaignData.height = 230;
        campaignData.displayName = Strings.MENU_CAMPAIGN;
        campaignData.foregroundIcon = true;
        campaignData.tutorialName = UIComponentName.MAIN_SCREEN_CAMPAIGN_BUTTON;
        // Click rectangle starts left of and below the origin and spans 1.35 by 1.5, the largest
        // of the non-debug entries in both dimensions.
        campaignData.clickBounds = new Rectangle(-0.38f, -0.25f, 1.35f, 1.5f);
        HOME_ICONS.put(HomeIconType.CAMPAIGN, campaignData);
    }

    /**
     * Plays the contest reveal on a contests icon, with every time counted from the call. Three
     * tinted beam images are placed high above the icon and tweened to 1.0, and a sword particle
     * container moves down for two seconds. At 2.5 seconds the landing callback replaces the beam
     * wraps with shockwave, shine, snow, haze and two more beam images. Those beams, the haze and
     * the shine are tweened to 0.0 from 7 to 9.5 seconds and removed at 10 seconds. Nothing moves
     * unless RPG.app's tween manager is being updated.
     */
    public static void doContestVFX(HomeIcon icon, RPGSkin skin) {
        // Calling getData here builds the icon table first if it has not been built yet.
        HomeIconData data = getData(HomeIconType.CONTESTS);
        icon.localToStageCoordinates(new Vector2(data.x, data.y));
        // The type check comes before the guard, so a non-contests icon returns without touching
        // isAnimating.
        if (!icon.getType().equals(HomeIconType.CONTESTS)) {
            return;
        }
        // Guards against overlapping runs. Only the landing callback or a rebuild clears the flag,
        // so any call within the first 2.5 seconds of a run returns here.
        if (!isAnimating) {
            isAnimating = true;
        } else {
            return;
        }
        final ParticleEffectContainer swordEffect = new ParticleEffectContainer(ParticleType.ui_main_contests_flamingSword);
        swordEffect.setEffectScale(0.82f);
        final Image beamOne = new Image(skin.getDrawable("base/contests/beamRayOne"));
        final Image beamTwo = new Image(skin.getDrawable("base/contests/beamRayTwo"), Scaling.fit);
        final Image beamThree = new Image(skin.getDrawable("base/contests/beamRayThree"));
        final Table glowWrap = new Table();
        final Table hazeWrap = new Table();
        final Table shineWrap = new Table();
        final Table landingWrap = new Table();
        final Table upBeamsWrapLeft = new Table();
        final Table upBeamsWrapRight = new Table();
        final Table downBeamLeftWrap = new Table();
        final Table downBeamRightWrap = new Table();
        final Table downBeamMiddleWrap = new Table();

        // Each of the three beams is tinted with the VIP color, given partial alpha (0.5, 0.5 and
        // 0.65) and scaled by 1.25 before it is placed.
        beamTwo.setColor(Style.color.vip());
        beamTwo.getColor().a = 0.5f;
        beamTwo.setScale(1.25f);
        // All three wraps are sized to beamTwo's preferred size and padded at the bottom by the
        // root stack's preferred height, which lifts them that far above their origin. The left
        // pads differ. With an icon pref width of 300 and beam widths of 50, left gets 150 - 50 =
        // 100, right gets 150 + 50 = 200 and middle gets 150.
        downBeamLeftWrap.add(beamTwo).size(beamTwo.getPrefWidth(), beamTwo.getPrefHeight())
                .padLeft(icon.getPrefWidth() / 2 - beamTwo.getPrefWidth())
                .padBottom(RPG.app.getScreenManager().getScreen().getRootStack().getPrefHeight());
        beamThree.setColor(Style.color.vip());
        beamThree.getColor().a = 0.5f;
        beamThree.setScale(1.25f);
        downBeamRightWrap.add(beamThree).size(beamTwo.getPrefWidth(), beamTwo.getPrefHeight())
                .padLeft(icon.getPrefWidth() / 2 + beamThree.getPrefWidth())
                .padBottom(RPG.app.getScreenManager().getScreen().getRootStack().getPrefHeight());
        beamOne.setColor(Style.color.vip());
        beamOne.getColor().a = 0.65f;
        beamOne.setScale(1.25f);
        downBeamMiddleWrap.add(beamOne).size(beamTwo.getPrefWidth(), beamTwo.getPrefHeight())
                .padLeft(icon.getPrefWidth() / 2)
                .padBottom(RPG.app.getScreenManager().getScreen().getRootStack().getPrefHeight());
        // Added as children of the icon so they stay with it for the whole descent; the landing
        // callback removes all three.
        icon.addActor(downBeamLeftWrap);
        icon.addActor(downBeamRightWrap);
        icon.addActor(downBeamMiddleWrap);

        // The sword container's x is the icon's x divided by 1.6, so an icon x of 800 gives 500,
        // and its y is UIHelper.ph(200).
        final Table swordStack = new Table();
        swordStack.add(swordEffect);
        swordStack.setX(icon.getX() / 1.6f);
        swordStack.setY(UIHelper.ph(200));
        // Tweens of type 3 take each beam to 1.0 over 1 second after a 0.5-second delay, so all
        // three finish at 1.5 seconds.
        Tween beamTweenOne = Tween.to(beamTwo, 3, 1.0f).delay(0.5f).target(1.0f);
        RPG.app.getTweenManager().add(beamTweenOne);
        Tween beamTweenTwo = Tween.to(beamThree, 3, 1.0f).delay(0.5f).target(1.0f);
        RPG.app.getTweenManager().add(beamTweenTwo);
        Tween beamTweenThree = Tween.to(beamOne, 3, 1.0f).delay(0.5f).target(1.0f);
        RPG.app.getTweenManager().add(beamTweenThree);
        icon.addActor(swordStack);
        // A tween of type 5 moves the sword container to minus half the icon's y; an icon y of 180
        // gives a target of -90. It runs 2 seconds after a 0.5-second delay with cubic-in easing,
        // so it speeds up and ends at 2.5 seconds, the moment the landing callback fires.
        Tween swordTween = Tween.to(swordStack, 5, 2.0f).delay(0.5f).target(-icon.getY() / 2).ease(aurelienribon.tweenengine.equations.Cubic.IN);
        RPG.app.getTweenManager().add(swordTween);

        // These two images are built now but reach the icon only in the landing callback, through
        // the upBeams wraps.
        final Image downLeftBeam = new Image(skin.getDrawable("base/contests/beamRayDownLeft"));
        final Image downRightBeam = new Image(skin.getDrawable("base/contests/beamRayDownRight"));

        downLeftBeam.setColor(Style.color.vip());
        downRightBeam.setColor(Style.color.vip());
        downLeftBeam.getColor().a = 0.7f;
        downRightBeam.getColor().a = 0.7f;
        // Both wraps are padded up by the icon height plus the image's preferred height and right
        // by the icon width. The right one moves a further 60% of the left image's width. With an
        // icon width of 300 and a left image width of 100, the left pads are 300 and 360.
        upBeamsWrapLeft.add(downLeftBeam).size(downLeftBeam.getPrefWidth(), downLeftBeam.getPrefHeight())
                .padBottom(icon.getHeight() + downLeftBeam.getPrefHeight())
                .padLeft(icon.getWidth());

        upBeamsWrapRight.add(downRightBeam).size(downRightBeam.getPrefWidth(), downRightBeam.getPrefHeight())
                .padBottom(icon.getHeight() + downRightBeam.getPrefHeight())
                .padLeft(icon.getWidth() + downLeftBeam.getPrefWidth() * 0.6f);

        // Shine, haze and shockwave share a left pad of 1.25 times the icon width and sit the icon
        // height plus a few dp up: 5 dp for shine and shockwave, 3 dp for haze.
        final ParticleEffectContainer shineEffect = new ParticleEffectContainer(ParticleType.ui_main_contests_hold_Rr);
        shineEffect.setEffectScale(0.7f);
        shineWrap.add(shineEffect).size(shineEffect.getPrefWidth())
                .padBottom(icon.getHeight() + UIHelper.dp(5))
                .padLeft(icon.getWidth() * 1.25f);

        final ParticleEffectContainer hazeEffect = new ParticleEffectContainer(ParticleType.ui_main_contests_hold_Fr);
        hazeEffect.setEffectScale(1.0f);
        hazeWrap.add(hazeEffect).size(hazeEffect.getPrefWidth())
                .padBottom(icon.getHeight() + UIHelper.dp(3))
                .padLeft(icon.getWidth() * 1.25f);

        final Image snow = new Image(skin.getDrawable("base/contests/snow"), Scaling.fit);
        snow.setColor(Style.color.vip());
        snow.getColor().a = 0.5f;
        // The snow image is fit-scaled, VIP-tinted and half transparent. It is padded up by the
        // icon height plus half its own height and right by the icon width plus a quarter of its
        // width.
        glowWrap.add(snow).size(snow.getPrefWidth())
                .padBottom(icon.getHeight() + snow.getHeight() / 2f)
                .padLeft(icon.getWidth() + (snow.getWidth() / 4f));

        final ParticleEffectContainer shockwaveEffect = new ParticleEffectContainer(ParticleType.ui_main_contests_sword_shockwave);
        shockwaveEffect.setEffectScale(1.0f);
        landingWrap.add(shockwaveEffect).size(shockwaveEffect.getPrefWidth())
                .padBottom(icon.getHeight() + UIHelper.dp(5))
                .padLeft(icon.getWidth() * 1.25f);

        // Fires at 2.5 seconds, when the sword tween ends, so the landing layers appear as the
        // sword arrives.
        Tween swordLandTween = Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> source) {
                // The sword container is removed first and the icon is switched to ENABLED before
                // the landing layers are added.
                swordStack.remove();
                icon.setState(HomeIcon.IconState.ENABLED);
                icon.addActor(landingWrap);
                icon.addActor(shineWrap);
                icon.addActor(glowWrap);
                // Sent behind the icon's other children so the snow glow draws under them.
                glowWrap.toBack();
                icon.addActor(hazeWrap);
                icon.addActor(upBeamsWrapLeft);
                icon.addActor(upBeamsWrapRight);
                // The three high beam wraps are removed only now, after the landing layers are in
                // place.
                downBeamLeftWrap.remove();
                downBeamMiddleWrap.remove();
                downBeamRightWrap.remove();
                // Records that the user has seen the contest start, then releases the guard so
                // another run can start.
                ClientActionHelper.setFlag(UserFlag.HAS_SEEN_CONTEST_START, true);
                isAnimating = false;
            }
        }).delay(2.5f);
        RPG.app.getTweenManager().add(swordLandTween);
        // Moves the icon to the end of its parent's children, so it and the effects attached to it
        // draw over sibling actors.
        icon.toFront();
        // These tweens of type 3 take the two beam images, the haze and the shine to 0.0 over 2.5
        // seconds. They start at 7 seconds and end at 9.5, half a second before the removal
        // callback detaches the same actors.
        Tween downLeftFadeTween = Tween.to(downLeftBeam, 3, 2.5f).target(0.0f).delay(7.0f);
        RPG.app.getTweenManager().add(downLeftFadeTween);
        Tween downRightFadeTween = Tween.to(downRightBeam, 3, 2.5f).target(0.0f).delay(7.0f);
        RPG.app.getTweenManager().add(downRightFadeTween);
        Tween hazeFadeTween = Tween.to(hazeEffect, 3, 2.5f).target(0.0f).delay(7.0f);
        RPG.app.getTweenManager().add(hazeFadeTween);
        Tween shineFadeTween = Tween.to(shineEffect, 3, 2.5f).target(0.0f).delay(7.0f);
        RPG.app.getTweenManager().add(shineFadeTween);
        // Fires at 10 seconds and detaches both upBeams wraps plus the shine and haze wraps from
        // the icon.
        Tween beamRemoveTween = Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> source) {
                upBeamsWrapLeft.remove();
                upBeamsWrapRight.remove();
                shineWrap.remove();
                hazeWrap.remove();
            }
        }).delay(10.0f);
        RPG.app.getTweenManager().add(beamRemoveTween);
    }

    /**
     * Builds the table on first use and returns the entry for type. HashMap.get returns null for a
     * type with no entry.
     */
    public static HomeIconData getData(HomeIconType type) {
        // An empty map is the only trigger, so the insets are read and the table is built once.
        if (HOME_ICONS.isEmpty()) {
            Vector3 insets = RPG.app.getIOSSafeAreaInsets();
            // The offset is applied only when the insets exist and their x, y and z values are all
            // nonzero. Otherwise bottom keeps its last value, which starts at 0.
            if (insets != null && insets.x != 0 && insets.y != 0 && insets.z != 0) {
                // For example, z = 64 gives bottom = 44, so the coliseum is placed at y = 160 + 44
                // = 204. A z below 20 makes bottom negative and moves the coliseum down.
                bottom = insets.z - 20;
            }
            // Runs after bottom is set, so the coliseum entry picks up the offset.
            createData();
        }
        return HOME_ICONS.get(type);
    }

}
