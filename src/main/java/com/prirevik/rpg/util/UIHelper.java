/*
 * Gathers the interface's shared helpers: dp and screen-percentage conversion to pixels, number
 * and stat formatting, colour names looked up in Colors, drawable paths built from lowercased enum
 * names, hero tag icons, fly-up effects and cell collapsing. Sizes are computed from the current
 * Gdx.graphics dimensions on every call, so they follow resizes; HEADER_HEIGHT is the exception.
 * Colour getters rely on names already registered in Colors, which returns null for an unknown
 * name. Effects add actors to the app's stage and remove themselves with a removeActor action once
 * they finish.
 */
package com.prirevik.rpg.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.ExternalContentHelper;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.campaign.CampaignLevel;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.war.TagColor;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.Chat;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GuildNewMemberPolicy;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.widgets.ColiseumTrophyTable;
import com.prirevik.rpg.ui.widgets.RewardIcon;

import java.util.Collection;
import java.util.Locale;

/**
 * Sizes, formats, icon names and small effects shared by the whole user interface. Sizes are in
 * density-independent units: the shorter side of the screen is {@link #REFERENCE_HEIGHT} dp long.
 */
public final class UIHelper {

    /** Height in dp of the shorter screen side. */
    private static final float REFERENCE_HEIGHT = 360f;
    /** Pixels per dp of the art (drawn for an extra-high density screen). */
    private static final float ART_DENSITY = 2f;
    /** Width over height below which the screen counts as a tablet's. */
    private static final float TABLET_ASPECT = 1.5f;

    /**
     * Computed once when the class loads, from the screen size at that moment, so it does not
     * follow later resizes and needs Gdx.graphics ready before the class is first used.
     */
    public static final float HEADER_HEIGHT = dp(45f);

    private UIHelper() {
    }

    // ---- sizes

    /** Density-independent units to pixels. */
    public static float dp(float value) {
        // Example: a 1920 x 1080 screen has a shorter side of 1080, so dp(45) = 45 * 1080 / 360 =
        // 135 pixels. Using the shorter side keeps sizes the same in portrait and landscape.
        int shorter = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        return value * shorter / REFERENCE_HEIGHT;
    }

    /** A percentage of the screen width in pixels. */
    public static float pw(float percent) {
        return Gdx.graphics.getWidth() * percent / 100f;
    }

    /** A percentage of the screen height in pixels. */
    public static float ph(float percent) {
        return Gdx.graphics.getHeight() * percent / 100f;
    }

    /** How many screen pixels one pixel of the art covers. */
    public static float getDrawableScaling() {
        // Example: on a screen 1080 pixels tall, dp(1) is 3, so one pixel of the art covers 1.5
        // screen pixels.
        return dp(1f) / ART_DENSITY;
    }

