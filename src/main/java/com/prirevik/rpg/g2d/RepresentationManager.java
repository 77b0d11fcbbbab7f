/*
 * Turns the entities of a battle scene into drawable objects and drives their drawing, tweening
 * and screen-anchored UI. As a scene listener it receives added units, projectiles and environment
 * entities, loads their display data through the asset manager, and files renderables, shadows and
 * particle effects into seven render groups whose list order is the draw order. loadRaidInstance
 * must run first: it stores the scene, loads attacker units, preloads units, projectiles and
 * effects, and builds the tiled background with its shear matrix. Each frame, update advances
 * tweens, the optional background stage, the groups and the positions of attached UI actors, and
 * render then draws the groups, switching the batch projection between plain and sheared. reset
 * and dispose tear the state down, and dispose also unloads the atlas and the preloaded assets.
 */
package com.prirevik.rpg.g2d;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.prirevik.common.util.Pair;
import com.prirevik.rpg.AssetLoadType;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.PerfStatNames;
import com.prirevik.rpg.PerfStats;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.ToolType;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.g2d.layers.BasicRenderGroup;
import com.prirevik.rpg.g2d.layers.RenderGroup;
import com.prirevik.rpg.g2d.layers.RenderGroupType;
import com.prirevik.rpg.game.data.display.AnimatedDisplayData;
import com.prirevik.rpg.game.data.display.BaseDisplayData;
import com.prirevik.rpg.game.data.display.DisplayData;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.display.EnvironmentData;
import com.prirevik.rpg.game.data.display.LayeredDisplayData;
import com.prirevik.rpg.game.data.display.ShadowData;
import com.prirevik.rpg.game.data.display.SpineDisplayData;
import com.prirevik.rpg.game.data.display.StaticDisplayData;
import com.prirevik.rpg.game.data.unit.ProjectileStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.IEntity;
import com.prirevik.rpg.game.objects.IScene;
import com.prirevik.rpg.game.objects.ISceneListener;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.SceneFlag;
import com.prirevik.rpg.game.objects.SceneInt;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.UIHelper;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds per-scene render state: the render groups, a tween manager shared by combat text and
 * fades, pools of combat labels keyed by style, and the list of actors pinned to entities. One
 * instance serves one scene at a time; the scene field is cleared by reset and dispose.
 */
public class RepresentationManager implements ISceneListener {

    /**
     * Selects the look of a floating combat text in getCombatTextStyle. PHYSICAL_DAMAGE and
     * MAGIC_DAMAGE are the only values styled by team and crit. DEBUG is the only type shown in
     * COMBAT_RENDER tool mode and the only one that skips the scale and alpha fade-in.
     */
    public enum CombatTextType {
        PHYSICAL_DAMAGE,
        MAGIC_DAMAGE,
        HEAL,
        BUFF,
        DEBUFF,
        ENERGY,
        DODGE,
        DEBUG,
        RESIST,
        MISS
    }
    
    /**
     * Shared style instances double as keys of combatTextPools, so every label built with one of
     * these constants returns to, and is later drawn from, the same pool.
     */
    private final static CombatTextStyle WHITE_20_STYLE = new CombatTextStyle(20, "white", false);
    private final static CombatTextStyle WHITE_30_STYLE = new CombatTextStyle(30, "white", false);
    private final static CombatTextStyle HEAL_STYLE = new CombatTextStyle(20, "attack_health_green", false);
    private final static CombatTextStyle ENERGY_STYLE = new CombatTextStyle(20, "yellow", false);
    private final static CombatTextStyle RESIST_STYLE = new CombatTextStyle(16, "yellow", false);
    private final static CombatTextStyle MISS_STYLE = new CombatTextStyle(20, "bright_blue", false);
    private final static CombatTextStyle FRIENDLY_STYLE = new CombatTextStyle(20, "orange", false);
    private final static CombatTextStyle FRIENDLY_CRIT_STYLE = new CombatTextStyle(20, "orange", true);
    private final static CombatTextStyle ENEMY_STYLE = new CombatTextStyle(20, "attack_health_red", false);
    private final static CombatTextStyle ENEMY_CRIT_STYLE = new CombatTextStyle(20, "attack_health_red", true);

    /**
     * Region names looked up in MISC_ATLAS. TEMPLE_SHADOW serves both the coffin shadow and, under
     * SceneFlag.TEMPLE_SHADOW, every entity shadow.
     */
    private final static String TEMPLE_SHADOW = "shadow_temple";
    private final static String TEMPLE_COFFIN_BASE = "coffin_base";
    private final static String TEMPLE_COFFIN_LID = "coffin_lid";
    private final static String TEMPLE_COFFIN_GLOW = "coffin_glow";
    private final static String SHADOW = "shadow";
    
    /**
     * MISC_ATLAS is queued in the constructor and unloaded in dispose but not in reset, so it
     * survives scene reuse.
     */
    private final static String MISC_ATLAS = "world/misc/misc.atlas";
    private final static String UI_BASE_ATLAS = "ui/base.atlas";
    private final static String UI_EXTERNAL_UNITS_ATLAS = "ui/external_units.atlas";
    private final static String UI_EXTERNAL_SKINS_ATLAS = "ui/external_skins.atlas";

    private static Log LOG = LogFactory.getLog(RepresentationManager.class);
    private RPGAssetManager assetManager;
    private RenderContext2D renderContext;
    private IScene scene;
    private RPGSkin skin;
    /**
     * Container for actors that follow entities on screen. The constructor puts it beneath the
     * main stage's existing children, and reset clears it.
     */
    private WidgetGroup uiGroup3D;
    /**
     * Filled in the constructor in a fixed order that is both the draw order in render and the
     * update order. addRenderable and removeRenderable pick the first group whose type matches.
     */
    private Array<RenderGroup> renderGroups = new Array<RenderGroup>();
    /**
     * Drives the fade and combat-text timelines; advanced in update and emptied by killAll in
     * reset and dispose.
     */
    private TweenManager tweenManager = new TweenManager();
    /**
     * Display data queued by the preload methods, recorded so dispose can unload it. The effect
     * set below does the same for particle types and also stops one effect from being queued
     * twice.
     */
    private Array<DisplayData> preloadedData = new Array<DisplayData>();
    private ObjectSet<ParticleType> preloadedEffects = new ObjectSet<ParticleType>();
    /**
     * Entity-actor pairs repositioned every update. A DelayedRemovalArray is used so detachUI can
     * remove entries between begin and end while another loop iterates.
     */
    private com.badlogic.gdx.utils.DelayedRemovalArray<Pair<Entity, Actor>> attachedUI = new com.badlogic.gdx.utils.DelayedRemovalArray<Pair<Entity, Actor>>();

    /**
     * Shear applied to sheared render groups and to attached UI positions. It stays at identity
     * until loadEnvironment sets it.
     */
    private Matrix4 backgroundSkew = new Matrix4();
    /**
     * Optional extra stage, drawn right after the BACKGROUND group and acted in update; null until
     * it is created or set.
     */
    private Stage backgroundStage = null;

    /**
     * Free combat labels per style: obtainCombatLabel pops from the list and freeCombatLabel
     * pushes back.
     */
    private ObjectMap<CombatTextStyle, Array<CombatTextLabel>> combatTextPools = new ObjectMap<CombatTextStyle, Array<CombatTextLabel>>();
    /**
     * Scratch matrices reused every frame to avoid allocation. This one holds camera times shear
     * in update; the next holds the batch projection saved at the start of render.
     */
    private Matrix4 tmpCamAndSkewMat = new Matrix4();
    private Matrix4 tmpBaseMat = new Matrix4();

    public RepresentationManager(RPGAssetManager assetManager, RenderContext2D renderContext, Group mainStage, RPGSkin skin) {
            this.assetManager = assetManager;
            this.renderContext = renderContext;
            // A null skin is only logged with a stack trace. Construction continues, and labels
            // built later from the skin receive null.
            if (skin == null) {
                    com.badlogic.gdx.Gdx.app.error("RepresentationManager", "skin is null", new Exception());
            }

            this.uiGroup3D = new WidgetGroup();
            this.uiGroup3D.setFillParent(true);


            this.skin = skin;
            // addActorBefore the first child puts the 3D UI group at the front of the child list,
            // so scene2d draws it before, and so under, the stage's existing widgets. An empty
            // stage takes a plain addActor.
            if (mainStage.getChildren().size > 0) {
                    mainStage.addActorBefore(mainStage.getChildren().first(), (Actor) this.uiGroup3D);
            } else {
                    mainStage.addActor(this.uiGroup3D);
            }

            // Only queues the atlas load; it is not waited for here.
            this.assetManager.load(MISC_ATLAS, TextureAtlas.class);

            // Seven groups, drawn and updated in this order: background first, fade layer last,
            // with the particle groups placed around the entity layer.
            this.renderGroups.add(new BasicRenderGroup(RenderGroupType.BACKGROUND, assetManager));
            this.renderGroups.add(new BasicRenderGroup(RenderGroupType.SHADOWS, assetManager));
            this.renderGroups.add(new BasicRenderGroup(RenderGroupType.PARTICLES_GROUND, assetManager));
            this.renderGroups.add(new BasicRenderGroup(RenderGroupType.ENTITY, assetManager));
            this.renderGroups.add(new BasicRenderGroup(RenderGroupType.PARTICLES_FOREGROUND, assetManager));
            this.renderGroups.add(new BasicRenderGroup(RenderGroupType.FOREGROUND, assetManager));
            this.renderGroups.add(new BasicRenderGroup(RenderGroupType.FADE_LAYER, assetManager));
    }

