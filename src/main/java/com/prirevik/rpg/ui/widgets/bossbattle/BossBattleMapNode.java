/*
 * Draws one stage of a boss battle map and reports taps on it. At construction it reads the
 * event's saved progress to decide whether the stage is cleared, then chooses its art from the
 * campaign map data: the major-node asset for the boss stage, or a minor-node icon that depends on
 * the cleared state and the event's background for the others. Its preferred size is the
 * drawable's natural size, so the parent lays it out at the size of its art.
 */
package com.prirevik.rpg.ui.widgets.bossbattle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.widgets.PressableStack;

/**
 * A stage of a boss battle campaign map: the boss's fortress for the boss stage, a tower (whole,
 * or crumbled once cleared) for the others. A tap tells the listener.
 */
public class BossBattleMapNode extends PressableStack {
    private final Image icon;

    public BossBattleMapNode(RPGSkin skin, final BossBattleInfo info, final int chapter, final int stage,
            final BossBattleMapNodeListener listener) {
        // Cleared state is read only here, so a node shows later progress only if it is built
        // again.
        boolean cleared = BossBattleCampaignHelper.isClearedStage(RPG.app.getBossBattleData(info.eventID), info, chapter, stage);
        String asset = info.isBossLevel(chapter, stage)
                ? BossBattleCampaignMapData.getMajorNode(chapter, stage).assetKey
                : BossBattleCampaignMapData.getMinorNode(chapter, stage, cleared, info.getBackgroundID().intValue()).icon;
        icon = new Image(skin.getDrawable(asset), Scaling.fit);
        if (cleared) {
            // A light grey tint slightly dims stages that are already cleared.
            icon.setColor(Color.LIGHT_GRAY);
        }
        add(icon);
        addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // A null listener is allowed; taps then do nothing.
                if (listener != null) {
                    listener.nodeSelected(info, chapter, stage);
                }
            }
        });
    }

    @Override
    public float getPrefWidth() {
        // Returns the drawable's natural width, or 0 when the image has no drawable.
        return icon.getDrawable() == null ? 0 : icon.getDrawable().getMinWidth();
    }

    @Override
    public float getPrefHeight() {
        return icon.getDrawable() == null ? 0 : icon.getDrawable().getMinHeight();
    }
}
