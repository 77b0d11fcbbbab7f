/*
 * Shows one opponent on the war map as a castle image with a row of shield icons, a numbered name
 * label, a recommended tag and a pulsing under-attack tag. The node starts hidden. setPlayerData
 * fills it in and shows it, and clearPlayerData hides it again and stops the pulse. Both methods
 * fetch the current screen's TweenManager, so they must run while a screen is active. Tapping a
 * node that has received data at least once opens WarAttackDetailsScreen for that opponent.
 */
package com.prirevik.rpg.ui.war;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.WarLineupData;
import com.prirevik.rpg.network.messages.WarOpponentInfo;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

public class WarMapNode extends Stack {
    private Image castle;
    private Table content;
    private Label playerNameLabel;
    private Label recommendedLabel;
    private int totalNodeIndex;
    private WarOpponentInfo player;
    private Table shieldTable;
    private Label underAttackLabel;
    private Table underAttackWrap;
    /**
     * Holds the undefeated lineup count from the last rebuild. The value -1 means no rebuild has
     * happened yet, so the first setPlayerData call always rebuilds, because a real count is never
     * negative.
     */
    private int lastLineupsRemaining = -1;
    private RPGSkin skin;

    public WarMapNode(RPGSkin skin, int totalNodeIndex) {
        this.skin = skin;
        this.totalNodeIndex = totalNodeIndex;

        // The castle stays hidden until data arrives, and clearPlayerData hides it again.
        this.castle = new Image(skin.getDrawable("external_war/external_war/node"), Scaling.fit);
        this.castle.setVisible(false);
        this.add(this.castle);

        this.content = new Table();
        this.content.setVisible(false);

        this.playerNameLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 14, "white");
        this.recommendedLabel = Styles.createLabel(Strings.FIGHT_RECOMMENDED, Style.Fonts.Klepto_Shadow, 12, "yellow");

        this.recommendedLabel.setVisible(false);

        this.underAttackLabel = Styles.createLabel(Strings.CRYPT_PLAYER_UNDER_ATTACK, Style.Fonts.Klepto_Shadow, 12,
            "bright_blue");
        this.underAttackLabel.setVisible(false);

        this.underAttackWrap = new Table();
        this.underAttackWrap.add(this.underAttackLabel);

        // The recommended and under-attack labels share one Stack cell, so they overlap in the
        // same spot above the shields.
        Stack labels = new Stack();
        labels.add(this.recommendedLabel);
        labels.add(this.underAttackWrap);
        this.shieldTable = new Table();
        this.content.add(labels).expand().bottom();
        this.content.row();
        this.content.add(this.shieldTable).expandX();
        this.content.row();
        // The negative top padding pulls the name label up against the shield row.
        this.content.add(this.playerNameLabel).expandX().padTop(UIHelper.ph(-1.5F));
        this.add(this.content);

        this.setTouchable(Touchable.enabled);
        this.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // player stays null until the first setPlayerData call, so taps on a node that
                // never got data do nothing.
                if (WarMapNode.this.player != null) {
                    RPG.app.getScreenManager().pushScreen(new WarAttackDetailsScreen(player));
                }
            }
        });
    }

    public void clearPlayerData() {
        this.content.setVisible(false);
        this.castle.setVisible(false);
        // Killing the tween stops the under-attack pulse on the hidden node.
        TweenManager tm = RPG.app.getScreenManager().getScreen().getTweenManager();
        tm.killTarget(this.underAttackWrap);
    }

    public void setPlayerData(WarOpponentInfo player) {
        this.player = player;
        this.content.setVisible(true);
        // totalNodeIndex is zero-based, so node 0 shows "1. " before the name. The + operators
        // bind left to right, so the index is added to 1 before it becomes text.
        this.playerNameLabel.setText(this.totalNodeIndex + 1 + ". " + player.info.name);
        // Counts the undefeated lineups. For example, 3 lineups with one defeated give 2.
        int remaining = player.lineups.size();

        for (WarLineupData lineup : player.lineups) {
            if (lineup.defeated) {
                --remaining;
            }
        }

        // The castle and shields are rebuilt only when the count changes, so repeated updates do
        // not recreate the shield images.
        if (remaining != this.lastLineupsRemaining) {
            // With 3 lineups, a count of 0 shows the defeated castle, 1 or 2 shows in-progress,
            // and 3 shows the normal node. An empty lineup list gives 0 and so the defeated look.
            if (remaining == 0) {
                this.castle.setDrawable(this.skin.getDrawable("external_war/external_war/node_defeated"));
            } else if (remaining < player.lineups.size()) {
                this.castle.setDrawable(this.skin.getDrawable("external_war/external_war/node_in_progress"));
            } else {
                this.castle.setDrawable(this.skin.getDrawable("external_war/external_war/node"));
            }

            this.shieldTable.clearChildren();

            // Adds one shield per undefeated lineup. The negative side padding makes neighbouring
            // shields overlap slightly.
            for (int i = 0; i < remaining; ++i) {
                Image shield = new Image(
                    this.skin.getDrawable(UIHelper.getWarShield(false, player.topPlayer.booleanValue())), Scaling.fit);
                this.shieldTable.add(shield).size(UIHelper.ph(7F)).padLeft(UIHelper.ph(-1F)).padRight(UIHelper.ph(-1F));
            }

            // The name is hidden once every lineup is defeated.
            this.playerNameLabel.setVisible(remaining > 0);
            this.lastLineupsRemaining = remaining;
        }

        this.castle.setVisible(true);
        TweenManager tm = RPG.app.getScreenManager().getScreen().getTweenManager();
        // Any running tween is killed first, so repeated calls never stack several pulses on the
        // same wrap.
        tm.killTarget(this.underAttackWrap);
        if (player.attackInProgress) {
            this.underAttackLabel.setVisible(true);
            // Transform is enabled and the origin is centred on the wrap's preferred size, so the
            // tween animates the wrap about its middle.
            this.underAttackWrap.setTransform(true);
            this.underAttackWrap.setOrigin(this.underAttackWrap.getPrefWidth() / 2F,
                this.underAttackWrap.getPrefHeight() / 2F);
            // animate the under-attack label while the attack is in progress
            tm.add(Tween.to(this.underAttackWrap, 2, 0.5F).target(1.075F).repeatYoyo(-1, 0F));
        } else {
            this.underAttackLabel.setVisible(false);
        }

        // The recommended tag is reapplied on every call, whether or not the lineup count changed.
        this.recommendedLabel.setVisible(player.recommended);
    }
}