    /**
     * Routes an effect to a render group by its type's default layer and records that group on the
     * effect, which removeParticleEffect later reads back. The three entity layers share the
     * ENTITY group and differ only by draw order 0, 1 and -1. A layer not listed here adds
     * nothing, and a null effect is ignored.
     */
    private void addParticleEffect(RPGParticleEffect particleEffect) {
            if (particleEffect != null) {
                    switch (particleEffect.type.getDefaultLayer()) {
                    case BACKGROUND:
                        particleEffect.setRenderGroup(RenderGroupType.PARTICLES_GROUND);
                        this.addRenderable(particleEffect, RenderGroupType.PARTICLES_GROUND);
                        break;
                    case FOREGROUND:
                            particleEffect.setRenderGroup(RenderGroupType.PARTICLES_FOREGROUND);
                            this.addRenderable(particleEffect, RenderGroupType.PARTICLES_FOREGROUND);
                            break;
                    case ENTITY:
                            particleEffect.setRenderGroup(RenderGroupType.ENTITY);
                            particleEffect.setDrawOrder(0);
                            this.addRenderable(particleEffect, RenderGroupType.ENTITY);
                            break;
                    case ENTITY_BACKGROUND:
                            particleEffect.setRenderGroup(RenderGroupType.ENTITY);
                            particleEffect.setDrawOrder(1);
                            this.addRenderable(particleEffect, RenderGroupType.ENTITY);
                            break;
                    case ENTITY_FOREGROUND:
                            particleEffect.setRenderGroup(RenderGroupType.ENTITY);
                            particleEffect.setDrawOrder(-1);
                            this.addRenderable(particleEffect, RenderGroupType.ENTITY);
                    }

            }
    }

    /**
     * Takes a pooled effect from the asset manager, wraps it at position (0,0) with scale
     * calculateScale(null) times sizeMultiplier, and files it by its default layer. For a
     * calculated scale of 0.5 and a multiplier of 2 the scale is 1.0. Returns null and adds
     * nothing when the pool gives no effect; callers then set a world position or a follow target.
     */
    private RPGParticleEffect addParticleEffectBase(ParticleType effectType, long duration, boolean loop, float sizeMultiplier) {
            RPGParticleEffect toReturn = null;
            com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect effect = this.assetManager.getParticleEffect(effectType);
            if (effect != null) {
                Vector2 tempVec = TempVars.obtainVec2().set(0.0F, 0.0F);
                toReturn = new RPGParticleEffect(effectType, effect, tempVec, effectType.calculateScale(null) * sizeMultiplier, 0.0F, duration, loop);
                this.addParticleEffect(toReturn);
                TempVars.free(tempVec);
            }

            return toReturn;
    }

    /**
     * Walks the display's sortedDisplays in order and adds one display to the renderable for each
     * Spine, static or animated entry; entries of any other class are skipped. Assets are fetched
     * with NO_LOAD or a plain get, so callers run handleLoadDisplayData first. Spine skeletons are
     * keyed by skeleton path, an underscore and atlas path.
     */
    private void attachDisplayData(GenericEntityRenderable entityRenderable, DisplayData data) {
            for (int i = 0; i < data.sortedDisplays.size; ++i) {
                    BaseDisplayData displayData = data.sortedDisplays.get(i);
                    SkeletonData skeletonData;
                    if (displayData instanceof SpineDisplayData) {
                            SpineDisplayData curDisplayData = (SpineDisplayData)displayData;
                            skeletonData = (SkeletonData)this.assetManager.get(curDisplayData.skeletonPath + "_" + curDisplayData.atlasPath, SkeletonData.class);
                            entityRenderable.addDisplay(skeletonData);
                    } else if (displayData instanceof StaticDisplayData) {
                            StaticDisplayData curDisplayData = (StaticDisplayData)displayData;
                            RPGSprite sprite = this.assetManager.loadSprite(curDisplayData.atlasPath, curDisplayData.regionName, curDisplayData.rotation, AssetLoadType.NO_LOAD);
                            entityRenderable.addDisplay(sprite);
                    } else if (displayData instanceof AnimatedDisplayData) {
                            AnimatedDisplayData curDisplayData = (AnimatedDisplayData)displayData;
                            RPGAnimatedSprite sprite = this.assetManager.loadAnimation(curDisplayData.atlasPath, curDisplayData.regionPrefix, curDisplayData.rotation, curDisplayData.frameDuration, curDisplayData.playMode, AssetLoadType.NO_LOAD);
                            // Only animated entries carry their own scale; static sprites keep the
                            // loader's default.
                            sprite.setScale(curDisplayData.scaleX, curDisplayData.scaleY);
                            entityRenderable.addDisplay(sprite);
                    }
            }

    }

    /**
     * Coffin shadows always use the temple shadow region at scale 1 and half alpha, with no iso
     * offset or follow slot.
     */
    private ShadowRenderable createCoffinShadowRenderable(final Unit unit) {
            RPGSprite sprite = this.assetManager.loadSprite(MISC_ATLAS, TEMPLE_SHADOW, RotationType.MIRROR_ONLY, AssetLoadType.NO_LOAD);
            sprite.setScale(1.0F, 1.0F);
            sprite.setAlpha(0.5F);
            sprite.setParentAtlas((TextureAtlas)null);
            return new ShadowRenderable(this, unit, sprite);
    }

    /**
     * Builds a half-alpha shadow sprite from MISC_ATLAS. The scale is the entity's scale times the
     * shadow data's axis scales, and the same factor multiplies the iso offset. A TEMPLE_SHADOW
     * scene swaps the region and fixes the factor at 1.5. Example: owner scale 2, shadow scaleX
     * 0.8 and xOffset 10 give a sprite scaleX of 1.6 and an x offset of 20.
     */
    private ShadowRenderable createShadowRenderable(final Entity owner, ShadowData shadowData) {
            String shadowAtlasRegion = SHADOW;
            float scale = owner.getScale();
            if (owner.getScene().isFlagSet(SceneFlag.TEMPLE_SHADOW)) {
                    shadowAtlasRegion = TEMPLE_SHADOW;
                    scale = 1.5F;
            }

            RPGSprite sprite = this.assetManager.loadSprite(MISC_ATLAS, shadowAtlasRegion, RotationType.MIRROR_ONLY, AssetLoadType.NO_LOAD);
            sprite.setScale(shadowData.scaleX * scale, shadowData.scaleY * scale);
            sprite.setAlpha(0.5F);
            sprite.setParentAtlas((TextureAtlas)null);
            ShadowRenderable toReturn = new ShadowRenderable(this, owner, sprite);
            toReturn.setIsoOffset(shadowData.xOffset * scale, shadowData.yOffset * scale);
            toReturn.setShadowFollowSlot(shadowData.followSlot);
            return toReturn;
    }

    /**
     * Uses the unit type's default shadow unless the unit carries its own shadow data, which wins.
     */
    private ShadowRenderable createShadowRenderable(Unit unit) {
            UnitType type = unit.getData().getType();
            ShadowData shadowData = DisplayDataUtil.getShadowData(type);
            if (unit.getShadowData() != null) {
                    shadowData = unit.getShadowData();
            }

            return this.createShadowRenderable(unit, shadowData);
    }

    /**
     * Starts one leg of an endless smoke loop. A smoke entity placed at 2200 has tween type 1 of
     * its position taken to 0 over 3 s with linear easing, waits 5 s, then spawns the slide-out
     * from where it stopped. The entity gets the tween action and then a remove action, and is
     * added to the scene, which must already be set.
     */
    private void createSmokeSlideIn() {
            final EnvEntity entity = new EnvEntity(EnvEntityType.SMOKE_TEST_RL);
            entity.setPosition(2200.0F, 0.0F);
            Timeline timeline = Timeline.createSequence();
            timeline.push(Tween.to(entity.getPosition(), 1, 3.0F).target(0.0F).ease(TweenEquations.easeNone));
            timeline.pushPause(5.0F);
            timeline.push(Tween.call(new TweenCallback() {
                    public void onEvent(int type, BaseTween<?> source) {
                            RepresentationManager.this.createSmokeSlideOut(entity.getPosition());
                    }
            }));
            entity.addSimAction(ActionPool.createTweenAction(entity, (BaseTween) timeline));
            entity.addSimAction(ActionPool.createRemoveAction(entity));
            this.scene.addEnvEntity(entity);
    }

    /**
     * Second leg: a new smoke entity starts at the given position, runs tween type 1 back to 2200
     * over 3 s, then calls createSmokeSlideIn. The two methods keep calling each other through
     * tween callbacks.
     */
    private void createSmokeSlideOut(Vector3 position) {
            final EnvEntity entity = new EnvEntity(EnvEntityType.SMOKE_TEST_LR);
            entity.setPosition(position);
            Timeline timeline = Timeline.createSequence();
            timeline.push(Tween.to(entity.getPosition(), 1, 3.0F).target(2200.0F).ease(TweenEquations.easeNone));
            timeline.push(Tween.call(new TweenCallback() {
                    public void onEvent(int type, BaseTween<?> source) {
                            RepresentationManager.this.createSmokeSlideIn();
                    }
            }));
            entity.addSimAction(ActionPool.createTweenAction(entity, (BaseTween) timeline));
            entity.addSimAction(ActionPool.createRemoveAction(entity));
            this.scene.addEnvEntity(entity);
    }
    
    /**
     * Returns a label to its style's pool, creating the pool list on first use. The user object is
     * cleared so a reused label no longer carries an AnimationElement, which update would
     * otherwise add to its height offset.
     */
    private void freeCombatLabel(CombatTextLabel label) {
        CombatTextStyle textStyle = label.getCombatStyle();
        Array<CombatTextLabel> queue = combatTextPools.get(textStyle);
        if (queue == null) {
            queue = new Array<CombatTextLabel>(false, 32);
            combatTextPools.put(textStyle, queue);
        }
        label.setUserObject(null);
        queue.add(label);
    }
    