    public static boolean isTabletAspect() {
        // Example: 2048 x 1536 gives about 1.33, under 1.5, so it counts as a tablet; 1920 x 1080
        // gives about 1.78, so it does not. Any portrait screen, where width is below height, also
        // counts as a tablet here.
        return (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight() < TABLET_ASPECT;
    }

    /** Effects are drawn larger on a tablet's wider screen. */
    public static float getTabletMultiplier() {
        return isTabletAspect() ? 1.3f : 1f;
    }

    // ---- numbers and text

    public static String formatNumber(int number) {
        return DisplayStringUtil.formatNumber(number);
    }

    public static String formatNumber(long number) {
        // The long goes through float, which is exact only up to 16,777,216; above that the shown
        // digits are rounded.
        return DisplayStringUtil.formatNumber((float) number);
    }

    public static String formatNumber(float number) {
        return DisplayStringUtil.formatNumber(number);
    }

    public static String formatNumber(double number) {
        return DisplayStringUtil.formatNumber((float) number);
    }

    public static String formatSignedNumber(int number) {
        return DisplayStringUtil.formatSignedNumber(number);
    }

    public static String formatSignedNumber(long number) {
        return DisplayStringUtil.formatSignedNumber((float) number);
    }

    public static String formatSignedNumber(float number) {
        return DisplayStringUtil.formatSignedNumber(number);
    }

    public static String formatSignedNumber(double number) {
        return DisplayStringUtil.formatSignedNumber((float) number);
    }

    /**
     * The parts that make up a shown stat: the base value, and what enchanting and runes add. A
     * growth stat (gained per level) is shown with its fraction and never in percent.
     */
    public static class StatDisplayData {
        public float baseValue;
        public float enchanting;
        public float runes;
        /**
         * Set by the caller for a stat gained per level; formatStatDisplay then never multiplies
         * the value by 100.
         */
        public boolean isGrowth;

        /**
         * Clears all four fields, so one instance can be refilled for each stat.
         */
        public void reset() {
            baseValue = 0;
            enchanting = 0;
            runes = 0;
            isGrowth = false;
        }
    }

    /**
     * The stat's base value, followed by the enchanting part in green and the rune part in purple
     * where they are not zero. Percent stats are shown in percent.
     */
    public static String formatStatDisplay(StatType stat, StatDisplayData data) {
        // Example: a percent stat with base 0.15 and enchanting 0.05 shows 15 with a percent sign,
        // then a space and the signed 5 percent inside a colour tag of the green name, closed by
        // "[]". Parts that equal zero are left out.
        boolean percent = stat.isPercentStat() && !data.isGrowth;
        StringBuilder builder = new StringBuilder(formatStatValue(data.baseValue, percent, false));
        // The comparison with zero is exact, so any nonzero float, however small, adds a part.
        if (data.enchanting != 0) {
            builder.append(" [").append(Style.color.green).append(']')
                    .append(formatStatValue(data.enchanting, percent, true)).append("[]");
        }
        if (data.runes != 0) {
            builder.append(" [").append(Style.color.soft_purple).append(']')
                    .append(formatStatValue(data.runes, percent, true)).append("[]");
        }
        return builder.toString();
    }

    private static String formatStatValue(float value, boolean percent, boolean signed) {
        // Only the added parts are signed; the base value is always formatted unsigned.
        float shown = percent ? value * 100 : value;
        String text = signed ? formatSignedNumber(shown) : formatNumber(shown);
        return percent ? text + "%" : text;
    }

    /** The text without its markup colour tags ("[red]", "[#FF0000]", "[]"); "[[" stays a bracket. */
    public static String removeColorTags(String text) {
        // Null passes straight through, so callers may hand in missing text.
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '[') {
                // An escaped bracket is copied as both characters, so the result still reads as
                // one literal bracket when parsed as markup.
                if (i + 1 < text.length() && text.charAt(i + 1) == '[') {
                    builder.append("[[");
                    i += 2;
                    continue;
                }
                // Everything from the bracket up to the next ']' is dropped, whatever it holds, so
                // "[red]hi[]" becomes "hi".
                int end = text.indexOf(']', i);
                // With no closing bracket, the '[' falls through and is kept, along with the rest
                // of the text.
                if (end >= 0) {
                    i = end + 1;
                    continue;
                }
            }
            builder.append(c);
            i++;
        }
        return builder.toString();
    }

    public static String getGuildPrivacyText(GuildNewMemberPolicy policy) {
        // The string key is built from the enum name, so every policy needs a matching entry.
        return DisplayStringUtil.getGenericString("GUILD_POLICY_" + policy.name(), DisplayStringUtil.getuserLocale());
    }

    public static String getArenaLeagueName(ArenaTier tier, int division) {
        String name = DisplayStringUtil.getGenericString("ARENA_TIER_" + tier.name(), DisplayStringUtil.getuserLocale());
        // A division of zero or less leaves only the tier name.
        return division > 0 ? name + " " + DisplayStringUtil.getRankString(division) : name;
    }

    // ---- colours (names registered by Style.init, or Colors)

    public static String getRarityColor(Rarity rarity) {
        // The rarity is first reduced to its base rarity, so every rarity with the same base
        // shares one colour.
        switch (UnitStats.getBaseRarity(rarity)) {
            case GREEN:
                return Style.color.green;
            case BLUE:
                return Style.color.blue;
            case PURPLE:
                return Style.color.purple;
            case ORANGE:
                return Style.color.orange;
            case RED:
                return Style.color.red;
            case CYAN:
                return Style.color.cyan;
            default:
                return Style.color.white;
        }
    }

    /**
     * Returns null if the rarity's colour name is not registered in Colors.
     */
    public static Color getRuneIconColor(Rarity rarity) {
        return Colors.get(getRarityColor(rarity));
    }

    public static Color getRuneStoneColor(Rarity rarity) {
        // Copies first because lerp changes the Color in place and Colors.get returns the stored
        // instance. Moving halfway to white gives the paler stone tint.
        return new Color(getRuneIconColor(rarity)).lerp(Color.WHITE, 0.5f);
    }

    public static Color getLeagueColor(ArenaTier tier) {
        switch (tier) {
            case COPPER:
                return Colors.get(Style.color.soft_orange);
            case BRONZE:
                return Colors.get(Style.color.orange);
            case SILVER:
                return Colors.get(Style.color.light_gray);
            case GOLD:
                return Colors.get(Style.color.yellow);
            case PLATINUM:
                return Colors.get(Style.color.coliseum_platinum);
            case CHALLENGER:
                return Colors.get(Style.color.purple);
            default:
                return Colors.get(Style.color.white);
        }
    }

    /**
     * Five registered names, in the order teams take them.
     */
    private static final String[] TEAM_COLORS = {Style.color.soft_blue, Style.color.soft_red,
            Style.color.soft_green, Style.color.soft_purple, Style.color.soft_orange};

    /** The colour of the index-th team of a lineup; the colours repeat after five teams. */
    public static Color getHeroTeamColor(int index) {
        // Example: index 7 gives 7 % 5 = 2, the green; index -1 gives 1, the red.
        return Colors.get(TEAM_COLORS[Math.abs(index) % TEAM_COLORS.length]);
    }

    public static Color getHeroTeamGlowColor(int team) {
        // Copied so the multiplication leaves the shared colour untouched; the glow keeps 60
        // percent of its alpha.
        return new Color(getHeroTeamColor(team)).mul(1f, 1f, 1f, 0.6f);
    }

    public static String getGuildRoleColor() {
        return Style.color.soft_orange;
    }

    /** The colour of the sender's name: your own chats, private chats and the rest differ. */
    public static String getChatHighlightColor(Chat chat) {
        // Your own messages are checked first, so your own private messages take orange rather
        // than purple. Both the user and the sender are checked for null before their IDs are
        // compared.
        if (RPG.app.getYourUser() != null && chat.sender != null
                && chat.sender.iD.longValue() == RPG.app.getYourUser().getID()) {
            return Style.color.soft_orange;
        }
        if (chat.room == ChatRoomType.PERSONAL_MESSAGE) {
            return Style.color.personal_message_purple;
        }
        return Style.color.soft_blue;
    }

    /** The name of the tint behind a new hero's fireworks, from the hero, or its skin if given. */
    public static String getHeroFireworksBackgroundTint(UnitType type, ItemType skin) {
        // Only whether a skin is given chooses the tint.
        return skin != null ? Style.color.vip : Style.color.soft_blue;
    }

    public static float getHeroFireworksTargetScale(UnitType type) {
        return 1f;
    }

    /** Whether the new hero window plays the fireworks animation for this hero. */
    public static boolean playHeroFireworksVictoryAnim(UnitType type) {
        // Null and DEFAULT play no animation.
        return type != null && type != UnitType.DEFAULT;
    }

    public static Color getTintColor(ChestType type) {
        return Colors.get(Style.color.soft_orange);
    }

    /** The border colour of the hero chooser for the game mode. */
    public static Color getBorderColor(GameMode mode) {
        // A null mode gets the same blue as every mode other than guild war and crypt.
        if (mode == null) {
            return Colors.get(Style.color.soft_blue);
        }
        switch (mode) {
            case GUILD_WAR:
                return Colors.get(Style.color.soft_red);
            case CRYPT:
                return Colors.get(Style.color.soft_purple);
            default:
                return Colors.get(Style.color.soft_blue);
        }
    }

    // ---- drawable names

    private static String lower(Enum<?> value) {
        // Locale.US keeps the lowercasing independent of the device locale, which in a Turkish
        // locale would change the letter I.
        return value.name().toLowerCase(Locale.US);
    }

    public static String getResourceIcon(ResourceType type) {
        return "base/resources/" + lower(type);
    }

    public static String getBossBattleResourceIcon(int bossBattleId) {
        return "base/resources/boss_battle_" + bossBattleId;
    }

    public static String getLeagueIcon(ArenaTier tier) {
        return "base/arena/league_" + lower(tier);
    }

    public static String getWarShield(boolean attacker, boolean topPlayer) {
        return "external_war/shield_" + (attacker ? "attack" : "defense") + (topPlayer ? "_top" : "");
    }

    public static String getWarRewardTier(int tier) {
        return "external_war/reward_tier_" + tier;
    }

    public static String getWarRankImage(Integer rank) {
        // A null rank counts as 1, and the rank is clamped to 1 through 4, so rank 0 gives rank_1
        // and rank 9 gives rank_4.
        return "external_war/rank_" + Math.max(1, Math.min(rank == null ? 1 : rank, 4));
    }

    public static String getGuildRoleIcon(GuildRole role, boolean small) {
        return "base/guild/role_" + lower(role) + (small ? "_small" : "");
    }

    public static String getUnitIcon(RPGSkin skin, UnitType type, ItemType skinType) {
        // The skin's icon is used only when the skin is an item other than DEFAULT and its region
        // exists in the atlas; otherwise the unit's own icon is used.
        if (skinType != null && skinType != ItemType.DEFAULT) {
            String name = "base/units/" + lower(skinType);
            if (skin.hasDynamic(name, TextureAtlas.AtlasRegion.class)) {
                return name;
            }
        }
        return "base/units/" + lower(type);
    }

    public static String getItemIcon(RPGSkin skin, ItemType type) {
        return "base/items/" + lower(type);
    }

    public static String getSkillIcon(RPGSkin skin, SkillType type) {
        return "base/skills/" + lower(type);
    }

    public static String getModeDifficultyIcon(ModeDifficulty difficulty) {
        return getModeDifficultyIcon(difficulty, true);
    }

    public static String getModeDifficultyIcon(ModeDifficulty difficulty, boolean large) {
        // The large icon has no suffix; the small one adds "_small".
        return "base/difficulty/" + lower(difficulty) + (large ? "" : "_small");
    }

    public static String getDifficultyModeIcon(GameMode mode, ModeDifficulty difficulty) {
        // The mode does not change the name; this always returns the small difficulty icon.
        return getModeDifficultyIcon(difficulty, false);
    }

    public static String getCampaignLevelIcon(CampaignLevel level) {
        return "base/campaign/" + lower(level.getCampaignType());
    }

    public static String getMerchantIcon(MerchantType type) {
        return "base/merchants/" + lower(type);
    }

    public static String getRuneSlotStone(RuneEquipSlot slot) {
        return "external_runes/stone_" + lower(slot);
    }

    public static String getRuneSlotGlow(RuneEquipSlot slot) {
        return "external_runes/glow_" + lower(slot);
    }

    public static String getRuneSetIcon(RuneSetType type) {
        return "external_runes/set_" + lower(type);
    }

    public static String getHeroRoleKey(HeroRole role) {
        return "base/roles/" + lower(role);
    }

    public static String getBossPitPoloroid(UnitType boss) {
        return "external_boss_pit/polaroid_" + lower(boss);
    }

    public static String getBossPitDefeatedImage() {
        return "external_boss_pit/defeated";
    }

    public static String getWarningIcon() {
        return "base/arena/warning";
    }

    public static String getPromotionIcon() {
        return "base/arena/promotion";
    }

    public static String getArenaRankDeltaUpArrow() {
        return "base/arena/rank_up";
    }

    public static String getArenaRankDeltaDownArrow() {
        return "base/arena/rank_down";
    }

    public static String getArenaNewPow() {
        return "base/arena/new";
    }

    public static String getUsedIcon() {
        return "base/textures/used";
    }

    public static String getChatStickyIcon() {
        return "base/chat/sticky";
    }

    public static String getChatRoomIcon(ChatRoomType type) {
        return "base/chat/room_" + lower(type);
    }

    public static String getTrophy(ColiseumTrophyTable.TrophyState state, boolean large) {
        return "base/coliseum/trophy_" + lower(state) + (large ? "" : "_small");
    }

    public static String getSignInVIPOverlay(int vipLevel) {
        return "base/vip/sign_in_vip_" + vipLevel;
    }

    public static String getPurchaseImage(String productID) {
        // The product ID must not be null; it is lowercased in Locale.US, like the enum names.
        return "base/purchasing/" + productID.toLowerCase(Locale.US);
    }

    public static String getEmblemAsset(Object type) {
        // String.valueOf turns a null type into the text "null" instead of throwing.
        return "base/guild/emblem_" + String.valueOf(type).toLowerCase(Locale.US);
    }

    public static Drawable getCombatBackground(RPGSkin skin, EnvironmentType type) {
        return skin.getDrawable("base/backgrounds/" + lower(type));
    }

    /** A drawable of a region of an atlas already loaded, scaled to the given size in pixels. */
    public static TextureRegionDrawable loadTextureRegionDrawable(String name, float size) {
        // The region comes from the skin of the screen shown now, so the atlas must already be
        // loaded into that skin.
        TextureRegionDrawable drawable = new TextureRegionDrawable(RPG.app.getScreenManager().getScreen().getSkin().getRegion(name));
        // The same value is set for width and height, so the drawable's minimum size is square
        // whatever the region's shape.
        drawable.setMinSize(size, size);
        return drawable;
    }

    // ---- hero tag icons

    public static Actor getHeroTagGeneric(RPGSkin skin, HeroTag tag, boolean large) {
        // Scaling.fit keeps the icon's aspect ratio inside whatever size its cell gives it.
        Image image = new Image(skin.getDrawable("base/tags/" + lower(tag)), Scaling.fit);
        if (large) {
            // Only the large icon gets a fixed 30 dp size; a small one keeps its natural size
            // until laid out.
            image.setSize(dp(30), dp(30));
        }
        return image;
    }

    /** The tag icon of a boss pit stage; the boss and stage choose nothing more than the tag. */
    public static Actor getHeroTagGeneric(RPGSkin skin, HeroTag tag, boolean large, UnitType boss, int stage) {
        return getHeroTagGeneric(skin, tag, large);
    }

    /** The tag icon tinted green for a tag that helps and red for one that hurts. */
    public static Actor getHeroTagColored(RPGSkin skin, HeroTag tag, boolean good, boolean gold) {
        return getHeroTagColored(skin, tag, good ? TagColor.GREEN : TagColor.RED, gold, false);
    }

    public static Actor getHeroTagColored(RPGSkin skin, HeroTag tag, TagColor color, boolean gold) {
        return getHeroTagColored(skin, tag, color, gold, false);
    }

    public static Actor getHeroTagColored(RPGSkin skin, HeroTag tag, TagColor color, boolean gold, boolean inverted) {
        Stack stack = new Stack();
        // Gold overrides the tag colour; otherwise GREEN gives green and every other TagColor
        // gives red.
        String background = gold ? Style.color.yellow : color == TagColor.GREEN ? Style.color.green : Style.color.red;
        Image circle = new Image(skin.getDrawable("base/tags/background"), Scaling.fit);
        circle.setColor(Colors.get(background));
        Image icon = new Image(skin.getDrawable("base/tags/" + lower(tag)), Scaling.fit);
        // Inverted swaps the roles: the icon takes the colour and the circle becomes white.
        if (inverted) {
            icon.setColor(Colors.get(background));
            circle.setColor(Color.WHITE);
        }
        // A Stack draws later children on top, so this order puts the icon over the circle.
        stack.add(circle);
        stack.add(icon);
        return stack;
    }

    // ---- widgets and effects

    /** Adds a red dot to the top right corner of the actor's parent table, and returns it. */
    public static Image addRedDot(RPGSkin skin, Actor actor, boolean visible, float offset) {
        Image dot = new Image(skin.getDrawable("base/textures/red_dot"), Scaling.fit);
        dot.setSize(dp(12), dp(12));
        // Disabled so the dot never catches touches meant for the actor beneath it.
        dot.setTouchable(Touchable.disabled);
        dot.setVisible(visible);
        // Only a Group can take the dot as a child; for any other actor the dot is created and
        // returned but placed nowhere, so the caller must add it.
        if (actor instanceof Group) {
            Group group = (Group) actor;
            // Centres the dot on the actor's top right corner in the actor's own coordinates, then
            // moves it out by the offset on both axes. The actor's size must already be set,
            // because a later resize does not move the dot.
            dot.setPosition(actor.getWidth() - dot.getWidth() / 2 + offset, actor.getHeight() - dot.getHeight() / 2 + offset);
            group.addActor(dot);
        }
        return dot;
    }

    /** Makes an info button pulse gently until its help deck has been seen. */
    public static void addInfoButtonGlow(Actor button, float size, HowToPlayDeckType deck) {
        // Setting the origin at the centre makes the scaling grow around the middle instead of the
        // bottom left corner, so size should match the button's.
        button.setOrigin(size / 2, size / 2);
        // The forever action keeps pulsing until it is removed from the button.
        button.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.6f),
                Actions.scaleTo(1f, 1f, 0.6f))));
    }

    /** Puts a spinner in the wrapper in place of the button, while its request is answered. */
    public static void replaceButtonWithSpinner(RPGSkin skin, Actor button, Table wrapper) {
        Image spinner = new Image(skin.getDrawable("base/textures/spinner"), Scaling.fit);
        // Rotation turns around the origin, so the origin is centred first. rotateBy -360 over 1
        // second turns one full clockwise circle per second, repeated forever.
        spinner.setOrigin(Align.center);
        spinner.addAction(Actions.forever(Actions.rotateBy(-360f, 1f)));
        // Clearing the wrapper removes the button from it, but the button's height is still read
        // afterwards, so the spinner takes the same square space the button had.
        wrapper.clearChildren();
        wrapper.add(spinner).size(button.getHeight());
    }

    public static Stack createLeftTempleDoor(RPGSkin skin) {
        return createTempleDoor(skin, "left");
    }

    public static Stack createRightTempleDoor(RPGSkin skin) {
        return createTempleDoor(skin, "right");
    }

    private static Stack createTempleDoor(RPGSkin skin, String side) {
        Stack door = new Stack();
        // Scaling.stretch fills the door's whole bounds, ignoring the art's aspect ratio.
        door.add(new Image(skin.getDrawable("external_temple/door_" + side), Scaling.stretch));
        return door;
    }

    /** Text that floats up from the position (in stage coordinates) and fades. */
    public static void showFlyText(CharSequence text, Vector2 position) {
        showFlyText(text, position, Style.Fonts.Klepto_Shadow, 20, Colors.get(Style.color.green));
    }

    public static void showFlyTextWhite(CharSequence text, Vector2 position) {
        showFlyText(text, position, Style.Fonts.Klepto_Shadow, 20, Color.WHITE);
    }

    public static void showFlyText(CharSequence text, Vector2 position, Style.Fonts font, int size, Color color) {
        Label label = Styles.createLabel(text, font, size);
        label.setColor(color);
        // Packed before positioning, so the width used for centring is the real text width.
        label.pack();
        // Centred horizontally on the point, with the label's bottom edge at the point's y.
        label.setPosition(position.x - label.getWidth() / 2, position.y);
        label.setTouchable(Touchable.disabled);
        RPG.app.getStage().addActor(label);
        // Moves up 40 dp over 1.2 s while the fade starts after 0.6 s and takes the rest of that
        // time. The label is therefore fully faded when the move ends, and is then removed from
        // the stage.
        label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, dp(40), 1.2f),
                Actions.sequence(Actions.delay(0.6f), Actions.fadeOut(0.6f))), Actions.removeActor()));
    }

    public static void showRewards(RPGSkin skin, Collection<RewardDrop> drops, Vector2 position) {
        showRewards(skin, drops, position, 1f);
    }

    /** The reward icons fly up from the position (in stage coordinates) and fade. */
    public static void showRewards(RPGSkin skin, Collection<RewardDrop> drops, Vector2 position, float scale) {
        // Null or empty drops show nothing and add no actor.
        if (drops == null || drops.isEmpty()) {
            return;
        }
        Table table = new Table();
        for (RewardDrop drop : drops) {
            // Each icon is 50 dp times the scale, with 4 dp of padding on every side.
            table.add(new RewardIcon(skin, drop)).size(dp(50) * scale).pad(dp(4));
        }
        table.pack();
        // Centred on the point in both directions, unlike the fly text, which starts with its
        // bottom edge at the point.
        table.setPosition(position.x - table.getWidth() / 2, position.y - table.getHeight() / 2);
        table.setTouchable(Touchable.disabled);
        RPG.app.getStage().addActor(table);
        // Here the fade runs after the move, not during it: 1.5 s rising 60 dp, then a 0.5 s fade,
        // then removal.
        table.addAction(Actions.sequence(Actions.moveBy(0, dp(60), 1.5f), Actions.fadeOut(0.5f), Actions.removeActor()));
    }

    /** Whether the loot meter shows during a battle of the mode. */
    public static boolean showLootMeter(GameMode mode) {
        // Only the three campaign modes and expeditions show the loot meter.
        return mode == GameMode.CAMPAIGN || mode == GameMode.ELITE_CAMPAIGN || mode == GameMode.EXPERT_CAMPAIGN
                || mode == GameMode.EXPEDITION;
    }

    /** Whether the gold meter shows during a battle of the mode. */
    public static boolean showGoldMeter(GameMode mode) {
        return mode == GameMode.CAMPAIGN;
    }

    // ---- screens, timers, assets

    /** The screen whose root holds the actor, or null if the actor is on no screen. */
    public static BaseScreen getParentScreen(Actor actor) {
        // Only the current screen and its sub screens are searched.
        BaseScreen screen = RPG.app.getScreenManager().getScreen();
        if (screen == null) {
            return null;
        }
        // Walks from the actor up through its parents. Each ancestor is checked against the
        // screen's root first, then against every sub screen's root, so the nearest ancestor that
        // is a root decides.
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (a == screen.getRoot()) {
                return screen;
            }
            for (BaseScreen sub : screen.getSubScreens()) {
                if (a == sub.getRoot()) {
                    return sub;
                }
            }
        }
        return null;
    }

    public static Timer.Task schedule(Timer.Task task, float delay) {
        // Timer.schedule uses the shared Timer instance, whose tasks are posted to run on the
        // render thread.
        return Timer.schedule(task, delay);
    }

    public static Timer.Task schedule(Timer.Task task, float delay, float interval) {
        return Timer.schedule(task, delay, interval);
    }

    public static Timer.Task schedule(Runnable runnable) {
        // A zero delay runs the task on the timer's next update, not at once.
        return schedule(runnable, 0f);
    }

    /** Runs the runnable on the render thread after the delay in seconds. */
    public static Timer.Task schedule(final Runnable runnable, float delay) {
        // Wraps the runnable in a new task on each call; the returned task is the handle for
        // cancelling it.
        return Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                runnable.run();
            }
        }, delay);
    }

    /** Loads the atlas if the file is there; false if it is not (not yet downloaded). */
    public static boolean loadOptionalDynamicUI(String atlas) {
        // Only internal files are checked, so a file stored anywhere else counts as absent.
        if (!Gdx.files.internal(atlas).exists()) {
            return false;
        }
        RPGAssetManager assetManager = RPG.app.getAssetManager();
        // An atlas already loaded is not queued again. finishLoading blocks until every queued
        // asset is loaded, not only this one.
        if (!assetManager.isLoaded(atlas)) {
            assetManager.load(atlas, TextureAtlas.class);
            assetManager.finishLoading();
        }
        return true;
    }

    /** Loads the atlas the next screen needs; if it is missing the player is told and false returned. */
    public static boolean loadRequiredDynamicUI(String atlas) {
        if (loadOptionalDynamicUI(atlas)) {
            return true;
        }
        // With no current screen, no message is shown, but false is still returned.
        BaseScreen screen = RPG.app.getScreenManager().getScreen();
        if (screen != null) {
            screen.showErrorNotif(Strings.HERO_SUMMARY_MISSING_CONTENT);
        }
        return false;
    }

    /** Whether the additional world assets (environments of the later modes) are present. */
    public static boolean checkForRequiredWorldAdditional() {
        return RPG.app.getAssetManager().getHasWorldAdditional();
    }

    /** Whether the unit's art ships with the game rather than with the additional world assets. */
    public static boolean isInternalUnit(UnitType type) {
        return ExternalContentHelper.getInternalUnits().contains(type);
    }

    /** Whether the item's art ships with the game: a hero's stone or skin only with its hero's art. */
    public static boolean isInternalItem(ItemType type) {
        UnitType unit = ItemStats.getUnitType(type);
        // An item with no unit, or with DEFAULT, has no hero art to wait for and counts as
        // internal.
        return unit == null || unit == UnitType.DEFAULT || isInternalUnit(unit);
    }

    /** The sizes, pads and spaces a collapsed cell had, to give back when it is shown again. */
    private static final java.util.Map<Cell<?>, Value[]> COLLAPSED_CELLS = new java.util.IdentityHashMap<>();
    /** The zero size a cell is collapsed to; a cell that no longer holds it is no longer collapsed. */
    private static final Value COLLAPSED = new Value.Fixed(0);

    /**
     * Collapses a cell so that it takes no space in its table (its actor stays, to be hidden by
     * the caller), or gives a collapsed cell back its sizes, pads and spaces.
     */
    public static void setCellCollapsed(Cell<?> cell, boolean collapsed) {
        // The reference comparison detects a cell whose min width was set to something else after
        // collapsing. Its saved values are then stale and dropped, so it is never restored over
        // sizes set since.
        if (cell.getMinWidthValue() != COLLAPSED) {
            COLLAPSED_CELLS.remove(cell);
        }
        // The containsKey check keeps a second collapse from saving the zero sizes over the
        // originals.
        if (collapsed && !COLLAPSED_CELLS.containsKey(cell)) {
            // The array order is min width and height, pref width and height, max width and
            // height, then pads and spaces, each top, left, bottom, right; the restore below reads
            // the same order.
            COLLAPSED_CELLS.put(cell, new Value[] {cell.getMinWidthValue(), cell.getMinHeightValue(),
                    cell.getPrefWidthValue(), cell.getPrefHeightValue(), cell.getMaxWidthValue(),
                    cell.getMaxHeightValue(), cell.getPadTopValue(), cell.getPadLeftValue(),
                    cell.getPadBottomValue(), cell.getPadRightValue(), cell.getSpaceTopValue(),
                    cell.getSpaceLeftValue(), cell.getSpaceBottomValue(), cell.getSpaceRightValue()});
            // Every size, pad and space becomes the COLLAPSED instance itself, which the identity
            // check above looks for.
            cell.size(COLLAPSED).maxSize(COLLAPSED).pad(COLLAPSED).space(COLLAPSED);
        } else if (!collapsed && COLLAPSED_CELLS.containsKey(cell)) {
            Value[] v = COLLAPSED_CELLS.remove(cell);
            // Restores the values in the order they were saved.
            cell.minSize(v[0], v[1]).prefSize(v[2], v[3]).maxSize(v[4], v[5]).pad(v[6], v[7], v[8], v[9])
                    .space(v[10], v[11], v[12], v[13]);
        }
        // A cell not yet in a table has nothing to lay out again. Otherwise the hierarchy is
        // invalidated, so the table and its ancestors lay out again with the new sizes.
        if (cell.getTable() != null) {
            cell.getTable().invalidateHierarchy();
        }
    }
}
