/*
 * Shows one hero as a clickable list card: a portrait view, name and role icon, plus rarity, power
 * and optional gear for an owned hero or a shard progress bar for a locked one (level zero or
 * below). All parts are built in the constructor, but only the background is attached until the
 * card is first seen on screen. setUnitData applies the data at once if the card is visible;
 * otherwise it sets a pending flag that act and draw clear through checkUnitLayout, which attaches
 * the other children once via initialLayout and then fills them. After that, act refreshes the
 * shard count about once a second, and layout places everything relative to the card's size.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialPointerInfo;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.EnchantingScreen;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.ui.widgets.custom.UniversalProgressBar;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.Language;

public class HeroSummaryCard extends WidgetGroup {
    /**
     * Background and highlight frames are inset to cover the middle 95% of the card width and 90%
     * of its height from the bottom; the info table also uses the vertical fraction.
     */
    private static final float BG_HORIZONTAL_PERCENT = 0.95f;
    private static final float BG_VERTICAL_PERCENT = 0.9f;
    private BackgroundImage background;
    private Image borderHighlight;
    private IHeroSummaryCardListener cardListener;
    private HeroGearSummaryView gearView;
    private Label heroName;
    private Table heroStatsTable;
    private Image heroTypeIcon;
    private boolean includeGear;
    private Container<WidgetGroup> infoContainer;
    private Table infoTable;
    /**
     * Set after the first initialLayout, so the children and the click listener are attached only
     * once even when the unit data changes again.
     */
    private boolean initialLayoutComplete = false;
    /**
     * Time in milliseconds of the last stone refresh; because it starts at zero, the first act
     * after layout refreshes at once.
     */
    private long lastStoneUpdate;
    private Label powerLabel;
    private Label rarityLabel;
    private RPGSkin skin;
    private Label stoneFractionLabel;
    private Table stoneProgressTable;
    private UniversalProgressBar stoneProgressView;
    private BackgroundImage tutorialHighlight;
    protected UnitData unitData;
    /**
     * True while data set by setUnitData waits for the card to become visible; act skips the
     * periodic stone refresh during that time.
     */
    private boolean unitDataLayoutPending = false;
    private UnitView unitDisplay;

    public interface IHeroSummaryCardListener {
        void cardClicked(UnitData unitData);
    }

    public HeroSummaryCard(RPGSkin skin, boolean includeGear) {
        this.skin = skin;
        this.includeGear = includeGear;
        setTouchable(Touchable.enabled);
        // Only the background is attached here; initialLayout attaches the other children later,
        // so an off-screen card draws just its panel.
        this.background = new BackgroundImage(skin.getDrawable("base/textures/list_panel_smalll"));
        addActor(this.background);
        this.infoContainer = new Container<>();
        this.unitDisplay = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
        this.unitDisplay.fillLayout();
        this.heroName = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
        this.heroTypeIcon = new Image();
        this.heroStatsTable = new Table();
        this.rarityLabel = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 14, "white");
        this.powerLabel = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 14, "white");
        this.heroStatsTable.add(this.rarityLabel).padTop(UIHelper.dp(4.0f));
        this.heroStatsTable.add(this.powerLabel).padLeft(UIHelper.dp(4.0f)).right().expandX().padTop(UIHelper.dp(4.0f));
        // With gear, the table has rarity and power side by side on the first row and the gear
        // summary spanning both columns below.
        if (includeGear) {
            this.gearView = new HeroGearSummaryView(skin);
            this.heroStatsTable.row();
            this.heroStatsTable.add(this.gearView).colspan(2).expand().fill();
        }
        this.stoneProgressView = new UniversalProgressBar(skin, "progress_soul_stones");
        Image icon = new Image(skin.getDrawable("common/common/icon_hero_shard"), Scaling.fit);
        Table shardTable = new Table();
        shardTable.add(icon).size(UIHelper.ph(6.5f));
        // The negative left pad pulls the bar under the shard icon, and icon.toFront then draws
        // the icon last so it sits on top of the bar's start.
        shardTable.add(this.stoneProgressView).padLeft((-UIHelper.ph(5.0f)) * 0.4f).expand().fill();
        icon.toFront();
        this.stoneFractionLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
        this.stoneProgressTable = new Table();
        this.stoneProgressTable.add(this.stoneFractionLabel).center().expandX().padBottom(UIHelper.dp(-8.0f));
        this.stoneProgressTable.row();
        this.stoneProgressTable.add(shardTable).left().expandX().uniformX().fillX().height(UIHelper.ph(5.0f)).padBottom(UIHelper.dp(8.0f));
        // This empty cell shares the spare width with the bar cell through expandX, so the bar
        // does not stretch across the whole row.
        this.stoneProgressTable.add().expandX();
        this.stoneFractionLabel.toFront();
        this.borderHighlight = new Image(skin.getDrawable("base/borders/border_highlight"));
        this.borderHighlight.setVisible(false);
        this.tutorialHighlight = new BackgroundImage(skin.getDrawable("base/borders/narrator_hero_info_glow"));
        this.tutorialHighlight.setVisible(false);
        this.infoTable = new Table();
        this.infoTable.add(this.heroName).left().padLeft(UIHelper.dp(-4.0f));
        this.infoTable.row();
        this.infoTable.add(this.infoContainer).expand().fill().minHeight(UIHelper.dp(10.0f)).padBottom(UIHelper.dp(4.0f));
    }

    // Applies a deferred unit layout once the card has scrolled onto the screen.
    private void checkUnitLayout() {
        if (this.unitDataLayoutPending && isOnScreen()) {
            if (!this.initialLayoutComplete) {
                initialLayout();
                this.initialLayoutComplete = true;
            }
            updateUnitDataLayout();
            this.unitDataLayoutPending = false;
        }
    }

    /**
     * Children are attached in draw order, border highlight first and role icon last, so the
     * highlight sits under the info text and the portrait and icon draw over the tutorial glow;
     * the click handler reads unitData at click time, so it reports whatever unit the card shows
     * then.
     */
    private void initialLayout() {
        addActor(this.borderHighlight);
        addActor(this.infoTable);
        addActor(this.tutorialHighlight);
        addActor(this.unitDisplay);
        addActor(this.heroTypeIcon);
        setTouchable(Touchable.enabled);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (HeroSummaryCard.this.cardListener != null) {
                    HeroSummaryCard.this.cardListener.cardClicked(HeroSummaryCard.this.unitData);
                }
            }
        });
    }

    // True when the card is visible and vertically overlaps the stage area.
    private boolean isOnScreen() {
        if (ascendantsVisible()) {
            Vector2 tmp = TempVars.obtainVec2();
            tmp.x = 0.0f;
            tmp.y = 0.0f;
            // localToStageCoordinates writes into and returns the same vector, giving the card's
            // bottom-left corner in stage space; only the vertical position is tested, so a card
            // offset sideways still counts as on screen.
            tmp = localToStageCoordinates(tmp);
            // Overlap test against the band from 0 to UIHelper.ph(100): a card 100 high at stage y
            // -50 has its top at 50 > 0, so it counts as on screen although half of it is below.
            if (tmp.y + getHeight() > 0.0f && tmp.y < UIHelper.ph(100.0f)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the cleared stats table as one column of rarity, then power, then the gear view
     * spanning two columns; the listed languages get a negative top pad so the stacked lines sit
     * closer together.
     */
    private void setSizeForDisplay() {
        Language language = RPG.app.getYourUser().getLanguage();
        switch (language) {
            case RUSSIAN:
            case KOREAN:
            case JAPANESE:
            case SIMPCHINESE:
            case TRADCHINESE:
                this.heroStatsTable.add(this.rarityLabel).left().padTop(UIHelper.dp(-5.0f));
                this.heroStatsTable.row();
                this.heroStatsTable.add(this.powerLabel).left().expandX().padTop(UIHelper.dp(-5.0f));
                this.heroStatsTable.row();
                this.heroStatsTable.add(this.gearView).colspan(2).expand().fill();
                return;
            default:
                this.heroStatsTable.add(this.rarityLabel).left().padTop(UIHelper.dp(1.0f));
                this.heroStatsTable.row();
                this.heroStatsTable.add(this.powerLabel).left().expandX().padTop(UIHelper.dp(1.0f));
                this.heroStatsTable.row();
                this.heroStatsTable.add(this.gearView).colspan(2).expand().fill();
                return;
        }
    }

    private void updateStoneProgress() {
        // Only locked heroes show shards; for owned heroes the method just stamps the time.
        // Example: 30 owned of 80 needed sets the bar to 0.375, and the highlight frame appears
        // once the owned count reaches the needed count.
        if (this.unitData != null && this.unitData.getLevel() <= 0) {
            int needed = UnitStats.getUnlockStones(this.unitData.getType());
            int has = RPG.app.getYourUser().getItemAmount(UnitStats.getStoneType(this.unitData.getType()));
            this.stoneProgressView.setPercent(((float) has) / ((float) needed));
            this.stoneFractionLabel.setText(Strings.CUSTOM_FRACTION_TWO_TONE.format(has, needed, "soft_blue", "soft_orange"));
            this.borderHighlight.setVisible(has >= needed);
        }
        this.lastStoneUpdate = System.currentTimeMillis();
    }

    /**
     * Fills the attached children from unitData and chooses the locked or owned presentation by
     * level.
     */
    private void updateUnitDataLayout() {
        this.heroName.setText(this.unitData.getDisplayName());
        if (this.includeGear) {
            this.gearView.setUnitData(this.unitData);
        }
        this.unitDisplay.setUnitData(this.unitData, null);
        // The role icon is replaced only when the hero has a role; for NONE the image keeps
        // whatever drawable it already held.
        if (UnitStats.getRole(this.unitData.getType()) != HeroRole.NONE) {
            this.heroTypeIcon.setDrawable(this.skin.getDrawable(UIHelper.getHeroRoleKey(UnitStats.getRole(this.unitData.getType()))));
        }
        // Locked hero: a darkened, desaturated portrait whose red dot marks that it can be
        // unlocked, with the shard table filling the info area only horizontally.
        if (this.unitData.getLevel() <= 0) {
            this.unitDisplay.setDarknessLevel(2);
            this.unitDisplay.setDesaturated(true);
            this.unitDisplay.setRedDotVisible(HeroHelper.canUnlock(this.unitData.getType(), (IUser) RPG.app.getYourUser()));
            updateStoneProgress();
            this.infoContainer.setActor(this.stoneProgressTable);
            this.infoContainer.fill(true, false);
            return;
        }
        this.unitDisplay.setDarknessLevel(0);
        this.unitDisplay.setDesaturated(false);
        // On the enchanting screen the red dot is left unchanged here.
        if (!(RPG.app.getScreenManager().getScreen() instanceof EnchantingScreen)) {
            this.unitDisplay.setRedDotVisible(HeroHelper.hasThingsToDo((IUser) RPG.app.getYourUser(), this.unitData.getType(), RPG.app.getActiveContentUpdate()));
        }
        // Hides the ready-to-unlock frame in case this card showed a locked hero before.
        this.borderHighlight.setVisible(false);
        // The label is colored by changing the font color on its style object, using the named
        // color for the rarity.
        this.rarityLabel.getStyle().fontColor = Colors.get(UIHelper.getRarityColor(this.unitData.getRarity()));
        this.rarityLabel.setText(DisplayStringUtil.getRarityName(this.unitData.getRarity()));
        this.powerLabel.setText(Strings.HERO_POWER_FORMAT.format(this.unitData.getPower()));
        this.infoContainer.setActor(this.heroStatsTable);
        this.infoContainer.fill(true, true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Pending data is applied before the timed refresh, so a card that has just become visible
        // is filled before its stone count updates.
        checkUnitLayout();
        // Refresh the stone count at most once per second.
        if (!this.unitDataLayoutPending && System.currentTimeMillis() - this.lastStoneUpdate >= 1000) {
            updateStoneProgress();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Checking here too lets a card that became visible since the last act fill its content
        // before this frame is drawn.
        checkUnitLayout();
        super.draw(batch, parentAlpha);
    }

    @Override
    public float getPrefHeight() {
        // Fixed at 35% via UIHelper.ph whatever the content, so every card in a list gets the same
        // height.
        return UIHelper.ph(35.0f);
    }

    public UnitData getUnitData() {
        return this.unitData;
    }

    @Override
    public void layout() {
        super.layout();
        // The portrait is 13% wide via UIHelper.pw and as tall as the card, and it is laid out
        // first so its frame width is known for the info table below.
        this.unitDisplay.setSize(UIHelper.pw(13.0f), getHeight());
        this.unitDisplay.layout();
        // Shifted left by its own getLeft value and raised by 1.5% of the card height.
        this.unitDisplay.setPosition(-this.unitDisplay.getLeft(), getHeight() * 0.015f);
        float iconSize = getHeight() * 0.45f;
        // The role icon is a square 45% of the height, pinned to the top-right corner; a card 500
        // wide and 200 high gets a 90 square at (410, 110).
        this.heroTypeIcon.setBounds(getWidth() - iconSize, getHeight() - iconSize, iconSize, iconSize);
        // The info table spans from the portrait frame to the icon's left edge; with the example
        // above and a frame width of 120, it is 290 wide and 180 high.
        this.infoTable.setBounds(this.unitDisplay.getFrameWidth(), 0.0f, (getWidth() - this.unitDisplay.getFrameWidth()) - iconSize, getHeight() * BG_VERTICAL_PERCENT);
        // Stack the stats vertically when they don't fit side by side.
        if (this.rarityLabel.getPrefWidth() + this.powerLabel.getPrefWidth() > (getWidth() - this.unitDisplay.getFrameWidth()) - iconSize) {
            // Runs on each layout pass while the widths overflow; clearing first means repeated
            // passes rebuild the table rather than stacking duplicate cells.
            this.heroStatsTable.clearChildren();
            setSizeForDisplay();
            this.heroStatsTable.invalidate();
        }
        // Laid out now so the name label has its final position and width for the overlap test.
        this.infoTable.layout();
        // Both positions are in this card's coordinates, not stage coordinates.
        Vector2 nameWorldPos = this.heroName.localToAscendantCoordinates(this, new Vector2());
        Vector2 iconWorldPos = this.heroTypeIcon.localToAscendantCoordinates(this, new Vector2());
        // Use the short name when the full one would run into the role icon.
        if (nameWorldPos.x + this.heroName.getWidth() >= iconWorldPos.x) {
            this.heroName.setText(DisplayStringUtil.getUnitShortString(this.unitData.getType()));
        }
        float width = getWidth();
        float margin = (1.0f - BG_HORIZONTAL_PERCENT) * width;
        // Example: width 400 gives a margin of 20, so the frames start at x 20 and are 360 wide;
        // both highlights use the same bounds so they cover the panel exactly.
        this.background.setBounds(margin, 0.0f, (width - margin) - margin, getHeight() * BG_VERTICAL_PERCENT);
        this.borderHighlight.setBounds(margin, 0.0f, (width - margin) - margin, getHeight() * BG_VERTICAL_PERCENT);
        this.tutorialHighlight.setBounds(margin, 0.0f, (width - margin) - margin, getHeight() * BG_VERTICAL_PERCENT);
    }

    public void setCardListener(IHeroSummaryCardListener cardListener) {
        this.cardListener = cardListener;
    }

    public void setRedDot(boolean visible) {
        this.unitDisplay.setRedDotVisible(visible);
    }

    /**
     * Names the actor for tutorial lookup and shows the glow when any active pointer's actor name
     * ends with this name; the glow is hidden first, so null or a non-matching name clears an
     * earlier glow.
     */
    public void setTutorialName(String tutorialName) {
        setName(tutorialName);
        this.tutorialHighlight.setVisible(false);
        if (tutorialName != null) {
            for (TutorialPointerInfo pointerInfo : TutorialHelper.getPointers((IUser) RPG.app.getYourUser())) {
                if (pointerInfo.getActorTutorialName().endsWith(tutorialName)) {
                    this.tutorialHighlight.setVisible(true);
                    return;
                }
            }
        }
    }

    public void setUnitData(UnitData unitData) {
        this.unitData = unitData;
        // Visible cards update at once; otherwise checkUnitLayout does the work later. A flag
        // still set from an earlier call stays set, so the layout is applied again when the card
        // is next seen.
        if (isOnScreen()) {
            if (!this.initialLayoutComplete) {
                initialLayout();
                this.initialLayoutComplete = true;
            }
            updateUnitDataLayout();
        } else {
            this.unitDataLayoutPending = true;
        }
    }
}