    /**
     * Eight of the ten types map to one fixed style each. The other two, PHYSICAL_DAMAGE and
     * MAGIC_DAMAGE, fall to default and choose among four styles by team and crit. Example:
     * MAGIC_DAMAGE on a non-friendly target with isCrit true returns ENEMY_CRIT_STYLE.
     */
    private CombatTextStyle getCombatTextStyle(CombatTextType type, boolean isFriendly, boolean isCrit) {
        switch (type) {
            case BUFF:
            case DEBUFF:
            case DODGE:
                return WHITE_20_STYLE;
            case DEBUG:
                return WHITE_30_STYLE;
            case HEAL:
                return HEAL_STYLE;
            case ENERGY:
                return ENERGY_STYLE;
            case RESIST:
                return RESIST_STYLE;
            case MISS: 
                return MISS_STYLE;
            default:
                if (isFriendly) {
                    if (isCrit) {
                        return FRIENDLY_CRIT_STYLE;
                    }
                    return FRIENDLY_STYLE;
                } else {
                    if (isCrit) {
                        return ENEMY_CRIT_STYLE;
                    }
                    return ENEMY_STYLE;
                }
        }
    }

    /**
     * Builds the renderable for an environment entity, or nothing if handleLoadDisplayData reports
     * failure. The steps run in this order: displays are attached, type-specific particle effects
     * are added, initParticleEffects runs once over them, then a per-type scale, colour or
     * separate shadow renderable is set. Only after all of that does the entity renderable join
     * the ENTITY group.
     */
    private void loadEnvEntity(final EnvEntity entity, AssetLoadType loadType) {
            DisplayData envEntityDisplay = DisplayDataUtil.getEnvEntityDisplay(entity.getType(), entity.getSkin());
            if (!this.assetManager.handleLoadDisplayData(envEntityDisplay, loadType)) {
                    return;
            }

            // The HP and shield flags are fixed at creation from shouldShowHP and
            // shouldShowShield.
            final EnvEntityRenderable entityRenderable = new EnvEntityRenderable(this, entity, this.shouldShowHP(entity), this.shouldShowShield(entity));
            this.attachDisplayData(entityRenderable, envEntityDisplay);
            switch (entity.getType()) {
            case SMOKE_TEST_LR:
                    // The smoke effects use the three-argument overload. The alley, tavern, marina
                    // and seagull effects pass -1 as duration and their own size multiplier, from
                    // 5 to 10.
                    entityRenderable.addParticleEffect(entity, ParticleType.tutorial_smokeCrawl_LR, false);
                    break;
            case SMOKE_TEST_RL:
                    entityRenderable.addParticleEffect(entity, ParticleType.tutorial_smokeCrawl_RL, false);
                    break;
            case ALLEY_EYE_BLUE:
                entityRenderable.addParticleEffect(entity, ParticleType.ui_alley_glowingEye_blue, -1L, 10.0F, false);
                break;
            case ALLEY_EYE_GREEN:
                entityRenderable.addParticleEffect(entity, ParticleType.ui_alley_glowingEye_green, -1L, 7.0F, false);
                break;
            case ALLEY_EYE_YELLOW:
                entityRenderable.addParticleEffect(entity, ParticleType.ui_alley_glowingEye_yellow, -1L, 10.0F, false);
                break;
            case ALLEY_LIGHT_RAY:
                entityRenderable.addParticleEffect(entity, ParticleType.ui_alley_lightRay, -1L, 8.0F, false);
                break;
            case TAVERN_DUST:
                entityRenderable.addParticleEffect(entity, ParticleType.ui_tavern_dust, -1L, 6.0F, false);
                break;
            case MARINA_BOATS:
                entityRenderable.addParticleEffect(entity, ParticleType.ui_marina_boat, -1L, 6.0F, false);
                break;
            case MARINA_FRONT_BOAT:
                entityRenderable.addParticleEffect(entity, ParticleType.ui_marina_front_boat, -1L, 6.0F, false);
                break;
            case SEAGULLS:
                entityRenderable.addParticleEffect(entity, ParticleType.ui_shipyard_seagull, -1L, 5.0F, false);
                break;
            // A generic particle entity takes whatever effect type the entity itself names.
            case PARTICLE_EFFECT:
                entityRenderable.addParticleEffect(entity, entity.getParticleType(), false);
                    break;
            }

            entityRenderable.initParticleEffects();        
            // Shadows added here are separate renderables in SHADOWS and are not held by the
            // entity renderable. Both banner variants share the plain banner's shadow data.
            switch (entity.getType()) {
            case DRAGON_SLAYER_BANNER:
            case DRAGON_SLAYER_BANNER_UNICORN:
                this.addRenderable(this.createShadowRenderable(entity, DisplayDataUtil.getShadowData(EnvEntityType.DRAGON_SLAYER_BANNER)), RenderGroupType.SHADOWS);
                break;
            case SILENT_SPIRIT_WALL:
                entityRenderable.setScale(2.35F);
                break;
            case CHICKEN:
            case FISH:
            case JELLO:
            case PIE:
                entityRenderable.setScale(0.65F);
                break;
            case SHADOW_ASSASSIN_SHADOW:
            case SHADOW_ASSASSIN_SHADOW_SKIN_WATCH:
                // Only a shadow assassin with an animation element gets its skeleton tinted to
                // alpha 0.8; otherwise this case does nothing.
                AnimationElement animationElement = entity.getAnimationElement();
                if (animationElement != null) {
                	animationElement.getSkeleton().setColor(new Color(1.0F, 1.0F, 1.0F, 0.8F));
                }
                break;
            case SPOTLIGHT:
                entityRenderable.setScale(3.0F);
                break;
            // The plant environment entity borrows the shadow data of the unit type
            // NPC_GIANT_PLANT.
            case GIANT_PLANT:
                this.addRenderable(this.createShadowRenderable(entity, DisplayDataUtil.getShadowData(UnitType.NPC_GIANT_PLANT)), RenderGroupType.SHADOWS);
                break;
            case COLOSSUS_FLAG:
                    this.addRenderable(this.createShadowRenderable(entity, DisplayDataUtil.getShadowData(EnvEntityType.COLOSSUS_FLAG)), RenderGroupType.SHADOWS);
                break;
            case DUNGEON_MAN_DOOR:
            case DUNGEON_MAN_DOOR_MASTERY:
            case DUNGEON_MAN_DOOR_MECHA:
                entityRenderable.setScale(2.0F);
                break;
            case DUNGEON_MAN_DOOR_FOREGROUND:
            case DUNGEON_MAN_DOOR_FOREGROUND_MASTERY:
            case DUNGEON_MAN_DOOR_FOREGROUND_MECHA:
                entityRenderable.setScale(4.0F);
                break;
            case TOMB_ANGEL_TOMB:
                entityRenderable.setScale(3.5F);
                break;
            case DIGGER_MOLE_SKILL2:
                this.addRenderable(this.createShadowRenderable(entity, DisplayDataUtil.getShadowData(EnvEntityType.DIGGER_MOLE_SKILL2)), RenderGroupType.SHADOWS);
                break;
            case DIGGER_MOLE_SKILL3:
                this.addRenderable(this.createShadowRenderable(entity, DisplayDataUtil.getShadowData(EnvEntityType.DIGGER_MOLE_SKILL3)), RenderGroupType.SHADOWS);
                break;
            default:
                break;
            }

            this.addRenderable(entityRenderable, RenderGroupType.ENTITY);
    }

    /**
     * Loads the environment's layered display data. For each layer it tiles that layer's atlas
     * across a 4000 by 3000 area whose top-left corner is (-2000, 1500), into the group the layer
     * names. Each display is cast to LayeredDisplayData, so environment displays must hold only
     * that class. The shear matrix is then rebuilt from scratch.
     */
    private void loadEnvironment(EnvironmentType environment, int stage, AssetLoadType loadType) {
            DisplayData environmentDisplay = DisplayDataUtil.getEnvironmentDisplay(environment);
            if (!this.assetManager.handleLoadDisplayData(environmentDisplay, loadType)) {
                    return;
            }

            for (int i = 0; i < environmentDisplay.sortedDisplays.size; ++i) {
                    final LayeredDisplayData layeredDisplayData = (LayeredDisplayData)environmentDisplay.sortedDisplays.get(i);
                    final TextureAtlas envAtlas = (TextureAtlas)this.assetManager.get(layeredDisplayData.atlasPath, TextureAtlas.class);
                    float bgWidth = 4000.0F;
                    float bgHeight = 3000.0F;
                    float x = -bgWidth / 2.0F;
                    float y = bgHeight / 2.0F;
                    this.loadLargeSprite(envAtlas, layeredDisplayData.regionName, bgWidth, bgHeight, x, y, layeredDisplayData.groupType);
            }

            // A fresh Affine2 is identity, so with DONT_SKEW_WORLD set the shear resets to none
            // rather than keeping the previous scene's. Otherwise m10 = angle gives y' = y + angle
            // * x; with angle 0.1 the point (100, 0) maps to (100, 10).
            Affine2 backgroundSkewVal = new Affine2();
            if (!this.scene.isFlagSet(SceneFlag.DONT_SKEW_WORLD)) {
                    float angle = EnvironmentData.getAngle(environment);
                    backgroundSkewVal.m00 = 1.0F;
                    backgroundSkewVal.m01 = 0.0F;
                    backgroundSkewVal.m02 = 0.0F;
                    backgroundSkewVal.m10 = angle;
                    backgroundSkewVal.m11 = 1.0F;
                    backgroundSkewVal.m12 = 0.0F;
            }

            // Matrix4.set copies the affine values into the 4x4 matrix in place, so holders of
            // getBackgroundSkew see the new shear.
            this.backgroundSkew.set(backgroundSkewVal);
    }

