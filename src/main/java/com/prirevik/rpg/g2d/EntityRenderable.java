/*
 * Draws the parts every entity shares and owns how long they live: particle effects it updates,
 * renders and frees, a health bar it attaches to the UI and detaches again, and buff particles
 * driven by a static registry keyed by buff class. Each update compares the entity's buffs with
 * that registry, starting effects for newly carried buffs and letting go of lost ones. It then
 * advances every effect and disposes the ones that have finished. Effects added before
 * initParticleEffects are only faced when it runs. Subclasses draw the entity itself and call
 * renderParticles.
 */
package com.prirevik.rpg.g2d;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.event.EntityRemovedEvent;
import com.prirevik.rpg.game.event.Event;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;

/**
 * The drawing of one entity: its particle effects, its health bar (attached to the UI layer), the
 * particles shown while it carries registered buffs, and its scale and alpha (tween types 2 and
 * 3). It stays alive until its entity is removed from the scene.
 */
public abstract class EntityRenderable implements Renderable2D, TweenAccessor<EntityRenderable> {
    /**
     * Tween type ids. getValues and setValues treat every id other than ALPHA as SCALE.
     */
    public static final int SCALE = 2;
    public static final int ALPHA = 3;

    /**
     * A particle shown on every entity carrying a buff of a registered class.
     */
    public abstract static class BuffParticle {
        /**
         * The particle type that each create passes on to addParticleEffect.
         */
        protected final ParticleType type;

        protected BuffParticle(ParticleType type) {
            this.type = type;
        }

        /**
         * Starts the effect on the renderable's entity.
         */
        public abstract RPGParticleEffect create(EntityRenderable renderable);
    }

    /**
     * A looping buff particle on the entity's position, moved by an offset (mirrored with the
     * entity's facing).
     */
    public static class SimpleBuffParticle extends BuffParticle {
        /**
         * initOffset copies the values in, so the caller's vector can be reused.
         */
        private final Vector2 offset = new Vector2();

        public SimpleBuffParticle(ParticleType type) {
            super(type);
        }

        /**
         * Returns this so registration can chain onto the constructor.
         */
        public SimpleBuffParticle initOffset(Vector2 offset) {
            this.offset.set(offset);
            return this;
        }

        @Override
        public RPGParticleEffect create(EntityRenderable renderable) {
            RPGParticleEffect effect = renderable.addParticleEffect(renderable.entity, type, true);
            if (effect != null) {
                // Facing is read only once, when the effect is created. An offset of (10, 5)
                // becomes (-10, 5) for an entity facing left.
                float dir = AIHelper.getDirection(renderable.entity) == Direction.LEFT ? -1f : 1f;
                effect.setOffset(offset.x * dir, offset.y);
            }
            return effect;
        }
    }

    /**
     * A buff particle that follows a bone of the entity's skeleton.
     */
    public static class BoneTraceBuffParticle extends BuffParticle {
        private final String boneName;
        private final boolean loop;

        public BoneTraceBuffParticle(ParticleType type, String boneName, boolean loop) {
            super(type);
            this.boneName = boneName;
            this.loop = loop;
        }

        @Override
        public RPGParticleEffect create(EntityRenderable renderable) {
            RPGParticleEffect effect = renderable.addParticleEffect(renderable.entity, type, loop);
            AnimationElement element = renderable.entity.getAnimationElement();
            // With no skeleton, or no bone of that name, the effect keeps following the entity's
            // position, as addParticleEffect set it.
            if (effect != null && element != null) {
                Bone bone = element.getSkeleton().findBone(boneName);
                if (bone != null) {
                    effect.setFollow(renderable.entity, bone);
                }
            }
            return effect;
        }
    }

    /**
     * Static registry shared by every renderable. It maps a buff class to the particles shown
     * while an entity carries that buff.
     */
    private static final ObjectMap<Class<? extends IBuff>, Array<BuffParticle>> BUFF_PARTICLES = new ObjectMap<Class<? extends IBuff>, Array<BuffParticle>>();

