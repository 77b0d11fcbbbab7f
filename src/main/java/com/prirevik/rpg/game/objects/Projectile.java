package com.prirevik.rpg.game.objects;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.IProjectileEffect;

/**
 * A missile flying from a unit toward a target: its type and skin, where it was launched from and
 * aimed at, the damage it carries and the effect it has on arrival.
 */
public class Projectile extends Entity {

    private ProjectileType type;
    /**
     * Starts as DEFAULT, so the skin is not null unless setSkin is given null.
     */
    private ItemType skin = ItemType.DEFAULT;
    /**
     * These vectors are final and are filled with set(), so the setters copy the caller's vector
     * and later changes to it do not move the projectile. The getters hand out the live vectors.
     */
    private final Vector3 launchPosition = new Vector3();
    private final Vector3 launchTarget = new Vector3();
    private float pitch;
    private boolean clearable = true;
    private IDamageProvider damageProvider;
    private IProjectileEffect projectileEffect;
    private ParticleType customParticle;

    /**
     * Leaves the type, damage provider and effect null; set them before the projectile is used.
     */
    public Projectile() {
    }

    public Projectile(IScene scene) {
        super(scene);
    }

    /** A projectile launched by the given entity, on its team. */
    public Projectile(IScene scene, Entity source) {
        // The source must not be null. Its team is copied once, here, so a later change of the
        // source's team does not reach the projectile.
        super(scene);
        setParent(source);
        setTeam(source.getTeam());
    }

    /** A projectile of the type, carrying the damage, launched by the given entity on its team. */
    public Projectile(IScene scene, IDamageProvider damageProvider, ProjectileType type, Entity source) {
        this(scene, source);
        this.damageProvider = damageProvider;
        this.type = type;
    }

    public ProjectileType getType() { return type; }

    public void setType(ProjectileType type) { this.type = type; }

    public ItemType getSkin() { return skin; }

    public void setSkin(ItemType skin) { this.skin = skin; }

    public Vector3 getLaunchPosition() { return launchPosition; }

    public void setLaunchPosition(Vector3 position) { launchPosition.set(position); }

    public Vector3 getLaunchTarget() { return launchTarget; }

    public void setLaunchTarget(Vector3 target) { launchTarget.set(target); }

    public float getPitch() { return pitch; }

    public void setPitch(float pitch) { this.pitch = pitch; }

    /** Whether the projectile may be removed before it lands, when its source is stopped. */
    public boolean isClearable() { return clearable; }

    public void setClearable(boolean clearable) { this.clearable = clearable; }

    public IDamageProvider getDamageProvider() { return damageProvider; }

    public void setDamageProvider(IDamageProvider provider) { this.damageProvider = provider; }

    public IProjectileEffect getProjectileEffect() { return projectileEffect; }

    public void setProjectileEffect(IProjectileEffect effect) { this.projectileEffect = effect; }

    /** A particle effect drawn instead of the type's own, or null. */
    public ParticleType getCustomParticle() { return customParticle; }

    public void setCustomParticle(ParticleType particle) { this.customParticle = particle; }

    /** Projectiles cannot be hurt. */
    @Override
    public int getMaxHP() { return 0; }
}
