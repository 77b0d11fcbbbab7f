package com.prirevik.rpg.game.data.display;

import com.badlogic.gdx.math.h;
import com.prirevik.rpg.animation.AnubisDragonAnimMapping;
import com.prirevik.rpg.animation.BossPlantAnimMapping;
import com.prirevik.rpg.animation.BurntOneAnimMapping;
import com.prirevik.rpg.animation.ColossusAnimMapping;
import com.prirevik.rpg.animation.DemonTotemAnimMapping;
import com.prirevik.rpg.animation.DoppelgangerAnimMapping;
import com.prirevik.rpg.animation.DragonLadyAnimMapping;
import com.prirevik.rpg.animation.DragonSlayerAnimMapping;
import com.prirevik.rpg.animation.DruidinatrixAnimMapping;
import com.prirevik.rpg.animation.GroovyDruidAnimMapping;
import com.prirevik.rpg.animation.KaraokeKingAnimMapping;
import com.prirevik.rpg.animation.KrakenKingAnimMapping;
import com.prirevik.rpg.animation.LastDefenderAnimMapping;
import com.prirevik.rpg.animation.NpcKingImpAnimMapping;
import com.prirevik.rpg.animation.PlantSoulAnimMapping;
import com.prirevik.rpg.animation.ShadowAssassinAnimMapping;
import com.prirevik.rpg.animation.TombAngelAnimMapping;
import com.prirevik.rpg.animation.UnripeMythologyAnimMapping;
import com.prirevik.rpg.animation.VileBileAnimMapping;
import com.prirevik.rpg.animation.WeredragonAnimMapping;
import com.prirevik.rpg.animation.ZombieSquireAnimMapping;
import com.prirevik.rpg.g2d.RotationType;
import com.prirevik.rpg.g2d.layers.RenderGroupType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.SpineUIType;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * Provides all display data.
 */
public class DisplayDataUtil {

    /**
     * One key space is shared by units, skins, environments, projectiles, env entities and Spine
     * UI, so two enum constants with the same name from different types overwrite each other.
     */
    private static final Map<String, DisplayData> ALL_DATA;

    /**
     * Holds both unit and env-entity shadows keyed by enum name, so a unit and an env entity with
     * the same name share a slot.
     */
    private static final Map<String, ShadowData> SHADOW_DATA;

    private static float GLOBAL_SCALE = 0.0f;

    private static Log LOG;

    public static final DisplayData NULL_DATA;

    public static final ShadowData DEFAULT_SHADOW;
    public static final Map<UnitType, Float> UNIT_SCALING;

    private static DisplayData UNDERSTUDY_FRYING_PAN;
    private static DisplayData UNDERSTUDY_CLUB;
    private static DisplayData UNDERSTUDY_CACTUS;

    /**
     * A second registration under the same key replaces the first; the warning is the only trace
     * of the lost entry.
     */
    private static void addDisplayDataBase(String key, DisplayData toAdd) {
        if (ALL_DATA.containsKey(key)) {
            LOG.warn("DisplayData key is being overwritten: " + key);
        }
        ALL_DATA.put(key, toAdd);
    }

    public static DisplayData addEnvEntityDisplay(String key) {
        DisplayData toAdd = new DisplayData();
        addDisplayDataBase(key, toAdd);
        return toAdd;
    }

    public static DisplayData addEnvEntityDisplay(String key, String skeletonPath, String atlasPath, float displayScale) {
        return addEnvEntityDisplay(key).addLayer(new SpineDisplayData(skeletonPath, atlasPath, displayScale));
    }

    /**
     * Skin entries are keyed as base key, underscore, skin name, the same format the skinned
     * getters build for lookup.
     */
    public static DisplayData addEnvEntityDisplaySkin(String key, ItemType skinType) {
        return addEnvEntityDisplay(key + "_" + skinType.name());
    }

    public static DisplayData addEnvEntityDisplaySkin(String key, ItemType skinType, String skeletonPath, String atlasPath, float displayScale) {
        return addEnvEntityDisplaySkin(key, skinType).addLayer(new SpineDisplayData(skeletonPath, atlasPath, displayScale));
    }