    public static void addBuffParticle(Class<? extends IBuff> buffClass, BuffParticle particle) {
        // Appends, so registering the same class twice shows both particles. Nothing here removes
        // entries.
        Array<BuffParticle> particles = BUFF_PARTICLES.get(buffClass);
        if (particles == null) {
            particles = new Array<BuffParticle>();
            BUFF_PARTICLES.put(buffClass, particles);
        }
        particles.add(particle);
    }

    public static void addBuffParticleBoneTrace(Class<? extends IBuff> buffClass, ParticleType type, String boneName, boolean loop) {
        addBuffParticle(buffClass, new BoneTraceBuffParticle(type, boneName, loop));
    }

    /**
     * The entity's health bar, kept above it by the representation manager. With a shield shown
     * the bar is drawn taller, leaving room for the shield's row.
     */
    public static class HealthAndShieldTable extends Widget {
        /**
         * One white pixel, created on the first draw and shared by every bar. It is stretched and
         * tinted for both the background and the fill.
         */
        private static Texture white;
        private static final Color BACK = new Color(0f, 0f, 0f, 0.6f);
        private static final Color FRIEND = new Color(0.2f, 0.8f, 0.2f, 1f);
        private static final Color FOE = new Color(0.85f, 0.15f, 0.15f, 1f);

        private final Entity entity;
        private final boolean showShield;

        public HealthAndShieldTable(Entity entity, boolean showShield) {
            this.entity = entity;
            this.showShield = showShield;
            // The bar is 80 wide, and 12 high with the shield shown or 8 without it. The fill is
            // always drawn 6 high.
            setSize(80f, showShield ? 12f : 8f);
        }

        private static Texture getWhite() {
            if (white == null) {
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                pixmap.setColor(Color.WHITE);
                pixmap.fill();
                white = new Texture(pixmap);
                pixmap.dispose();
            }
            return white;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            int maxHP = entity.getMaxHP();
            // Nothing is drawn for a dead or hidden entity. A non-positive maximum also returns
            // here, before the division below.
            if (maxHP <= 0 || entity.getHP() <= 0 || !entity.isVisible()) {
                return;
            }
            float fraction = Math.max(0f, Math.min(1f, entity.getHP() / maxHP));
            // The widget's x is treated as the bar's centre: at x 200 the 80-wide bar spans 160 to
            // 240.
            float x = getX() - getWidth() / 2f;
            // The batch colour is copied here and restored at the end, so later draws are not
            // tinted.
            Color old = batch.getColor().cpy();
            Texture tex = getWhite();
            batch.setColor(BACK.r, BACK.g, BACK.b, BACK.a * parentAlpha);
            batch.draw(tex, x, getY(), getWidth(), getHeight());
            // Team 1 is drawn green and any other team red.
            Color bar = entity.getTeam() == 1 ? FRIEND : FOE;
            batch.setColor(bar.r, bar.g, bar.b, parentAlpha);
            // The fill is inset one pixel. At half health it is (80 - 2) * 0.5 = 39 wide.
            batch.draw(tex, x + 1f, getY() + 1f, (getWidth() - 2f) * fraction, 6f);
            batch.setColor(old);
        }
    }

    protected final RepresentationManager repManager;
    protected final RPGAssetManager assetManager;
    protected final Entity entity;
    /**
     * Effects this renderable owns. update disposes each one once it is no longer alive.
     */
    protected final Array<RPGParticleEffect> particleEffects = new Array<RPGParticleEffect>();
    protected final Vector2 scale = new Vector2(1f, 1f);
    protected float alpha = 1f;
    protected float zRot;
    protected boolean isAlive = true;

    /**
     * Effects started for each registered buff class the entity currently carries, as
     * updateBuffParticles last saw them. The same effects also sit in particleEffects.
     */
    private final ObjectMap<Class<? extends IBuff>, Array<RPGParticleEffect>> buffEffects = new ObjectMap<Class<? extends IBuff>, Array<RPGParticleEffect>>();
    /**
     * Kept so that dispose can unregister every listener added through addEntityEventListener.
     */
    private final Array<EventListener<?>> listeners = new Array<EventListener<?>>();
    private HealthAndShieldTable healthTable;
    /**
     * Set by initParticleEffects. Until then, new effects are left unflipped.
     */
    private boolean particlesInitialized;

