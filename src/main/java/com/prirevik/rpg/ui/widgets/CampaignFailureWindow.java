/*
 * Builds the defeat window shown after a failed campaign stage. The constructor lays out, top to
 * bottom, an encouragement and gold row with an info button, a pair of random tips, an upper-limit
 * notice when earned gold hits the user's gold cap, and a button row. The continue button and the
 * back button share one exit path: hide, which restarts the main ambient music, then a pop back to
 * rootScreen, falling back to the main menu when popToScreen returns false. The info button opens
 * a battle stats screen for the defenders of curStage.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.common.util.Pair;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.BattleStats;
import com.prirevik.rpg.game.logic.DefeatTipHelper;
import com.prirevik.rpg.game.logic.Tip;
import com.prirevik.rpg.game.logic.UpperLimit;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.util.UIHelper;

public class CampaignFailureWindow extends BorderedWindow {
    private DFTextButton continueButton;
    private DFTextButton reRunButton;
    private Array<Unit> heroLineup;
    /**
     * This holds defender data per stage, and only the entry at curStage is read, when the info
     * button is clicked, so curStage must be a valid index.
     */
    private Array<Array<UnitData>> stageDefenderInfos;
    private BattleStats battleStats;
    private int curStage;
    private int goldEarned;
    private WrappedLabel.LabelStyle infoTitleLabelStyle;
    private WrappedLabel.LabelStyle infoTipLabelStyle;
    /**
     * This is the screen to return to on exit, and when it is null, hiding is the only effect of
     * continue or back.
     */
    private Class<? extends BaseScreen> rootScreen;

    public CampaignFailureWindow(Array<Unit> heroLineup, Array<Array<UnitData>> stageDefenderInfos, int curStage,
                                 ObjectFloatMap<UnitData> allyInfo, ObjectFloatMap<UnitData> defenderInfo, int goldEarned, BattleStats battleStats,
                                 Class<? extends BaseScreen> rootScreen) {
        super(WindowStyle.DEFEAT, Strings.PADDED_DEFEAT.toString());

        this.infoTitleLabelStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 20, "soft_orange");
        this.infoTipLabelStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 14);
        this.heroLineup = heroLineup;
        this.stageDefenderInfos = stageDefenderInfos;
        this.curStage = curStage;
        this.goldEarned = goldEarned;
        this.battleStats = battleStats;
        this.rootScreen = rootScreen;

        // createInfo runs before the gold-limit switch below and may attach an UpperLimitWindow
        // itself, so both checks run for the same gold amount.
        content.add(createInfo()).top().padTop(UIHelper.dp(10));
        content.row();
        content.add(createTips()).padTop(UIHelper.dp(10));
        content.row();
        // The cap check runs only for positive gold. ALREADY_OVER_LIMIT and OVER_LIMIT both add
        // the notice, and every other result adds nothing.
        if (goldEarned > 0) {
            switch (UpperLimit.checkLimit(RPG.app.getYourUser(), ResourceType.GOLD, goldEarned)) {
                case ALREADY_OVER_LIMIT:
                case OVER_LIMIT:
                    WrappedLabel infoThingy = Styles.createWrappedLabel(Strings.UPPER_LIMIT_COMBAT_INFO, Style.Fonts.Klepto_Shadow, 14, 1);
                    content.add(infoThingy).padBottom(UIHelper.dp(5)).expandX().fillX();
                    content.row();
                    break;
                default:
                    break;
            }
        }
        Table bottomTable = createButtonTable();
        content.add(bottomTable).expandX().fillX().padTop(UIHelper.dp(10));
    }

    private Table createButtonTable() {
        Table buttons = new Table();
        continueButton = Styles.createTextButton(this.skin, Strings.CONTINUE, 16, ButtonColor.BLUE);
        continueButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                hide();
                if (rootScreen != null) {
                    // When popToScreen reports false, the main menu is used as the fallback
                    // destination.
                    if (!RPG.app.getScreenManager().popToScreen(rootScreen)) {
                        RPG.app.getScreenManager().popToMainMenuScreen();
                    }
                }
            }
        });
        buttons.add(reRunButton).left().expandX();
        buttons.add(continueButton).right().expandX();
        return buttons;
    }

    private Table createInfo() {
        Button infoButton = Styles.createImageButton(this.skin, "base/buttons/info", "base/buttons/info");
        infoButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // stageDefenderInfos.get(curStage) is evaluated at click time, not at
                // construction.
                RPG.app.getScreenManager().pushScreen(new BattleStatsScreen(skin, heroLineup, stageDefenderInfos.get(curStage), battleStats));
            }
        });
        UIHelper.addInfoButtonGlow(infoButton, UIHelper.dp(30), null);
        Table iconTable = new Table();
        iconTable.right();
        iconTable.add(infoButton).size(UIHelper.dp(35)).right().padRight(UIHelper.dp(5));

        Table text = new Table();
        text.top();
        // The text table has three columns: a 75dp spacer, the message, and a 75dp slot holding
        // either the gold reward or an empty cell, so both rows line up whether or not gold was
        // earned.
        text.add().width(UIHelper.dp(75));
        text.add(new WrappedLabel(Strings.FAILURE_ENCOURAGEMENT, this.infoTitleLabelStyle, RPG.app.getUICommon())).padTop(UIHelper.dp(-5)).top();
        if (this.goldEarned > 0) {
            RewardDrop dropParam = new RewardDrop();
            dropParam.resourceType = ResourceType.GOLD;
            dropParam.quantity = this.goldEarned;
            text.add(new QuestRewardView(this.skin, dropParam)).width(UIHelper.dp(75)).padBottom(UIHelper.dp(5));

            // checkLimit may leave a window in the static upperLimitWindow field, and whatever
            // that field holds right after the call is attached as a child of this window.
            UpperLimitWindow.checkLimit(ResourceType.GOLD, this.goldEarned, null);
            if (UpperLimitWindow.upperLimitWindow != null) {
                addActor(UpperLimitWindow.upperLimitWindow);
            }
        } else {
            text.add().width(UIHelper.dp(75));
        }
        text.row();
        // The second row holds the spacer, the tip text, and then the info button table in the
        // right-hand 75dp column.
        text.add().width(UIHelper.dp(75));
        text.add(new WrappedLabel(Strings.FAILURE_TIP, this.infoTipLabelStyle, RPG.app.getUICommon())).top().padTop(UIHelper.dp(2));
        text.add(iconTable).width(UIHelper.dp(75)).right();
        return text;
    }

    private Stack createTipStack(Tip tip) {
        Stack stack = new Stack();
        Table iconTight = new Table();
        // Negative top and left padding pushes the 40dp icon up and left past the tip box so it
        // overhangs the corner.
        iconTight.top().left().pad(UIHelper.dp(-20), UIHelper.dp(-20), 0, 0);
        iconTight.add(new Image(this.skin.getDrawable(tip.getIcon()))).size(UIHelper.dp(40)).top().left().width(UIHelper.dp(40)).height(UIHelper.dp(40));

        WrappedLabel headerLabel = Styles.createLabel(tip.getHeader(), Style.Fonts.Klepto_Shadow, 18, "white");
        Label tipLabel = Styles.createLabel(tip.getTip(), Style.Fonts.Swanse_Shadow, 12, "soft_orange");
        tipLabel.setWrap(true);
        Table infoTable = new Table();
        infoTable.add(tipLabel).top().left().expandX().fillX().padTop(UIHelper.dp(-1));
        Table combined = new Table();
        // combined is a three-column grid with 5dp spacer columns on both sides. Its empty last
        // row expands to take leftover height, which keeps the header and tip text pinned to the
        // top.
        combined.top().pad(0, UIHelper.dp(5), 0, UIHelper.dp(5));
        combined.add().padLeft(UIHelper.dp(5));
        combined.add(headerLabel).top().padTop(UIHelper.dp(-11)).padRight(UIHelper.dp(15)).padLeft(UIHelper.dp(12));
        combined.add().padLeft(UIHelper.dp(5));
        combined.row();
        combined.add().padLeft(UIHelper.dp(5));
        combined.add(infoTable).top().left().fillX().padTop(UIHelper.dp(5));
        combined.add().padLeft(UIHelper.dp(5));
        combined.row();
        combined.add().padLeft(UIHelper.dp(5));
        combined.add().fill().expand().fill();
        combined.add().padLeft(UIHelper.dp(5));

        // Stack order sets draw order, so the background draws first, then the icon, then the text
        // on top.
        stack.add(getGenericWindowBackground());
        stack.add(iconTight);
        stack.add(combined);
        return stack;
    }

    private Table createTips() {
        // Two tips come from DefeatTipHelper as a pair, and each becomes one box. The boxes share
        // a uniform width of at least 120dp at a fixed 45dp height, with 25dp spacers on both
        // sides.
        Pair<Tip, Tip> tips = DefeatTipHelper.getRandomTipPair();

        Table tipsTable = new Table();
        tipsTable.pad(UIHelper.dp(5), UIHelper.dp(0), UIHelper.dp(5), UIHelper.dp(0));
        tipsTable.add().width(UIHelper.dp(25));
        tipsTable.add(createTipStack(tips.getFirst())).uniformX().minWidth(UIHelper.dp(120)).height(UIHelper.dp(45));
        tipsTable.add(createTipStack(tips.getSecond())).uniformX().padLeft(UIHelper.dp(40)).minWidth(UIHelper.dp(120)).height(UIHelper.dp(45));
        tipsTable.add().width(UIHelper.dp(25));
        return tipsTable;
    }

    @Override
    protected boolean shouldHideOnClick() {
        return false;
    }

    @Override
    public void hide() {
        // The music is switched before super.hide, so every dismissal that goes through hide
        // restarts the main screen music.
        RPG.app.getSoundManager().startAmbientMusic(Sounds.main_screen_music.getAsset());
        super.hide();
    }
    
    @Override
    public void onBackButtonPressed() {
        // This follows the same exit sequence as the continue button: hide first, then pop to
        // rootScreen with the main menu as fallback.
        hide();
        if (rootScreen != null) {
            if (!RPG.app.getScreenManager().popToScreen(rootScreen)) {
                RPG.app.getScreenManager().popToMainMenuScreen();
            }
        }
    }
}
