/*
 * Builds a screen that lists one war opponent's defensive lineups as rows. Each row shows a shield
 * with the lineup's Roman numeral, its battle points, the two stage teams and an action area that
 * depends on the row's state. Both show() and guild war network messages call layoutPlayer. It
 * first swaps in the newest copy of the opponent from the app's war info by matching ID. It then
 * walks the lineups in order, deriving each row's LineupState from its index, the previous row's
 * state, the remaining attack count and the opponent's in-progress flag, recomputing
 * hasAttackableLineup along the way and dispatching a tutorial transition event after every
 * layout.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.TransitionDataType;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.LineupSummary;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.network.messages.WarLineupData;
import com.prirevik.rpg.network.messages.WarOpponentInfo;
import com.prirevik.rpg.network.messages.WarRedDotInfo;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseTitleScreen;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Screen for a single opponent: the title area shows the opponent's avatar, name and team level,
 * and the content table holds one LineupRow per lineup followed by an expanding empty cell.
 */
public class WarAttackDetailsScreen extends BaseTitleScreen {

    /**
     * Opponent being displayed; each layout replaces it with the entry in the current war info
     * whose ID matches, and the previous object is kept when there is no war info or no match.
     */
    private WarOpponentInfo player;

    /**
     * Set only by layoutPlayer, true when at least one row ends in ATTACKABLE; read through
     * hasAttackableLineup().
     */
    private boolean hasAttackableLineup;

    public WarAttackDetailsScreen(WarOpponentInfo player)
    {
        // The opponent's name is passed as the screen title.
        super("AttackDetailsScreen", player.info.name);
        this.player = player;
    }

