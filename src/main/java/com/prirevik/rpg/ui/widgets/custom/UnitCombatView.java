/*
 * Drives one unit's button on the combat screen by layering particle effects over the portrait and
 * keeping HP, energy and skill readiness in step with the bound Unit. The constructor builds the
 * effects and stacks them, and setUnit binds the unit last. After that, act() polls the unit each
 * frame to show or hide the skill-ready overlay. update() counts down the activation delay that
 * keeps touch off. For the doppelganger, doppelgangerEnd swaps the view onto the clone and
 * resetIcon swaps it back, and clicks report whichever unit is bound at that moment.
 */
package com.prirevik.rpg.ui.widgets.custom;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.skills.DoppelgangerSkill1;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ParticleEffectActor;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.animations.NearDeathGlow;
import com.prirevik.rpg.ui.animations.SkillReadyEffect;
import com.prirevik.rpg.util.UIHelper;

public class UnitCombatView extends UnitView {
    /**
     * Unit that is shown now; after doppelgangerEnd this is the clone.
     */
    private Unit unit;
    /**
     * Unit that was shown before a clone swap, so resetIcon can restore it.
     */
    private Unit originalUnit;
    private UnitCombatListener listener;

    private ParticleEffectStack charging;
    private NearDeathGlow nearDeathGlow;
    private ParticleEffectContainer burst;
    private SkillReadyEffect skillReady;
    /**
     * Last readiness value applied to the overlay, which lets setSkillReadyOverlayVisible act only
     * when it changes.
     */
    private boolean iSkillReady;
    private ParticleEffectContainer skillBurst;
    private ParticleEffectActor drainEffect;
    private Table levelTable;

    /**
     * Milliseconds left before the skill button reacts again; act() skips readiness checks and
     * touch stays off while this is above zero.
     */
    private long activateDelayTime;

    private TweenManager tweenManager;