    /**
     * Env-entity shadow values are stored as given, unlike unit shadows, which are multiplied by
     * the unit scale.
     */
    public static void addEnvEntityShadow(EnvEntityType type, String positionSlot, float offsetY, float scaleX, float scaleY, float skew) {
        SHADOW_DATA.put(type.name(), new ShadowData(positionSlot, offsetY, scaleX, scaleY, skew));
    }


    public static DisplayData addEnvironment(EnvironmentType type) {
        DisplayData toAdd = new DisplayData();
        addDisplayDataBase(type.name(), toAdd);
        return toAdd;
    }

    public static DisplayData addEnvironment(EnvironmentType type, String backgroundPath) {
        return addEnvironment(type, backgroundPath, false);
    }

    /**
     * The entry is registered before its layers are added; this works because the same object is
     * stored and then filled in.
     */
    public static DisplayData addEnvironment(EnvironmentType type, String backgroundPath, String foregroundPath) {
        DisplayData toAdd = addEnvironment(type);
        toAdd.sortedDisplays.add(new LayeredDisplayData(backgroundPath, "background", RenderGroupType.BACKGROUND));
        toAdd.sortedDisplays.add(new LayeredDisplayData(foregroundPath, "foreground", RenderGroupType.FOREGROUND));
        return toAdd;
    }

    /**
     * Background and foreground come from the same path and differ only by layer name and render
     * group. Registration happens after the layers are added.
     */
    public static DisplayData addEnvironment(EnvironmentType type, String path, boolean addForeground) {
        DisplayData toAdd = new DisplayData();
        toAdd.sortedDisplays.add(new LayeredDisplayData(path, "background", RenderGroupType.BACKGROUND));
        if (addForeground) {
            toAdd.sortedDisplays.add(new LayeredDisplayData(path, "foreground", RenderGroupType.FOREGROUND));
        }
        addDisplayDataBase(type.name(), toAdd);
        return toAdd;
    }

    public static DisplayData addProjectile(String key) {
        DisplayData toAdd = new DisplayData();
        addDisplayDataBase(key, toAdd);
        return toAdd;
    }

    public static DisplayData addProjectile(String key, String atlasPath, String path, RotationType rotationType) {
        return addProjectile(key).addLayer(new StaticDisplayData(atlasPath, path, rotationType));
    }

    public static DisplayData addProjectileSkin(String key, ItemType skinType) {
        return addProjectile(key + "_" + skinType.name());
    }

    public static DisplayData addProjectileSkin(String key, ItemType skinType, String atlasPath, String path, RotationType rotationType) {
        return addProjectile(key + "_" + skinType.name()).addLayer(new StaticDisplayData(atlasPath, path, rotationType));
    }

    public static DisplayData addSpineUI(SpineUIType uiType, String skeletonPath, String atlasPath) {
        DisplayData toAdd = new DisplayData();
        toAdd.sortedDisplays.add(new SpineDisplayData(skeletonPath, atlasPath, 1f));
        addDisplayDataBase(uiType.name(), toAdd);
        return toAdd;
    }

    /**
     * The scale is read once, here, and baked into the Spine layer, so GLOBAL_SCALE and
     * UNIT_SCALING must be set before units are registered. Later changes do not reach existing
     * entries.
     */
    public static void addUnit(UnitType type, String atlasPath, String skeletonPath, String path) {
        addUnit(type.name(), atlasPath, skeletonPath, path, getUnitScale(type));
    }

    public static void addUnit(String key, String atlasPath, String skeletonPath, String path, float displayScale) {
        DisplayData toAdd = new DisplayData(path);
        toAdd.sortedDisplays.add(new SpineDisplayData(atlasPath, skeletonPath, displayScale));
        addDisplayDataBase(key, toAdd);
    }

