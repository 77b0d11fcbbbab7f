/*
 * Drives the actor tween types through a TweenManager the way two UI screens use them. Registering
 * ActorAccessor first lets tweens on actors resolve their tween types. The checks read the actor's
 * values after each update.
 */
package com.prirevik.rpg.ui.animations;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.HeadlessGame;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The actor tween types as the UI's tweens use them. */
public class ActorAccessorTest {

    @Test
    public void theChatDropdownOpensToFullWidthAndShutsAgain() {
        HeadlessGame.start();
        // Registering before any tween is built lets Tween.to find the accessor for actor classes.
        ActorAccessor.register();
        TweenManager manager = new TweenManager();
        // As ChatDropdown.open: scale (0, 1), then type 9 to 1.
        Table openTable = new Table();
        openTable.setScale(0, 1);
        // A zero duration finishes on the first update, so one update of 0.1 s reaches the target.
        manager.add(Tween.to(openTable, 9, 0).target(1));
        manager.update(0.1f);
        assertEquals(1f, openTable.getScaleX(), 0f);
        // Only the x scale is tweened, so y stays at the 1 it was set to.
        assertEquals(1f, openTable.getScaleY(), 0f);
        // As ChatDropdown.close: type 9 to 0.
        manager.add(Tween.to(openTable, 9, 0).target(0));
        manager.update(0.1f);
        assertEquals(0f, openTable.getScaleX(), 0f);
        assertEquals(1f, openTable.getScaleY(), 0f);
    }

    @Test
    public void theBattleStatsDamageLabelCountsUpToTheDamage() {
        ActorAccessor.register();
        TweenManager manager = new TweenManager();
        BitmapFont font = new BitmapFont(new BitmapFont.BitmapFontData(), Array.with(new TextureRegion()), false);
        WrappedLabel damageDealtLabel = new WrappedLabel("0", new WrappedLabel.LabelStyle(font, Color.WHITE, 0), null);
        // As BattleStatsScreen: type 1 to the damage, over damage / maxDamage seconds.
        manager.add(Tween.to(damageDealtLabel, 1, 1f).target(1234));
        // Half of the one-second tween leaves the text strictly between 0 and 1234.
        manager.update(0.5f);
        int halfway = Integer.parseInt(damageDealtLabel.getText().toString());
        assertTrue(halfway > 0 && halfway < 1234);
        // This adds 0.6 s, for a total of 1.1 s, which passes the end. The text lands exactly on
        // the target, and the rotation shows that no other property moved.
        manager.update(0.6f);
        assertEquals("1234", damageDealtLabel.getText().toString());
        assertEquals(0f, damageDealtLabel.getRotation(), 0f);
    }
}