    /**
     * Takes the cell size as the largest original width and the largest original height over every
     * region in the atlas, including regions whose names do not match spriteName, then places the
     * tiles.
     */
    private void loadLargeSprite(TextureAtlas atlas, String spriteName, float width, float height, float xOrigin, float yOrigin, RenderGroupType renderType) {
            int cellWidth = 0;
            int cellHeight = 0;

            for (AtlasRegion region : atlas.getRegions()) {
                    cellWidth = Math.max(cellWidth, region.originalWidth);
                    cellHeight = Math.max(cellHeight, region.originalHeight);
            }

            this.loadLargeSprite(atlas, spriteName, width, height, xOrigin, yOrigin, renderType, cellWidth, cellHeight);
    }

    /**
     * Places every region whose name contains spriteName as one tile. One scale factor, mult =
     * width / cellWidth, applies to both axes. The tile at column x, row y goes x * cellWidth *
     * mult right of xOrigin, and its top edge sits y * cellHeight * mult below yOrigin. Example:
     * width 4000 and cellWidth 2000 give mult 2, so tile 1,0 of 2000 by 1500 pixels lands at
     * (2000, -1500) with size 4000 by 3000 when the origin is (-2000, 1500).
     */
    private void loadLargeSprite(TextureAtlas atlas, String spriteName, float width, float height, float xOrigin, float yOrigin, RenderGroupType renderType, int cellWidth, int cellHeight) {
            float mult = width / (float)cellWidth;
            boolean first = true;
            for (AtlasRegion region : atlas.getRegions()) {
                    if (region.name.contains(spriteName)) {
                            // tile regions end in "-column,row"
                            String s = region.name.substring(region.name.lastIndexOf("-") + 1, region.name.length());

                            int x;
                            int y;
                            try {
                                    // If indexOf returns -1 the first substring throws, and a
                                    // non-numeric part makes parseInt throw. Either way the tile
                                    // is reported on standard output and skipped.
                                    int commaIndex = s.indexOf(44);
                                    x = Integer.parseInt(s.substring(0, commaIndex));
                                    y = Integer.parseInt(s.substring(commaIndex + 1, s.length()));
                            } catch (Exception e) {
                                    System.out.println(new StringBuilder().append("Poorly formed environment tile name: ").append(e).toString());
                                    continue;
                            }

                            RPGSprite sprite = new RPGSprite(region);
                            sprite.setPosition((float)x * (float)cellWidth * mult + xOrigin, yOrigin - (float)y * (float)cellHeight * mult - (float)region.originalHeight * mult);
                            sprite.setSize((float)region.originalWidth * mult, (float)region.originalHeight * mult);
                            SpriteRenderable spriteRenderable = new SpriteRenderable(sprite);
                            // Only the first matching tile gets setParentAtlas(atlas); later tiles
                            // never have it called.
                            if (first) {
                                    sprite.setParentAtlas(atlas);
                                    first = false;
                            }

                            this.addRenderable(spriteRenderable, renderType);
                    }
            }

    }

    /**
     * Builds a projectile renderable if its display data loads. A custom particle on the
     * projectile overrides the per-type default effect, and no effect is added when both are null.
     * Types in the first switch flip the effect horizontally when getDirectionBetween from launch
     * position to launch target is LEFT. Types in the second switch keep their unscaled
     * renderable; all others take a scale from ProjectileStats for the type and the projectile's
     * scale.
     */
    private void loadProjectile(Projectile projectile, AssetLoadType loadType) {
            DisplayData projectileDisplay = DisplayDataUtil.getProjectileDisplay(projectile.getType(), projectile.getSkin());
            if (this.assetManager.handleLoadDisplayData(projectileDisplay, loadType)) {
                    ProjectileRenderable projectileRenderable = new ProjectileRenderable(this, projectile);
                    this.attachDisplayData(projectileRenderable, projectileDisplay);
                    ParticleType particleType = projectile.getCustomParticle();
                    if (particleType == null) {
                            particleType = ProjectileStats.getProjectileEffect(projectile.getType(), projectile.getSkin());
                    }

                    if (particleType != null) {
                            RPGParticleEffect effect = projectileRenderable.addParticleEffect(projectile, particleType, false);
                            switch (projectile.getType()) {
                            case AQUATIC_1:
                            case BRUTE_DRAGON_1:
                            case DUNGEON_MAN_1:
                            case DUST_DEVIL_1:
                            case GRAND_HUNTRESS_3:
                            case MAGIC_DRAGON_1:
                            case UNDERSTUDY_2:
                                    if (AIHelper.getDirectionBetween(projectile.getLaunchPosition(), projectile.getLaunchTarget()) == Direction.LEFT) {
                                            effect.setFlipX(true);
                                    }
                            }
                    }

                    projectileRenderable.initParticleEffects();
                    this.addRenderable(projectileRenderable, RenderGroupType.ENTITY);
                    switch (projectile.getType()) {
                    case COSMIC_ELF_0:
                    case CURSED_STATUE_0:
                    case CURSED_STATUE_3:
                    case CYCLOPS_WIZARD_0:
                    case CYCLOPS_WIZARD_3:
                    case DRAGZILLA_0:
                    case ETERNAL_ENCHANTER_2:
                    case LIGHTNING:
                    case MEDUSA_0:
                    case MEDUSA_2:
                    case UNDERSTUDY_0_BEAM:
                    case UNDERSTUDY_1:
                    case VOID_WYVERN_0:
                            break;
                    default:
                            // The scale is applied after the renderable is already in the group;
                            // it is the same object either way.
                            projectileRenderable.setScale(ProjectileStats.getProjectileScale(projectile.getType(), projectile.getScale()));
                    }

            }
    }

    /**
     * Creates a unit's shadow and Spine renderable and links the renderable back to the unit,
     * which unitCostumeRefresh and unitRemoveRendering rely on. The giant plant switches to its
     * stage-2 display when the scene's BOSS_STAGE value is 2; other stages keep the type's
     * display. If the display has no Spine entry, the unit is logged and gets neither a shadow nor
     * a renderable.
     */
    private void loadUnit(Unit unit, AssetLoadType loadType) {
            DisplayData unitDisplay = DisplayDataUtil.getUnitDisplay(unit.getData().getType(), unit.getData().getSkinType());
            if(unit.getData().getType() == UnitType.NPC_GIANT_PLANT) {
            	if (unit.getScene().getSceneInt(SceneInt.BOSS_STAGE) == 2) {
                		unitDisplay = DisplayDataUtil.getDisplayData(DisplayDataUtil.GIANT_PLANT_STAGE2_KEY);
            	} 
            }
            
            if(!this.assetManager.handleLoadDisplayData(unitDisplay, loadType)) {
                    return;
            }

            SpineDisplayData spineDisplayData = DisplayDataUtil.getSpineDisplayData(unitDisplay);
            if(spineDisplayData == null) {
                    LOG.warn(unit.getData().getType() + " has invalid display data - no display is being loaded");
            } else {
                    // The shadow is added to SHADOWS before the unit joins ENTITY, and the unit
                    // keeps no reference to it.
                    this.addRenderable(this.createShadowRenderable(unit), RenderGroupType.SHADOWS);

                    UnitRenderable unitRenderable = new UnitRenderable(unit, 
                                    (SkeletonData)this.assetManager.get(spineDisplayData.skeletonPath + "_" + spineDisplayData.atlasPath, SkeletonData.class), 
                                    this, shouldShowHP(unit), shouldShowShield(unit));
                    unitRenderable.initParticleEffects();
                    this.addRenderable(unitRenderable, RenderGroupType.ENTITY);
                    unit.setRenderable(unitRenderable);
            }
    }