    /**
     * Every shadow value except the slot is multiplied by the unit scale. With a scale of 0.5, an
     * offsetY of 20 is stored as 10 and a scaleX of 1.2 as 0.6.
     */
    public static void addUnitShadow(UnitType type, String positionSlot, float offsetY, float scaleX, float scaleY, float skew) {
        float scale = getUnitScale(type);
        SHADOW_DATA.put(type.name(), new ShadowData(positionSlot, offsetY * scale, scaleX * scale, scaleY * scale, skew * scale));
    }

    /**
     * A skin uses its base type's scale, so skins always render at the same size as the default
     * look.
     */
    public static void addUnitSkin(UnitType type, ItemType skin, String atlasPath, String skeletonPath, String path) {
        addUnit(type.name() + "_" + skin.name(), atlasPath, skeletonPath, path, getUnitScale(type));
    }

    /**
     * Each listed boss has pits for levels 0 to 2 only. Any other level, or any other boss, gets
     * CH11_COMBAT_SM.
     */
    public static EnvironmentType getBossPitEnvironmentType(UnitType bossType, int level) {
        if (bossType == UnitType.NPC_EVIL_WIZARD) {
            switch (level) {
                case 0:
                    return EnvironmentType.CH1_COMBAT_SM;
                case 1:
                    return EnvironmentType.CH7_COMBAT_3;
                case 2:
                    return EnvironmentType.CH7_COMBAT_4;
            }
        }
        if (bossType == UnitType.NPC_GIANT_PLANT) {
            switch (level) {
                case 0:
                    return EnvironmentType.CH4_COMBAT_4;
                case 1:
                    return EnvironmentType.BOSSPIT_FOREST_CLIFF;
                case 2:
                    return EnvironmentType.CH2_COMBAT_SM;
            }
        }
        if (bossType == UnitType.NPC_GOLD_COLOSSUS) {
            switch (level) {
                case 0:
                    return EnvironmentType.CH4_COMBAT_1;
                case 1:
                    return EnvironmentType.BOSSPIT_BONEYARD;
                case 2:
                    return EnvironmentType.CH3_COMBAT_4;
            }
        }

        return EnvironmentType.CH11_COMBAT_SM;
    }

    /**
     * Units not listed get 1.2; the listed ones are held at 1.0 or given their own factor.
     */
    public static float getCastingScaleMultiplier(UnitType type) {
        switch (type) {
            case CRIMSON_WITCH:
            case SHADOW_ASSASSIN:
            case AQUATIC_MAN:
                return 1.f;
            case SNAP_DRAGON:
                return 1.05f;
            case FAITH_HEALER:
                return 1.5f;
            default:
                return 1.2f;
        }
    }

    /**
     * This never returns null: a key that was never registered yields NULL_DATA, so callers test
     * for emptiness, not null.
     */
    public static DisplayData getDisplayData(String key) {
        DisplayData toReturn = ALL_DATA.get(key);
        if (toReturn == null) {
            toReturn = NULL_DATA;
        }
        return toReturn;
    }

    /**
     * A null or DEFAULT skin, or a skin entry that has no layers, falls back to the base entity
     * entry.
     */
    public static DisplayData getEnvEntityDisplay(EnvEntityType type, ItemType skinType) {
        if (skinType != null && skinType != ItemType.DEFAULT) {
            DisplayData toReturn = getDisplayData(type.name() + "_" + skinType.name());
            if (toReturn != null && toReturn.sortedDisplays.b > 0) {
                return toReturn;
            }
        }
        return getDisplayData(type.name());
    }

    public static DisplayData getEnvironmentDisplay(EnvironmentType type) {
        return getDisplayData(type.name());
    }

    /**
     * Heights are multiples of the global scale. With a scale of 0.7, a height of 375 gives 262.5.
     * Types not listed get the global scale itself.
     */
    public static float getFlyingHeight(UnitType type) {
        float globalScale = GLOBAL_SCALE;
        switch (type) {
            case SAVAGE_CUTIE:
                return 428.57144f * globalScale;
            case STORM_DRAGON:
                return 285.7143f * globalScale;
            case CRIMSON_WITCH:
                return 50f * globalScale;
            case NPC_STONE_IMP:
            case NPC_FIRE_IMP:
            case MOON_DRAKE:
                return 375f * globalScale;
            case NPC_KING_IMP:
                return 250f * globalScale;
            case NPC_UMLAUT_THE_FIFTH_FIRST:
            case NPC_BOSS_UMLAUT_THE_FIFTH_FIRST:
                return globalScale - 180f;
            case NPC_EVIL_WIZARD:
                return 142.85715f * globalScale;
            default:
                return globalScale;
        }
    }