    protected EntityRenderable(RepresentationManager repManager, Entity entity, boolean showHP, boolean showShield) {
        this.repManager = repManager;
        this.assetManager = repManager.getAssetManager();
        this.entity = entity;
        // The health bar exists only when asked for, so later code checks it for null.
        if (showHP) {
            healthTable = new HealthAndShieldTable(entity, showShield);
            repManager.attachUI(entity, healthTable);
        }
        // Registering through addEntityEventListener means dispose removes this listener too.
        addEntityEventListener(EntityRemovedEvent.class, new EventListener<EntityRemovedEvent>() {
            @Override
            public void onEvent(EntityRemovedEvent event) {
                onEntityRemoved();
            }
        });
    }

    public Entity getEntity() {
        return entity;
    }

    /**
     * Listens for events whose source is this renderable's entity, until it is disposed.
     */
    protected <E extends Event> void addEntityEventListener(Class<E> eventClass, EventListener<E> listener) {
        EventHelper.addSourceEventListener(eventClass, entity, listener);
        listeners.add(listener);
    }

    public RPGParticleEffect addParticleEffect(Entity follow, ParticleType type, boolean loop) {
        // A looping effect gets duration -1, which never stops its emitters. A one-shot effect
        // stops emitting after its type's emit duration.
        return addParticleEffect(follow, type, loop ? -1L : type.getEmitDuration(), 1f, loop);
    }

    /**
     * Starts an effect that follows the entity and belongs to this renderable: it is updated and
     * drawn with it and dropped when it completes. Returns null when the effect can't be had.
     */
    public RPGParticleEffect addParticleEffect(Entity follow, ParticleType type, long duration, float sizeMultiplier, boolean loop) {
        if (type == null) {
            return null;
        }
        com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect pooled = assetManager.getParticleEffect(type);
        if (pooled == null) {
            return null;
        }
        // The effect starts at the origin; setFollow moves it onto the followed entity on its
        // first update.
        RPGParticleEffect effect = new RPGParticleEffect(type, pooled, Vector2.Zero, type.calculateScale(follow) * sizeMultiplier, 0f, duration, loop);
        effect.setFollow(follow, null);
        if (particlesInitialized && type.shouldFlip()) {
            // The effect flips when the entity faces left, unless its type reverses the flip.
            // Facing left with no reversal flips it, and facing right with reversal also flips it.
            effect.setFlipX((AIHelper.getDirection(follow) == Direction.LEFT) != type.reverseFlip());
        }
        particleEffects.add(effect);
        return effect;
    }

    /**
     * Faces the effects added so far the way the entity faces; effects added later are faced
     * as they are added.
     */
    public void initParticleEffects() {
        particlesInitialized = true;
        // Catches up the effects added before this call, using the same rule as addParticleEffect.
        for (RPGParticleEffect effect : particleEffects) {
            if (effect.type.shouldFlip()) {
                effect.setFlipX((AIHelper.getDirection(entity) == Direction.LEFT) != effect.type.reverseFlip());
            }
        }
    }

    /**
     * Lets every effect run out; looping ones stop emitting.
     */
    public void fadeOrRemoveParticles() {
        for (RPGParticleEffect effect : particleEffects) {
            // The effects stay in the list, and update drops each one once it finishes.
            effect.allowCompletion();
        }
    }

    /**
     * Called when a new round starts: effects tied to buffs are let go, and come back on the next
     * update if the entity still carries the buff.
     */
    public void onRoundTransition() {
        for (Array<RPGParticleEffect> effects : buffEffects.values()) {
            for (RPGParticleEffect effect : effects) {
                effect.allowCompletion();
            }
        }
        // With the map empty, the next updateBuffParticles sees no shown effects and starts them
        // again for every buff the entity still carries.
        buffEffects.clear();
    }