    /**
     * Builds a coffin display for a unit: base, lid and two glow sprites from MISC_ATLAS, plus a
     * portrait. Icons containing external_ come from the external units atlas for default skins
     * and the external skins atlas otherwise. They fall back to the base slot sprite when that
     * optional atlas is unavailable or the sprite is null. Other icons load from the base UI
     * atlas. With no display data or icon the portrait is null, and the coffin is still built.
     */
    private void loadUnitCoffin(Unit unit, AssetLoadType loadType) {
            RPGSprite coffinBasePic = this.assetManager.loadSprite(MISC_ATLAS, TEMPLE_COFFIN_BASE, RotationType.MIRROR_ONLY, AssetLoadType.NO_LOAD);
            coffinBasePic.setScale(1.0F, 1.0F);
            coffinBasePic.setParentAtlas((TextureAtlas)null);
            RPGSprite coffinLidPic = this.assetManager.loadSprite(MISC_ATLAS, TEMPLE_COFFIN_LID, RotationType.MIRROR_ONLY, AssetLoadType.NO_LOAD);
            coffinLidPic.setScale(1.0F, 1.0F);
            coffinLidPic.setParentAtlas((TextureAtlas)null);
            RPGSprite coffinGlowPic = this.assetManager.loadSprite(MISC_ATLAS, TEMPLE_COFFIN_GLOW, RotationType.MIRROR_ONLY, AssetLoadType.NO_LOAD);
            coffinGlowPic.setScale(1.0F, 1.0F);
            coffinGlowPic.setParentAtlas((TextureAtlas)null);
            // The glow region is loaded a second time, once for each glow slot of
            // CoffinRenderable.
            RPGSprite coffinGlowPic2 = this.assetManager.loadSprite(MISC_ATLAS, TEMPLE_COFFIN_GLOW, RotationType.MIRROR_ONLY, AssetLoadType.NO_LOAD);
            coffinGlowPic2.setScale(1.0F, 1.0F);
            coffinGlowPic2.setParentAtlas((TextureAtlas)null);

    		RPGSprite coffinUnitPic = null;
    	    DisplayData displayData = DisplayDataUtil.getUnitDisplay(unit.getData().getType(), unit.getData().getSkinType());
    	    if (displayData != null) {
    	        if (displayData.uiIcon != null) {
    	        	if (displayData.uiIcon.contains("external_")) {
    	        		boolean success = false;
    	                if (unit.getData().getSkinType() == ItemType.DEFAULT) {
    	                	if (UIHelper.loadOptionalDynamicUI(UI_EXTERNAL_UNITS_ATLAS)) {
    	                    	coffinUnitPic = assetManager.loadSprite(UI_EXTERNAL_UNITS_ATLAS, displayData.uiIcon, RotationType.MIRROR_ONLY, AssetLoadType.NO_LOAD);
    	                    	success = true;
    	    				} 
    	        		} else {
    	                	if (UIHelper.loadOptionalDynamicUI(UI_EXTERNAL_SKINS_ATLAS)) {
    	                    	coffinUnitPic = assetManager.loadSprite(UI_EXTERNAL_SKINS_ATLAS, displayData.uiIcon, RotationType.MIRROR_ONLY, AssetLoadType.NO_LOAD);
    	                    	success = true;
    	                    }
    	        		}
    	                if (!success || coffinUnitPic == null) {
    	                	coffinUnitPic = assetManager.loadSprite(UI_BASE_ATLAS, "base/units/hero_button_slot", RotationType.MIRROR_ONLY, AssetLoadType.NO_LOAD);
    	                }
    	        	} else {
    	        		coffinUnitPic = assetManager.loadSprite(UI_BASE_ATLAS, displayData.uiIcon, RotationType.MIRROR_ONLY, AssetLoadType.NO_LOAD);
    	        	}
    	        	coffinUnitPic.setScale(1.0F, 1.0F);            	
    	        	coffinUnitPic.setParentAtlas((TextureAtlas)null);
    	        }
    	    }      	          
    	    // As with normal units, the shadow goes to SHADOWS ahead of the coffin in ENTITY.
    	    this.addRenderable(this.createCoffinShadowRenderable(unit), RenderGroupType.SHADOWS);
    	    this.addRenderable(new CoffinRenderable(this, unit, coffinBasePic, coffinUnitPic, coffinLidPic, coffinGlowPic, coffinGlowPic2), RenderGroupType.ENTITY);
    }

    /**
     * Pops a free label of this style and sets its text, or builds a new one from the skin when
     * the pool is empty; the pool list is created on first lookup. A reused label keeps its last
     * scale, colour and offsets until the caller resets them.
     */
    private CombatTextLabel obtainCombatLabel(String text, CombatTextStyle textStyle) {
        Array<CombatTextLabel> queue = this.combatTextPools.get(textStyle);
        if (queue == null) {
            queue = new Array<CombatTextLabel>(false, 32);
            this.combatTextPools.put(textStyle, queue);
        }
        
        if (queue.size > 0) {
            CombatTextLabel elem = queue.pop();
            elem.getLabel().setText(text);
            return elem;
        }

        return new CombatTextLabel(this.skin, text, textStyle);
    }

    /**
     * Handles one effect for each of the three load types. LOAD_ONLY queues it once per manager
     * and returns. FULL queues it if it is new, waits on finishLoading, then obtains and frees one
     * pooled instance. NO_LOAD skips queuing and only does that obtain and free. The obtain and
     * free leaves a ready instance in the pool, so the first real use does not have to build one.
     * A null pool is skipped.
     */
    private void preLoadEffect(ParticleType effect, AssetLoadType loadType) {
            if (loadType != AssetLoadType.NO_LOAD) {
                    if (!this.preloadedEffects.contains(effect)) {
                            this.assetManager.loadParticleEffect(effect, AssetLoadType.LOAD_ONLY);
                            this.preloadedEffects.add(effect);
                    }

                    if (loadType == AssetLoadType.LOAD_ONLY) {
                            return;
                    }
            }

            if (loadType == AssetLoadType.FULL) {
                    this.assetManager.finishLoading();
            }

            com.badlogic.gdx.graphics.g2d.ParticleEffectPool particleEffect = this.assetManager.loadParticleEffect(effect, AssetLoadType.NO_LOAD);
            if (particleEffect != null) {
            	particleEffect.obtain().free();
            }

    }

    /**
     * Default-skin shortcut, used for the scene's extra preloaded units.
     */
    private void preLoadUnit(UnitType type, AssetLoadType loadType) {
            this.preLoadUnit(type, ItemType.DEFAULT, loadType);
    }

    /**
     * Preloads a unit's display, the projectile displays of its hero skills, and its particle
     * effects. Any load type but NO_LOAD queues all of these and records the display data for
     * dispose; FULL then waits for loading. Every type but LOAD_ONLY then warms the effect pools.
     * Example: FULL runs both blocks, LOAD_ONLY only the first, and NO_LOAD only the second,
     * without finishLoading.
     */
    private void preLoadUnit(UnitType type, ItemType skinType, AssetLoadType loadType) {
            DisplayData displayData = DisplayDataUtil.getUnitDisplay(type, skinType);
            // The DEFAULT substitution covers the particle set and the projectile display lookups
            // below.
            if (skinType == null) {
                    skinType = ItemType.DEFAULT;
            }

            Set<ParticleType> effects = ParticleType.getUnitParticles(type, skinType);
            if (loadType != AssetLoadType.NO_LOAD) {
                    this.assetManager.handleLoadDisplayData(displayData, AssetLoadType.LOAD_ONLY);
                    this.preloadedData.add(displayData);

                    // Skills with no projectile type add nothing.
                    for (SkillType skillType : SkillStats.getHeroSkills(type)) {
                            ProjectileType projectileType = SkillStats.getProjectileType(skillType);
                            if (projectileType != null) {
                                    DisplayData projData = DisplayDataUtil.getProjectileDisplay(projectileType, skinType);
                                    this.assetManager.handleLoadDisplayData(projData, AssetLoadType.LOAD_ONLY);
                                    this.preloadedData.add(projData);
                            }
                    }

                    for (ParticleType effect : effects) {
                            this.preLoadEffect(effect, AssetLoadType.LOAD_ONLY);
                    }
            }

            if (loadType != AssetLoadType.LOAD_ONLY) {
                    if (loadType == AssetLoadType.FULL) {
                            this.assetManager.finishLoading();
                    }

                    for (ParticleType effect : effects) {
                            this.preLoadEffect(effect, AssetLoadType.NO_LOAD);
                    }
            }

    }

    /**
     * Six shared status effects are preloaded with the same load type as the units.
     */
    private void preloadCommon(AssetLoadType loadType) {
            this.preLoadEffect(ParticleType.Common_Silence, loadType);
            this.preLoadEffect(ParticleType.Common_Sunglasses, loadType);
            this.preLoadEffect(ParticleType.Common_BrokenShield, loadType);
            this.preLoadEffect(ParticleType.Common_stunned, loadType);
            this.preLoadEffect(ParticleType.Common_Cat, loadType);
            this.preLoadEffect(ParticleType.Common_HitDown, loadType);
    }

    /**
     * Removes from the first group whose type matches. A true result only means such a group
     * exists, since the result of group.remove is not checked. A type with no group logs an error
     * and returns false.
     */
    private boolean removeRenderable(Renderable2D renderable, RenderGroupType renderGroupType) {
            for (int i = 0; i < this.renderGroups.size; ++i) {
                    RenderGroup group = this.renderGroups.get(i);
                    if (group.getRenderGroupType() == renderGroupType) {
                            group.remove(renderable);
                            return true;
                    }
            }

            LOG.error("Failed to find a render group [" + renderGroupType + "] to remove this renderable from [" + renderable + "]");
            return false;
    }

    /**
     * HP display is off for seven listed unit types and on for every other unit. Among environment
     * entities only SILENT_SPIRIT_WALL shows HP, and any other entity class shows none.
     */
    private boolean shouldShowHP(Entity entity) {
            if (entity instanceof Unit) {
                    UnitType unitType = ((Unit)entity).getData().getType();
                    switch (unitType) {
                    case NPC_EVIL_WIZARD:
                    case NPC_GIANT_PLANT:
                    case NPC_GOLD_COLOSSUS:
                    case NPC_KING_IMP:
                        return false;
                    case NPC_BOSS_ANDRAGONUS_THE_FIRST: 
                    case NPC_BOSS_ANUBIS_DRAGON: 
                    case NPC_BOSS_ABYSS_DRAGON:
                    return false;
                    default:
                    return true;
                    }
            } else if (entity instanceof EnvEntity) {
                    EnvEntityType type = ((EnvEntity)entity).getType();
                    switch (type) {
                    case SILENT_SPIRIT_WALL:
                            return true;
                    default:
                            return false;
                    }
            } else {
                    return false;
            }
    }

	/**
	 * Every unit shows a shield. Among environment entities only the two dragon slayer banner
	 * types do, and other entity classes show none.
	 */
	private boolean shouldShowShield(Entity entity) {
		if (entity instanceof Unit) {
			UnitType unitType = ((Unit) entity).getData().getType();
			switch (unitType) {
			default:
				return true;
			}
		} else if (entity instanceof EnvEntity) {
			EnvEntityType type = ((EnvEntity) entity).getType();
			switch (type) {
			case DRAGON_SLAYER_BANNER:
			case DRAGON_SLAYER_BANNER_UNICORN:
				return true;
			default:
				return false;
			}
		} else {
			return false;
		}
	}

