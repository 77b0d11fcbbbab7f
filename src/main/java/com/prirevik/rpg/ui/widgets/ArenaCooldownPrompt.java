/*
 * Offers a choice between waiting out an arena cooldown and paying gems to fight at once, and
 * reports the choice to an ArenaCooldownPromptResultListener as a boolean. The wait button doubles
 * as a countdown. The window asks for wall clock ticks, and each tick reruns updateTimers, which
 * writes the user's remaining cooldown for this arena type into the button text. The fight button
 * shows the skip cost from ArenaStats next to a gem icon. The wait and back buttons report false
 * and the fight button reports true, while the close button's listener only plays a sound and
 * hides.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.WallClockTickEvent;
import com.prirevik.rpg.game.logic.ArenaHelper;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.ui.ClickSound;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

public class ArenaCooldownPrompt extends BorderedWindow {

    /**
     * Receives true when the player paid to fight now, and false when they chose to wait or
     * pressed back.
     */
    public static interface ArenaCooldownPromptResultListener {
        public void onResult(boolean fightImmediately);
    }

    private ArenaType arenaType;
    private ArenaCooldownPromptResultListener listener;
    private Button fightButton;
    private DFTextButton waitButton;
    private Label fightNowCostLabel;

    public ArenaCooldownPrompt(ArenaType arenaType) {
        super("");
        this.arenaType = arenaType;
        // Each tick refreshes the countdown on the wait button; ticks are requested by
        // shouldGenerateWallClockTicks returning true below.
        addManagedEventListener(WallClockTickEvent.class, new EventListener<WallClockTickEvent>() {

            @Override
            public void onEvent(WallClockTickEvent event) {
                updateTimers();
            }

        });

        TitleTable titleTable = new TitleTable(skin, Strings.ARENA_COOLDOWN_FIGHT, Style.Fonts.Klepto_Shadow, 22, "soft_orange");
        this.waitButton = Styles.createTextButton(skin, "", Style.Fonts.Klepto_Shadow, 18, ButtonColor.BLUE);
        this.fightButton = Styles.createButton(skin, ButtonColor.BLUE);

        Table fightNowContent = new Table();
        // The cost is read once, when the window is built; the gem icon next to it is sized to the
        // label's preferred height so it matches the text line.
        this.fightNowCostLabel = Styles.createLabel("x" + ArenaStats.getConstant(ArenaStats.ArenaConstant.SKIP_COOLDOWN_COST, arenaType), Style.Fonts.Klepto_Shadow, 18, "white");
        fightNowContent.add(new Image(skin.getDrawable("common/common/icon_gem"), Scaling.fit)).size(fightNowCostLabel.getPrefHeight());
        fightNowContent.add(fightNowCostLabel);
        fightButton.add(fightNowContent);

        waitButton.addListener(new ButtonClickListener() {

            @Override
            public void onClicked(InputEvent event) {
                hide();
                if (listener != null) {
                    listener.onResult(false);
                }
            }

        });

        fightButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Hides with the two-argument overload before reporting true, whereas the wait
                // button uses the plain hide.
                ArenaCooldownPrompt.this.hide(0, false);
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });

        Table waitTable = new Table();
        Label waitLabel = Styles.createLabel(Strings.WAIT, Style.Fonts.Klepto_Shadow, 18, "white");
        // The negative paddings here and on the button pull the caption and the button together so
        // that they overlap.
        waitTable.add(waitLabel).padLeft(UIHelper.dp(-8));
        waitTable.row();
        waitTable.add(waitButton).expandY().fillY().minWidth(UIHelper.dp(100)).padTop(UIHelper.dp(-8)).padLeft(UIHelper.dp(-8));

        Table fightTable = new Table();
        Label fightLabel = Styles.createLabel(Strings.FIGHT_NOW, Style.Fonts.Klepto_Shadow, 18, "white");
        fightTable.add(fightLabel).padRight(UIHelper.dp(-8));
        fightTable.row();
        fightTable.add(fightButton).expandY().fillY().minWidth(UIHelper.dp(100)).padTop(UIHelper.dp(-8)).padRight(UIHelper.dp(-8));
        
        titleTable.add(waitTable).padRight(UIHelper.dp(8)).uniformY().fillY();
        titleTable.add(fightTable).padLeft(UIHelper.dp(8)).uniformY().fillY();

        // add the VIP level requirement note
        titleTable.row();
        // Empty cell under the wait column, so the VIP note lands under the fight column.
        titleTable.add();
        Label notation = Styles.createLabel(
                Strings.GENERIC_VIP_REQUIRES_LEVEL.format(VIPStats.getUnlockLevel(ArenaHelper.getVIPCooldownFeature(this.arenaType))),
                Style.Fonts.Swanse_Shadow, 13, "orange");
        titleTable.add(notation).padTop(UIHelper.dp(0)).padBottom(UIHelper.dp(12)).padRight(UIHelper.dp(-15));

        // toBack moves each button to the start of its parent table's children, so it is drawn
        // before its overlapping caption label and the label stays visible.
        waitButton.toBack();
        fightButton.toBack();
        // Set the title table on the content table
        this.content.add(titleTable).expand().fill().padTop(UIHelper.dp(0)).padBottom(UIHelper.dp(10)).padRight(UIHelper.dp(15)).padLeft(UIHelper.dp(15));

        // Close button
        Button closeButton = Styles.createImageButton(skin, "base/buttons/button_close", "base/buttons/button_close_on");
        // The default click sound is turned off for this button; its listener plays the menu close
        // sound itself.
        ClickSound.disable(closeButton);
        closeButton.setName(UIComponentName.CLOSE_WINDOW.name());

        closeButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                RPG.app.getSoundManager().playSound(Sounds.ui_menu_close.getAsset());
                ArenaCooldownPrompt.this.hide();
            }

        });
        // Called once here so that the wait button shows the remaining time before the first tick
        // arrives.
        updateTimers();
    }

    protected boolean showCloseButton() {
        return false;
    }

    protected boolean showTitleBackground() {
        return false;
    }

    @Override
    protected boolean shouldGenerateWallClockTicks() {
        return true;
    }

    private long getCooldownTimeRemaining() {
        // Clamped at zero so that a cooldown that has already ended shows as zero rather than as a
        // negative time; for example, an end of 1000 with a server time of 1200 gives max(0, -200)
        // = 0.
        return Math.max(0, yourUser.getCooldownEnd(ArenaHelper.getCooldown(arenaType)) - TimeUtil.serverTimeNow());
    }

    private void updateTimers() {
        waitButton.setText(DisplayStringUtil.convertTime(getCooldownTimeRemaining(), 2));
    }

    @Override
    public void onBackButtonPressed() {
        if (listener != null) {
            listener.onResult(false);
        }
        hide();
    }

    public ArenaCooldownPrompt setResultListener(ArenaCooldownPromptResultListener listener) {
        this.listener = listener;
        return this;
    }

}