    public void onEntityRemoved() {
        // From now on updateBuffParticles treats every buff as gone, so all buff effects are let
        // go. The health bar is dropped at once.
        isAlive = false;
        if (healthTable != null) {
            repManager.detachUI(healthTable);
            healthTable = null;
        }
    }

    /**
     * Shows or hides the health bar (when the entity has one).
     */
    public void setHealthBarVisible(boolean visible) {
        if (healthTable != null) {
            healthTable.setVisible(visible);
        }
    }

    public void setScale(float scale) {
        this.scale.set(scale, scale);
    }

    public float getScale() {
        return scale.x;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    private void updateBuffParticles() {
        for (ObjectMap.Entry<Class<? extends IBuff>, Array<BuffParticle>> entry : BUFF_PARTICLES.entries()) {
            // A removed entity counts as carrying no buffs.
            boolean has = isAlive && entity.hasBuff(entry.key);
            Array<RPGParticleEffect> shown = buffEffects.get(entry.key);
            // Effects start only when a buff is newly seen. If every create returns null, an empty
            // array is stored, and creation is not retried until the buff is lost or a round
            // transition clears the map.
            if (has && shown == null) {
                shown = new Array<RPGParticleEffect>();
                for (BuffParticle particle : entry.value) {
                    RPGParticleEffect effect = particle.create(this);
                    if (effect != null) {
                        shown.add(effect);
                    }
                }
                buffEffects.put(entry.key, shown);
            } else if (!has && shown != null) {
                // For a lost buff, its effects finish on their own and update frees them.
                for (RPGParticleEffect effect : shown) {
                    effect.allowCompletion();
                }
                buffEffects.remove(entry.key);
            }
        }
    }

    @Override
    public void update(RenderContext2D renderContext, float elapsedTime, float dt) {
        if (BUFF_PARTICLES.size > 0) {
            updateBuffParticles();
        }
        // Walks backwards so that removeIndex does not skip the next effect. Dead effects go back
        // to their pool.
        for (int i = particleEffects.size - 1; i >= 0; i--) {
            RPGParticleEffect effect = particleEffects.get(i);
            effect.update(renderContext, elapsedTime, dt);
            if (!effect.isAlive()) {
                particleEffects.removeIndex(i);
                effect.dispose(assetManager);
            }
        }
    }

    protected void renderParticles(RenderContext2D renderContext) {
        for (int i = 0; i < particleEffects.size; i++) {
            particleEffects.get(i).render(renderContext);
        }
    }

    @Override
    public float getDrawOrder() {
        return 0f;
    }

    @Override
    public float getDepth() {
        // Depth is the entity's world y.
        return entity.getPosition().y;
    }

    @Override
    public boolean isAlive() {
        return isAlive;
    }

    @Override
    public void dispose(RPGAssetManager assetManager) {
        // Unregisters every listener added through addEntityEventListener, including the removal
        // listener.
        for (EventListener<?> listener : listeners) {
            EventHelper.removeSourceEventListener(entity, listener);
        }
        listeners.clear();
        for (RPGParticleEffect effect : particleEffects) {
            effect.dispose(assetManager);
        }
        particleEffects.clear();
        // Buff effects were also in particleEffects, so they were already freed above.
        buffEffects.clear();
        // The bar may already be gone if onEntityRemoved ran.
        if (healthTable != null) {
            repManager.detachUI(healthTable);
            healthTable = null;
        }
    }

    @Override
    public int getValues(EntityRenderable target, int tweenType, float[] returnValues) {
        // One value per tween. For scale, only x of the uniform scale is read.
        returnValues[0] = tweenType == ALPHA ? target.alpha : target.scale.x;
        return 1;
    }

    @Override
    public void setValues(EntityRenderable target, int tweenType, float[] newValues) {
        if (tweenType == ALPHA) {
            target.setAlpha(newValues[0]);
        } else {
            // Any type other than ALPHA sets a uniform scale.
            target.setScale(newValues[0]);
        }
    }
}