    /**
     * Uses a size multiplier of 1.
     */
    public RPGParticleEffect addParticleEffect(ParticleType effectType, Vector3 worldPosition, long duration, boolean loop) {
            return this.addParticleEffect(effectType, worldPosition, duration, loop, 1.0F);
    }

    /**
     * World-anchored variant: the base effect starts at (0,0) and is then moved to worldPosition.
     * Returns null when no pooled effect is available.
     */
    public RPGParticleEffect addParticleEffect(ParticleType effectType, Vector3 worldPosition, long duration, boolean loop, float sizeMultiplier) {
            RPGParticleEffect toReturn = this.addParticleEffectBase(effectType, duration, loop, sizeMultiplier);
            if (toReturn != null) {
                    toReturn.setUpdatedWorldPos(worldPosition);
                    return toReturn;
            } else {
                    return null;
            }
    }

    /**
     * Looping is encoded in the duration: -1 when looping, otherwise the type's emit duration. The
     * loop flag passed on is always false.
     */
    public RPGParticleEffect addParticleEffect(ParticleType effectType, Vector3 worldPosition, boolean loop) {
            return this.addParticleEffect(effectType, worldPosition, loop ? -1L : effectType.getEmitDuration(), false, 1.0F);
    }

    /**
     * Follow variant: the effect is attached to the entity and bone instead of a fixed position.
     */
    public RPGParticleEffect addParticleEffect(ParticleType effectType, Entity offset, Bone bone, long duration, boolean loop, float sizeMultiplier) {
            RPGParticleEffect toReturn = this.addParticleEffectBase(effectType, duration, loop, sizeMultiplier);
            if (toReturn != null) {
                    toReturn.setFollow(offset, bone);
                    return toReturn;
            } else {
                    return null;
            }
    }

    /**
     * Same duration encoding as the world-position overload; the loop flag passed on is false here
     * too.
     */
    public RPGParticleEffect addParticleEffect(ParticleType effectType, Entity offset, Bone bone, boolean loop) {
            return this.addParticleEffect(effectType, offset, bone, loop ? -1L : effectType.getEmitDuration(), false, 1.0F);
    }

    /**
     * Linear search over the groups. A type with no group logs an error, and the renderable is not
     * added anywhere.
     */
    public void addRenderable(Renderable2D renderable, RenderGroupType renderGroupType) {
            for (int i = 0; i < this.renderGroups.size; ++i) {
                    RenderGroup group = this.renderGroups.get(i);
                    if (group.getRenderGroupType() == renderGroupType) {
                            group.add(renderable);
                            return;
                    }
            }

            LOG.error("Failed to find a render group [" + renderGroupType + "] to add this renderable to [" + renderable + "]");
    }

    /**
     * Registers the actor for per-frame repositioning and adds it to the 3D UI group. When a
     * camera exists, the actor is placed at once by projecting the entity's iso position. That
     * placement skips the shear and scaling that update applies, so update replaces it on the next
     * frame.
     */
    public void attachUI(Entity entity, Actor actor) {
            this.attachedUI.add(new Pair(entity, actor));
            this.uiGroup3D.addActor(actor);
            if (this.renderContext.getCamera() != null) {
                    Vector3 screenSpace = TempVars.obtainVec3();
                    this.renderContext.transformWorldToIso(entity.getPosition(), screenSpace);
                    this.renderContext.getCamera().project(screenSpace);
                    actor.setX(screenSpace.x);
                    actor.setY(screenSpace.y);
                    TempVars.free(screenSpace);
            }

    }

    /**
     * Creates a stage whose viewport uses the game's units-per-pixel and a 1000-sprite batch with
     * the GUI shader. It replaces any stage reference held before.
     */
    public void createBackgroundStage() {
            com.badlogic.gdx.utils.viewport.ScreenViewport worldSizeViewport = new com.badlogic.gdx.utils.viewport.ScreenViewport();
            worldSizeViewport.setUnitsPerPixel((float)RPGMain.UNITS_PER_PIXEL);
            this.backgroundStage = new Stage(worldSizeViewport, new SpriteBatch(1000, RPG.app.getGUIShader()));
    }

    public void detachUI(Actor actor) {
            // The removal happens between begin() and end() on the array, which brackets changes made
            // while other code may be iterating it. Every pair holding this actor is removed and
            // given the action.
            this.attachedUI.begin();

            for (int i = 0; i < this.attachedUI.size; ++i) {
                    Pair<Entity,Actor> elem = (Pair) this.attachedUI.get(i);
                    if (elem.getSecond() == actor) {
                            // Inside begin and end, removeIndex is queued rather than applied, so
                            // the size and indices stay fixed for the rest of this loop. The
                            // removeActor action takes the actor off its parent when the actor
                            // next acts.
                            this.attachedUI.removeIndex(i);
                            ((Actor) elem.getSecond()).addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor());
                    }
            }

