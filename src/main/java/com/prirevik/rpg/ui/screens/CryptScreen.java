/*
 * Shows the guild crypt raid: a left panel with the raid score, your own stats and the countdown
 * (or guild tabs), and a right scroll list of enemy opponents, guild members or the raid log. Raid
 * data comes from RPG.app, is refreshed by network messages routed through updateFromNetwork and
 * handleNetworkUpdate, and is pushed into both panels by updateRaidUI. Skull animations are queued
 * through setPendingAnimation, played on show() in a modal window, and network updates that arrive
 * meanwhile are held back until the window hides. render() polls each frame for the raid ending or
 * the next raid starting, and shows a one-time end-of-raid window.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.math.MathHelper;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.data.unit.UnitStatsMath;
import com.prirevik.rpg.game.logic.CryptRaidHelper;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.AddInProgressCryptAttack;
import com.prirevik.rpg.network.messages.CryptRaidData;
import com.prirevik.rpg.network.messages.CryptRaidMemberSummary;
import com.prirevik.rpg.network.messages.CryptRaidOpponentSummary;
import com.prirevik.rpg.network.messages.CryptRaidStartTimeUpdate;
import com.prirevik.rpg.network.messages.CryptRaidUpdate;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GetCryptRaid;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.LineupSummary;
import com.prirevik.rpg.network.messages.RemoveInProgressCryptAttack;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.prompts.CryptSkullAnimationWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.ClientNotificationType;
import com.prirevik.rpg.ui.widgets.CryptSettingsWindow;
import com.prirevik.rpg.ui.widgets.CryptSkullTable;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.ToggleButton;
import com.prirevik.rpg.ui.widgets.custom.CryptLogRow;
import com.prirevik.rpg.ui.widgets.custom.ProgressBarView;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.Language;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.time.DateUtils;

// related to the crypt raid

public class CryptScreen extends BaseMenuScreen {

    // The left side panel
    private LeftSide leftSide;
    // The right side panel
    private RightSide rightSide;
    // Shows the crypt difficulty
    private Label difficultyLabel;
    // Button for how to play
    private RPGButton infoButton;

    /**
     * Raid snapshot shared by every panel and stack below. It may be null until the first server
     * reply, and each UI path checks for that before reading it.
     */
    private CryptRaidData cryptRaidData;

    /**
     * Local score estimate added on top of cryptRaidData.currentScore while a server update is
     * still pending. handleNetworkUpdate resets it to 0 once fresh data is applied.
     */
    private int tempClientScore;

    // Time (ms) of the last raid request. Used to prevent request spamming
    private long lastRaidRequestTime = 0L;

    /**
     * Animation queued to play the next time this screen is shown; NONE means nothing is queued.
     */
    private SkullAnimation pendingAnimation = SkullAnimation.NONE;
    // The animation currently playing, kept after pendingAnimation is cleared
    private SkullAnimation activeAnimation = SkullAnimation.NONE;
    /**
     * True from the moment startSkullAnimation opens its window until finishSkullAnimation runs.
     * While true, network updates are deferred and fight buttons do nothing.
     */
    private boolean skullAnimationActive = false;
    /**
     * Set when a network update arrives during an animation, so finishSkullAnimation knows to
     * apply it afterwards.
     */
    private boolean hasDelayedUpdate = false;
    /**
     * Whether the deferred update was a full CryptRaidData message. Only the most recent deferred
     * message's value is kept.
     */
    private boolean delayedUpdateIsFull = false;
    
    // Whether the raid was complete at the last UI update
    private boolean lastRaidComplete;

    /**
     * Uses the raid already cached by the app when there is one; otherwise it asks the server, and
     * the right side stays on its loading view until a reply reaches updateFromNetwork.
     */
    public CryptScreen() {
        super("CryptScreen");
        
        cryptRaidData = RPG.app.getCryptRaid();
        if ( cryptRaidData == null ) {
            requestRaidData();
        }
        // The skull sound is registered as a required asset so it is available when an animation
        // window plays.
        requireAsset( Sounds.skull_anim.getAsset(), Sound.class );
    }

    /**
     * The raid counts as won only when every opponent has at least three skulls. An empty opponent
     * list therefore returns true, while missing raid data returns false.
     */
    private boolean allEnemiesDefeated() {
        if ( cryptRaidData == null ) {
            return false;
        }
        for ( CryptRaidOpponentSummary opp : cryptRaidData.opponents ) {
            if ( opp.skullCount < 3 ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs from the animation window's hide listener and from hide(). The guard makes a second
     * call a no-op, so whichever comes first does the work. It also does nothing before createUI
     * has built leftSide.
     */
    private void finishSkullAnimation() {
        if ( !skullAnimationActive || cryptRaidData == null || leftSide == null ) {
            return;
        }

        // Cleared first so that handleNetworkUpdate below applies the update now rather than
        // deferring it again.
        skullAnimationActive = false;

        // The points for the animation just played are read from activeAnimation, because
        // pendingAnimation no longer holds which animation earned them.
        int scoreValueToDisplay = cryptRaidData != null ? CryptRaidHelper.getPoints( activeAnimation, cryptRaidData ) : 0;
        // Reset here as well, because hide() can reach this method while a queued animation is
        // still waiting.
        pendingAnimation = SkullAnimation.NONE;

        // A network update that arrived during the animation, or while the attack screen was on
        // top (the raid no longer waits for it), is applied now. It replaces the local estimate,
        // because handleNetworkUpdate zeroes tempClientScore and reloads the raid data.
        if ( hasDelayedUpdate || !RPG.app.isCryptUpdatePending() ) {
            // The flag is cleared before applying the update so that a later animation starts
            // without a stale deferral.
            hasDelayedUpdate = false;
            handleNetworkUpdate( delayedUpdateIsFull );
        }
        else {
            // No server data has arrived yet, so the animation's point value becomes the temporary
            // score that LeftSide.update adds to currentScore. For example, currentScore 40 plus 3
            // points displays 43 until the server confirms.
            tempClientScore = scoreValueToDisplay;
            updateRaidUI( false );
        }
        // Runs after the update above has already set leftSide.lastScore. animateScoreChange
        // returns early if a score animation is already running.
        if ( cryptRaidData != null ) {
            leftSide.animateScoreChange( leftSide.lastScore, cryptRaidData.currentScore );
        }
    }

    /**
     * Single entry point for raid-changing messages. During an animation it only records that an
     * update is owed. Otherwise it discards the local estimate, re-reads the app's cached raid and
     * redraws, with fullUpdate forcing the enemy list to be rebuilt.
     */
    private void handleNetworkUpdate( boolean fullUpdate) {
        if ( skullAnimationActive ) {
            hasDelayedUpdate = true;
            delayedUpdateIsFull = fullUpdate;
        }
        else {
            tempClientScore = 0;
            cryptRaidData = RPG.app.getCryptRaid();
            updateRaidUI( fullUpdate );
        }
    }

    /**
     * The raid is over once the server's end time has passed, or earlier once all opponents are
     * defeated. With no data it is never complete.
     */
    private boolean isRaidComplete() {
        if ( cryptRaidData == null ) {
            return false;
        }
        // Both sides are server time, so the comparison does not depend on the device clock.
        if ( cryptRaidData.raidEndTime < TimeUtil.serverTimeNow() ) {
            return true;
        }
        return allEnemiesDefeated();
    }

    // Picks the attackable opponent whose current lineup power is highest below the scaled power of your five
    // strongest heroes, falling back to the weakest attackable opponent
    private int computeRecomendedTarget(User yourUser, List<CryptRaidOpponentSummary> opponents) {
        // Holds the five highest powers found so far, kept in descending order. Slots stay 0 when
        // fewer than five heroes are alive.
        int[] heroPowerArray = new int[5];
        int sum = 0;

        // keep the powers of the five strongest living heroes
        for( UnitData ud : yourUser.getHeroes() ) {
            // Heroes with no crypt HP left cannot fight, so they do not count toward the target
            // power.
            if( ud.getHP(GameMode.CRYPT) == 0 ) continue;
            int power = ud.getPower();
            // Insertion pass: whenever the carried power beats a slot, the two swap and the
            // smaller value moves on. Inserting 250 into [400,300,200,100,0] gives
            // [400,300,250,200,100], and 0 falls off the end.
            for( int i = 0; i < heroPowerArray.length; ++i ) {
                if( power > heroPowerArray[i] ) {
                    int tempPower = heroPowerArray[i];
                    heroPowerArray[i] = power;
                    power = tempPower;
                }
            }
        }

        // sum it up
        for( int i = 0; i < heroPowerArray.length; ++i ) {
            sum = sum + heroPowerArray[i];
        }

        // get the scaled power, this is the target power to fight
        float targetPowerMult = MathHelper.parseFloat(UserValues.getValue(UserValue.CRYPT_RECOMMENDED_POWER_SCALAR), 1f);
        // Worked example: a top five of 400+300+250+200+100 gives a sum of 1250. With a scalar of
        // 1.2 the target is (int)1500.0, which is 1500.
        int targetPower = (int)(sum * targetPowerMult);

        // targetIdx and maxBelowPower track the strongest lineup under the target. optionIdx and
        // minOverPowerUser track the weakest eligible lineup as the fallback. Both indexes stay -1
        // when no opponent qualifies.
        int targetIdx = -1;
        int maxBelowPower = 0;
        int minOverPowerUser = Integer.MAX_VALUE;
        int optionIdx = -1;

        for( int i = 0; i < opponents.size(); i++ ) {
            CryptRaidOpponentSummary opp = opponents.get(i);
            // An opponent with three or more skulls is judged on its last lineup, index 2. With
            // one skull the second lineup, index 1, is used.
            int skullCount = (opp.skullCount >= 3) ? 2 : opp.skullCount;
            // Opponents without a lineup at that index are skipped, which also keeps the get()
            // below in range.
            if( opp.lineups.size() <= skullCount ) continue;
            LineupSummary lineup = opp.lineups.get(skullCount);

            // check hp on lineup
            int power = ( lineup != null) ? lineup.power : 0;
            boolean allDead = true;
            if( lineup != null ) {
                for( ExtendedHeroSummary heroSum : lineup.lineup ) {
                    if( heroSum.health > 0 ) {
                        allDead = false;
                        break;
                    }
                }
            }
            // if everyone is already dead, skip
            if( allDead ) continue;
            // if someone is attacking, skip
            if( opp.attackInProgress ) continue;

            // track the weakest available opponent
            if( power < minOverPowerUser ) {
                optionIdx = i;
                minOverPowerUser = power;
            }
            // Strict comparisons: power must be below the target and above 0, and on equal powers
            // the earlier opponent wins. With target 1500 and powers 1600, 1400 and 900, index 1
            // is chosen. With only 1600 and 1700 nothing qualifies, so the 1600 opponent is
            // returned as the weakest option.
            if( power < targetPower && power > maxBelowPower ) {
                targetIdx = i;
                maxBelowPower = power;
            }
        }

        // default to the weakest available opponent if none under target
        if( targetIdx >= 0 ) {
            return targetIdx;
        }
        else {
            return optionIdx;
        }
    }

    /**
     * Sends at most one GetCryptRaid per minute. Because lastRaidRequestTime starts at 0, the
     * first call always goes out. A call 30 seconds after a send is dropped, and one 61 seconds
     * after is sent.
     */
    private void requestRaidData() {
        if ( System.currentTimeMillis() - lastRaidRequestTime < TimeUnit.MINUTES.toMillis( 1L ) ) {
            return;
        }
        GetCryptRaid msg = new GetCryptRaid();
        RPG.app.getNetworkProvider().sendMessage( msg );
        // The timestamp is taken after sending, so the one-minute window counts from the actual
        // request.
        lastRaidRequestTime = System.currentTimeMillis();
    }

    /**
     * Opens the queued animation if one is queued, none is already playing and raid data exists.
     * Otherwise the animation stays queued for a later show().
     */
    private void startSkullAnimation() {
        if ( pendingAnimation == SkullAnimation.NONE || skullAnimationActive || cryptRaidData == null ) {
            return;
        }

        // Set before the window opens so that network updates arriving from now on are deferred.
        skullAnimationActive = true;

        // The window receives the stage position of the left panel's skull icon as the destination
        // for the animation.
        CryptSkullAnimationWindow window = new CryptSkullAnimationWindow(skin, cryptRaidData, leftSide.getSkullDestination(), pendingAnimation);
        // The hide listener is what ends the animation and applies any deferred update.
        window.setHideListener( new BaseModalWindow.HideListener() {

            @Override
            public void hidden() {
                finishSkullAnimation();
            }

        } );
        window.show();
        // Cleared once the window is open so that a later show() does not replay the same
        // animation. finishSkullAnimation reads the copy in activeAnimation when the window hides.
        activeAnimation = pendingAnimation;
        pendingAnimation = SkullAnimation.NONE;
    }

    /**
     * Redraws both panels from cryptRaidData. It reads infoButton and difficultyLabel, so it must
     * run only after createUI. The loadingScreen argument is passed as the force flag that makes
     * the enemy list rebuild instead of updating in place.
     */
    private void updateRaidUI( boolean loadingScreen) {
        // No raid data, so hide the info button
        if (cryptRaidData == null) {
            infoButton.setVisible( false );
            return;
        }

        infoButton.setVisible( true );

        // The score panel is refreshed only in enemy view. In friendly view the left side shows
        // guild tabs instead.
        if ( leftSide != null  && rightSide.shouldShowEnemy() ) {
            leftSide.update();
        }
        // In friendly view the current tab decides what is shown: the log stays on logs, and any
        // other state shows the member list.
        if ( rightSide != null ) {
            if (rightSide.shouldShowEnemy() ) {
                rightSide.layoutEnemyPlayers( cryptRaidData.opponents, loadingScreen );
            }
            else {
                if ( rightSide.getRightSideState() != RightSideState.LOG ) {
                    rightSide.layoutFriendlyPlayers( cryptRaidData.members );
                }
                else {
                    rightSide.layoutLogs( cryptRaidData.members );
                }

                // The left panel switches to its tabs layout whenever the friendly view is drawn.
                leftSide.layoutGuildTabs();
            }
        }


        // The raw difficulty value from the server is mapped to a ModeDifficulty before being
        // turned into display text.
        difficultyLabel.setText( DisplayStringUtil.getModeDifficultyString( ModeDifficulty.get( cryptRaidData.difficulty ) ) );

        lastRaidComplete = isRaidComplete(); // Careful if updating UpdateUI anywhere else!
    }

    @Override
    protected void createBackground() {
        // Don't add a background
    }

    /**
     * Builds the header (settings button, title, difficulty, info button) and the two side panels
     * inside the base screen's content table. The raid is drawn here immediately only if data was
     * already cached when the screen was constructed.
     */
    @Override
    public void createUI() {
        super.createUI();
        // Also used as the size for the info button's glow.
        float infoButtonSize = UIHelper.dp(30);

        // Info Button
        infoButton = new RPGButton(skin.getDrawable("base/buttons/info"));
        infoButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                new HowToPlayWindow(HowToPlayDeckType.CRYPT, infoButton).show();
            }
        });
        UIHelper.addInfoButtonGlow(infoButton, infoButtonSize, HowToPlayDeckType.CRYPT);
        // Hidden until updateRaidUI finds raid data, so the how-to-play entry appears only once
        // there is a raid to explain.
        infoButton.setVisible( false );

        // Settings Button

        Button settingButton = new RPGButton(skin.getDrawable("base/buttons/button_circular"));
        Image settingIcon = new Image(skin.getDrawable("common/common/settings_dark"), Scaling.fit);
        Table settingIconTable = new Table();
        // The icon table fills the circular button so the gear sits centred on it.
        settingIconTable.setFillParent(true);
        settingIconTable.add(settingIcon).size(UIHelper.dp(18)).fill();
        settingButton.addActor(settingIconTable);
        settingButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                CryptSettingsWindow cryptWindow = new CryptSettingsWindow();
        		cryptWindow.setHideListener(new BaseModalWindow.HideListener(){
                    @Override
                    public void hidden(){
                    	
                    }
                });
                cryptWindow.show();
            }
        });
        // Only guild roles allowed to edit crypt difficulty see the settings button. The role is
        // read once, when the UI is built.
        settingButton.setVisible(GuildHelper.canEditCryptDifficulty(RPG.app.getYourUser().getGuildRole()));



        Label titleLabel = Styles.createLabel(DisplayStringUtil.getGameModeDisplay(GameMode.CRYPT), Style.Fonts.Klepto_Shadow, 26, "white");
        difficultyLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 14, "white");
        Table headerTable = new Table();
        headerTable.add(titleLabel);
        headerTable.row();
        // Negative top pad of 10% of the title height pulls the difficulty line up under the
        // title.
        headerTable.add(difficultyLabel).padTop(titleLabel.getPrefHeight() * -0.1f);
        Table leftAligningTable = new Table();
        // The -35 dp pads push the settings and info buttons outward, past the edges of the
        // centred header.
        leftAligningTable.add(settingButton).size(UIHelper.dp(30)).padLeft(UIHelper.dp(-35));
        leftAligningTable.add(headerTable).expandY().fillY().padBottom(UIHelper.dp(2));
        leftAligningTable.add(infoButton).size(UIHelper.dp(30)).padRight(UIHelper.dp(-35)).expandY();

        Image header_body = new Image(skin.getDrawable("external_crypt/external_crypt/crypt_header"), Scaling.fit);
        Table headerBodyWrap = new Table();
        // The negative bottom pad lets the header art overhang its cell by 5 dp.
        headerBodyWrap.add(header_body).expand().fill().padBottom(UIHelper.dp(-5));
        Stack panelStack = new Stack();
        panelStack.add(new Image(skin.getDrawable("external_crypt/external_crypt/crypt_header_bg")));
        panelStack.add(headerBodyWrap);
        panelStack.add(leftAligningTable);
        // Header layers from back to front: background, decorative body, then the buttons and
        // labels.
        header.getContentArea().setActor(panelStack);

        // Created after the header so that both panels exist before updateRaidUI can reach them.
        leftSide = new LeftSide();
        rightSide = new RightSide(skin);

        Stack rightStack = new Stack();
        // A 60% black layer under the list darkens the screen background behind the rows.
        BackgroundImage darkBackground = Styles.colorImage( skin, 0f, 0f, 0f, 0.6f, false );
        rightStack.add(darkBackground);
        rightStack.add(rightSide);
        // The divider image is pinned to the left edge of the right panel and stretched
        // vertically.
        rightStack.add( new Container(new Image( skin.getDrawable( "base/textures/divider" ) )).fillY().left() );

        // The left panel is fixed at its preferred width, and the right stack takes all remaining
        // space.
        content.add(leftSide).expandY().fillY().width( leftSide.getPrefWidth() );
        content.add(rightStack).expand().fill();

        // True only when the constructor found cached data. Otherwise the first draw happens when
        // a network reply arrives.
        if ( cryptRaidData != null ) {
            updateRaidUI( true );
        }
    }

    /**
     * Leaving the screen while an animation window is up completes the animation bookkeeping here.
     * When the window later hides, its listener finds skullAnimationActive false and returns
     * early.
     */
    @Override
    public void hide() {
        super.hide();
        finishSkullAnimation();
    }

    /**
     * Polls every frame, in addition to the normal render, for time-based changes that no network
     * message announces.
     */
    @Override
    public void render( float delta ) {
        super.render( delta );

        // If the raid is over and we aren't displaying that, refresh UI
        if ( isRaidComplete() != lastRaidComplete ) {
            updateRaidUI( false );
        }
        // Once the next raid should have started, request new data from server
        if ( cryptRaidData != null && cryptRaidData.nextRaidStartTime > 0 && cryptRaidData.nextRaidStartTime < TimeUtil.serverTimeNow() ) {
            requestRaidData();
        }

        // Show raid end window
        if ( !skullAnimationActive && isRaidComplete() && !RPG.app.getYourUser().hasFlag( UserFlag.VIEWED_CRYPT_RESULTS ) ) {
            // The result type depends only on whether every opponent ended with three or more
            // skulls. An expired timer with survivors shows the defeat animation.
            SkullAnimation endWindowAnimationType = allEnemiesDefeated() ? SkullAnimation.CRYPT_VICTORY : SkullAnimation.CRYPT_DEFEAT;
            // The victory flag is reported before the window opens. This block is evaluated every
            // frame, and it shows the window only while the user lacks VIEWED_CRYPT_RESULTS.
            ClientActionHelper.viewedCryptResults( endWindowAnimationType == SkullAnimation.CRYPT_VICTORY );

            // The end window uses the shared animation window with no skull destination, because
            // no skull flies to the score panel.
            CryptSkullAnimationWindow window = new CryptSkullAnimationWindow( skin,
                cryptRaidData,
                null, // No skull destination
                endWindowAnimationType );
            window.show();
        }
    }

    /**
     * Queues an animation that startSkullAnimation plays on the next show(). A later call before
     * that replaces the queued one.
     */
    public void setPendingAnimation( SkullAnimation anim ) {
        pendingAnimation = anim;
    }

    /**
     * The animation starts after the base show so the window opens above the screen.
     */
    @Override
    public void show() {
        super.show();

        startSkullAnimation();
    }

    /**
     * Raid messages are consumed here, GuildInfo updates the attack cap, and everything else goes
     * to the base screen.
     */
    @Override
    public boolean updateFromNetwork( NetworkMessage msg ) {
        // Any of these six message types triggers a refresh. Only a full CryptRaidData counts as a
        // full update that rebuilds the enemy list.
        if ( msg instanceof CryptRaidData
                || msg instanceof AddInProgressCryptAttack
                || msg instanceof RemoveInProgressCryptAttack
                || msg instanceof CryptRaidUpdate
                || msg instanceof CryptRaidStartTimeUpdate
                || msg instanceof CryptRaidMemberSummary ) {
            // handleNetworkUpdate re-reads the raid from RPG.app rather than from msg, so it
            // relies on the app having stored the message's effect already.
            handleNetworkUpdate( msg instanceof CryptRaidData );
            return true;
        }

        // GuildInfo changes only the per-member attack limit, in place. No redraw happens, so
        // fight buttons reflect the new cap on the next layout.
        if ( msg instanceof GuildInfo ) {
            if ( cryptRaidData != null ) {
                GuildInfo guildInfo = (GuildInfo)msg;
                cryptRaidData.perMemberAttackLimit = guildInfo.cryptMaxAttacks;
            }
            // Consumed even when there is no raid data yet, in which case the limit is not stored.
            return true;
        }

        return super.updateFromNetwork( msg );
    }

    /**
     * Left panel with two layouts: raid info (score, personal score, heroes left, countdown, view
     * toggle) and guild tabs (members/logs tabs plus the toggle). Each layout clears and rebuilds
     * its children, so fields from the other layout go stale until it is rebuilt.
     */
    class LeftSide extends Table {
        // The currently visible state of this side panel
        private LeftSideState visibleState = LeftSideState.RAIDINFO;

        // The toggle buttons in the tabs mode
        private ButtonGroup<Button> buttonGroup;

        // Raid countdown and its heading
        private CountdownLabel timeLabel;
        private Label raidEndsLabel;

        // Actors in this side that are updated directly by UpdateUI (rather than replacing them with a new one)
        private Label scoreLabel;
        private Label personalScoreLabel;
        private Label lineupPowerLabel;
        private Label completionBonusLabel;

        // Skull icon that appears in score label
        private Image skullIcon;
        private Image skullGlow;
        /**
         * Guards against overlapping score animations. It is cleared by the delayed runnable in
         * animateScoreChange.
         */
        private boolean animatingScore;

        // Last displayed score, used to allow animating increases
        private int lastScore;

        /**
         * Starts from the last score saved in the user's LAST_CRYPT_SCORE count, so a rise since
         * the last visit animates on the first update.
         */
        public LeftSide() {
            lastScore = RPG.app.getYourUser().getCount( UserFlag.LAST_CRYPT_SCORE );
            layoutRaidInfo();
        }

        /**
         * Pulses the skull glow, tints the score yellow, and after 0.5 s writes the new score in
         * white. oldScore is not read.
         */
        public void animateScoreChange( final int oldScore, final int newScore ) {
            // A call during a running animation is dropped entirely, including its newScore text.
            if ( animatingScore ) {
                return;
            }
            animatingScore = true;
            // The glow is reset to transparent before tweening, so each pulse starts from nothing.
            skullGlow.getColor().a = 0f;
            // The glow tweens to 1 over 0.3 s. The second tween waits those 0.3 s and then returns
            // it to 0 over 0.1 s, so the pulse ends before the 0.5 s text swap.
            Tween blowUp = Tween.to( skullGlow, 3, 0.3f ).target( 1f );
            RPG.app.getTweenManager().add( blowUp );

            Tween fadeOut = Tween.to( skullGlow, 3, 0.1f ).target( 0f ).delay( 0.3f );
            RPG.app.getTweenManager().add( fadeOut );

            // The label keeps its old text in yellow until the scheduled runnable swaps in the new
            // value.
            scoreLabel.setColor( Colors.get("yellow") );
            // The runnable reads cryptRaidData.maxScore when it runs, so a data change within the
            // 0.5 s shows the newer maximum.
            UIHelper.schedule( new Runnable() {

                @Override
                public void run() {
                    scoreLabel.setText( newScore + "/" + cryptRaidData.maxScore );
                    scoreLabel.setColor( Colors.get("white") );
                    animatingScore = false;
                }

            }, 0.5f );
        }

        /**
         * Returns the skull icon's centre in stage coordinates for the animation window to fly
         * toward. It relies on the raid-info layout having built skullIcon.
         */
        public Vector2 getSkullDestination() {
            return skullIcon.localToStageCoordinates( new Vector2( skullIcon.getWidth() / 2.0f, skullIcon.getHeight() / 2.0f ) );
        }

        /**
         * Friendly-view layout: member and log tabs at the bottom, then the view label and toggle.
         * It records GUILDTABS so that update() knows to switch back to raid info.
         */
        public void layoutGuildTabs() {
            clearChildren();
            this.setBackground(skin.getDrawable("external_crypt/external_crypt/crypt_bg"));

            //Build buttons
            Button memberTab = Styles.createTextButton(skin, Strings.CRYPT_MEMBERS, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
            // Reusing the pressed drawable as the checked drawable makes the selected tab look
            // held down.
            memberTab.getStyle().checked = memberTab.getStyle().down;
            memberTab.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    if (((Button)actor).isChecked()) {
                        rightSide.layoutFriendlyPlayers( cryptRaidData.members );
                    }
                }
            });
            Button yourGuildTab = Styles.createTextButton(skin, Strings.CRYPT_LOGS, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
            yourGuildTab.getStyle().checked = yourGuildTab.getStyle().down;
            yourGuildTab.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    if (((Button)actor).isChecked()) {
                        rightSide.layoutLogs( cryptRaidData.members );
                    }
                }
            });
            // The group makes the two tabs mutually exclusive.
            buttonGroup = new ButtonGroup<Button>(new Button[] { memberTab, yourGuildTab});
            memberTab.setChecked(true);
            // With a minimum of one checked, tapping the selected tab again cannot leave both tabs
            // unchecked.
            buttonGroup.setMinCheckCount(1);

            // The buttons and their layout
            Table buttonTable = new Table();
            buttonTable.top();
            buttonTable.pad( UIHelper.dp( 5 ) );
            buttonTable.defaults().padBottom( UIHelper.dp( 5 ) );
            buttonTable.add(memberTab).fillX().uniformX();
            buttonTable.row();
            buttonTable.add(yourGuildTab).fillX().uniformX();

            Label viewLabel = Styles.createLabel(Strings.VIEW, Fonts.Klepto_Shadow, 16, "soft_orange");

            WidgetGroup toggleButton;
            // English uses the sliding ToggleButton. Other languages use two stacked text buttons,
            // with only the one that switches to the other view visible.
            if ( LanguageHelper.getPreferredLanguage() == Language.ENGLISH ) {
                // The true argument sets the toggle's starting position for the friendly view,
                // which is what this layout shows. The raid-info layout passes false.
                ToggleButton toggle = new ToggleButton( skin,
                                                        true,
                                                        Strings.CRYPT_RAID_TOGGLE_FRINEDLY,
                                                        Strings.CRYPT_RAID_TOGGLE_ENEMY,
                                                        UIHelper.dp( -2 ),
                                                        UIHelper.dp( -7 ) );
                // opt true means friendly, so the enemy flag is its negation. A forced redraw then
                // swaps both panels.
                toggle.setToggleListener( new ToggleButton.ToggleListener() {

                    @Override
                    public void onToggle( boolean opt ) {
                        // The same handler appears in layoutRaidInfo, so both layouts switch views
                        // the same way.
                        rightSide.setShouldShowEnemy( !opt );
                        CryptScreen.this.updateRaidUI( true );
                    }
                } );
                // Transform must be enabled for the scale below to take effect on this group.
                // Scaling to 70% is done around the toggle's centre.
                toggle.setTransform( true );
                toggle.setOrigin( toggle.getPrefWidth() / 2.0f, toggle.getPrefHeight() / 2.0f );
                toggle.setScale( 0.7f );
                toggleButton = toggle;
            }
            else {
                // Stacked buttons occupy the same cell. Each one hides itself and shows the other
                // when clicked.
                Stack toggleStack = new Stack();
                toggleButton = toggleStack;
                final Button enemy = Styles.createTextButton( skin, Strings.CRYPT_RAID_TOGGLE_ENEMY, 14, ButtonColor.ORANGE );
                final Button friendly = Styles.createTextButton( skin, Strings.CRYPT_RAID_TOGGLE_FRINEDLY, 14, ButtonColor.ORANGE );
                enemy.addListener( new ChangeListener() {

                    @Override
                    public void changed( ChangeEvent event, Actor actor ) {
                        enemy.setVisible( false );
                        friendly.setVisible( true );
                        rightSide.setShouldShowEnemy( true );
                        CryptScreen.this.updateRaidUI( true );
                    }
                } );
                friendly.addListener( new ChangeListener() {

                    @Override
                    public void changed( ChangeEvent event, Actor actor ) {
                        enemy.setVisible( true );
                        friendly.setVisible( false );
                        rightSide.setShouldShowEnemy( false );
                        CryptScreen.this.updateRaidUI( true );
                    }
                } );
                toggleStack.add( enemy );
                toggleStack.add( friendly );
                // In the friendly view, only the button that switches to enemy is shown.
                enemy.setVisible( true );
                friendly.setVisible( false );
            }

            Table toggleButtonTable = new Table();
            // Negative side pads let the toggle extend 15 dp past its cell on both sides.
            toggleButtonTable.add( toggleButton )
                             .expand().padTop(UIHelper.dp( 10 ))
                             .padLeft(UIHelper.dp( -15 ))
                             .padRight(UIHelper.dp( -15 ));
            Stack toggleButtonBack = new Stack();
            toggleButtonBack.add( Styles.colorImage( skin, 0f, 0f, 0f, 0.5f, true ) );
            toggleButtonBack.add( toggleButtonTable );

            add(buttonTable ).expand().bottom();
            row();
            add( viewLabel ).expand().bottom();
            row();
            // The negative top pad tucks the toggle strip halfway under the view label, and
            // toFront below keeps the label drawn on top.
            add( toggleButtonBack ).expandX().fillX().padTop(viewLabel.getPrefHeight() * -0.5f).padBottom(UIHelper.dp( 10 ));


            viewLabel.toFront();


            visibleState = LeftSideState.GUILDTABS;
        }

        /**
         * Enemy-view layout. It recreates every label and image field that update() and
         * getSkullDestination read, so it must run before either is used. The constructor calls it
         * for that reason.
         */
        public void layoutRaidInfo() {
            clearChildren();
            this.setBackground(skin.getDrawable("external_crypt/external_crypt/crypt_bg"));

            Label scoreHeader = Styles.createLabel(Strings.SCORE, Fonts.Klepto_Shadow, 22, "soft_orange");
            scoreLabel = Styles.createLabel(" ", Fonts.Klepto_Shadow, 18, "white");
            // An alignment of 1 is libGDX Align.center.
            scoreLabel.setAlignment( 1 );

            Label personalScoreHeader = Styles.createLabel(Strings.CRYPT_PERSONAL_SCORE, Fonts.Klepto_Shadow, 12, "soft_orange");
            personalScoreHeader.setAlignment( 1 );
            personalScoreLabel = Styles.createLabel("", Fonts.Klepto_Shadow, 14, "bright_blue");
            personalScoreLabel.setAlignment( 1 );

            Label heroesLeftHeader = Styles.createLabel(Strings.CRYPT_HEROES_LEFT, Fonts.Klepto_Shadow, 12, "soft_orange");
            heroesLeftHeader.setAlignment( 1 );
            lineupPowerLabel = Styles.createLabel( "", Fonts.Klepto_Shadow, 14, "white" );
            lineupPowerLabel.setAlignment( 1 );


            Label completionBonusHeader = Styles.createLabel( Strings.CRYPT_COMPLETION_BONUS_TITLE, Fonts.Klepto_Shadow, 14, "soft_orange" );
            completionBonusLabel = Styles.createLabel( "", Fonts.Klepto_Shadow, 16, "white" );

            BackgroundImage scoreDivide = new BackgroundImage(skin.getDrawable("external_crypt/external_crypt/score_divider"), Scaling.fit);
            skullIcon = new Image( skin.getDrawable( "external_crypt/external_crypt/crypt_status_complete"), Scaling.fit);
            skullGlow = new Image(skin.getDrawable( "external_crypt/external_crypt/glow"), Scaling.fit);
            // The glow starts invisible and becomes visible only during animateScoreChange.
            skullGlow.getColor().a = 0.0f;

            Table skullGlowTable = new Table();
            // The negative pad lets the glow spread 30% of the score height beyond the skull cell
            // on every side.
            skullGlowTable.add( skullGlow ).expand().fill().pad( scoreLabel.getPrefHeight() * -0.3f );

            Stack skullView = new Stack();
            skullView.add( skullGlowTable );
            skullView.add( skullIcon );

            Table scoreTable = new Table();
            scoreTable.add(scoreLabel).expandX().padTop(UIHelper.dp(7)).right();
            // The skull is a square cell sized to the score text height, so it matches the digits
            // beside it.
            scoreTable.add(skullView).size(scoreLabel.getPrefHeight()).padTop(UIHelper.dp(7)).expandX().left();
            scoreTable.row();
            scoreTable.add( scoreDivide ).colspan( 2 ).expandX().fillX().height(UIHelper.dp(20)).pad( UIHelper.dp( -6 ) );
            scoreTable.row();
            scoreTable.add( completionBonusHeader ).colspan( 2 ).expandX();
            scoreTable.row();
            // The negative top pad pulls the bonus value up toward its heading.
            scoreTable.add( completionBonusLabel ).colspan( 2 ).expandX().padBottom( UIHelper.dp( 7 ) ).padTop( completionBonusHeader.getPrefHeight() * -0.2f );

            Stack scoreStack = new Stack();
            scoreStack.add( new Image( skin.getDrawable( "base/arena/tier_frame_patch" ) ) );
            scoreStack.add( scoreTable );

            Table personalScoreTable = new Table();
            personalScoreTable.add(personalScoreLabel).expand().padTop(UIHelper.dp(5)).padBottom(UIHelper.dp(5));
            Table heroesLeftTable = new Table();
            heroesLeftTable.add( lineupPowerLabel ).expand().padTop( UIHelper.dp( 5 ) ).padBottom( UIHelper.dp( 5 ) );

            Stack personalScoreBack = new Stack();
            personalScoreBack.add( Styles.colorImage( skin, 0f, 0f, 0f, 0.5f, true ) );
            personalScoreBack.add( personalScoreTable );
            Stack heroesLeftBack = new Stack();
            heroesLeftBack.add( Styles.colorImage( skin, 0f, 0f, 0f, 0.5f, true ) );
            heroesLeftBack.add( heroesLeftTable );

            raidEndsLabel = Styles.createLabel(Strings.CRYPT_RAID_ENDS_IN, Fonts.Klepto_Shadow, 12, "soft_orange");
            timeLabel = Styles.createCountdownLabel( 0, Fonts.Klepto_Shadow, 12, "bright_blue" );
            // Hidden until update() gives it an end time, so a placeholder countdown never shows.
            timeLabel.setVisible(false);
            Table timeLabeltmp = new Table();
            timeLabeltmp.add(timeLabel).expand().padTop(UIHelper.dp(5)).padBottom(UIHelper.dp(5));
            Stack timeLabelBack = new Stack();
            timeLabelBack.add( Styles.colorImage( skin, 0f, 0f, 0f, 0.5f, true ) );
            timeLabelBack.add( timeLabeltmp );


            Table statsTable = new Table();
            statsTable.add( personalScoreHeader ).fillX().uniformX();
            statsTable.add( heroesLeftHeader ).expandX().fillX().padLeft( UIHelper.dp( 3 ) );
            statsTable.row();
            statsTable.add( personalScoreBack ).fillX().uniformX().padTop( UIHelper.dp( -4 ) );
            statsTable.add( heroesLeftBack ).expandX().fillX().padLeft( UIHelper.dp( 3 ) ).padTop( UIHelper.dp( -4 ) );
            // toFront draws the headers above the dark value strips that overlap them through the
            // -4 dp pads.
            personalScoreHeader.toFront();
            heroesLeftHeader.toFront();

            Label viewLabel = Styles.createLabel(Strings.VIEW, Fonts.Klepto_Shadow, 16, "soft_orange");

            WidgetGroup toggleButton;
            if ( LanguageHelper.getPreferredLanguage() == Language.ENGLISH ) {
                // false sets the toggle's starting position for the enemy view, the reverse of
                // layoutGuildTabs.
                ToggleButton toggle = new ToggleButton( skin,
                                                        false,
                                                        Strings.CRYPT_RAID_TOGGLE_FRINEDLY,
                                                        Strings.CRYPT_RAID_TOGGLE_ENEMY,
                                                        UIHelper.dp( -2 ),
                                                        UIHelper.dp( -7 ) );
                toggle.setToggleListener( new ToggleButton.ToggleListener() {

                    @Override
                    public void onToggle( boolean opt ) {
                        rightSide.setShouldShowEnemy( !opt );
                        CryptScreen.this.updateRaidUI( true );
                    }
                } );
                toggle.setTransform( true );
                toggle.setOrigin( toggle.getPrefWidth() / 2.0f, toggle.getPrefHeight() / 2.0f );
                toggle.setScale( 0.7f );
                toggleButton = toggle;
            }
            else {
                Stack toggleStack = new Stack();
                toggleButton = toggleStack;
                final Button enemy = Styles.createTextButton( skin, Strings.CRYPT_RAID_TOGGLE_ENEMY, 14, ButtonColor.ORANGE );
                final Button friendly = Styles.createTextButton( skin, Strings.CRYPT_RAID_TOGGLE_FRINEDLY, 14, ButtonColor.ORANGE );
                enemy.addListener( new ChangeListener() {

                    @Override
                    public void changed( ChangeEvent event, Actor actor ) {
                        enemy.setVisible( false );
                        friendly.setVisible( true );
                        rightSide.setShouldShowEnemy( true );
                        CryptScreen.this.updateRaidUI( true );
                    }
                } );
                friendly.addListener( new ChangeListener() {

                    @Override
                    public void changed( ChangeEvent event, Actor actor ) {
                        enemy.setVisible( true );
                        friendly.setVisible( false );
                        rightSide.setShouldShowEnemy( false );
                        CryptScreen.this.updateRaidUI( true );
                    }
                } );
                toggleStack.add( enemy );
                toggleStack.add( friendly );
                // In the enemy view, only the button that switches to friendly is shown.
                enemy.setVisible( false );
                friendly.setVisible( true );
            }

            Table toggleButtonTable = new Table();
            toggleButtonTable.add( toggleButton ).expand().padTop( UIHelper.dp( 10 ) ).padLeft( UIHelper.dp( -15 ) ).padRight( UIHelper.dp( -15 ) );
            Stack toggleButtonBack = new Stack();
            toggleButtonBack.add( Styles.colorImage( skin, 0f, 0f, 0f, 0.5f, true ) );
            toggleButtonBack.add( toggleButtonTable );

            // Defaults apply to every cell added after this call, giving all rows 15 dp side
            // margins.
            defaults().padLeft( UIHelper.dp( 15 ) ).padRight( UIHelper.dp( 15 ) );
            add( scoreHeader ).expandX().padTop( UIHelper.dp( 5 ) );
            row();
            // The negative pad pulls the score frame up by 40% of the header height, and the
            // header is brought to front below.
            add( scoreStack ).expandX().fillX().padTop(scoreHeader.getPrefHeight() * -0.4f);
            row();
            add( statsTable ).expandX().fillX().padTop( UIHelper.dp( 10 ) );
            row();
            add(raidEndsLabel).expandX().padTop(UIHelper.dp(10));
            row();
            add( timeLabelBack ).expandX().expandX().fillX().padTop( UIHelper.dp( -2 ) );
            row();
            add( viewLabel ).expand().bottom();
            row();
            add( toggleButtonBack ).expandX().fillX().padTop(viewLabel.getPrefHeight() * -0.5f).padBottom(UIHelper.dp( 10 ));
            scoreHeader.toFront();
            viewLabel.toFront();


            visibleState = LeftSideState.RAIDINFO;
        }

        /**
         * Refreshes the raid-info values. It rebuilds that layout first if guild tabs were
         * showing, and it animates the team score upward when it has grown since the last display.
         */
        public void update() {

            if ( cryptRaidData == null ) {
                return;
            }

            // Rebuilding here recreates the labels, so the setText calls below reach actors that
            // are on screen.
            if ( visibleState != LeftSideState.RAIDINFO ) {
                layoutRaidInfo();
            }


            // The displayed score includes the local estimate. The label is first set to the old
            // lastScore so that an increase animates from the old number.
            int extraScore = CryptScreen.this.tempClientScore;
            int newScore = cryptRaidData.currentScore + extraScore;

            // Score
            scoreLabel.setText( lastScore + "/" + cryptRaidData.maxScore );
            // Personal score, and heroes left as a left/total pair such as 3/8.
            personalScoreLabel.setText(UIHelper.formatNumber(cryptRaidData.yourScore));
            lineupPowerLabel.setText( cryptRaidData.yourHeroesLeft + "/" + cryptRaidData.yourTotalHeroes );


            // The completion bonus text is always shown. It is greyed out until every opponent has
            // three skulls.
            int completionSkulls = cryptRaidData.cryptRaidScoringInfo.completionSkulls;
            completionBonusLabel.setText( Strings.CRYPT_COMPLETION_BONUS.format( completionSkulls ) );
            completionBonusLabel.setColor( (allEnemiesDefeated() ? Colors.get("white") : Colors.get("gray")) );
            // The countdown runs to raidEndTime and is overridden below when the raid is already
            // complete.
            timeLabel.setVisible(true);
            timeLabel.setEndTime(cryptRaidData.raidEndTime);
            timeLabel.setUpdating(true);
            timeLabel.setPrefix(null);
            timeLabel.setPlaces(4);

            // After the raid, the countdown becomes a static "next raid" time.
            if (isRaidComplete()) {
                raidEndsLabel.setText(Strings.CRYPT_RAID_COMPLETE_HEADING);
                // "h a" gives an hour and AM/PM marker in the device locale, without minutes.
                DateFormat format = new SimpleDateFormat("h a", Locale.getDefault());
                Date nextDate = new Date(TimeUtil.convertToClientTime(cryptRaidData.nextRaidStartTime));
                // Rounds to the nearest hour: a client time of 3:40 PM becomes 4 PM, and 3:20 PM
                // becomes 3 PM.
                nextDate = DateUtils.round(nextDate, Calendar.HOUR_OF_DAY);

                timeLabel.setUpdating(false);
                timeLabel.setText(Strings.NEXT_RAID_IN_PREFIX.format(format.format(nextDate)));
            } else {
                raidEndsLabel.setText(Strings.CRYPT_RAID_ENDS_IN);
            }

            // Only increases animate. An equal or lower score is written immediately, overwriting
            // the old value set above.
            if ( newScore > lastScore ) {
                animateScoreChange( lastScore, newScore );
            }
            else {
                scoreLabel.setText( newScore + "/" + cryptRaidData.maxScore );
            }

            // Saved both in memory and to the user's LAST_CRYPT_SCORE count, which seeds lastScore
            // the next time a LeftSide is built.
            lastScore = newScore;
            ClientActionHelper.setCount( UserFlag.LAST_CRYPT_SCORE, lastScore );
        }
    }

    /**
     * Right panel: one vertical scroll list whose content is rebuilt for the loading, enemy,
     * friendly or log view. visibleState records which one is showing.
     */
    class RightSide extends Table {

        private Table content;
        private ScrollPane scroll;
        private com.prirevik.rpg.ui.RPGSkin skin;
        /**
         * Defaults to enemy view. The left-panel toggles change it, and updateRaidUI reads it.
         */
        boolean shouldShowEnemy = true;

        /**
         * Starts as LOADING because the constructor shows the loading view.
         */
        private RightSideState visibleState = RightSideState.LOADING;

        /**
         * The skin passed in is kept for building rows, and the scroll pane wraps a single content
         * table.
         */
        public RightSide(com.prirevik.rpg.ui.RPGSkin skin) {
            this.skin = skin;

            content = new Table();
            scroll = new ScrollPane(content);
            // Horizontal scrolling is disabled and vertical scrolling left on.
            scroll.setScrollingDisabled(true, false);
            add(scroll).expand().fill();

            // The loading view stays until updateRaidUI draws real data.
            layoutLoading();
        }

        public RightSideState getRightSideState() {
            return visibleState;
        }

        /**
         * Rebuilds the list when forced or when another view was showing. Otherwise it updates the
         * existing stacks in place. Either way the recommended target is recomputed.
         */
        public void layoutEnemyPlayers( List<CryptRaidOpponentSummary> opponents, boolean force ) {
            // Rebuilding always resets the scroll to the recommended row or to the top. The
            // in-place branch keeps the user's scroll position.
            if ( force || visibleState != RightSideState.ENEMY ) {
                content.clearChildren();
                EnemyPlayerStack recommendedStack = null;
                // The recommended index is -1 when no opponent qualifies, so no stack is flagged.
                int recommendedIndex = computeRecomendedTarget( game.getYourUser(), opponents );
                for ( int i = 0; i < opponents.size(); i++ ) {
                    CryptRaidOpponentSummary opponent = opponents.get( i );
                    // The loop index doubles as the row's rank number and decides its alternating
                    // frame alpha.
                    EnemyPlayerStack playerStack = new EnemyPlayerStack( skin, opponent, i, (i == recommendedIndex) );
                    content.add( playerStack ).expandX().fillX().uniform().padLeft( UIHelper.dp( 5 ) );

                    content.row();
                    if( i == recommendedIndex ) {
                        recommendedStack = playerStack;
                    }
                }
                // The list is padded to five rows with empty frames. When there are five or more
                // opponents, no padding is added.
                for ( int i = opponents.size(); i < 5; i++ ) {
                    EnemyPlayerStack emptyStack = new EnemyPlayerStack( skin, null , 0, false);
                    content.add( emptyStack ).expand().fill().padLeft( UIHelper.dp( 5 ) );
                    content.row();
                }
                // Validate lays out the content first, so the recommended stack has its real
                // position and size before the scroll target is computed.
                scroll.validate();
                if( recommendedStack != null ) {
                    // A pooled vector is borrowed here and freed below after the scroll.
                    Vector2 recommendedPos = TempVars.obtainVec2();
                    recommendedPos.set(recommendedStack.getX(), recommendedStack.getY() );
                    scroll.stageToLocalCoordinates( recommendedPos );
                    // Scrolls so the recommended row is centred both ways if possible. Zeroing
                    // velocity and calling updateVisualScroll jumps there at once instead of
                    // easing.
                    scroll.scrollTo( recommendedPos.x, recommendedPos.y, recommendedStack.getWidth(), recommendedStack.getHeight(), true, true );
                    scroll.setVelocityY( 0.0f );
                    scroll.updateVisualScroll();
                    TempVars.free( recommendedPos );
                } else {
                    // Without a recommendation the list is reset to the top.
                    scroll.setScrollPercentY( 0 );
                    scroll.setVelocityY( 0.0f );
                    scroll.updateVisualScroll();
                }

                visibleState = RightSideState.ENEMY;
            } else {
                // just update states
                int recommendedIndex = computeRecomendedTarget( game.getYourUser(), opponents );
                for ( int i = 0; i < opponents.size(); i++ ) {
                    CryptRaidOpponentSummary opponent = opponents.get( i );
                    // Each row is one child of content, so child i is opponent i's stack. The
                    // guard stops at the end of the existing rows if the new list is longer.
                    if (i < content.getChildren().size) {
                        // The cast relies on the list still being the enemy layout, which the
                        // visibleState check above ensures.
                        EnemyPlayerStack playerStack = (EnemyPlayerStack) content.getChildren().get( i );
                        playerStack.layoutEnemy( opponent, (i == recommendedIndex) );
                    }
                }
            }
        }

        /**
         * Sorts cryptRaidData.members in place by power defeated, highest first, then builds one
         * row per member padded to five.
         */
        public void layoutFriendlyPlayers( List<CryptRaidMemberSummary> members ) {
            // The subtraction comparator orders correctly only while the two values differ by less
            // than the int range. Equal values keep their relative order, because Collections.sort
            // is stable.
            Collections.sort( members, new Comparator<CryptRaidMemberSummary>() {

                @Override
                public int compare( CryptRaidMemberSummary m1, CryptRaidMemberSummary m2 ) {
                    // Reverse order (highest will be first in list)
                    return m2.enemyPowerDefeated - m1.enemyPowerDefeated;
                }
            } );
            // Always rebuilds and scrolls to the top, with no in-place branch like the enemy view
            // has.
            content.clearChildren();
            for ( int i = 0; i < members.size(); i++ ) {
                CryptRaidMemberSummary member = members.get( i );
                FriendlyPlayerStack playerStack = new FriendlyPlayerStack( skin, member, i );
                content.add( playerStack ).expandX().fillX().padLeft( UIHelper.dp( 5 ) );
                content.row();
            }

            // Empty rows fill the list up to five entries.
            for ( int i = members.size(); i < 5; i++ ) {
                FriendlyPlayerStack emptyStack = new FriendlyPlayerStack( skin, null, 0 );
                content.add( emptyStack ).expand().fill().padLeft( UIHelper.dp( 5 ) );
                content.row();
            }
            // Zeroing velocity and updating the visual scroll makes the reset immediate.
            scroll.setScrollPercentY( 0 );
            scroll.setVelocityY( 0.0f );
            scroll.updateVisualScroll();

            visibleState = RightSideState.FRIENDLY;
        }

        /**
         * Placeholder shown until the first raid data is drawn: two tilted rank icons and a
         * loading label.
         */
        public void layoutLoading() {
            content.clearChildren();

            float logoSize = UIHelper.dp( 40 );
            Image logoLeft = new Image( skin.getDrawable( "external_crypt/external_crypt/icon_crypt_rank" ), Scaling.fit );
            Image logoRight = new Image( skin.getDrawable( "external_crypt/external_crypt/icon_crypt_rank" ), Scaling.fit );
            Table lContainer = new Table();
            lContainer.add( logoLeft ).size( logoSize );
            lContainer.setTransform( true );
            lContainer.setOrigin( logoSize / 2.0f, logoSize / 2.0f );
            // The icons lean 15° in opposite directions around their centres. This needs
            // setTransform on each container.
            lContainer.setRotation( 15f );
            Table rContainer = new Table();
            rContainer.add( logoRight ).size( logoSize );
            rContainer.setTransform( true );
            rContainer.setOrigin( logoSize / 2.0f, logoSize / 2.0f );
            rContainer.setRotation( -15f );

            WrappedLabel loadingLabel = Styles.createLabel(Strings.LOADING_ELLIPSIS, Fonts.Klepto_Shadow, 20, "soft_orange");

            Table newLabel = new Table();
            newLabel.add( lContainer ).pad( UIHelper.dp( 2 ) );
            newLabel.add( rContainer ).pad( UIHelper.dp( 2 ) );
            newLabel.add( loadingLabel ).expand().padLeft( UIHelper.dp( 5 ) );
            content.add( newLabel );

            visibleState = RightSideState.LOADING;
        }

        /**
         * Shows the raid log from last entry to first. It also sorts the members list in place
         * with the same comparator as the friendly view.
         */
        public void layoutLogs( List<CryptRaidMemberSummary> members ) {

            // Sorting here keeps cryptRaidData.members in the same order whichever tab was opened
            // last.
            Collections.sort( members, new Comparator<CryptRaidMemberSummary>() {

                @Override
                public int compare( CryptRaidMemberSummary m1, CryptRaidMemberSummary m2 ) {
                    // Reverse order (highest will be first in list)
                    return m2.enemyPowerDefeated - m1.enemyPowerDefeated;
                }
            } );
            content.clearChildren();
            // Iterating backwards puts the last entry in the list at the top of the view.
            for ( int i = cryptRaidData.log.size() - 1; i >= 0; i-- ) {
                CryptLogRow logRow = new CryptLogRow( skin, cryptRaidData.log.get( i ), cryptRaidData );
                content.add( logRow ).expand().fillX().padLeft( UIHelper.dp( 5 ) ).top();
                content.row();
            }

            scroll.setScrollPercentY( 0 );
            scroll.setVelocityY( 0.0f );
            scroll.updateVisualScroll();

            visibleState = RightSideState.LOG;
        }

        /**
         * Only records the choice. The caller must run updateRaidUI to redraw.
         */
        public void setShouldShowEnemy( boolean shouldShowEnemy ) {
            this.shouldShowEnemy = shouldShowEnemy;
        }

        /**
         * Read by updateRaidUI to pick which side layouts to draw.
         */
        public boolean shouldShowEnemy() {
            return this.shouldShowEnemy;
        }
    }

    /**
     * Which layout the left panel is currently built with.
     */
    enum LeftSideState {
         RAIDINFO, GUILDTABS;
    }

    /**
     * Which content the right list currently holds. ENEMY also enables in-place updates.
     */
    enum RightSideState {
         LOADING, ENEMY, FRIENDLY, LOG;
    }

    /**
     * One opponent row: rank, the current lineup's heroes with HP bars, skull count, lineup power
     * and a fight button whose label and action depend on the raid state.
     */
    class EnemyPlayerStack extends Stack {

        /**
         * Position in the opponent list. It gives the displayed rank (index + 1) and, when odd,
         * the dimmer frame.
         */
        private int index;

        /**
         * A null opponent produces an empty placeholder row.
         */
        public EnemyPlayerStack( final com.prirevik.rpg.ui.RPGSkin skin, CryptRaidOpponentSummary opponent, int index, boolean isRecommended ) {
            this.index = index;
            layoutEnemy( opponent, isRecommended );
        }

        /**
         * Rebuilds the row's children from scratch, so it can be called again on an existing stack
         * for in-place updates.
         */
        public void layoutEnemy ( final CryptRaidOpponentSummary opponent, boolean isRecommended) {
            clearChildren();
            Image frame = new Image(skin.getDrawable("external_crypt/external_crypt/crypt_player_panel"));
            // Odd rows draw their frame at 60% alpha, alternating the row shading.
            if ( index % 2 != 0 ) {
                frame.getColor().a = 0.6f;
            }
            add(frame);
            // Empty rows override that with 30% alpha and stop after the frame.
            if(opponent == null){
                frame.getColor().a = 0.3f;
                return;
            }

            Table stackContents = new Table();

            // Rank display
            Label rankLabel = Styles.createLabel( UIHelper.formatNumber( index + 1 ), Fonts.Klepto_Shadow, 30, "white" );
            rankLabel.setAlignment( 1 );

            Stack rankStack = new Stack();
            Image rankIcon = new Image(skin.getDrawable("external_crypt/external_crypt/icon_crypt_rank"), Scaling.fit);
            Table rankIconTable = new Table();
            rankIconTable.add(rankIcon).expand().fill().pad(UIHelper.dp(7));
            Table rankTable = new Table();
            rankTable.add(rankLabel).expand();
            rankStack.add(rankIconTable);
            rankStack.add(rankTable);
            // The rank column has a fixed 60 dp width, so every row's hero views line up.
            stackContents.add(rankStack).expandY().fillX().width(UIHelper.dp(60));

            // A fully defeated opponent (three or more skulls) shows its third lineup, index 2.
            // Otherwise the lineup at its skull count is shown, so 0 skulls shows the first
            // lineup.
            int displaySkullCount = opponent.skullCount >= 3 ? 2 : opponent.skullCount;

            // Current lineup: power and hero views
            LineupSummary lineup = null;
            Label powerLabel = Styles.createLabel("", Fonts.Swanse_Shadow, 12, "white");
            Label lineupPowerLabel = Styles.createLabel("", Fonts.Swanse_Shadow, 12, "white");

            // Without a lineup at that index, the power labels stay empty and no hero views are
            // added.
            if ( displaySkullCount < opponent.lineups.size() ) {
                lineup = opponent.lineups.get( displaySkullCount );

                powerLabel.setText( Strings.POWER_LABEL );
                lineupPowerLabel.setText( UIHelper.formatNumber( lineup.power ) );

                // One cell per hero. Dead heroes get the unit view's death state, and every hero
                // gets an HP bar.
                for ( ExtendedHeroSummary hero : lineup.lineup ) {
                    UnitData heroData = ClientNetworkStateConverter.getHeroData( hero.summary );

                    UnitView heroView = new UnitView( skin, UnitViewStyle.CRYPT_ENEMY );
                    heroView.setUnitData(heroData, GameMode.CRYPT);
                    heroView.setShowInfoWindow( true );

                    if( hero.health <= 0 ) {
                        heroView.onUnitDeath();
                    }

                    // The full stat configuration supplies the hero's maximum HP as a float, so
                    // the percent below is a float division.
                    final float maxHP = UnitStatsMath.getStat( heroData, StatType.MAX_HP, UnitStatsMath.CONFIG_ALL );
                    ProgressBarView hpBar = new ProgressBarView( skin.getDrawable(
                        "base/units/progress_health_big" ), false );
                    // For example, 300 health of 1200 max HP fills the bar to 0.25.
                    hpBar.setPercent( hero.health / maxHP );
                    Image hpBarBorder = new Image( skin.getDrawable( "base/units/hero_status_bar_single" ) );

                    Stack hpBarStack = new Stack();
                    hpBarStack.add( hpBar );
                    hpBarStack.add( hpBarBorder );

                    Table heroStackContents = new Table();
                    heroStackContents.add( heroView ).expand().fill().padBottom(UIHelper.dp(-2));
                    heroStackContents.row();
                    heroStackContents.add( hpBarStack ).expandX().fillX().padLeft( UIHelper.dp( 3 ) ).padRight( UIHelper.dp( 3 ) );

                    stackContents.add( heroStackContents )
                        .prefWidth( UIHelper.pw( 8 ) )
                        .height( UIHelper.pw( 8 ) )
                        .padTop( UIHelper.dp( 5 ) )
                        .padBottom( UIHelper.dp( 5 ) );
                }
                // Lineups shorter than five get placeholder cells with an empty label and a 0% HP
                // bar, so every row shows five slots.
                for( int i = lineup.lineup.size(); i < 5; ++i ) {
                    UnitView heroView = new UnitView( skin );
                    WrappedLabel emptyLabel = Styles.createLabel(Strings.CRYPT_HERO_EMPTY, Fonts.Swanse, 12, "white");
                    Table emptyLabelTable = new Table();
                    emptyLabelTable.add(emptyLabel).expand();
                    emptyLabelTable.getColor().a = 0.9f;
                    heroView.getUnitStack().add( emptyLabelTable );

                    Image hpBarBorder = new Image( skin.getDrawable( "base/units/hero_status_bar_single" ) );
                    ProgressBarView hpBar = new ProgressBarView( skin.getDrawable(
                        "base/units/progress_health_big" ), false );
                    hpBar.setPercent( 0.0f );

                    Stack hpBarStack = new Stack();
                    hpBarStack.add( hpBar );
                    hpBarStack.add( hpBarBorder );

                    Table heroStackContents = new Table();
                    heroStackContents.add( heroView ).expand().fill().padBottom(UIHelper.dp(-2));
                    heroStackContents.row();
                    heroStackContents.add( hpBarStack ).expandX().fillX().padLeft( UIHelper.dp( 3 ) ).padRight( UIHelper.dp( 3 ) );

                    stackContents.add( heroStackContents )
                        .prefWidth( UIHelper.pw( 8 ) )
                        .height( UIHelper.pw( 8 ) )
                        .padTop( UIHelper.dp( 5 ) )
                        .padBottom( UIHelper.dp( 5 ) );
                }
            }


            // Skull display
            int reserveWhite = cryptRaidData.yourWhiteSkulls;
            // Your gold and white skull counts are added together below and compared with the
            // per-member attack limit.
            int reserveGold = cryptRaidData.yourGoldSkulls;
            // The skull table shows the opponent's skull count out of 3.
            CryptSkullTable skullTable = new CryptSkullTable( skin, opponent.skullCount, 3 );

            // Choose button
            Button chooseButton;

            // A missing lineup leaves this true, so that opponent gets the defeated button.
            boolean noHeroesAlive = true;
            if( lineup != null ) {
                for( ExtendedHeroSummary heroSum : lineup.lineup ) {
                    if( heroSum.health > 0 ) {
                        noHeroesAlive = false;
                        break;
                    }
                }
            }

            // The button states are tested in a fixed priority order: lineup defeated, raid time
            // over, you have no heroes, attack in progress, you are not in the raid, out of
            // attacks, then fight. Every state except fight only shows an error notification.
            if( noHeroesAlive ) {
                chooseButton = Styles.createTextButton( skin,
                    Strings.CRYPT_PLAYER_DEFEATED,
                    Fonts.Klepto_Shadow,
                    12,
                    ButtonColor.GRAY );
                chooseButton.addListener( new ChangeListener() {

                    @Override
                    public void changed( ChangeEvent event, Actor actor ) {
                        showErrorNotif( Strings.CRYPT_PLAYER_DEFEATED_ERROR );
                    }
                } );
            }
            else if ( cryptRaidData.raidEndTime < TimeUtil.serverTimeNow() ) {
                // The time check uses server time and catches a raid that expired while the screen
                // stayed open.
                chooseButton = Styles.createTextButton( skin,
                                                        Strings.CRYPT_RAID_COMPLETE_HEADING,
                                                        Fonts.Klepto_Shadow,
                                                        12,
                                                        ButtonColor.GRAY );
                chooseButton.addListener( new ChangeListener() {

                    @Override
                    public void changed( ChangeEvent event, Actor actor ) {
                        showErrorNotif( Strings.CRYPT_TIME_COMPLETE_ERROR);
                    }
                } );
            }
            else if ( cryptRaidData.yourHeroesLeft <= 0 ) {
                // Reached when your own heroes are used up, even while the opponent can still be
                // fought.
                chooseButton = Styles.createTextButton( skin,
                                                        Strings.CRYPT_BUTTON_NO_HEROES,
                                                        Fonts.Klepto_Shadow,
                                                        12,
                                                        ButtonColor.GRAY );
                chooseButton.addListener( new ChangeListener() {

                    @Override
                    public void changed( ChangeEvent event, Actor actor ) {
                        showErrorNotif( Strings.CRYPT_USED_ALL_HEROES_ERROR );
                    }
                } );
            }
            else if ( opponent.attackInProgress ) {
                // Another member is attacking this opponent, shown in red rather than grey.
                chooseButton = Styles.createTextButton( skin, Strings.CRYPT_PLAYER_UNDER_ATTACK, Fonts.Klepto_Shadow, 12, ButtonColor.RED);
                chooseButton.addListener( new ChangeListener() {

                    @Override
                    public void changed( ChangeEvent event, Actor actor ) {
                        showErrorNotif( Strings.CRYPT_ANOTHER_ATTACK_IN_PROGRESS_ERROR );
                    }
                } );
            }
            else if ( !cryptRaidData.youAreInRaid ) {
                // This notification stays up for 5 seconds instead of the default duration.
                chooseButton = Styles.createTextButton( skin, Strings.CRYPT_BUTTON_NOT_IN_RAID, Fonts.Klepto_Shadow, 12, ButtonColor.GRAY);
                chooseButton.addListener( new ChangeListener() {

                    @Override
                    public void changed( ChangeEvent event, Actor actor ) {
                        showErrorNotif( Strings.CRYPT_JOINED_LATE_ERROR, 5.0f, ClientNotificationType.DEFAULT );
                    }
                } );
            }
            else if ( cryptRaidData.perMemberAttackLimit > 0 && reserveGold + reserveWhite >= cryptRaidData.perMemberAttackLimit ) {
                // A limit of 0 disables this check. With a limit of 3, holding 2 gold and 1 white
                // skull blocks further attacks.
                chooseButton = Styles.createTextButton( skin, Strings.CRYPT_BUTTON_OUT_OF_ATTACKS, Fonts.Klepto_Shadow, 12, ButtonColor.GRAY);
                chooseButton.addListener( new ChangeListener() {

                    @Override
                    public void changed( ChangeEvent event, Actor actor ) {
                        showErrorNotif( Strings.CRYPT_OUT_OF_ATTACKS, 5.0f, ClientNotificationType.DEFAULT );
                    }
                } );
            }

            else {
                // The recommended opponent gets an orange button with a label overhanging its top
                // edge and a UI name. The UI name is a UIComponentName constant, so it can be
                // found by that name.
                if( isRecommended ) {
                    chooseButton =  Styles.createTextButton( skin, Strings.FIGHT, Fonts.Klepto_Shadow, 12, ButtonColor.ORANGE);
                    chooseButton.setName(UIComponentName.CRYPT_SCREEN_RECOMENDED_BUTTON.name());
                    Label recLabel = Styles.createLabel(Strings.FIGHT_RECOMMENDED, Fonts.Klepto_Shadow, 14, "soft_orange");
                    Table recTable = new Table();
                    recTable.setFillParent(true);
                    recTable.add(recLabel).expand().top().padTop(recLabel.getPrefHeight() * -0.6f);


                    chooseButton.addActor(recTable);
                } else {
                    chooseButton =  Styles.createTextButton( skin, Strings.FIGHT, Fonts.Klepto_Shadow, 12, ButtonColor.BLUE);
                }
                chooseButton.addListener( new ChangeListener() {

                    @Override
                    public void changed( ChangeEvent event, Actor actor ) {
                        // Ignored while a skull animation is playing, so a new attack cannot start
                        // until the result has been shown.
                        if ( skullAnimationActive ) {
                            return;
                        }
                       // Pushes hero selection for this opponent, passing its rank and its actual
                       // skull count rather than the clamped display count.
                       RPG.app.getScreenManager().pushScreen( new CryptHeroSelectionScreen( opponent.rank, opponent.skullCount ) );
                    }
                } );
            }

            // The button spans both columns above the power caption and value.
            Table rightTable = new Table();
            rightTable.add( chooseButton ).expandX().fillX().colspan( 2 );
            rightTable.row();
            rightTable.add( powerLabel ).expandX().right().padRight( UIHelper.dp( 1.5f ) );
            rightTable.add( lineupPowerLabel ).expandX().left().padLeft( UIHelper.dp( 1.5f ) );

            stackContents.add( skullTable ).padLeft(UIHelper.dp( 10 ));
            // The spacing gap is 20% of the screen width, separating the skulls from the button
            // column.
            stackContents.add( rightTable ).expandX().fillX().space(UIHelper.pw( 20 )).right().padRight( UIHelper.dp( 10 ) ).padLeft( UIHelper.dp( 10 ) );
            add(stackContents);
        }
    }

    /**
     * One guild member row: avatar, name, rank, heroes left, power left, power defeated, and that
     * member's gold and white skulls. A null member gives an empty placeholder.
     */
    class FriendlyPlayerStack extends Stack {

        public FriendlyPlayerStack( com.prirevik.rpg.ui.RPGSkin skin, CryptRaidMemberSummary member, int index ) {
            Image frame = new Image(skin.getDrawable("external_crypt/external_crypt/crypt_player_panel"));
            // Same alternating and placeholder alpha rule as the enemy rows.
            if ( index % 2 != 0 ) {
                frame.getColor().a = 0.6f;
            }
            add(frame);

            if (member == null) {
                frame.getColor().a = 0.3f;
                return;
            }

            // Your own row gets an extra selected-panel overlay. It matches by comparing your user
            // ID with the member's ID as longs.
            if ( member.user.iD.longValue() == RPG.app.getYourUser().getID() ) {
                add( new Image( skin.getDrawable("base/arena/panel_selected" ) ) );
            }

            Table stackContents = new Table();

            // Avatar display
            UnitView playerAvatarView = new UnitView( skin );
            playerAvatarView.setAvatar( member.user.avatar );

            Table skullTable = new Table();
            Table skullStackTable = new Table();
            // Skull icons are 4% of the screen width. The negative side pads overlap neighbours by
            // 15% of an icon on each side.
            float skullIconSize = UIHelper.pw( 4 );
            int skullColumn = 0;
            // Gold skulls are laid out first, then white, in rows of at most eleven icons.
            for ( int i = 0; i < member.goldSkulls; i++ ) {
                // The check runs before each add and wraps once eleven icons are placed
                // (skullColumn reaches 11). For example, 14 gold and 3 white give a row of 11
                // gold, then a row of 3 gold and 3 white.
                if ( skullColumn > 10 ) {
                    skullTable.add( skullStackTable ).expandX().right().padBottom( skullIconSize * -0.15f );
                    skullTable.row();
                    skullStackTable = new Table();
                    skullColumn = 0;
                }
                skullStackTable.add( new Image( skin.getDrawable( "external_crypt/external_crypt/crypt_status_gold" ), Scaling.fit ) )
                    .size( skullIconSize )
                    .padLeft( skullIconSize * -0.15f )
                    .padRight( skullIconSize * -0.15f );
                skullColumn++;
            }
            // White skulls continue in whatever row the gold ones left partly filled, so
            // skullColumn is not reset between the loops.
            for ( int i = 0; i < member.whiteSkulls; i++ ) {
                if ( skullColumn > 10 ) {
                    skullTable.add( skullStackTable ).expandX().right().padBottom( skullIconSize * -0.15f );
                    skullTable.row();
                    skullStackTable = new Table();
                    skullColumn = 0;
                }
                skullStackTable.add( new Image( skin.getDrawable( "external_crypt/external_crypt/crypt_status_complete" ), Scaling.fit ) )
                    .size( skullIconSize )
                    .padLeft( skullIconSize * -0.15f )
                    .padRight( skullIconSize * -0.15f );
                skullColumn++;
            }
            // The last partial row is added only if it has icons, so zero skulls adds no row.
            if ( skullStackTable.getChildren().size > 0 ) {
                skullTable.add( skullStackTable ).expandX().right().padBottom( skullIconSize * -0.15f );
                skullTable.row();
            }
            // A spacer of 15% of the icon height offsets the negative bottom pad on the last row.
            skullTable.add().height( skullIconSize * 0.15f );

            WrappedLabel nameLabel = Styles.createLabel( member.user.name, Fonts.Klepto_Shadow, 24, "white" );
            // The rank is the row's position after the sort by power defeated, so the top scorer
            // is rank 1.
            Label rankLabel = Styles.createLabel( DisplayStringUtil.getRankString( index + 1 ), Fonts.Klepto_Shadow, 16, "white" );
            Image rankIcon = new Image( skin.getDrawable( "base/arena/icon_rank_star" ), Scaling.fit );
            // These captions are upper-cased with Locale.US, so the result does not depend on the
            // device locale.
            WrappedLabel heroesRemaining = Styles.createLabel( Strings.CRYPT_HEROES_LEFT_ONELINE.toString().toUpperCase( Locale.US ), Fonts.Klepto_Shadow, 12, "soft_orange" );
            WrappedLabel heroesRemainingCount = Styles.createLabel( member.heroesLeft + "/" + member.totalHeroes, Fonts.Klepto_Shadow, 16, "white" );

            Label powerLeftLabel = Styles.createLabel( Strings.CRYPT_POWER_LEFT.toString().toUpperCase( Locale.US ), Fonts.Klepto_Shadow, 12, "soft_orange" );
            WrappedLabel powerLeftCount = Styles.createLabel( UIHelper.formatNumber( member.powerLeft ), Fonts.Klepto_Shadow, 16, "white" );

            WrappedLabel scoreLabel = Styles.createLabel( Strings.CRYPT_POWER_DEFEATED.toString().toUpperCase( Locale.US ), Fonts.Klepto_Shadow, 14, "soft_orange" );
            WrappedLabel score = Styles.createLabel( UIHelper.formatNumber( member.enemyPowerDefeated ), Fonts.Klepto_Shadow, 24, "white" );

            Table statsTable = new Table();
            statsTable.add( heroesRemaining ).right();
            statsTable.add( heroesRemainingCount ).expandX().left().padLeft( UIHelper.dp( 3 ) );
            statsTable.row();
            statsTable.add( powerLeftLabel ).right().padTop( powerLeftLabel.getPrefHeight() * -0.3f );
            statsTable.add( powerLeftCount ).expandX().left().padLeft( UIHelper.dp( 3 ) ).padTop( powerLeftLabel.getPrefHeight() * -0.3f );

            Table rankTable = new Table();
            rankTable.add( rankLabel ).top();
            rankTable.add( rankIcon ).size( rankLabel.getPrefHeight() ).padLeft( rankLabel.getPrefHeight() * -0.3f ).top();
            rankTable.add( statsTable ).padLeft( UIHelper.dp( 10 ) ).expandX().left();
            rankLabel.toFront();

            Table detailTable = new Table();
            detailTable.add( nameLabel ).expandX().left().padTop(UIHelper.dp( 5 ));
            detailTable.row();
            detailTable.add( rankTable ).expand().fillX().top();

            Table scoreTable = new Table();
            scoreTable.add( scoreLabel ).expandX().right().padRight( UIHelper.dp( 3 ) ).padTop( UIHelper.dp( 10 ) );
            scoreTable.add( score ).padTop( UIHelper.dp( 10 ) );
            scoreTable.row();
            scoreTable.add( skullTable ).colspan( 2 ).padBottom( UIHelper.dp( 10 ) ).right();


            // The avatar is a square of 12% of the screen width, pinned to the top of the row.
            stackContents.add( playerAvatarView ).size( UIHelper.pw( 12 ) ).top();
            stackContents.add( detailTable ).expand().fill().padRight( UIHelper.dp( 10 ) );
            stackContents.add( scoreTable).padRight(UIHelper.dp(10));
            add(stackContents);
        }
    }
}