    public UnitCombatView(RPGSkin skin, Unit unit, UnitCombatListener listener) {
        super(skin, UnitViewStyle.COMBAT);
        this.listener = listener;
        levelLabel.setVisible(false);
        charging = new ParticleEffectStack();
        charging.addParticleEffect(ParticleType.combat_HeroButton_FairyDragon_blueCirc_ANIM, true).bottom();
        charging.addParticleEffect(ParticleType.combat_HeroButton_FairyDragon_sparkles, true).bottom();
        charging.pause();
        // Pausing in onReset stops the burst when the actor reports a reset, so each play() shows
        // it once instead of repeating.
        burst = new ParticleEffectContainer(ParticleType.combat_HeroButton_FairyDragon_FullCharge, true, new ParticleEffectActor.ParticleEffectListener() {
            @Override
            public void onReset(ParticleEffectActor me) {
                burst.pause();
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onComplete(ParticleEffectActor me) {
            }
        }).bottom();
        burst.pause();
        skillReady = new SkillReadyEffect();
        skillReady.pause();
        nearDeathGlow = new NearDeathGlow();
        skillBurst = new ParticleEffectContainer(ParticleType.combat_HeroButton_ActiveSkill_TAP, true, new ParticleEffectActor.ParticleEffectListener() {
            @Override
            public void onReset(ParticleEffectActor me) {
                skillBurst.pause();
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onComplete(ParticleEffectActor me) {
            }
        }).bottom();
        skillBurst.pause();
        levelTable = new Table();
        // The drain effect exists only for the unit types listed in isEnergyBarDrainUnit; every
        // other view leaves it null, and setDrainMana and act() then skip it.
        if (isEnergyBarDrainUnit(unit)) {
            drainEffect = new ParticleEffectActor(RPG.app.getAssetManager().getParticleEffect(ParticleType.HeroDruidinatrix_Skill1EnergyBar_drain), true);
            drainEffect.pause();
            manaBarTable.add(drainEffect);
        }

        unitStack.add(charging);
        unitStack.add(skillReady);
        unitStack.add(burst);
        unitStack.add(skillBurst);
        unitStack.add(nearDeathGlow);
        unitStack.add(levelTable);
        // Each setZIndex call inserts the actor at slot 2, so the last one moved ends lowest of
        // the three.
        nearDeathGlow.setZIndex(2);
        charging.setZIndex(2);
        skillReady.setZIndex(2);
        setTouchable(Touchable.enabled);
        addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (UnitCombatView.this.listener != null) {
                    // Reads the field at click time, so after a clone swap the listener gets the
                    // clone.
                    UnitCombatView.this.listener.unitClicked(UnitCombatView.this, UnitCombatView.this.unit);
                }
            }
        });
        // Binding comes last because setUnit fills the HP and energy bars that the superclass
        // built.
        setUnit(unit);
    }

    /**
     * True for eight unit types whose energy bar can be drained; the constructor checks the
     * argument because the field is not set yet.
     */
    private boolean isEnergyBarDrainUnit(Unit unit) {
        final UnitType unitType = unit.getData().getType();
        return unitType == UnitType.WEREDRAGON
                || unitType == UnitType.DRUIDINATRIX
                || unitType == UnitType.DRAGZILLA
                || unitType == UnitType.BANSHEE
                || unitType == UnitType.LAST_DEFENDER
                || unitType == UnitType.SHADOW_OF_SVEN
                || unitType == UnitType.FORGOTTEN_DRAGON
                || unitType == UnitType.GREED_DRAGON;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Readiness is only re-evaluated for a living unit with an active skill once any
        // activation delay has elapsed; otherwise the overlay keeps its last state.
        if (unit.getHP() > 0.0f && unit.getActiveCombatSkill() != null && activateDelayTime <= 0L) {
            boolean isSkillReady = unit.getActiveCombatSkill().activeAvailable();
            // For the doppelganger, readiness follows the clone's active skill when a clone
            // exists; without a clone the unit's own skill decides.
            if (unit.getData().getType() == UnitType.DOPPELGANGER) {
                final CombatSkill dopp = unit.getCombatSkill(SkillType.DOPPELGANGER_1);
                if (dopp != null) {
                    final Unit clone = ((DoppelgangerSkill1) dopp).getClone();
                    if (clone != null) {
                        final CombatSkill cloneSkill = clone.getActiveCombatSkill();
                        if (cloneSkill != null && cloneSkill.activeAvailable()) {
                            isSkillReady = true;
                        } else {
                            isSkillReady = false;
                        }
                    }
                }
            }
            setSkillReadyOverlayVisible(isSkillReady);
        }
        if (manaBar != null && drainEffect != null) {
            // Keeps the drain sparkle at the bar's fill edge, e.g. visual percent 0.4, width 100
            // and x 10 give x = 50.
            drainEffect.setPosition(manaBar.getVisualPercent() * manaBar.getWidth() + manaBar.getX(), manaBar.getY());
        }
    }

    /**
     * Plays the tap burst and hides the ready overlay.
     */
    public void activateSkill() {
        skillBurst.play();
        setSkillReadyOverlayVisible(false);
    }

    /**
     * Called only from setSkillReadyOverlayVisible when readiness turns on, so the sound and
     * tutorial event fire once per transition.
     */
    public void activeSkillReady() {
        skillReady.play();
        RPG.app.getSoundManager().playSound(Sounds.combat_hero_skill.getAsset());
        // A hero whose bar was already full becomes ready again on a later stage with no energy change: the tutorials hear of it here too.
        com.prirevik.rpg.game.event.EventHelper.dispatchEvent(com.prirevik.rpg.game.event.EventPool.createTutorialTransitionEvent(RPG.app.getYourUser(), com.prirevik.rpg.game.tutorial.TutorialTransition.ACTIVE_SKILL_READY));
    }

    /**
     * Stops the charging loop before the full-charge burst so the two do not play together.
     */
    public void burstEffect() {
        setCharging(false);
        burst.play();
    }

    /**
     * Shows the clone in place of the doppelganger once its skill has produced one; if there is no
     * skill or no clone, nothing changes.
     */
    public void doppelgangerEnd() {
        final CombatSkill dopp = unit.getCombatSkill(SkillType.DOPPELGANGER_1);
        if (dopp != null) {
            final Unit clone = ((DoppelgangerSkill1) dopp).getClone();
            if (clone != null) {
                originalUnit = unit;
                setUnit(clone);
                RPG.app.getSoundManager().playSound(Sounds.ui_doppleganger_character_select.getAsset());
            }
        }
    }

    public Unit getUnit() {
        return unit;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public boolean isActiveReady() {
        return iSkillReady;
    }

    @Override
    public void layout() {
        super.layout();
        // Layout refreshes HP and energy from the unit without animation (false), so a relayout
        // never replays bar changes.
        setHP(unit.getHP(), unit.getMaxHP(), false);
        setMana(unit.getEnergy(), false);
        if (drainEffect != null) {
            drainEffect.setScale(0.2f * getFrameScale());
        }
        // Every effect is anchored at half the frame height and scaled from the frame scale, so
        // the effects resize with the portrait.
        charging.setPosition(0, getFrameHeight() / 2.0f);
        charging.setEffectScale(getFrameScale() * 3.0f);
        burst.setPosition(0, getFrameHeight() / 2.0f);
        burst.setEffectScale(getFrameScale() * 2.0f);
        skillReady.setPosition(-2.0f, getFrameHeight() / 2.0f + 4.0f);
        skillReady.setEffectScale(getFrameScale() * 2.8f);
        skillBurst.setPosition(0, getFrameHeight() / 2.0f);
        skillBurst.setEffectScale(getFrameScale() * 1.25f);
        nearDeathGlow.setSize(getFrameWidth() * 0.74f, getFrameHeight() * 0.73f);
        // The glow covers about three quarters of the frame, is centred horizontally with a
        // 1-pixel shift left, and sits 1.15 of its height below the top of the frame image.
        nearDeathGlow.setPosition((getWidth() - nearDeathGlow.getWidth()) / 2.0f - 1.0f, unitFrame.getImageHeight() - nearDeathGlow.getHeight() * 1.15f);
        nearDeathGlow.layout();
    }

    /**
     * Restores the pre-swap unit if there was one, then redraws the icon, clears the drain state
     * and resyncs both bars.
     */
    public void resetIcon() {
        if (originalUnit != null) {
            setUnit(originalUnit);
        }
        unitType = unit.getData().getType();
        skinType = unit.getData().getSkinType();
        unitImage.setDrawable(skin, UIHelper.getUnitIcon(skin, unitType, skinType));
        setDrainMana(false);
        setMana(unit.getEnergy(), false);
        setHP(unit.getHP(), unit.getMaxHP(), false);
    }

    /**
     * Converts seconds to milliseconds, e.g. 1.5 becomes 1500, and turns touch off; units without
     * an active skill are left unchanged.
     */
    public void setActivateDelayTime(float seconds) {
        if (unit.getActiveCombatSkill() == null) {
            return;
        }
        activateDelayTime = (long) (1000.0f * seconds);
        setTouchable(Touchable.disabled);
    }

    public void setCharging(boolean charging) {
        if (charging) {
            this.charging.play();
        } else {
            this.charging.pause();
        }
    }

    /**
     * Red fill plus the playing effect marks a drain, and yellow fill with the effect hidden and
     * paused is the normal state; views without a mana bar or drain effect ignore this.
     */
    public void setDrainMana(boolean drain) {
        if (manaBar == null || drainEffect == null) {
            return;
        }
        final Color fillColor;
        if (drain) {
            fillColor = Colors.get("red");
        } else {
            fillColor = Colors.get("yellow");
        }
        manaBar.setFirstManaBarFillColor(fillColor);
        drainEffect.setVisible(drain);
        if (!drain) {
            drainEffect.pause();
        } else {
            drainEffect.play();
        }
    }

    @Override
    public void setNearDeathOverlayVisible(boolean isVisible) {
        nearDeathGlow.setVisible(isVisible);
    }

    @Override
    public void setSkillReadyOverlayVisible(boolean isVisible) {
        // Repeated calls with the same value are ignored, so the ready effect, sound and event are
        // not restarted every frame by act().
        if (iSkillReady == isVisible) {
            return;
        }
        if (isVisible) {
            setPressAnimationEnabled(true);
            activeSkillReady();
        } else {
            setPressAnimationEnabled(false);
            // Resetting the effects, rather than only pausing them, lets the next ready state
            // start the animation from the beginning.
            skillReady.resetEffects();
        }
        iSkillReady = isVisible;
    }

    @Override
    protected void setStage(Stage stage) {
        final Stage previousStage = getStage();
        super.setStage(stage);
        // When the view leaves the stage, running tweens are killed and the manager is dropped so
        // nothing keeps updating a detached actor.
        if (stage == null && previousStage != null && tweenManager != null) {
            tweenManager.killAll();
            tweenManager = null;
        }
    }

    /**
     * Replaces the bound unit and redraws portrait, HP and energy without animation; callers must
     * pass a non-null unit.
     */
    public void setUnit(Unit unit) {
        this.unit = unit;
        setUnitData(unit.getData(), null);
        setHP(unit.getHP(), unit.getMaxHP(), false);
        setMana(unit.getEnergy(), false);
    }

    public void setVisibleUnitLevel(int level) {
        // A new label is built on each call and the table is cleared first, so only one level
        // number is shown at a time.
        final WrappedLabel levelLabel = Styles.createLabel(UIHelper.formatNumber(level), Style.Fonts.Klepto_Shadow, 12, Style.color.white());
        levelTable.clearChildren();
        levelTable.add(levelLabel).expand().left().bottom().padBottom(UIHelper.dp(2.0f));
    }

    /**
     * delta is in milliseconds, as the division by 1000 for the tween manager shows; e.g. a 1500
     * ms delay re-enables touch on the update where the sum of deltas reaches 1500.
     */
    public void update(long delta) {
        if (activateDelayTime > 0L) {
            activateDelayTime -= delta;
            // touch stays disabled until the activation delay has run out
            setTouchable((activateDelayTime <= 0L) ? Touchable.enabled : Touchable.disabled);
        }
        if (tweenManager != null) {
            tweenManager.update(delta / 1000.0f);
        }
    }

    public interface UnitCombatListener {
        void unitClicked(UnitCombatView unitCombatView, Unit unit);
    }
}
