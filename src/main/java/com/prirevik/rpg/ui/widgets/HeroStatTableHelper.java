/*
 * Builds the libGDX scene2d Table that lists a hero's stats, grouped under section headers, in one
 * of two layouts chosen by StatTableMode. createStatsTable is the only public entry point. It adds
 * rows top to bottom through private builders that each return a bulleted row or a label. Each
 * value row splits a stat into base, enchanting and rune parts, and growth rows show only the
 * growth part. Every builder fills the one shared STAT_FORMAT_DATA object and formats it before
 * returning, so calls must not interleave. Damage-amplifier stats for damage types that neither
 * the basic attack nor any of the hero's skills deals are shown only as a "not used" row.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.content.ContentUpdate;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.UnitStatsMath;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.HeroTagInfoWindow;
import com.prirevik.rpg.ui.prompts.SkillInfoWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class HeroStatTableHelper
{
    /**
     * Stat shown under the basic attack header, both as its value row and as its growth row.
     */
    public static final StatType                      BASIC_DAMAGE_STAT     = StatType.ATTACK_DAMAGE;

    /**
     * Filled in the static block with every entry of StatType.UNIT_STATS that is in neither
     * HEALTH_AND_ENERGY_STATS nor CORE_STATS, keeping the UNIT_STATS order.
     */
    public static final List<StatType>                OTHER_STATS;
    public static final List<StatType>                CORE_STATS;

    /**
     * One scratch object shared by every label builder in this class. Each builder resets it,
     * fills it and formats it before returning, so a half-filled state never carries over to the
     * next label.
     */
    private static final UIHelper.StatDisplayData     STAT_FORMAT_DATA      = new UIHelper.StatDisplayData();

    /**
     * Created at its declaration, which runs before the static block below, so the block can fill
     * it and then test against it.
     */
    public static final List<StatType>                HEALTH_AND_ENERGY_STATS     = new ArrayList<StatType>();
    static
    {
        HEALTH_AND_ENERGY_STATS.add(StatType.MAX_HP);
        HEALTH_AND_ENERGY_STATS.add(StatType.HP_REGEN);
        HEALTH_AND_ENERGY_STATS.add(StatType.MAX_ENERGY);
        HEALTH_AND_ENERGY_STATS.add(StatType.ENERGY_REGEN);
        
        // The core list must be filled before OTHER_STATS is computed, because the loop below
        // excludes anything already in the first two lists.
        CORE_STATS = new ArrayList<StatType>();
        CORE_STATS.add(StatType.STRENGTH);
        CORE_STATS.add(StatType.AGILITY);
        CORE_STATS.add(StatType.INTELLECT);
        
        OTHER_STATS = new ArrayList<StatType>();
        for (StatType stat : StatType.UNIT_STATS)
        {
            if (HEALTH_AND_ENERGY_STATS.contains(stat) == false && CORE_STATS.contains(stat) == false)
            {
                OTHER_STATS.add(stat);
            }
        }
    }
    
    /**
     * Lays out the whole stats panel in a fixed order. HERO_MGMT mode starts with the unit
     * descriptions. RUNES mode starts with a skills section and a stats title. Then come the basic
     * attack, its tags, hero traits (HERO_MGMT only), health and energy, core stats with their
     * growth and the primary core stat, and other stats. A final expanding empty cell pushes all
     * rows to the top.
     */
    public static Table createStatsTable(RPGSkin skin, UnitData data, StatTableMode mode)
    {
        User yourUser = RPG.app.getYourUser();
        // RUNES mode uses slightly smaller fonts (11/13 instead of 12/14) and white headers
        // instead of soft_orange.
        int statFontSize = 12;
        int headerFontSize = 14;
        if (mode == StatTableMode.RUNES)
        {
            headerFontSize = 13;
            statFontSize = 11;
        }
        String headerColor = "soft_orange";
        if (mode == StatTableMode.RUNES)
        {
            headerColor = "white";
        }
        
        // Built before any row is added. Each is null when the hero has no growth in that stat,
        // and the core stats section checks for that.
        Label strengthGrowth = createGrowthLabel(StatType.STRENGTH, statFontSize, data, mode);
        Label intellectGrowth = createGrowthLabel(StatType.INTELLECT, statFontSize, data, mode);
        Label agiliyGrowth = createGrowthLabel(StatType.AGILITY, statFontSize, data, mode);
        
        WrappedLabel basicAttackHeader = Styles.createWrappedLabel(Strings.HERO_STATS_BASIC_ATTACK, Style.Fonts.Swanse_Shadow, headerFontSize, headerColor, 8);
        WrappedLabel heroTraitsHeader = Styles.createWrappedLabel(Strings.HERO_STATS_HERO_TRAITS, Style.Fonts.Swanse_Shadow, headerFontSize, headerColor, 8);
        WrappedLabel healthAndEnergyHeader = Styles.createWrappedLabel(Strings.HERO_STATS_HEALTH_AND_ENERGY, Style.Fonts.Swanse_Shadow, headerFontSize, headerColor, 8);
        WrappedLabel coreStatsHeader = Styles.createWrappedLabel(Strings.HERO_STATS_CORE_STATS, Style.Fonts.Swanse_Shadow, headerFontSize, headerColor, 8);
        WrappedLabel otherStats = Styles.createWrappedLabel(Strings.HERO_STATS_OTHER_STATS, Style.Fonts.Swanse_Shadow, headerFontSize, headerColor, 8);

        // The basic attack skill's tags are listed right under the basic attack value.
        SkillType basicAttackSkillType = SkillStats.getBasicAttack(data.getType());
        // hideDefault is false, so this label is never null and the value row always appears.
        Label basicAttackLabel = createItemStatLabel(BASIC_DAMAGE_STAT, false, statFontSize, data, mode);
        Label basicAttackGrowth = createGrowthLabel(BASIC_DAMAGE_STAT, statFontSize, data, mode);

        Table contentTable = new Table();
        contentTable.padTop(UIHelper.dp(8.0f)).padLeft(UIHelper.dp(8.0f)).padRight(UIHelper.dp(8.0f));
        
        if (mode == StatTableMode.HERO_MGMT)
        {
            addUnitDescriptions(contentTable, headerFontSize, data);
        }

        if (mode == StatTableMode.RUNES)
        {
            contentTable.add(Styles.createLabel(Strings.HERO_SKILLS, Style.Fonts.Klepto_Shadow, 16, "white")).expandX();
            contentTable.row();
            addSkills(contentTable, skin, data);
            
            contentTable.add(Styles.createLabel(Strings.HERO_STATS, Style.Fonts.Klepto_Shadow, 16, "white")).expandX();
            contentTable.row();
        }
        
        contentTable.add(basicAttackHeader).expandX().fillX();
        contentTable.row();
        contentTable.add(basicAttackLabel).expandX().left();
        contentTable.row();
        // Null when the basic attack stat has zero growth, in which case no growth row is added.
        if (basicAttackGrowth != null)
        {
            contentTable.add(basicAttackGrowth).expandX().left();
            contentTable.row();
        }

        final float tagSize = UIHelper.dp(20.0f);
        // getHeroTags may return null here, so the loop is guarded. Each tag is also filtered by
        // shouldShowTag for the current user.
        Collection<HeroTag> tagsToShow = SkillStats.getHeroTags(basicAttackSkillType);
        if (tagsToShow != null)
        {
            for (final HeroTag t : tagsToShow)
            {
                if (SkillStats.shouldShowTag(t, yourUser))
                {
                    contentTable.add(createHeroTagTable(t, tagSize, headerFontSize, skin)).expandX().fillX();
                    contentTable.row();
                }
            }
        }
        
        if (mode == StatTableMode.HERO_MGMT)
        {
            // Display hero tags
            Collection<HeroTag> heroTags = UnitStats.getHeroTags(data.getType());
            // The traits header is added only when at least one tag would pass shouldShowTag, so
            // the section never shows a header with no rows.
            if (SkillStats.containsTagToShow(heroTags, yourUser))
            {
                contentTable.add(heroTraitsHeader).expandX().fillX().padTop(UIHelper.dp(5.0f));
                contentTable.row();
                for (final HeroTag t : heroTags)
                {
                    if (SkillStats.shouldShowTag(t, yourUser))
                    {
                        contentTable.add(createHeroTagTable(t, tagSize, headerFontSize, skin)).expandX().fillX();
                        contentTable.row();
                    }
                }
            }
        }

        // Health & Energy
        contentTable.add(healthAndEnergyHeader).expandX().fillX().padTop(UIHelper.dp(5.0f));
        contentTable.row();
        // These stats go through addStatRows with hideDefault false, so each gets a value row even
        // at its default value, plus a growth row when it has growth.
        for (StatType stat : HEALTH_AND_ENERGY_STATS)
        {
            addStatRows(contentTable, stat, false, statFontSize, skin, data, mode);
        }
        
        // Core stats
        contentTable.add(coreStatsHeader).expandX().fillX().padTop(UIHelper.dp(5.0f));
        contentTable.row();
        // Core stats are added directly instead of through addStatRows. All three value rows come
        // first, then the non-null growth rows in strength, agility, intellect order.
        for (StatType stat : CORE_STATS)
        {
            contentTable.add(createStatBulletPoint(stat, false, statFontSize, skin, data, mode)).expandX().fillX();
            contentTable.row();
        }
        if (strengthGrowth != null)
        {
            contentTable.add(createStatBulletPoint(strengthGrowth, statFontSize, skin)).expandX().fillX();
            contentTable.row();
        }
        if (agiliyGrowth != null)
        {
            contentTable.add(createStatBulletPoint(agiliyGrowth, statFontSize, skin)).expandX().fillX();
            contentTable.row();
        }
        if (intellectGrowth != null)
        {
            contentTable.add(createStatBulletPoint(intellectGrowth, statFontSize, skin)).expandX().fillX();
            contentTable.row();            
        }
        // Always added, naming the core stat that the unit type's getCoreStat reports for this
        // hero.
        contentTable.add(createPrimaryCoreStatPoint(statFontSize, skin, data, mode)).expandX().fillX();
        contentTable.row();
        
        // Other stats
        contentTable.add(otherStats).expandX().fillX().padTop(UIHelper.dp(5.0f));
        contentTable.row();
        // hideDefault is true here, so a stat whose value equals its default gets no value row.
        for (StatType stat : OTHER_STATS)
        {
            addStatRows(contentTable, stat, true, statFontSize, skin, data, mode);
        }
        
        // Filler cell that takes up the remaining space
        contentTable.add().expand();
        return contentTable;
    }
    
    /**
     * Selects the nine damage-type amplifier stats that addStatRows treats specially. The set must
     * match the cases in getStatDamageType, or an amplifier would map to DamageSubType.NONE.
     */
    private static boolean isSubTypeDamageStat(StatType stat)
    {
        switch (stat)
        {
            case BASHING_DMG_AMP:
            case PIERCING_DMG_AMP:
            case SLASHING_DMG_AMP:
            case WATER_DMG_AMP:
            case NECROTIC_DMG_AMP:
            case TOXIC_DMG_AMP:
            case ELECTRICAL_DMG_AMP:
            case FIRE_DMG_AMP:
            case HOLY_DMG_AMP:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Maps an amplifier stat to the damage subtype it boosts. Any other stat maps to NONE, but
     * addStatRows only calls this path for stats that pass isSubTypeDamageStat.
     */
    private static DamageSource.DamageSubType getStatDamageType(StatType stat)
    {
        switch (stat)
        {
            case BASHING_DMG_AMP:
                return DamageSource.DamageSubType.BASHING;
            case PIERCING_DMG_AMP:
                return DamageSource.DamageSubType.PIERCING;
            case SLASHING_DMG_AMP:
                return DamageSource.DamageSubType.SLASHING;
            case WATER_DMG_AMP:
                return DamageSource.DamageSubType.WATER;
            case NECROTIC_DMG_AMP:
                return DamageSource.DamageSubType.NECROTIC;
            case TOXIC_DMG_AMP:
                return DamageSource.DamageSubType.TOXIC;
            case ELECTRICAL_DMG_AMP:
                return DamageSource.DamageSubType.ELECTRICAL;
            case FIRE_DMG_AMP:
                return DamageSource.DamageSubType.FIRE;
            case HOLY_DMG_AMP:
                return DamageSource.DamageSubType.HOLY;
            default:
                return DamageSource.DamageSubType.NONE;
        }
    }
    
    /**
     * True when the hero's basic attack, or any skill in data.getSkills(), deals the damage
     * subtype that this amplifier stat boosts. It returns as soon as one match is found.
     */
    private static boolean usesDamageType(UnitData data, StatType stat)
    {
        DamageSource.DamageSubType damageType = getStatDamageType(stat);
        SkillType basicAttack = SkillStats.getBasicAttack(data.getType());
        if (damageType.equals(SkillStats.getDamageSubType(basicAttack)))
        {
            return true;
        }
        // Only skills present in the hero's skill entries are checked, not every skill the unit
        // type offers.
        for (Map.Entry<SkillType, Integer> e : data.getSkills())
        {
            if (damageType.equals(SkillStats.getDamageSubType(e.getKey())))
            {
                return true;
            }
        }
        return false;
    }
    
    private static void addStatRows(Table t, StatType stat, boolean hideDefault, int fontSize, RPGSkin skin, UnitData data, StatTableMode mode)
    {
        // An amplifier for a damage type the hero never deals gets no value or growth row. Instead
        // it gets a "not used" row, and only when its value is above 1.0. For example, a value of
        // 1.0 adds nothing, while 1.2 adds the "not used" row.
        if (isSubTypeDamageStat(stat) && !usesDamageType(data, stat))
        {
            // Not used by hero
            float statValue = (float)data.getStat(stat);
            if (statValue > 1.0)
            {
                t.add(createUnusedSkillStatBulletPoint(stat, fontSize, skin, data, mode)).expandX().fillX();
                t.row();
            }
        }
        else
        {
            // createStatBulletPoint returns null when hideDefault hides the value. The null result
            // is still added, followed by a row.
            t.add(createStatBulletPoint(stat, hideDefault, fontSize, skin, data, mode)).expandX().fillX();
            t.row();
            Label growthLabel = createGrowthLabel(stat, fontSize, data, mode);
            if (growthLabel != null)
            {
                t.add(createStatBulletPoint(growthLabel, fontSize, skin)).expandX().fillX();
                t.row();
            }
        }
    }
    
    /**
     * Builds a bulleted row naming the primary core stat for the hero's unit type. It has no
     * value, and the label wraps in RUNES mode.
     */
    private static Table createPrimaryCoreStatPoint(int fontSize, RPGSkin skin, UnitData data, StatTableMode mode)
    {
        Table result = new Table();
        Image bulletPoint = new Image(skin.getDrawable("base/textures/bullet"));
        bulletPoint.setAlign(16);
        StatType coreStat = UnitStats.getCoreStat(data.getType());
        Label label = Styles.createLabel(Strings.BASE_STAT_DISPLAY.format(Strings.PRIMARY_CORE_STAT_LABEL, DisplayStringUtil.getStatString(coreStat)), Style.Fonts.Swanse_Shadow, fontSize, "white");
        if (mode == StatTableMode.RUNES)
        {
            label.setWrap(true);
        }
        result.add(bulletPoint).size(UIHelper.dp(fontSize * 0.75f)).padTop(UIHelper.dp(3.0f));
        result.add(label).padLeft(UIHelper.dp(0.0f)).expandX().left();
        return result;
    }
    
    /**
     * Returns null when createItemStatLabel hides the stat. Otherwise it puts a bullet image sized
     * to 0.75 of the font size next to the label.
     */
    private static Table createStatBulletPoint(StatType stat, boolean hideDefault, int fontSize, RPGSkin skin, UnitData data, StatTableMode mode)
    {
        Label label = createItemStatLabel(stat, hideDefault, fontSize, data, mode);
        if (label == null)
        {
            return null;
        }
        
        Table result = new Table();
        Image bulletPoint = new Image(skin.getDrawable("base/textures/bullet"));
        bulletPoint.setAlign(16);
        result.add(bulletPoint).size(UIHelper.dp(fontSize * 0.75f)).padTop(UIHelper.dp(3.0f));
        result.add(label).padLeft(UIHelper.dp(0.0f)).expandX().fillX();
        return result;
    }
    
    /**
     * Builds a bulleted row that shows the stat name with the "not used" text in place of a value.
     * It does not touch STAT_FORMAT_DATA.
     */
    private static Table createUnusedSkillStatBulletPoint(StatType stat, int fontSize, RPGSkin skin, UnitData data, StatTableMode mode)
    {
        Table result = new Table();
        WrappedLabel label = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, fontSize, "white");
        
        String statStr = DisplayStringUtil.getStatString(stat);
        StringBuilder status = new StringBuilder();
        status.append(Strings.SOFT_ORANGE_NOT_USED.toString());
        
        if (mode == StatTableMode.RUNES)
        {
            label.setWrap(true);
        }
        label.setText(Strings.BASE_STAT_DISPLAY.format(statStr, status));
        
        Image bulletPoint = new Image(skin.getDrawable("base/textures/bullet"));
        bulletPoint.setAlign(16);
        result.add(bulletPoint).size(UIHelper.dp(fontSize * 0.75f)).padTop(UIHelper.dp(3.0f));
        result.add(label).padLeft(UIHelper.dp(0.0f)).expandX().fillX();
        return result;
    }
    
    /**
     * Splits the current value into three parts: runes, the part without runes minus enchanting,
     * and enchanting. The three parts always add up to data.getStat(stat). Returns null only when
     * hideDefault is set and the current value equals getCoreStat for the stat with zero
     * arguments.
     */
    private static Label createItemStatLabel(StatType stat, boolean hideDefault, int fontSize, UnitData data, StatTableMode mode)
    {
        WrappedLabel label = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, fontSize, "white");
        if (mode == StatTableMode.RUNES)
        {
            label.setWrap(true);
        }
        
        // Current value of the stat
        float curValue = (float)data.getStat(stat);

        // This is an exact float comparison, so a value that differs from the default by any
        // fraction is still shown.
        if (hideDefault)
        {
            float coreStat = UnitStats.getCoreStat(stat, 0, 0, 0, null);
            if (curValue == coreStat)
            {
                return null;
            }
        }
        
        // Set up data
        STAT_FORMAT_DATA.reset();
        
        // enchantedValue is the stat without runes. The rune share is what the current value adds
        // on top of it, for example 70 - 50 = 20.
        float enchantedValue = UnitStatsMath.getStat(data, stat, UnitStatsMath.CONFIG_NO_RUNES);
        STAT_FORMAT_DATA.runes = curValue - enchantedValue;
        
        // Calculate enchanting
        STAT_FORMAT_DATA.enchanting = UnitStatsMath.getStat(data, stat, UnitStatsMath.CONFIG_CURRENT_ENCHANTING);
        // gearValue is the gear-only value. The capped check below compares both it and the
        // enchanting part with enchantedValue.
        float gearValue = UnitStatsMath.getStat(data, stat, UnitStatsMath.CONFIG_CURRENT_GEAR_ONLY);
        boolean appendMax = false;
        // If the no-runes total is below either the gear-only value or the enchanting value alone,
        // the stat was cut at a cap.
        if (enchantedValue < gearValue|| enchantedValue < STAT_FORMAT_DATA.enchanting)
        {
            // The stat is capped, so recompute the enchanting part from the capped value
            float hitCapTotal = gearValue - STAT_FORMAT_DATA.enchanting;
            // The gear part that is not enchanting is kept whole, and enchanting is whatever the
            // capped total leaves. For example, with enchantedValue 50, gear 60 and enchanting 20,
            // hitCapTotal is 40, so enchanting becomes 10 and baseValue becomes 40.
            STAT_FORMAT_DATA.enchanting = enchantedValue - hitCapTotal;
            appendMax = true;
        }
        // Uncapped example: with enchantedValue 50 and enchanting 20, the base is 30. In both
        // cases base plus enchanting equals enchantedValue.
        STAT_FORMAT_DATA.baseValue = enchantedValue - STAT_FORMAT_DATA.enchanting;
        
        // Format to string
        String displayString = UIHelper.formatStatDisplay(stat, STAT_FORMAT_DATA);
        // Marks stats that hit the cap check above, so the user sees why the parts do not add up
        // to the gear values.
        if (appendMax)
        {
            displayString += " (at max)";
        }
        label.setText(displayString);
        return label;
    }
    
    /**
     * Builds a label for the growth-only part of a stat, formatted with isGrowth set. Returns null
     * when that part is exactly zero, so callers add no growth row.
     */
    private static Label createGrowthLabel(StatType stat, int fontSize, UnitData data, StatTableMode mode)
    {
        WrappedLabel label = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, fontSize, "white");
        if (mode == StatTableMode.RUNES)
        {
            label.setWrap(true);
        }

        float value = UnitStatsMath.getStat(data, stat, UnitStatsMath.CONFIG_GROWTH_ONLY);
        // The label is created before this check but is dropped when the growth is zero.
        if (value == 0.0f)
        {
            return null;
        }

        STAT_FORMAT_DATA.reset();
        STAT_FORMAT_DATA.isGrowth = true;
        
        // RUNES mode splits growth into its no-runes part and the rune part. For example, growth 3
        // with 2 without runes gives base 2 and runes 1. Other modes show the full growth as base
        // with no rune share.
        if (mode == StatTableMode.RUNES)
        {
            STAT_FORMAT_DATA.baseValue = UnitStatsMath.getStat(data, stat, UnitStatsMath.CONFIG_GROWTH_ONLY_NO_RUNES);
            STAT_FORMAT_DATA.runes = value - STAT_FORMAT_DATA.baseValue;
        }
        else
        {
            STAT_FORMAT_DATA.baseValue = value;
            STAT_FORMAT_DATA.runes = 0.0f;
        }
        
        // Format
        String displayString = UIHelper.formatStatDisplay(stat, STAT_FORMAT_DATA);
        label.setText(displayString);
        return label;
    }
    
    /**
     * Overload that wraps an already built label, used for growth rows, in the same bullet layout.
     * Unlike the stat overload, it never returns null.
     */
    private static Table createStatBulletPoint(Label l, int fontSize, RPGSkin skin)
    {
        Table result = new Table();
        Image bulletPoint = new Image(skin.getDrawable("base/textures/bullet"));
        bulletPoint.setAlign(16);
        result.add(bulletPoint).size(UIHelper.dp(fontSize * 0.75f)).padTop(UIHelper.dp(3.0f));
        result.add(l).padLeft(UIHelper.dp(0.0f)).expandX().fillX();
        return result;
    }
    
    /**
     * Adds one row per skill that the unit type offers, each with a framed icon that opens
     * SkillInfoWindow, the skill name, and either its level or a Locked label. All rows sit in one
     * inner table added as a single cell.
     */
    private static void addSkills(Table t, RPGSkin skin, final UnitData data)
    {
        Table innerTable = new Table();
        for (final SkillType s : SkillStats.getHeroSkills(data.getType()))
        {
            Rarity skillRarity = SkillStats.getRarity(s);
            // Purple skills are hidden for heroes below purple rarity while the active content
            // update is before R0_3. Orange skills follow the same rule with R2_1.
            if (skillRarity == Rarity.PURPLE && data.getRarity().ordinal() < Rarity.PURPLE.ordinal() && RPG.app.getActiveContentUpdate().ordinal() < ContentUpdate.R0_3.ordinal())
            {
                continue;
            }
            if (skillRarity == Rarity.ORANGE && data.getRarity().ordinal() < Rarity.ORANGE.ordinal() && RPG.app.getActiveContentUpdate().ordinal() < ContentUpdate.R2_1.ordinal())
            {
                continue;
            }
            
            // A skill counts as learned only when it appears among the hero's skill entries.
            // Unlearned skills still appear, but with a gray Locked label and no level.
            boolean found = false;
            for (Map.Entry<SkillType, Integer> e : data.getSkills())
            {
                if (e.getKey() == s)
                {
                    found = true;
                    break;
                }
            }
            
            Image skillIcon = new Image(skin.getDrawable(UIHelper.getSkillIcon(skin, s)));
            
            // Setup the Icon
            Image skillIconFrame = new Image(skin.getDrawable("base/borders/item_frame"));
            skillIconFrame.setColor(Colors.get(UIHelper.getRarityColor(SkillStats.getRarity(s))));
            Table frameTable = new Table();
            // The negative pad lets the rarity-colored frame extend past the icon's edges in the
            // stack.
            frameTable.add(skillIconFrame).expand().fill().pad(UIHelper.dp(-3.0f));
            PressableStack stack = new PressableStack();
            stack.add(skillIcon);
            stack.add(frameTable);
            // data and s are final so the click listener can capture them. Each icon opens the
            // info window for its own skill.
            stack.addListener(new ButtonClickListener()
            {
                @Override
                public void onClicked(InputEvent event)
                {
                    new SkillInfoWindow(data, s).show();
                }
            });
            
            // Setup the data
            Table tTextTable = new Table();

            Label skillLabel = Styles.createWrappedLabel(DisplayStringUtil.getSkillString(s), Style.Fonts.Swanse_Shadow, 12, 8);
            tTextTable.add(skillLabel).expandX().fillX();
            tTextTable.row();
            if (found)
            {
                Label lvlLabel = Styles.createLabel(Strings.LVL + " " + data.getSkillLevel(s), Style.Fonts.Swanse_Shadow, 12, "soft_blue");
                tTextTable.add(lvlLabel).expandX().left();
            }
            else
            {
                Label lvlLabel = Styles.createLabel(Strings.LOCKED, Style.Fonts.Swanse_Shadow, 12, "gray");
                tTextTable.add(lvlLabel).expandX().left();
            }

            // Setup cells
            Table cellTable = new Table();
            // The icon size comes from UIHelper.ph, while other spacing uses UIHelper.dp.
            cellTable.add(stack).size(UIHelper.ph(7.0f));
            
            cellTable.add(tTextTable).expand().fill().padLeft(UIHelper.dp(5.0f));
            innerTable.add(cellTable).expandX().fill().padTop(UIHelper.dp(3.0f)).padBottom(UIHelper.dp(3.0f));
            innerTable.row();
        }
        
        t.add(innerTable).expandX().fillX();
        t.row();
    }
    
    /**
     * Builds a clickable row with the tag's icon and its name in soft_blue. Clicking anywhere on
     * the row opens HeroTagInfoWindow for that tag.
     */
    private static Table createHeroTagTable(final HeroTag t, float imageSize, int fontSize, RPGSkin skin)
    {
        Table table = new Table();
        Actor img = UIHelper.getHeroTagGeneric(skin, t, false);
        Label lbl = Styles.createLabel(DisplayStringUtil.getHeroTagName(t), Style.Fonts.Swanse_Shadow, fontSize, "soft_blue");
        table.add(img).size(imageSize).pad(UIHelper.dp(3.0f));
        table.add(lbl).expandX().left().padLeft(UIHelper.dp(4.0f));
        // scene2d Tables default to childrenOnly touchability. Enabling it lets the table itself
        // receive hits, so the listener fires for clicks anywhere in the row.
        table.setTouchable(Touchable.enabled);
        table.addListener(new ButtonClickListener()
        {
            @Override
            public void onClicked(InputEvent event)
            {
                new HeroTagInfoWindow(t).show();
            }
        });
        return table;
    }
    
    /**
     * Adds the unit type's long description in soft_blue, then its short description in white,
     * each as a wrapped full-width row with bottom padding.
     */
    private static void addUnitDescriptions(Table table, int fontSize, UnitData data)
    {
        // Descriptions
        WrappedLabel descLabel = Styles.createWrappedLabel(" ", Style.Fonts.Swanse_Shadow, fontSize, "soft_blue", 8);
        WrappedLabel shortDescLabel = Styles.createWrappedLabel(" ", Style.Fonts.Swanse_Shadow, fontSize, "white", 8);
        descLabel.setText(DisplayStringUtil.getUnitDescriptionString(data.getType()));
        shortDescLabel.setText(DisplayStringUtil.getUnitShortDescriptionString(data.getType()));
        table.add(descLabel).expandX().fillX().padBottom(UIHelper.dp(5.0f));
        table.row();
        table.add(shortDescLabel).expandX().fillX().padBottom(UIHelper.dp(5.0f));
        table.row();
    }
    
    /**
     * Selects the layout. HERO_MGMT adds descriptions and hero traits. RUNES adds the skills list,
     * smaller wrapping text, white headers, and a rune share in growth rows.
     */
    public enum StatTableMode
    {
        HERO_MGMT,
        RUNES
    }
}
