package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.ParticleEffectActor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.animations.OpeningChest;
import com.prirevik.rpg.ui.widgets.RewardIcon;

import static com.prirevik.rpg.util.UIHelper.dp;
import static com.prirevik.rpg.util.UIHelper.ph;

/**
 * The opening of a chest of up to ten items: the chest opens at the top (telling the listener),
 * and each item added flies out of it to its place in two rows of five, flashing as it lands.
 */
public class TenLootView extends WidgetGroup {
    /**
     * Items per row. index / PER_ROW is the row and index % PER_ROW the column, so index 7 sits in
     * row 1, column 2.
     */
    private static final int PER_ROW = 5;
    private static final float FLY_TIME = 0.35f;

    /** Told when an added item has landed in its place. */
    public interface LootDropAnimationListener {
        void reachedDestination(RewardDrop drop);
    }

    private final RPGSkin skin;
    private final OpeningChest chest;

    public TenLootView(RPGSkin skin, ChestType type, OpeningChest.OpeningChestListener listener) {
        this.skin = skin;
        chest = new OpeningChest(skin, type, listener);
        addActor(chest);
    }

    protected float getChestHeight() {
        return ph(12);
    }

    protected int getNumRows() {
        return 2;
    }

    protected float getItemSize() {
        return ph(15);
    }

    /** The left of the index-th item: the rows are centred. */
    protected float getXPos(int index) {
        // One item plus its 8dp gap. The last item in a row has no gap after it, so the row is one
        // gap short. With an item of 100 and a gap of 8, the step is 108 and the row 532.
        float step = getItemSize() + dp(8);
        float rowWidth = step * PER_ROW - dp(8);
        return (getWidth() - rowWidth) / 2 + (index % PER_ROW) * step;
    }

    /** The bottom of the index-th item: the first row is the upper one. */
    protected float getYPos(int index) {
        float step = getItemSize() + dp(8);
        // Rows count down from the top. With two rows, indices 0 to 4 sit one step up and 5 to 9
        // sit at y 0. Only indices below getNumRows() * PER_ROW land inside the view.
        return (getNumRows() - 1 - index / PER_ROW) * step;
    }

    protected float getEffectsScale() {
        return 1f;
    }

    @Override
    public float getPrefHeight() {
        // The chest sits on top, the rows of items below it, and 15dp are left between them.
        return getChestHeight() + (getItemSize() + dp(8)) * getNumRows() + dp(15);
    }

    @Override
    public float getPrefWidth() {
        return (getItemSize() + dp(8)) * PER_ROW;
    }

    @Override
    public void layout() {
        float chestHeight = getChestHeight();
        // The chest is square, centred and flush with the top. The rows start at y 0, so they stay
        // below the chest while the height is at least getPrefHeight().
        chest.setBounds((getWidth() - chestHeight) / 2, getHeight() - chestHeight, chestHeight, chestHeight);
        chest.layout();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // startAnimation is called on every frame the view is on a stage, not once.
        if (getStage() != null) {
            chest.startAnimation(0.2f);
        }
    }

    /**
     * Adds the index-th of the total items. Animated, it flies from the chest to its place and
     * flashes there; the listener hears when it has landed.
     */
    public void addLoot(final RewardDrop drop, boolean animate, final LootDropAnimationListener listener, int index, int total) {
        final RewardIcon icon = new RewardIcon(skin, drop);
        icon.setShowOneCount(true);
        icon.setShowInfoWindow(true);
        final float size = getItemSize();
        final float x = getXPos(index);
        final float y = getYPos(index);
        addActor(icon);
        // Without animation the icon is placed at once, and the listener is told before addLoot
        // returns.
        if (!animate) {
            icon.setBounds(x, y, size, size);
            if (listener != null) {
                listener.reachedDestination(drop);
            }
            return;
        }
        // The icon starts centred on the chest at a fifth of its size. The move and the scale both
        // take FLY_TIME, so it reaches full size as it lands.
        icon.setBounds(chest.getX() + (chest.getWidth() - size) / 2, chest.getY() + (chest.getHeight() - size) / 2, size, size);
        // The scale is only drawn with transform on, and the centred origin makes the icon grow
        // about its middle.
        icon.setTransform(true);
        icon.setOrigin(size / 2, size / 2);
        icon.setScale(0.2f);
        icon.addAction(Actions.sequence(
                Actions.parallel(Actions.moveTo(x, y, FLY_TIME, Interpolation.pow2Out), Actions.scaleTo(1f, 1f, FLY_TIME)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The flash is centred on the place where the item landed.
                        flash(x + size / 2, y + size / 2);
                        if (listener != null) {
                            listener.reachedDestination(drop);
                        }
                    }
                })));
    }

    private void flash(float centerX, float centerY) {
        final ParticleEffectActor flash = new ParticleEffectActor(
                RPG.app.getAssetManager().getParticleEffect(ParticleType.UI_Chest_13642_FLASH), true);
        flash.setEffectScale(getEffectsScale());
        flash.setPosition(centerX, centerY);
        // Each flash removes itself once complete, so they don't pile up one per item.
        flash.setListener(new ParticleEffectActor.ParticleEffectListener() {
            @Override
            public void onComplete(ParticleEffectActor effect) {
                effect.pause();
                effect.remove();
            }

            @Override
            public void onReset(ParticleEffectActor effect) {
            }

            @Override
            public void onEnd() {
            }
        });
        addActor(flash);
    }
}