    private void layoutPlayer()
    {
        // Clearing first lets layoutPlayer run repeatedly, on show and on each guild war message,
        // without stacking duplicate rows.
        content.clearChildren();
        // Holds the final state of the previous row, so each row's unlock rule can look one lineup
        // back; null for the first row.
        LineupState lastState = null;
        hasAttackableLineup = false;
        WarInfo warInfo = RPG.app.getWarInfo();
        if (warInfo != null)
        {
            // Stops at the first opponent with the same ID, so the rows below reflect the latest
            // server data rather than the object given to the constructor.
            for (WarOpponentInfo opponent : warInfo.opponentInfo.opponents)
            {
                if (opponent.info.iD.equals(this.player.info.iD))
                {
                    this.player = opponent;
                    break;
                }
            }
        }
        for (int i = 0; i < this.player.lineups.size(); ++i)
        {
            WarLineupData lineup = this.player.lineups.get(i);
            // only the first lineup, or the one after a defeated lineup, can be attacked
            LineupState state = (i == 0) ? LineupState.ATTACKABLE : LineupState.LOCKED;
            if (lastState == LineupState.DEFEATED)
            {
                state = LineupState.ATTACKABLE;
            }
            // With no red dot info, or attacksAvailable at zero or below, a row that would be
            // attackable turns into NO_MORE_ATTACKS instead.
            WarRedDotInfo redDotInfo = RPG.app.getWarRedDotInfo();
            if (state == LineupState.ATTACKABLE)
            {
                if (redDotInfo != null)
                {
                    if (redDotInfo.attacksAvailable <= 0)
                    {
                        state = LineupState.NO_MORE_ATTACKS;
                    }
                }
                else
                {
                    state = LineupState.NO_MORE_ATTACKS;
                }
            }
            
            // UNDER_ATTACK only replaces ATTACKABLE, so a row already downgraded to
            // NO_MORE_ATTACKS keeps that state even while an attack is in progress.
            if (state == LineupState.ATTACKABLE && this.player.attackInProgress) 
            {
                state = LineupState.UNDER_ATTACK;
            }
            // Applied last, so the defeated flag overrides every other state; e.g. lineups
            // [defeated, open, open] with attacks left give I DEFEATED, II ATTACKABLE and III
            // LOCKED.
            if (lineup.defeated)
            {
                state = LineupState.DEFEATED;
            }
            // Only the row's final state counts, so defeated, locked, exhausted or under-attack
            // rows never set the flag.
            if (state == LineupState.ATTACKABLE)
            {
                hasAttackableLineup = true;
            }

            Vector3 iosSafeAreaInsets = RPG.app.getIOSSafeAreaInsets();
            float widthReduction;
            // The reduced row factor is used only when insets x, y and z are all non-zero. Either
            // factor scales ROW_HEIGHT, e.g. 0.85 × 15% of width = 12.75% of width.
            if (iosSafeAreaInsets != null && iosSafeAreaInsets.x != 0 && iosSafeAreaInsets.y != 0 && iosSafeAreaInsets.z != 0)
            {
                widthReduction = (i == 0) ? WIDTH_IPHONE_X : WIDTH_IPHONE_X;
            }
            else
            {
                widthReduction = (i == 0) ? WIDTH_DEFAULT : WIDTH_DEFAULT;
            }
            // lastState is updated only after the row is built, so each row receives its
            // predecessor's state rather than its own.
            content.add(new LineupRow(this.player.topPlayer, this.player.lineups.size(), i, lineup, state, lastState)).expandX().fillX().height(ROW_HEIGHT * widthReduction);
            content.row();
            lastState = state;
        }

        // The empty expanding cell takes the leftover height and keeps the rows packed at the top.
        content.add().expand();
        // Dispatched after the rows exist so tutorial steps can find named components such as the
        // attack button.
        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser) game.getYourUser(), TutorialTransition.WAR_ATTACK_DETAILS_LAYOUT).addData(TransitionDataType.SCREEN, this));
        this.updateForTutorial();
    }

    /**
     * Layers a background image behind a table holding the shield, the stage teams and the
     * state-specific action area.
     */
    class LineupRow extends Stack
    {
        public LineupRow(boolean topPlayer, int numLineups, final int num, WarLineupData lineup, final LineupState state, final LineupState previousState)
        {
            final RPGImage background = new RPGImage(skin.getDrawable("base/textures/list_panel_smalll"));
            // Every non-attackable row, including defeated ones, is drawn desaturated at half
            // opacity.
            if (state != LineupState.ATTACKABLE)
            {
                background.setDesaturate(true);
                background.getColor().a = 0.5f;
            }
            this.add(background);

            WrappedLabel lineupLabel = Styles.createLabel(DisplayStringUtil.toRomanNumeral(num + 1), Style.Fonts.Klepto_Shadow, 32, "white");

            Table lineupNumTable = new Table();
            lineupNumTable.add(lineupLabel).expand();

            Stack shield = new Stack();
            shield.add(this.getShieldImage(state, topPlayer));
            shield.add(lineupNumTable);

            Image battlePointsLabel = new Image(skin.getDrawable("external_war/external_war/icon_battle_points"), Scaling.fit);
            // Points are drawn yellow only for a top player's rows that are attackable or
            // defeated; every other case is white.
            boolean drawYellow = (topPlayer && (state == LineupState.ATTACKABLE || state == LineupState.DEFEATED)) ? true : false;

            Label pointsLabel = Styles.createLabel(UIHelper.formatSignedNumber(lineup.points), Style.Fonts.Klepto_Shadow, 18, drawYellow ? "yellow" : "white");

            Table battlePointsTable = new Table();
            battlePointsTable.add(pointsLabel);
            battlePointsTable.add(battlePointsLabel).size(pointsLabel.getPrefHeight() * 0.8f).padBottom(UIHelper.dp(-2f));

            Table shieldAndPointsTable = new Table();
            shieldAndPointsTable.add(shield).expand().fill();
            // For defeated rows the points table is not placed under the shield; the DEFEATED case
            // below puts it in the button area instead.
            if (state != LineupState.DEFEATED)
            {
                shieldAndPointsTable.row();
                shieldAndPointsTable.add(battlePointsTable).expandX().fillX();
            }

            Table imageAndUnits = new Table();
            imageAndUnits.add(shieldAndPointsTable).size(ROW_HEIGHT * 0.7f).padLeft(ROW_HEIGHT * 0.1f).padRight(ROW_HEIGHT * 0.1f);
            // Stage teams appear only for the first row or one following a defeated row; otherwise
            // a hint uses num, which as a zero-based index equals the one-based number of the
            // lineup to beat, e.g. row III shows lineup II.
            if (num == 0 || previousState == LineupState.DEFEATED)
            {
                imageAndUnits.add(this.createLineupTable(1, lineup.stage1)).expand().fill().padRight(UIHelper.dp(10f)).padBottom(UIHelper.dp(5f));
                imageAndUnits.add(this.createLineupTable(2, lineup.stage2)).expand().fill().padLeft(UIHelper.dp(10f)).padBottom(UIHelper.dp(5f));
            }
            else
            {
                Label beatLineupLabel = Styles.createLabel(Strings.WAR_DETAILS_BEAT_LINEUP_TO_UNLOCK.format(num), Style.Fonts.Klepto_Shadow, 16);
                imageAndUnits.add(beatLineupLabel).expand();
            }

            Table buttonTable = new Table();
            // All four buttons are built for every row, but the switch below adds just the one
            // matching the state.
            Button attackButton = Styles.createTextButton(skin, Strings.FIGHT, 14, ButtonColor.BLUE);
            attackButton.setName(UIComponentName.WAR_LINEUP_ATTACK_BUTTON.name());
            attackButton.addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor)
                {
                    // Opens the hero chooser for this opponent's ID and the zero-based lineup
                    // index.
                    RPG.app.getScreenManager().pushScreen(new WarHeroChooserScreen(player.info.iD, num));
                }
            });

            Button underAttButton = Styles.createTextButton(skin, Strings.CRYPT_PLAYER_UNDER_ATTACK, 12, ButtonColor.RED);
            underAttButton.addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor)
                {
                    showInfoNotif(Strings.CRYPT_PLAYER_UNDER_ATTACK);
                }
            });

            Button lockedButton = Styles.createTextButton(skin, Strings.LOCKED, 14, ButtonColor.GRAY);
            lockedButton.addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor)
                {
                    showInfoNotif(Strings.WAR_DETAILS_BEAT_LINEUP_TO_UNLOCK.format(num));
                }
            });

            Button noAttacksButton = Styles.createTextButton(skin, Strings.GUILD_WAR_ALL_ATTACKS_USED, 12, ButtonColor.RED);
            noAttacksButton.addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor)
                {
                    showInfoNotif(Strings.GUILD_WAR_ALL_ATTACKS_USED);
                }
            });

            // The widest of the under-attack, fight and locked buttons sets a shared minimum width
            // so those rows line up in one column.
            float colWidth = Math.max(underAttButton.getPrefWidth(), Math.max(attackButton.getPrefWidth(), lockedButton.getPrefWidth()));

            Label clearedLabel = Styles.createLabel(Strings.WAR_LINEUP_CLEARED.toString().toUpperCase(Locale.US), Style.Fonts.Klepto_Shadow, 16, "green");
            // Alignment value 1 is the centre alignment in libGDX.
            clearedLabel.setAlignment(1);

            WrappedLabel killedByLabel = Styles.createLabel(lineup.defeatedBy, Style.Fonts.Klepto_Shadow, 14, "white");


            // Shows the combined power of both stages.
            Label powerLabel = Styles.createLabel(Strings.TOTAL_WAR_STAGE_POWER_FORMAT.format(UIHelper.formatNumber(lineup.stage1.power + lineup.stage2.power)), Style.Fonts.Klepto_Shadow,
                    14);
            powerLabel.setWrap(true);
            powerLabel.setAlignment(1);

            Table bottomTable = new Table();
            switch (state)
            {
                case NO_MORE_ATTACKS:
                    buttonTable.add(noAttacksButton).minWidth(colWidth);
                    break;
                case UNDER_ATTACK:
                    buttonTable.add(underAttButton).minWidth(colWidth);
                    break;
                case ATTACKABLE:
                    buttonTable.add(attackButton).minWidth(colWidth);
                    break;
                case LOCKED:
                    buttonTable.add(lockedButton).minWidth(colWidth);
                    break;
                case DEFEATED:
                    buttonTable.add(battlePointsTable);
                    buttonTable.row();
                    buttonTable.add(clearedLabel).minWidth(colWidth);
                    buttonTable.row();
                    buttonTable.add(killedByLabel);
                    break;
                default:
                    break;
            }
            // Locked rows omit the total power line, so their button sits alone.
            if (state != LineupState.LOCKED)
            {
                bottomTable.add(powerLabel).fillX().padTop(UIHelper.dp(5));
                bottomTable.row();
            }
            // The button area fills the remaining height below the optional power label.
            bottomTable.add(buttonTable).expandY().fillY();

            imageAndUnits.add(bottomTable).fillY().expandY().minWidth(colWidth).padLeft(UIHelper.dp(5f)).padRight(UIHelper.dp(10f));
            this.add(imageAndUnits);
        }

        /**
         * Builds a stage header with the stage number and its power spanning five columns, then a
         * row of exactly five hero slots.
         */
        private Table createLineupTable(int stage, LineupSummary stageLineup)
        {
            WrappedLabel stagePower = Styles.createLabel(Strings.WAR_STAGE_POWER_FORMAT.format(stage, UIHelper.formatNumber(stageLineup.power)), Style.Fonts.Klepto_Shadow, 14);
            Table resultTable = new Table();
            resultTable.add(stagePower).colspan(5).expandX().padTop(UIHelper.dp(5f)).padBottom(UIHelper.dp(-5f));
            resultTable.row();

            List<UnitData> heroes = new ArrayList<>();

            for (ExtendedHeroSummary heroSummary : stageLineup.lineup)
            {
                // Each summary is converted to unit data, and HP and energy are overwritten in
                // GUILD_WAR mode with the lineup's values so the views show war damage.
                UnitData heroData = ClientNetworkStateConverter.getHeroData(heroSummary.summary);
                heroData.setHP(GameMode.GUILD_WAR, heroSummary.health);
                heroData.setEnergy(GameMode.GUILD_WAR, heroSummary.energy);
                heroes.add(heroData);
            }

            // Ordered with the tanks-first comparator before slots are filled.
            Collections.sort(heroes, Comparators.DEFENSE_LINEUP_TANKS_FIRST);

            // Always five slots: heroes past the fifth are not shown, and missing ones become
            // empty boxes.
            for (int i = 0; i < 5; i++)
            {
                if (i < heroes.size())
                {
                    UnitView newBox = new UnitView(skin, UnitViewStyle.EXPEDITION);

                    UnitData unitInSlot = heroes.get(i);
                    newBox.fillLayout();
                    newBox.setShowInfoWindow(true);
                    newBox.setUnitData(unitInSlot, GameMode.GUILD_WAR);
                    // Only HP of exactly zero marks the unit as dead.
                    if (unitInSlot.getHP(GameMode.GUILD_WAR) == 0)
                    {
                        newBox.onUnitDeath();
                    }
                    newBox.setUsedIconVisible(false);
                    resultTable.add(newBox).expand().fill();
                }
                else
                {
                    // fill the remainder of the team with empty boxes
                    UnitView newBox = new UnitView(skin, UnitViewStyle.EXPEDITION);
                    newBox.fillLayout();
                    newBox.setUnitData(null, GameMode.GUILD_WAR);
                    resultTable.add(newBox).expand().fill();
                }

            }

            return resultTable;
        }

        /**
         * Defeated rows get the defeated shield variant and attackable rows the normal shield;
         * every other state gets the normal shield desaturated.
         */
        private Image getShieldImage(LineupState state, boolean topPlayer)
        {
            Image result = null;
            switch (state)
            {
                case DEFEATED:
                    result = new Image(skin.getDrawable(UIHelper.getWarShield(true, topPlayer)), Scaling.fit);
                    break;
                case ATTACKABLE:
                    result = new Image(skin.getDrawable(UIHelper.getWarShield(false, topPlayer)), Scaling.fit);
                    break;
                default:
                    RPGImage lockedResult = new RPGImage(skin.getDrawable(UIHelper.getWarShield(false, topPlayer)), Scaling.fit);
                    lockedResult.setDesaturate(true);
                    result = lockedResult;
                    break;
            }

            return result;
        }
    }

    enum LineupState
    {
        DEFEATED, ATTACKABLE, LOCKED, UNDER_ATTACK, NO_MORE_ATTACKS;
    }

    /**
     * Base row height; the two factors below scale it in layoutPlayer depending on the iOS safe
     * area insets.
     */
    private static final float ROW_HEIGHT = UIHelper.pw(15f);
    private final float WIDTH_DEFAULT = 1.0f;
    private final float WIDTH_IPHONE_X = 0.85f;

    @Override
    protected void createTitleArea(CharSequence title, Table titleTable)
    {
        // Titles longer than 17 characters use size 24 instead of 30 so they fit.
        int fontSize = (title.length() > 17) ? 24 : 30;
        Label titleLabel = Styles.createLabel(title, Style.Fonts.Klepto_Shadow, fontSize, "white");

        UnitView avatar = new UnitView(skin);
        avatar.setAvatar(this.player.info.avatar);

        Image levelImage = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit);

        WrappedLabel level = Styles.createLabel(UIHelper.formatNumber(this.player.info.teamLevel), Style.Fonts.Klepto_Shadow, 18, "soft_blue");

        // The avatar is sized to the title label's preferred height so both sit in one line.
        titleTable.add(avatar).size(titleLabel.getPrefHeight());
        titleTable.add(titleLabel);
        titleTable.add(levelImage).size(UIHelper.dp(20f)).padLeft(UIHelper.dp(10f));
        titleTable.add(level);
    }

    public boolean hasAttackableLineup()
    {
        // Reflects the most recent layout only; before the first call to layoutPlayer it is false.
        return this.hasAttackableLineup;
    }

    @Override
    public void show()
    {
        // Rows are built before the base show runs.
        this.layoutPlayer();
        super.show();
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage message)
    {
        // Any guild war message causes a full rebuild and is reported as handled; every other
        // message goes to the base class.
        if (WarScreen.isGuildWarMessage(message))
        {
            this.layoutPlayer();
            return true;
        }
        return super.updateFromNetwork(message);
    }
}