            // end applies the queued removals to the array.
            this.attachedUI.end();
    }

    /**
     * Full teardown. Beyond what reset does to the stage, groups, tweens and scene, it unloads
     * MISC_ATLAS and every preloaded display and effect, clears those records, and drops the skin.
     * The render groups dispose their contents before the preloaded data is unloaded.
     */
    public void dispose() {
            if (this.backgroundStage != null) {
                    this.backgroundStage.dispose();
                    this.backgroundStage = null;
            }

            this.assetManager.unload(MISC_ATLAS);

            for (int i = 0; i < this.renderGroups.size; ++i) {
                    this.renderGroups.get(i).dispose(this.assetManager);
            }

            for (DisplayData preloadedDatum : this.preloadedData) {
                    this.assetManager.unloadDisplayData(preloadedDatum);
            }

            this.preloadedData.clear();
            Iterator effectIterator = this.preloadedEffects.iterator();

            while (effectIterator.hasNext()) {
                    ParticleType effect = (ParticleType)effectIterator.next();
                    this.assetManager.unloadParticleEffect(effect);
            }

            this.preloadedEffects.clear();
            this.tweenManager.killAll();
            this.skin = null;
            if (this.scene != null) {
                    this.scene.removeSceneListener(this);
                    this.scene = null;
            }

    }

    /**
     * Scene callback for new entities. TITAN_BUFF units get no visuals and coffin units get the
     * coffin set. Other units, projectiles and environment entities get their normal renderables,
     * all loaded with FULL. Any other entity class is ignored.
     */
    public void entityAdded(IEntity entity) {
            if (entity instanceof Unit) {
                if (((Unit)entity).getData().getType() != UnitType.TITAN_BUFF) {
                    if (((Unit)entity).isCoffin()) {
                        this.loadUnitCoffin((Unit)entity, AssetLoadType.FULL);
                    }
                    else {
                        this.loadUnit((Unit)entity, AssetLoadType.FULL);
                    }                    
                }                    
            } else if (entity instanceof Projectile) {
                    this.loadProjectile((Projectile)entity, AssetLoadType.FULL);
            } else if (entity instanceof EnvEntity) {
                    this.loadEnvEntity((EnvEntity)entity, AssetLoadType.FULL);
            }

    }

    public void entityDestroyed(IEntity entity) {
    }

    /**
     * Nothing to do per move; attached UI reads the entity position afresh in every update.
     */
    public void entityMoved(IEntity entity) {
    }

    /**
     * Only tweens targeting the entity itself are killed, and its renderables stay in their
     * groups. Combat-text tweens target their labels, so they keep running.
     */
    public void entityRemoved(IEntity entity) {
            this.tweenManager.killTarget((Object)entity);
    }

    /**
     * Adds a transparent black cover to FADE_LAYER, 4000 by 5000 units centred on the origin.
     * Tween type 1 of the sprite runs to 1 in half the duration and, through one yoyo repeat, back
     * again, after which the callback removes the cover. Example: a duration of 2 rises for 1 s,
     * falls for 1 s and removes the cover at 2 s.
     */
    public void fadeToBlackTransition(float duration) {
            final RPGSprite coverSprite = this.assetManager.loadSprite(MISC_ATLAS, "white", RotationType.NONE, AssetLoadType.FULL);
            coverSprite.setBounds(-4000.0F / 2.0F, -5000.0F / 2.0F, 4000.0F, 5000.0F);
            coverSprite.setColor(0.0F, 0.0F, 0.0F, 0.0F);
            final SpriteRenderable renderable = new SpriteRenderable(coverSprite);
            this.addRenderable(renderable, RenderGroupType.FADE_LAYER);
            Timeline fadeTimeline = Timeline.createSequence();
            fadeTimeline.push(Tween.to(coverSprite, 1, duration / 2.0F).target(1.0F).repeatYoyo(1, 0.0F));
            fadeTimeline.push(Tween.call(new TweenCallback() {
                public void onEvent(int type, BaseTween<?> source) {
                    RepresentationManager.this.removeRenderable(renderable, RenderGroupType.FADE_LAYER);
                }
            }));
            this.tweenManager.add((BaseTween) fadeTimeline);
    }

    public RPGAssetManager getAssetManager() {
            return this.assetManager;
    }

    /**
     * Returns the live matrix, not a copy; loadEnvironment rewrites it in place.
     */
    public Matrix4 getBackgroundSkew() {
            return this.backgroundSkew;
    }

    public Stage getBackgroundStage() {
            return this.backgroundStage;
    }

    public RenderContext2D getRenderContext() {
            return this.renderContext;
    }

    public RPGSkin getSkin() {
            return this.skin;
    }

    /**
     * Callers may add their own tweens here. Everything on this manager is advanced in update and
     * killed by reset or dispose.
     */
    public TweenManager getTweenManager() {
            return this.tweenManager;
    }

    /**
     * Hides or shows every attached actor at once by toggling the container, without touching the
     * attachedUI list.
     */
    public void hideAttachedUI() {
            this.uiGroup3D.setVisible(false);
    }

    /**
     * Entry point for a scene. It stores the scene first, because loadEnvironment reads its flags.
     * It then loads attacker units with the given load type and, outside ANIMATION tool mode,
     * preloads the first lists of attacker and stage defender infos, the extra units and the
     * common effects. It builds the background last.
     */
    public void loadRaidInstance(RaidInstance scene, AssetLoadType loadType) {
            this.scene = scene;
            Iterator attackerIterator = scene.getAttackers().iterator();

            while (attackerIterator.hasNext()) {
                    Unit attacker = (Unit)attackerIterator.next();
                    this.loadUnit(attacker, loadType);
            }

            if (BuildOptions.TOOL_MODE != ToolType.ANIMATION) {
                    // Only the first element of each info list is preloaded; the cast expects that
                    // element to be an Array of UnitData.
                    for (Iterator infoIterator = ((Array) scene.getAttackerInfos().first()).iterator(); infoIterator.hasNext();) {
                            UnitData info = (UnitData)infoIterator.next();
                            this.preLoadUnit(info.getType(), info.getSkinType(), loadType);
                    }

                    for (Iterator infoIterator = ((Array) scene.getStageDefenderInfos().first()).iterator(); infoIterator.hasNext();) {
                            UnitData info = (UnitData)infoIterator.next();
                            this.preLoadUnit(info.getType(), info.getSkinType(), loadType);
                    }

                    for (UnitType extraType : scene.getExtraPreloadedUnits()) {
                            this.preLoadUnit(extraType, loadType);
                    }

                    this.preloadCommon(loadType);
            }

            this.loadEnvironment(scene.getEnvType(), scene.getStage(), loadType);
    }

    /**
     * Walks the groups from last to first and notifies every EntityRenderable found in a
     * BasicRenderGroup about the new round. All seven groups built in the constructor are of that
     * class.
     */
    public void onRoundTransition() {
            for (int i = this.renderGroups.size - 1; i >= 0; --i) {
                    RenderGroup renderGroup = this.renderGroups.get(i);
                    if (renderGroup instanceof BasicRenderGroup) {
                            BasicRenderGroup basicRenderGroup = (BasicRenderGroup)renderGroup;

                            for (Renderable2D renderable : basicRenderGroup.getInternalArray()) {
                                    if (renderable instanceof EntityRenderable) {
                                            ((EntityRenderable)renderable).onRoundTransition();
                                    }
                            }
                    }
            }

    }

    /**
     * Uses the group stored on the effect by addParticleEffect, so the effect must have gone
     * through that method. The effect is removed from its group before its pooled effect is
     * disposed.
     */
    public void removeParticleEffect(RPGParticleEffect particleEffect) {
            this.removeRenderable(particleEffect, particleEffect.getRenderGroup());
            particleEffect.dispose(this.assetManager);
    }

    /**
     * Draws the groups in list order, switching the projection whenever a group's sheared flag
     * differs from the current state. Shearing first flushes pending sprites, so they keep the old
     * matrix, then multiplies the projection by backgroundSkew; unshearing restores the saved base
     * matrix. Example: if only the first two groups were sheared, the shear would apply before the
     * first and be undone before the third.
     */
    public void render(RenderContext2D renderContext) {
            PerfStats.start("RepresentationManager.render");
            com.badlogic.gdx.Gdx.gl.glDisable(2929);
            com.badlogic.gdx.Gdx.gl.glDepthMask(false);
            boolean isSkewed = false;
            boolean hasRenderedOnceBG = false;

            // The projection is saved before any shear, so it can be restored exactly, including
            // once more after the loop.
            this.tmpBaseMat.set(renderContext.getPolyBatch().getProjectionMatrix());
            for (int i = 0; i < this.renderGroups.size; ++i) {
                    RenderGroup renderGroup = this.renderGroups.get(i);
                    // Start and end use the same composed name per group, so each group is timed
                    // separately.
                    PerfStats.start(PerfStatNames.name("RepresentationManager.render ", renderGroup.getRenderGroupType()));
                    if (renderGroup.getRenderGroupType().sheared != isSkewed) {
                            if (isSkewed) {
                            	renderContext.getPolyBatch().setProjectionMatrix(this.tmpBaseMat);
                            } 
                            else { 
                            	renderContext.getPolyBatch().flush();
                            	renderContext.getPolyBatch().getProjectionMatrix().mul(this.backgroundSkew);
                            }
                            isSkewed = !isSkewed;
                    }

                    renderGroup.render(renderContext);
                    // hasRenderedOnceBG limits the background stage to one draw per call, right
                    // after the BACKGROUND group's own content.
                    if (this.backgroundStage != null && !hasRenderedOnceBG && renderGroup.getRenderGroupType() == RenderGroupType.BACKGROUND) {
                            this.backgroundStage.draw();
                            hasRenderedOnceBG = true;
                    }

                    PerfStats.end(PerfStatNames.name("RepresentationManager.render ", renderGroup.getRenderGroupType()));
            }

            // Leaves the batch unsheared if the last group drawn was sheared.
            if (isSkewed) {
            	renderContext.getPolyBatch().setProjectionMatrix(this.tmpBaseMat);
            }

            PerfStats.end("RepresentationManager.render");
            com.badlogic.gdx.Gdx.gl.glDisable(2929);
            com.badlogic.gdx.Gdx.gl.glDepthMask(false);
    }

    /**
     * Clears per-scene state for reuse: it disposes the background stage and group contents, kills
     * tweens, detaches from the scene and empties the 3D UI group. Unlike dispose, it keeps
     * MISC_ATLAS, the preloaded assets, the skin and the combat label pools.
     */
    public void reset() {
            if (this.backgroundStage != null) {
                    this.backgroundStage.dispose();
                    this.backgroundStage = null;
            }

            for (int i = 0; i < this.renderGroups.size; ++i) {
                    this.renderGroups.get(i).dispose(this.assetManager);
            }

            this.tweenManager.killAll();
            if (this.scene != null) {
                    this.scene.removeSceneListener(this);
                    this.scene = null;
            }

            this.uiGroup3D.clear();
    }

    /**
     * Replaces the reference without disposing the stage held before; reset and dispose dispose
     * whichever stage is held at that time.
     */
    public void setBackgroundStage(Stage backgroundStage) {
            this.backgroundStage = backgroundStage;
    }

    public void showAttachedUI() {
            this.uiGroup3D.setVisible(true);
    }

    /**
     * Shows floating text above an entity; team 1 counts as friendly. Labels come from the
     * per-style pool and, unless DEBUG, start at scale 0 and alpha 0. With an animation element
     * the label follows its height and is stacked: it is inserted first in the entity's label
     * list, and each label's second offset becomes its index times 17 dp. The newest label
     * therefore sits lowest, and older ones sit 17 dp higher per step.
     */
    public void showCombatText(final Entity entity, String text, CombatTextType type, boolean isCrit) {
            if (BuildOptions.TOOL_MODE == ToolType.COMBAT_RENDER && type != CombatTextType.DEBUG) {
                    return;
            } 
            
            boolean isFriendly = entity.getTeam() == 1;
            CombatTextStyle textStyle = this.getCombatTextStyle(type, isFriendly, isCrit);
            final CombatTextLabel label = this.obtainCombatLabel(text, textStyle);
            
            if (type != CombatTextType.DEBUG) {
                    label.setScale(0.0F);
                    label.getColor().a = 0.0F;
            }

            // Centres the text: a label 80 wide gets an x offset of -40 from the entity's
            // projected position.
            label.setxOffset(-label.getWidth() / 2.0F);
            AnimationElement animationElement = entity.getAnimationElement();
            if (animationElement != null) {
                    label.setUserObject(animationElement);
                    // The base offset is 20 dp; the cases below either replace it or add to it.
                    // Example: NPC_KING_IMP ends at 20 dp plus -40 dp, and NPC_BOSS_ANUBIS_DRAGON
                    // at 20 dp plus -50 dp plus -40 dp. NPC_GOLD_COLOSSUS is set to -30 dp
                    // outright.
                    label.setyOffset(UIHelper.dp(20.0F));
                    if (entity instanceof Unit) {
                    	UnitType unitType = ((Unit)entity).getData().getType();
                    	switch (unitType) {
                    	case NPC_GOLD_COLOSSUS:
                    		label.setyOffset(UIHelper.dp(-30.0F));
                    		break;
                        case NPC_POTTED_PLANT:
                        case NPC_GIANT_PLANT:
                            // The plant types move only RESIST text, to -60 dp; other text types
                            // keep the base.
                            if (type == CombatTextType.RESIST ) {
                            	label.setyOffset(UIHelper.dp(-60.0F));
                            } 
                            break;
                    	case NPC_KING_IMP:
                        	label.setyOffset(label.getyOffset() + UIHelper.dp(-40.0F));
                        	break;
                    	case NPC_BOSS_ANUBIS_DRAGON:
                    		label.setyOffset(label.getyOffset() + UIHelper.dp(-50.0F));
                    		label.setyOffset(label.getyOffset() + UIHelper.dp(-40.0F));
                    		break;
                    	case NPC_BOSS_ABYSS_DRAGON:
                    		label.setyOffset(label.getyOffset() + UIHelper.dp(-40.0F));
                    		break;
                    	case NPC_BOSS_ANDRAGONUS_THE_FIRST:
                    		label.setyOffset(label.getyOffset() + UIHelper.dp(-45.0F));
                    		break;
                    	case BLACK_WING:
                    		label.setyOffset(label.getyOffset() + UIHelper.dp(-65.0F));
                    		break;
                    	case GREED_DRAGON:
                    		label.setyOffset(label.getyOffset() + UIHelper.dp(-20.0F));
                    		break;
                    	case PCH_ANUBIS_DRAGON:
                    	case ABYSS_DRAGON:
                    	case NPC_UMLAUT_THE_FIFTH_FIRST:
                    	case NPC_BOSS_UMLAUT_THE_FIFTH_FIRST:
                    		// These types add the entity's own HP bar y offset to the base.
                    		label.setyOffset(label.getyOffset() + entity.getHPOffset().y);
                    		break;
                    	default:
                    		break;
                    	}

                    }
                    if (entity instanceof EnvEntity) {
		            	EnvEntityType type2 = ((EnvEntity)entity).getType();
		            	switch (type2) {
		                case SILENT_SPIRIT_WALL:
		                	// Sets the wall's offset to the same 20 dp as the base.
		                	label.setyOffset(UIHelper.dp(20.0F));
		                    break;
		                default:
		                	break;
		                }
		             } 

                    entity.getLabels().insert(0, label);
                    for (int index = 0; index < entity.getLabels().size; index++) {
                    	entity.getLabels().get(index).setSecondYOffset(index*UIHelper.dp(17));
                    }
            } else {
                    // Without an animation element the label gets a flat 100 dp offset, no user
                    // object and no stacking.
                    label.setyOffset(UIHelper.dp(100.0F));
            }

            // sequence and fadeInOut are built with createParallel() and the cleanup timeline with
            // createSequence(). The cleanup runs fade-in, then rise and fade-out, then the callback
            // 0.5 s after that.
            Timeline sequence = Timeline.createParallel();
            // After a 0.2 s delay, tween type 1 rises by 100 dp relative to its current value
            // while types 2 and 3 move to 0 and 0.5 over 1.1 s. With the 0.3 s fade-in first, the
            // motion ends at 1.6 s and the cleanup fires at 2.1 s.
            sequence.push(Tween.to(label, 1, 1.1F).targetRelative(UIHelper.dp(100.0F)));
            sequence.push(Tween.to(label, 2, 1.1F).target(0.0F));
            sequence.push(Tween.to(label, 3, 1.1F).target(0.5F));
            sequence.delay(0.2F);
            Timeline fadeInOut = Timeline.createParallel();
            fadeInOut.push(Tween.to(label, 2, 0.3F).target(1.0F));
            fadeInOut.push(Tween.to(label, 3, 0.3F).target(1.0F));
            Timeline cleanupTimeline = Timeline.createSequence();
            cleanupTimeline.push(fadeInOut);
            cleanupTimeline.push(sequence);
            cleanupTimeline.push(Tween.call(new TweenCallback() {
                public void onEvent(int eventType, BaseTween<?> source) {
                    // The cleanup drops the label from the entity's stack, detaches it from
                    // attachedUI and the UI group, then clears its user object and returns it to
                    // its pool.
                    entity.getLabels().removeValue(label, true);
                    RepresentationManager.this.detachUI(label);
                    RepresentationManager.this.freeCombatLabel(label);
                }
            }).delay(0.5F));
            // The tweens target the label, not the entity, so entityRemoved does not cut the
            // animation short.
            this.tweenManager.add((BaseTween) cleanupTimeline);
            // Attaching last places the label once straight away; update takes over from the next
            // frame.
            this.attachUI(entity, label);
    }

    /**
     * Swaps a unit's Spine renderable between its costume and its own look. A costume uses the
     * costume unit type with the DEFAULT skin; otherwise the unit's own type and skin are used. On
     * success the old renderable's unit tweens are killed, it leaves ENTITY, the animation element
     * is cleared and the old renderable is disposed; then a new one is built and linked. The
     * shadow from loadUnit is left as it is. On load failure or a missing Spine entry, the old
     * renderable stays.
     */
    public void unitCostumeRefresh(IEntity entity) {
            Unit unit = (Unit)entity;
            UnitType wornType = unit.isWearingCostume() ? unit.getCostume() : unit.getData().getType();
            ItemType wornSkinType = unit.isWearingCostume() ? ItemType.DEFAULT : unit.getData().getSkinType();
            DisplayData unitDisplay = DisplayDataUtil.getUnitDisplay(wornType, wornSkinType);
            if (this.assetManager.handleLoadDisplayData(unitDisplay, AssetLoadType.FULL)) {
                    SpineDisplayData spineDisplayData = DisplayDataUtil.getSpineDisplayData(unitDisplay);
                    if (spineDisplayData == null) {
                            LOG.warn(unit.getData().getType() + " has invalid display data - no display is being loaded");
                    } else {
                            this.entityRemoved(unit);
                            this.removeRenderable(unit.getRenderable(), RenderGroupType.ENTITY);
                            unit.setAnimationElement((AnimationElement)null);
                            UnitRenderable unitRenderable = (UnitRenderable)unit.getRenderable();
                            if (unitRenderable != null) {
                                    unitRenderable.dispose(this.getAssetManager());
                            }

                            UnitRenderable newRenderable = new UnitRenderable(unit, 
                            				(SkeletonData)this.assetManager.get(spineDisplayData.skeletonPath + "_" + spineDisplayData.atlasPath, SkeletonData.class), 
                            				this, shouldShowHP(unit), shouldShowShield(unit));
                            newRenderable.initParticleEffects();
                            this.addRenderable(newRenderable, RenderGroupType.ENTITY);
                            unit.setRenderable(newRenderable);
                    }
            }
    }

    /**
     * Removes only the unit's ENTITY renderable and the tweens that target the unit. The shadow
     * stays in SHADOWS, and the renderable is neither disposed nor unlinked from the unit.
     */
    public void unitRemoveRendering(IEntity entity) {
            Unit unit = (Unit)entity;
            this.entityRemoved(unit);
            this.removeRenderable(unit.getRenderable(), RenderGroupType.ENTITY);
    }

    /**
     * Per frame, tweens advance before the groups update, so values set by tweens this frame reach
     * the groups. Then the background stage and each group are updated in list order. Last, every
     * attached actor is moved to follow its entity. The camera must be non-null here, unlike in
     * attachUI.
     */
    public void update(RenderContext2D renderContext, float delta, float animTimeDirect) {
            PerfStats.start("RepresentationManager.update");
            PerfStats.start("RepresentationManager.update1");	
            this.tweenManager.update(delta);
            if (this.backgroundStage != null) {
                this.backgroundStage.act(delta);
            }

            PerfStats.end("RepresentationManager.update1");
            PerfStats.start("RepresentationManager.update2");

            for (int i = 0; i < this.renderGroups.size; ++i) {
                    RenderGroup renderGroup = this.renderGroups.get(i);
                    PerfStats.start(PerfStatNames.name("RepresentationManager.update ", renderGroup.getRenderGroupType()));
                    renderGroup.update(renderContext, delta, animTimeDirect);
                    PerfStats.end(PerfStatNames.name("RepresentationManager.update ", renderGroup.getRenderGroupType()));
            }

            Vector3 worldPos = TempVars.obtainVec3();
            Vector3 screenPos = TempVars.obtainVec3();

            PerfStats.end("RepresentationManager.update2");
            PerfStats.start("RepresentationManager.update3");
            // Camera times shear is computed once per frame and applied to every attached
            // position.
            this.tmpCamAndSkewMat.set(renderContext.getCamera().combined).mul(this.backgroundSkew);

            for (int i = 0; i < this.attachedUI.size; ++i) {
                    Pair<Entity,Actor> elem = (Pair) this.attachedUI.get(i);
                    Entity entity = (Entity) elem.getFirst();
                    Actor actor = (Actor) elem.getSecond();
                    worldPos.set(entity.getPosition());
                    renderContext.transformWorldToIso(worldPos, screenPos);
                    // Vector3.mul applies the matrix to the iso point without a perspective
                    // divide.
                    screenPos.mul(this.tmpCamAndSkewMat);
                    float xOffset = 0.0F;
                    float yOffset = 0.0F;
                    // Combat labels add their centring offset and their stack offset.
                    if (actor instanceof CombatTextLabel) {
                            yOffset = ((CombatTextLabel)actor).getyOffset();
                            yOffset += ((CombatTextLabel)actor).getSecondYOffset();
                            xOffset = ((CombatTextLabel)actor).getxOffset();
                    }

                    // An AnimationElement user object lifts the actor by its height divided by
                    // zoom; for example, a height of 300 at zoom 2 adds 150.
                    if (actor.getUserObject() instanceof AnimationElement) {
                            float worldHeight = ((AnimationElement) actor.getUserObject()).getHeightFromOrigin();
                            yOffset += worldHeight / renderContext.getCamera().zoom;
                    }

                    // Health and shield tables take the entity's HP offset on both axes.
                    if ((Object) actor instanceof EntityRenderable.HealthAndShieldTable)  {
                            xOffset += ((Entity)entity).getHPOffset().x;
                            yOffset += ((Entity)entity).getHPOffset().y;
                    }

                    // scale the skewed position back to screen size before projecting
                    screenPos.x *= 2000.0F;
                    // Example: on a 1920 by 1080 screen, x is multiplied by 2000 and y by 4000 *
                    // 0.5625 * 0.5 = 1125 before project maps the point to screen coordinates.
                    screenPos.y *= 4000.0F * ((float)com.badlogic.gdx.Gdx.graphics.getHeight() / (float)com.badlogic.gdx.Gdx.graphics.getWidth()) * 0.5F;
                    renderContext.getCamera().project(screenPos);
                    actor.setX(screenPos.x + xOffset);
                    actor.setY(screenPos.y + yOffset);
            }

            // Both scratch vectors go back to TempVars after the loop.
            TempVars.free(worldPos);
            TempVars.free(screenPos);
            PerfStats.end("RepresentationManager.update3");
            PerfStats.end("RepresentationManager.update");
    }
}