    /**
     * Coffins ignore the unit type and always use 2.2.
     */
    public static float getMaxTempleUiScale(Unit unit) {
        if (unit.isCoffin()) {
            float scale = 2.2f;
            return scale;
        }

        return getTempleUiScale(unit.getData().getType());
    }

    /**
     * Same skin fallback as env entities. Only the base display of UNDERSTUDY_0 is chosen per
     * call, so repeated calls may return different props.
     */
    public static DisplayData getProjectileDisplay(ProjectileType type, ItemType skinType) {
        if (skinType != null && skinType != ItemType.DEFAULT) {
            DisplayData toReturn = getDisplayData(type.name() + "_" + skinType.name());
            if (toReturn != null && toReturn.sortedDisplays.b > 0) {
                return toReturn;
            }
        }
        switch (type) {
            case UNDERSTUDY_0:
                // picks one of the three understudy props at random
                switch (h.a(2)) {
                    case 0:
                        return UNDERSTUDY_FRYING_PAN;
                    case 1:
                        return UNDERSTUDY_CLUB;
                    default:
                        return UNDERSTUDY_CACTUS;
                }
            default:
                return getDisplayData(type.name());
        }
    }

    /**
     * Missing shadows are not cached; each lookup for such a type logs the warning again.
     */
    public static ShadowData getShadowData(EnvEntityType type) {
        ShadowData toReturn = SHADOW_DATA.get(type.name());
        if (toReturn == null) {
            LOG.warn("No shadow found for " + type + ", using the default");
            toReturn = DEFAULT_SHADOW;
        }
        return toReturn;
    }

    public static ShadowData getShadowData(UnitType type) {
        ShadowData toReturn = SHADOW_DATA.get(type.name());
        if (toReturn == null) {
            LOG.warn("No shadow found for " + type + ", using the default");
            toReturn = DEFAULT_SHADOW;
        }
        return toReturn;
    }

    /**
     * Only units have shadow slots; every other entity gets null.
     */
    public static String getShadowFollowSlot(Entity entity) {
        if (!(entity instanceof Unit)) {
            return null;
        }

        return getShadowData(((Unit) entity).getData().getType()).followSlot;
    }

    /**
     * The first layer must be a Spine layer. The Throwable is built only so the log carries the
     * caller's stack trace. Callers must handle a null result.
     */
    public static SpineDisplayData getSpineDisplayData(DisplayData data) {
        if (data == null || data.sortedDisplays.b == 0 || !(data.sortedDisplays.a(0) instanceof SpineDisplayData)) {
            LOG.warn("Format should be a single SpineDisplayData: " + new Throwable());
            return null;
        }

        return (SpineDisplayData) data.sortedDisplays.a(0);
    }

    public static SpineDisplayData getSpineDisplayData(UnitType type) {
        return getSpineDisplayData(getUnitDisplay(type));
    }

    /**
     * The explicit cases come before the dragon check, so SNAP_DRAGON gets 1.9 even if it counts
     * as a dragon. Other dragons get 1.8 and all remaining units get 2.1.
     */
    public static float getTempleUiScale(UnitType type) {
        switch (type) {
            case SNAP_DRAGON:
                return 1.9f;
            case DRUIDINATRIX:
            case SAVAGE_CUTIE:
                return 2.0f;
            case GROOVY_DRUID:
                return 2.0f;
            case DARK_HORSE:
                return 1.9f;
            case MINOTAUR:
                return 1.8f;
            case DARK_DRACUL:
                return 1.8f;
            case FAITH_HEALER:
                return 2.65f;
            default:
                if (UnitStats.isDragon(type)) {
                    return 1.8f;
                } else {
                    return 2.1f;
                }
        }
    }

    /**
     * This is three quarters of the temple scale; the default of 2.1 gives 1.575.
     */
    public static float getTitanEntityScale(UnitType type) {
        return getTempleUiScale(type) * 0.75f;
    }

    public static DisplayData getUIDisplay(SpineUIType type) {
        return getDisplayData(type.name());
    }

    public static DisplayData getUnitDisplay(UnitType type) {
        return getDisplayData(type.name());
    }

    /**
     * A non-default skin has no fallback. An unregistered skin returns NULL_DATA, not the base
     * look. A null skin fails on skin.name().
     */
    public static DisplayData getUnitDisplay(UnitType type, ItemType skin) {
        if (skin == ItemType.DEFAULT) {
            return getDisplayData(type.name());
        }
        return getDisplayData(type.name() + "_" + skin.name());
    }

    /**
     * The global scale times an optional per-type factor. With a global scale of 0.7 and a factor
     * of 1.2, the result is 0.84; types with no factor get 0.7.
     */
    public static float getUnitScale(UnitType type) {
        float globalScale = GLOBAL_SCALE;
        if (UNIT_SCALING.containsKey(type)) {
            return globalScale * UNIT_SCALING.get(type);
        }
        return globalScale;
    }

    /**
     * Types not listed leave the element's existing mapping unchanged.
     */
    public static void initAnimMapping(UnitType type, AnimationElement aniElement) {
        switch (type) {
            case PCH_ANUBIS_DRAGON:
                aniElement.setAnimMapping(new AnubisDragonAnimMapping());
                break;
            case BURNT_ONE:
                aniElement.setAnimMapping(new BurntOneAnimMapping());
                break;
            case DOPPELGANGER:
                aniElement.setAnimMapping(new DoppelgangerAnimMapping());
                break;
            case PLANT_SOUL:
                aniElement.setAnimMapping(new PlantSoulAnimMapping());
                break;
            case DEMON_TOTEM:
                aniElement.setAnimMapping(new DemonTotemAnimMapping());
                break;
            case TOMB_ANGEL:
                aniElement.setAnimMapping(new TombAngelAnimMapping());
                break;
            case UNRIPE_MYTHOLOGY:
                aniElement.setAnimMapping(new UnripeMythologyAnimMapping());
                break;
            case WEREDRAGON:
                aniElement.setAnimMapping(new WeredragonAnimMapping());
                break;
            case ZOMBIE_SQUIRE:
                aniElement.setAnimMapping(new ZombieSquireAnimMapping());
                break;
            case NPC_KING_IMP:
                aniElement.setAnimMapping(new NpcKingImpAnimMapping());
                break;
            case NPC_GOLD_COLOSSUS:
                aniElement.setAnimMapping(new ColossusAnimMapping());
                break;
            case NPC_GIANT_PLANT:
                aniElement.setAnimMapping(new BossPlantAnimMapping());
                break;
            case SHADOW_ASSASSIN:
                aniElement.setAnimMapping(new ShadowAssassinAnimMapping());
                break;
            case DRAGON_SLAYER:
                aniElement.setAnimMapping(new DragonSlayerAnimMapping());
                break;
            case DRAGON_LADY:
                aniElement.setAnimMapping(new DragonLadyAnimMapping());
                break;
            case DRUIDINATRIX:
                aniElement.setAnimMapping(new DruidinatrixAnimMapping());
                break;
            case GROOVY_DRUID:
                aniElement.setAnimMapping(new GroovyDruidAnimMapping());
                break;
            case KARAOKE_KING:
                aniElement.setAnimMapping(new KaraokeKingAnimMapping());
                break;
            case KRAKEN_KING:
                aniElement.setAnimMapping(new KrakenKingAnimMapping());
                break;
            case VILE_BILE:
                aniElement.setAnimMapping(new VileBileAnimMapping());
                break;
            case LAST_DEFENDER:
                aniElement.setAnimMapping(new LastDefenderAnimMapping());
                break;
        }
    }

}
