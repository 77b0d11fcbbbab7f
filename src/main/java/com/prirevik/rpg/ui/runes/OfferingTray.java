/*
 * Shows a tray of rune offerings, either rune set offerings or rune slot offerings, picked with
 * two tab buttons; the choice is saved in a user preference. Every change goes through
 * updateLayout, which calls layoutRuneSets or layoutRuneSlots, and both rebuild the right side
 * through layoutRightSide. Each icon shows what the user owns, minus the counts in socketedItems
 * and minus one for the item being dragged. A drag listener on each icon stores the selection in
 * shared fields and reports it to OfferingTrayListener. The ShrineListener callbacks change
 * socketedItems and then rebuild the tray, sometimes after a short fly-back animation.
 */
package com.prirevik.rpg.ui.runes;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.game.tutorial.RuneShrineActV1;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.OfferingPackageType;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.UserPref;
import com.prirevik.common.ui.widgets.WrappedLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Stack that draws its layers in the order they are added: tinted background, cracks, a dark
 * strip behind the tabs, then the table holding the tabs and the icons.
 */
public class OfferingTray extends Stack implements ShrineListener {
    /**
     * Worked out once in the constructor from the rune shrine tutorial act. It is combined with a
     * tutorial flag at touch time to limit which icons can be dragged.
     */
    private boolean couldBeInTutorial;
    /**
     * Written on every icon pass in layoutRightSide, so it holds the size used in the last
     * rebuild. The fly-back animations in the socket callbacks reuse it.
     */
    private float iconSize;
    private OfferingTrayListener listener;
    private final DFTextButton runeSetButton, runeSlotButton;
    private RPGSkin skin;
    private Table leftSide;
    private Table rightSide;
    private ItemType selectedItemType;

    private boolean showingRuneSets = true;

    /**
     * Number of each item type currently sitting in the shrine sockets. The tray subtracts it from
     * inventory counts. Entries are decremented and never removed, so a type can stay in the map
     * with a count of 0.
     */
    private Map<ItemType, Integer> socketedItems = new HashMap<>();
    /**
     * Each ItemIcon built by layoutRightSide is appended here. The socket callbacks search it for
     * an icon of the same type to aim their animation.
     */
    private List<ItemIcon> icons = new ArrayList<>();

    /**
     * Set when an icon is pressed and cleared when it is released. While it is set, a rebuild
     * shows one fewer of that item.
     */
    public ItemType selectedDragItem;
    /**
     * The glow image that is currently visible. It is kept so the next press can hide it before a
     * new glow is shown.
     */
    private Image selectedItemGlow;

    /**
     * Set by the constructor when any offering pack costs less with the true flag than with the
     * false flag. When set, icons shrink to leave room, and a sale button is added.
     */
    public boolean hasSale = false;
    public OfferingTray(RPGSkin skin, OfferingTrayListener listener) {
        this.skin = skin;
        this.listener = listener;
        // The last chosen tab is restored from the preference. If the preference holds false, the
        // tray opens on the slot tab.
        showingRuneSets = UserPref.RUNE_OFFERING_TRAY_SHOW_SETS.get();
        IUserTutorialAct runeAct = RPG.app.getYourUser().getTutorialAct(TutorialActType.RUNE_SHRINE);
        // Checked only here, so finishing the tutorial while this tray exists does not reset it.
        // The touch handler still checks the tutorial flag on every press.
        this.couldBeInTutorial = !TutorialHelper.isActCompleted((IUser) RPG.app.getYourUser(), runeAct);


        Image offeringBackground = new Image(skin.getDrawable("external_runes/external_runes/rune_tile_stretchable"));
        offeringBackground.setColor(0.5f, 0.4f, 0.3f, 1);
        this.add(offeringBackground);


        Image cracksAlt = new Image(skin.getDrawable("external_runes/external_runes/cracks_alt"));
        cracksAlt.setColor(0, 0, 0, 0.4f);
        Image cracks = new Image(skin.getDrawable("external_runes/external_runes/cracks"));
        cracks.setColor(0, 0, 0, 0.4f);
        Table crackTable = new Table();
        crackTable.add(cracksAlt).expand().fill();
        crackTable.add(cracks).expand().fill();
        this.add(crackTable);

        ButtonGroup buttonRow = new ButtonGroup();
        // A min and max of 1 keep exactly one tab checked. Checking one tab makes the group
        // uncheck the other, which also fires that tab's change event.
        buttonRow.setMinCheckCount(1);
        buttonRow.setMaxCheckCount(1);

        runeSetButton = Styles.createTextCheckButton(skin, Strings.RUNE_SET, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        runeSetButton.setTutorialName(UIComponentName.SHRINE_SET_TAB.name());
        runeSetButton.disableClickSound();
        buttonRow.add(runeSetButton);

        // The tab is checked before its listener is attached. That way no layout runs while
        // rightSide is still null; rightSide is only created further down.
        runeSetButton.setChecked(showingRuneSets);
        runeSetButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only the tab that just became checked acts. The change event fired when the
                // group unchecks the other tab is ignored.
                if (runeSetButton.isChecked()) {
                    RPG.app.getSoundManager().playSound(Sounds.ui_rune_fusion_select_offering_1.getAsset());
                    OfferingTray.this.clearItemSelection();
                    OfferingTray.this.layoutRuneSets();
                }
            }
        });
        int packfourgem = RuneHelper.getOfferingPackageCost(OfferingPackageType.SET_FOUR_PACK, false);
        int packfoursale = RuneHelper.getOfferingPackageCost(OfferingPackageType.SET_FOUR_PACK, true);
        // The set tab gets a sale badge when the four-pack costs more with the false flag than
        // with true, for example 400 against 300. Only when it does not is the two-pack checked,
        // so this tab gets at most one badge.
        if (packfourgem > packfoursale) {
            Image saleImage = new Image(skin.getDrawable("base/chests/sale"), Scaling.fit);
            Table saleTable = new Table();
            saleTable.setFillParent(true);
            saleTable.add(saleImage).expand().right()
                    .size(UIHelper.dp(30))
                    .padRight(UIHelper.dp(-10))
                    .padTop(UIHelper.dp(-15));
            runeSetButton.addActor(saleTable);
            hasSale = true;
        }else {
            // Same test as above for the two-pack. It runs only when the four-pack showed no sale.
            int packtwogem = RuneHelper.getOfferingPackageCost(OfferingPackageType.SET_TWO_PACK, false);
            int packtwosale = RuneHelper.getOfferingPackageCost(OfferingPackageType.SET_TWO_PACK, true);
            if (packtwogem > packtwosale) {
                Image saleImage = new Image(skin.getDrawable("base/chests/sale"), Scaling.fit);
                Table saleTable = new Table();
                saleTable.setFillParent(true);
                saleTable.add(saleImage).expand().right()
                        .size(UIHelper.dp(30))
                        .padRight(UIHelper.dp(-10))
                        .padTop(UIHelper.dp(-15));
                runeSetButton.addActor(saleTable);
                hasSale = true;
            }
        }

        runeSlotButton = Styles.createTextCheckButton(skin, Strings.SLOT, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        runeSlotButton.disableClickSound();
        buttonRow.add(runeSlotButton);

        // Same ordering as the set tab: the state is set before the listener exists. Adding the
        // slot tab to the group does not itself check it, because the set tab already fills the
        // one checked place.
        runeSlotButton.setChecked(!showingRuneSets);
        runeSlotButton.setTutorialName(UIComponentName.SHRINE_SLOT_TAB.name());
        runeSlotButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (runeSlotButton.isChecked()) {
                    RPG.app.getSoundManager().playSound(Sounds.ui_rune_fusion_select_offering_2.getAsset());
                    OfferingTray.this.clearItemSelection();
                    OfferingTray.this.layoutRuneSlots();
                }
            }
        });


        int packsixgem = RuneHelper.getOfferingPackageCost(OfferingPackageType.SLOT_SIX_PACK, false);
        int packsixsale = RuneHelper.getOfferingPackageCost(OfferingPackageType.SLOT_SIX_PACK, true);
        // The slot tab's badge depends only on the six-pack. It can appear together with a set tab
        // badge.
        if (packsixgem > packsixsale) {
            Image saleImage = new Image(skin.getDrawable("base/chests/sale"), Scaling.fit);
            Table saleTable = new Table();
            saleTable.setFillParent(true);
            saleTable.add(saleImage).expand().right()
                    .size(UIHelper.dp(30))
                    .padRight(UIHelper.dp(-10))
                    .padTop(UIHelper.dp(-15));
            runeSlotButton.addActor(saleTable);
            hasSale = true;
        }

        leftSide = new Table();
        float leftWidth = UIHelper.pw(22);

        leftSide.add(runeSetButton).width(leftWidth);
        leftSide.row();
        leftSide.add(runeSlotButton).width(leftWidth);

        // Scale only takes effect on a transformed table. The origin is its centre from the
        // preferred size, so the 0.85 shrink keeps the tabs centred.
        leftSide.setTransform(true);
        leftSide.setOrigin(leftSide.getPrefWidth() / 2, leftSide.getPrefHeight() / 2);
        leftSide.setScale(0.85f);

        rightSide = new Table();

        Image blackTrayImage = Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, false);
        Table blackTrayTable = new Table();
        // The dark strip is as wide as the unscaled tab column, so it sits behind the tabs.
        blackTrayTable.add(blackTrayImage).expand().left().fillY().width(leftSide.getPrefWidth());
        this.add(blackTrayTable);

        Table table = new Table();
        table.add(leftSide).expandY().fillY();
        table.add(rightSide).expand().fill().padLeft(UIHelper.dp(10));

        this.add(table);

        // Builds the right side for whichever tab the preference restored. It runs last because it
        // needs leftSide and rightSide to exist.
        updateLayout();
    }


    /**
     * Builds the two header labels for a fresh rebuild. With no drag in progress, the first shows
     * the drag prompt and the second is empty. While a set offering is dragged, the second shows
     * that set's stat in parentheses.
     */
    private Label[] createStatusLabel() {
        Label statusLabel = Styles.createLabel(Strings.DRAG_OFFERINGS_INTO_SHRINE, Style.Fonts.Klepto_Shadow, 14, "soft_orange");
        Label subStatusLabel = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 12, "soft_orange");

        if (selectedDragItem != null) {
            if (RuneHelper.RUNE_SET_OFFERINGS.contains(selectedDragItem)) {
                statusLabel.setText(DisplayStringUtil.getItemString(selectedDragItem));
                RuneSetType runeSetType = RuneStats.getOfferingSetType(selectedDragItem);
                subStatusLabel.setText("(" + DisplayStringUtil.getRuneSetStat(runeSetType) + ")");
            } else {
                statusLabel.setText(DisplayStringUtil.getItemString(selectedDragItem));
                subStatusLabel.setText("");
            }
        }

        return new Label[]{statusLabel, subStatusLabel};
    }

    /**
     * Clears and rebuilds the header and the icon row for the given items. Each icon gets its
     * count and glow. An owned icon gets a drag listener, and one with nothing left gets a
     * shortcut to the how-to-get window. A grey placeholder shows the next rune set that can still
     * be unlocked.
     */
    private void layoutRightSide(List<ItemType> items) {
        rightSide.clearChildren();
        Label[] statusLabel = createStatusLabel();
        Label runeStatus = statusLabel[0];
        Label runeLabel = statusLabel[1];

        Table iconTable = new Table();
        for (ItemType itemType : items) {
            final ItemIcon itemIcon = new ItemIcon(skin, itemType) {
                @Override
                protected void playButtonTap() {
                    RPG.app.getSoundManager().playSound(Sounds.ui_rune_fusion_select_rune.getAsset());
                }
            };
            itemIcon.setShowOneCount(true);

            if (itemType == RuneShrineActV1.TUTORIAL_OFFERING_ITEM) {
                // Give the tutorial offering a tutorial name
                itemIcon.setTutorialName(UIComponentName.SHRINE_SET_ICON.name());
            }

            // Splits the width left of the tabs across the items, allowing dp(10) of gap each, and
            // caps it at dp(50). For example, with pw(100) at 800, a tab column 180 wide, dp(10)
            // at 10 and 12 items, this gives (800-180-120)/12, about 41.7. With a sale the divisor
            // is 13, which gives about 38.5 and leaves room for the sale button.
            iconSize = Math.min(UIHelper.dp(50), (UIHelper.pw(100) - leftSide.getPrefWidth() - (UIHelper.dp(10) * items.size())) / items.size());
            if(hasSale) {
                iconSize = Math.min(UIHelper.dp(50), (UIHelper.pw(100) - leftSide.getPrefWidth() - (UIHelper.dp(10) * items.size())) / (items.size() + 1));
            }
            PressableStack pressableStack = new PressableStack();
            // The old glow belongs to the table being rebuilt, so it is hidden. Every new glow
            // also starts hidden, so right after a rebuild no glow shows, even if selectedItemType
            // is still set.
            if (selectedItemGlow != null) {
                selectedItemGlow.setVisible(false);
            }
            final Image selectedGlowFinal;
            // Set offerings and slot stones use different glow art with different negative
            // padding. The glow grows with iconSize, so it stays proportional to the icon.
            if (RuneHelper.RUNE_SET_OFFERINGS.contains(itemType)) {
                selectedGlowFinal = new Image(skin.getDrawable("external_runes/external_runes/offering_set_selected"), Scaling.fit);
                Table glowTable = new Table();
                glowTable.add(selectedGlowFinal).expand().fill().pad(-0.08f * iconSize);
                pressableStack.add(glowTable);
                pressableStack.add(itemIcon);
            } else {
                selectedGlowFinal = new Image(skin.getDrawable("external_runes/external_runes/offering_stone_selected"), Scaling.fit);
                Table glowTable = new Table();
                glowTable.add(selectedGlowFinal).expand().fill().pad(-0.12f * iconSize).padLeft(-0.15f * iconSize);
                pressableStack.add(glowTable);
                pressableStack.add(itemIcon);
            }
            selectedGlowFinal.setVisible(false);
            iconTable.add(pressableStack).size(iconSize).padRight(UIHelper.dp(5));

            // The shown count is what the user owns, less what is already socketed and less one
            // for the icon being dragged.
            int runesInInventory = RPG.app.getYourUser().getItemAmount(itemType);


            // For example, if the user owns 3, one is being dragged and 1 is socketed, the icon
            // shows 3 - 1 - 1 = 1 and stays draggable.
            if (itemType == selectedDragItem) {
                runesInInventory--;
            }

            if (socketedItems.containsKey(itemType)) {
                runesInInventory -= socketedItems.get(itemType);
            }



            // An icon is draggable only while at least one remains. At 0 or below, the else branch
            // greys it out instead.
            if (runesInInventory > 0) {
                itemIcon.setItemCount(runesInInventory);
                itemIcon.addListener(new DragListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        // While the tutorial may be running and the flag is set, pressing any icon
                        // other than the tutorial offering returns false. The drag listener then
                        // ignores the rest of that touch, so nothing is selected or dragged.
                        if (couldBeInTutorial && TutorialHelper.isFlagSet((IUser) RPG.app.getYourUser(), TutorialFlag.RUNE_SHRINE_DISABLE_NON_TUTORIAL_OFFERINGS)) {
                            // If we could be in the tutorial, and it's currently in a state in which non-tutorial offerings can't be dragged
                            // Then only allow tutorial offerings to be dragged
                            if (itemType != RuneShrineActV1.TUTORIAL_OFFERING_ITEM) {
                                // Don't allow selection, as this is not a tutorial offering
                                return false;
                            }
                        }
                        if (selectedItemGlow != null) {
                            selectedItemGlow.setVisible(false);
                        }
                        // The glow is replaced before the fields are set, so only one glow is
                        // visible at a time.
                        selectedItemGlow = selectedGlowFinal;
                        selectedItemGlow.setVisible(true);
                        selectedDragItem = itemType;
                        selectedItemType = itemType;
                        // Tells the screen which item and icon the drag starts from. The status
                        // labels are then updated in place, without a rebuild.
                        listener.onItemSelected(itemType, itemIcon);
                        updateStatusLabel(runeStatus, runeLabel, itemType);
                        return true;
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // Releasing always ends the drag, so the next rebuild counts the item in
                        // full again.
                        selectedDragItem = null;
                        // touchDown already stored itemType here, so a plain tap clears the
                        // selection. If something cleared the selection between press and release,
                        // the else branch restores it and shows its glow again.
                        if (selectedItemType == itemType) {
                            selectedItemType = null;
                        } else {
                            selectedItemType = itemType;
                            selectedItemGlow = selectedGlowFinal;
                            selectedItemGlow.setVisible(true);
                        }
                        // Releasing any rune set offering fires the tutorial transition for a
                        // tapped offering. Slot stones do not.
                        if (RuneHelper.RUNE_SET_OFFERINGS.contains(itemType)) {
                            EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser) RPG.app.getYourUser(), TutorialTransition.RUNE_OFFERING_TAPPED));
                        }
                    }
                });
            } else {
                // With none left, the icon is greyed out and gets a green plus in its corner.
                // Tapping it opens the how-to-get window. When that window closes, both the tray
                // and the shrine screen are rebuilt, so a newly gained item shows up.
                itemIcon.setDesaturate(true);
                Image glowImage = new Image(skin.getDrawable("common/common/icon_green_plus"), Scaling.fit);
                Table glowTable = new Table();
                glowTable.add(glowImage).size(iconSize / 2.4f).expand().bottom().right();
                itemIcon.add(glowTable);

                itemIcon.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        UINavHelper.showHowToGetWindow(itemType, new BaseModalWindow.HideListener() {
                            @Override
                            public void hidden() {
                                OfferingTray.this.updateLayout();
                                OfferingTray.this.listener.refreshShrineScreen();
                            }
                        });
                    }
                });
            }
            icons.add(itemIcon);
        }

        // If no locked set passes the checks below, allUnlocked stays true and no placeholder is
        // added. requireLevel then stays at the user's current team level.
        boolean allUnlocked = true;
        int requireLevel = RPG.app.getYourUser().getTeamLevel();
        // This is the team level needed to unlock the last normal campaign chapter. A set that
        // needs more than this is treated as out of reach.
        int maxChaptersAvailable = Unlockables.getTeamLevelReq(Unlockable.getUnlockableForChapter(CampaignStats.getNumChapters(CampaignType.NORMAL) - 1));
        // Find the first rune set that is still locked behind a reachable team level
        for (RuneSetType type : RuneSetType.valuesCached()) {
            int requiredLevelSetType = RuneStats.getMinTeamLevelForSet(type, RPG.app.getYourUser().getShardID());
            // In the cached value order, a set counts only if it needs a higher level than the
            // team has, and also no more than both the max team level and the last chapter's
            // level. For example, with team level 20, a max of 60 and a last chapter at 50, a set
            // needing 35 is shown and one needing 70 is skipped.
            if (RPG.app.getYourUser().getTeamLevel() < requiredLevelSetType) {
                if (requiredLevelSetType <= TeamLevelStats.getMaxLevel()) {
                    if (requiredLevelSetType <= maxChaptersAvailable) {
                        allUnlocked = false;
                        requireLevel = RuneStats.getMinTeamLevelForSet(type, RPG.app.getYourUser().getShardID());
                        break;
                    }
                }
            }
        }



        // The placeholder is a faded, greyed set tile showing "requires", the team level icon and
        // the level found above. It is sized like the real icons so the row stays even.
        if (!allUnlocked) {
            RPGImage glowImage = new RPGImage(skin.getDrawable("external_runes/external_runes/offering_set_generic"), Scaling.fit);
            glowImage.setDesaturate(true);
            glowImage.setColor(1, 1, 1, 0.5f);
            String reqLevelString;
            // The level text falls back to dashes when there is no user object.
            if (RPG.app.getYourUser() == null) {
                reqLevelString = "---";
            } else {
                reqLevelString = UIHelper.formatNumber(requireLevel);
            }
            Label reqLevel = Styles.createLabel(reqLevelString, Style.Fonts.Klepto, 13, "white");
            WrappedLabel reqSetLabel = Styles.createLabel(Strings.REQUIRES, Style.Fonts.Klepto, 10, "white");
            Image teamLevelIcon = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit);

            Table textTable = new Table();
            textTable.add(reqSetLabel).colspan(2);
            textTable.row();
            textTable.add(teamLevelIcon).size(reqLevel.getPrefHeight());
            textTable.add(reqLevel).padBottom(UIHelper.dp(2));

            Stack glowStack = new Stack();
            glowStack.add(glowImage);
            glowStack.add(textTable);

            iconTable.add(glowStack).size(iconSize).padRight(UIHelper.dp(5));
        }

        // Row 1 holds the status label and the sub-label beside it. The sub-label is nudged down
        // by a tenth of the status label's height so that two text sizes line up.
        rightSide.add(runeStatus).padTop(UIHelper.dp(5));
        rightSide.add(runeLabel).expandX().left().padLeft(UIHelper.dp(5)).padTop(UIHelper.dp(5) + (runeStatus.getPrefHeight() * 0.1f));
        rightSide.row();


        // Row 2 spans both columns. When a sale exists, the sale button comes first, then the icon
        // row.
        Table saleTable = new Table();
        if(hasSale) {
            Button saleButton = Styles.createTextButton(skin, Strings.SALE, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
            saleButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // Both branches open the how-to-get window for the keystone offering and
                    // rebuild the tray when it closes. The set tab passes the extra true argument,
                    // and the slot tab uses the two-argument call.
                    if (runeSetButton.isChecked()) {
                        UINavHelper.showHowToGetWindow(ItemType.OFFERING_KEYSTONE, new BaseModalWindow.HideListener() {
                            @Override
                            public void hidden() {
                                OfferingTray.this.updateLayout();
                            }
                        }, true);
                    } else {
                        UINavHelper.showHowToGetWindow(ItemType.OFFERING_KEYSTONE, new BaseModalWindow.HideListener() {
                            @Override
                            public void hidden() {
                                OfferingTray.this.updateLayout();
                            }
                        });
                    }
                }
            });


            saleTable.add(saleButton).left();
        }
        saleTable.add(iconTable).expand().fill().left();
        rightSide.add(saleTable).colspan(2).left();

    }

    /**
     * Every set layout, including ones started from updateLayout, saves the preference again. The
     * icons come from the set offerings unlocked for this user and the active content update.
     */
    private void layoutRuneSets() {
        showingRuneSets = true;
        UserPref.RUNE_OFFERING_TRAY_SHOW_SETS.set(true);
        List<ItemType> runeSets = RuneHelper.getUnlockedRuneSetOfferings((IUser) RPG.app.getYourUser(), RPG.app.getActiveContentUpdate());
        layoutRightSide(runeSets);
        // Runs after the rebuild, so the tutorial update sees the newly created icons, including
        // the tutorial offering icon.
        TutorialHelper.updateForTutorialDelayed();
    }

    /**
     * Shows the fixed sorted list of slot offerings. Like the set layout, it saves the preference
     * on every call.
     */
    private void layoutRuneSlots() {
        showingRuneSets = false;
        UserPref.RUNE_OFFERING_TRAY_SHOW_SETS.set(false);
        // The shared sorted list is copied, so the list handed to layoutRightSide is a separate
        // ArrayList.
        layoutRightSide(new ArrayList<ItemType>(RuneHelper.SORTED_RUNE_SLOT_OFFERINGS));

        // The tab switch tutorial event fires on every slot layout, including rebuilds after
        // socketing or removing items, not only when the tab is tapped.
        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent((IUser) RPG.app.getYourUser(), TutorialTransition.SHRINE_TAB_SWITCH));
    }


    /**
     * Updates the existing header labels in place, following the same rules as createStatusLabel.
     * A null type brings back the drag prompt.
     */
    private void updateStatusLabel(Label statusLabel, Label subStatusLabel, ItemType selectedType) {
        if (selectedType == null) {
            statusLabel.setText(Strings.DRAG_OFFERINGS_INTO_SHRINE);
            subStatusLabel.setText("");
        } else {
            if (RuneHelper.RUNE_SET_OFFERINGS.contains(selectedType)) {
                statusLabel.setText(DisplayStringUtil.getItemString(selectedType));
                RuneSetType runeSetType = RuneStats.getOfferingSetType(selectedType);
                subStatusLabel.setText("(" + DisplayStringUtil.getRuneSetStat(runeSetType) + ")");
            } else {
                statusLabel.setText(DisplayStringUtil.getItemString(selectedType));
                subStatusLabel.setText("");
            }
        }

    }

    /**
     * Clears the tapped selection and its glow. selectedDragItem is left as it is.
     */
    public void clearItemSelection() {
        selectedItemType = null;
        if (selectedItemGlow != null) {
            selectedItemGlow.setVisible(false);
        }
        // Nulls are sent so the screen knows nothing is selected now.
        listener.onItemSelected(null, null);
    }

    public boolean isShowingSets() {
        return showingRuneSets;
    }

    /**
     * Called when an item is dragged back out of a socket. If a touch position is given, a copy of
     * the icon is animated on the stage, and the socket count drops and the tray rebuilds only
     * when that animation ends. Without a touch position, the count drops at once. A type that was
     * never socketed just causes a rebuild.
     */
    @Override
    public void onItemDraggedFromSocket(ItemIcon icon, final ItemType type, Vector2 touchPosition) {
        // Items that were never socketed skip both the animation and the decrement.
        if (socketedItems.containsKey(type)) {
            if (touchPosition != null) {
                Vector2 pos = new Vector2();
                final ItemIcon draggingIcon = new ItemIcon(skin, type);
                draggingIcon.setWidth(iconSize);
                draggingIcon.setHeight(iconSize);
                draggingIcon.setX(touchPosition.x - (draggingIcon.getWidth() / 2));
                draggingIcon.setY(touchPosition.y - (draggingIcon.getHeight() / 2));

                // When several icons share the type, the last match in the list sets pos. With no
                // match, pos stays (0,0).
                if (!icons.isEmpty()) {
                    for (int i = 0; i < icons.size(); i++) {
                        if (draggingIcon.getType() == icons.get(i).getType()) {
                            pos = new Vector2(icons.get(i).getWidth() / 2, icons.get(i).getHeight() / 2);
                            pos = icons.get(i).stageToLocalCoordinates(pos);
                        }
                    }
                }

                // Animate a copy of the icon, then release the item once the animation has ended
                RPG.app.getStage().addActor(draggingIcon);

                // The two tweens and the callback delay all last 0.16 seconds, so the copy is
                // removed right as its movement ends.
                Tween t0 = Tween.to(draggingIcon, 2, 0.16f)
                        .target(0.75f);

                RPG.app.getTweenManager().add((BaseTween) t0);
                // The target is half the icon size minus the converted centre of the matching tray
                // icon. For example, with iconSize 50 and no match, the target is (25, 25).
                float peakHeight = -pos.y + (draggingIcon.getHeight() / 2);
                Tween t1 = Tween.to(draggingIcon, 8, 0.16f)
                        .target(-pos.x + (draggingIcon.getWidth() / 2), peakHeight);

                RPG.app.getTweenManager().add((BaseTween) t1);

                // The decrement and rebuild are held back until the animation finishes. Until then
                // the tray still shows the item as socketed.
                Tween delay = Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int eventType, BaseTween<?> source) {
                        draggingIcon.remove();
                        // Decrements the count without checking it, so the entry stays in the map
                        // even when it reaches 0.
                        socketedItems.put(type, socketedItems.get(type) - 1);
                        updateLayout();
                    }
                }).delay(0.16f);
                RPG.app.getTweenManager().add((BaseTween) delay);
                // Returns early because the callback above already rebuilds the tray. Falling
                // through would rebuild it twice.
                return;
            } else {
                // With no touch position there is nothing to animate, so the count drops at once.
                // The updateLayout below then shows it.
                socketedItems.put(type, socketedItems.get(type) - 1);
            }
        }
        updateLayout();
    }

    /**
     * Called when an item leaves a socket. It follows the same animate-then-decrement path as a
     * drag out, and rebuilds in every branch. A type missing from socketedItems is logged and the
     * tray rebuilt without changing counts.
     */
    @Override
    public void onItemRemovedFromSocket(final ItemType type, Vector2 touchPosition) {
        if (socketedItems.containsKey(type)) {
            if (touchPosition != null) {
                Vector2 pos = new Vector2();
                final ItemIcon draggingIcon = new ItemIcon(skin, type);
                draggingIcon.setWidth(iconSize);
                draggingIcon.setHeight(iconSize);
                draggingIcon.setX(touchPosition.x - (draggingIcon.getWidth() / 2));
                draggingIcon.setY(touchPosition.y - (draggingIcon.getHeight() / 2));

                if (!icons.isEmpty()) {
                    for (int i = 0; i < icons.size(); i++) {
                        if (draggingIcon.getType() == icons.get(i).getType()) {
                            pos = new Vector2(icons.get(i).getWidth() / 2, icons.get(i).getHeight() / 2);
                            pos = icons.get(i).stageToLocalCoordinates(pos);
                        }
                    }
                }
                // Animate a copy of the icon, then release the item once the animation has ended
                RPG.app.getStage().addActor(draggingIcon);
                Tween t0 = Tween.to(draggingIcon, 2, 0.16f)
                        .target(0.75f);

                RPG.app.getTweenManager().add((BaseTween) t0);
                float peakHeight = -pos.y + (draggingIcon.getHeight() / 2);
                Tween t1 = Tween.to(draggingIcon, 8, 0.16f)
                        .target(-pos.x + (draggingIcon.getWidth() / 2), peakHeight);

                RPG.app.getTweenManager().add((BaseTween) t1);

                Tween delay = Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int type2, BaseTween<?> source) {
                        draggingIcon.remove();
                        socketedItems.put(type, socketedItems.get(type) - 1);
                        updateLayout();
                    }
                }).delay(0.16f);
                RPG.app.getTweenManager().add((BaseTween) delay);
            } else {
                socketedItems.put(type, socketedItems.get(type) - 1);
                updateLayout();
            }
        } else {
            // The count is left alone, but the rebuild still runs, so the tray matches the user's
            // current inventory.
            com.badlogic.gdx.Gdx.app.error("OfferingTray", "Attempting to remove " + type + " but not in socketed items list");
            updateLayout();
        }


    }

    /**
     * Called when an item lands in a socket. A type seen for the first time starts at 1, and later
     * ones are incremented, so the rebuild shows one fewer of that item.
     */
    @Override
    public void onItemSocketed(ItemType type, Vector2 touchPosition) {
        if (socketedItems.containsKey(type)) {
            socketedItems.put(type, socketedItems.get(type) + 1);
        } else {
            socketedItems.put(type, 1);
        }


        // The selection is cleared before rebuilding, so the screen is told nothing is selected
        // and no glow remains on the dropped item.
        clearItemSelection();
        updateLayout();
    }


    /**
     * Switches tabs from outside. Checking a tab that was not checked already fires its change
     * listener, which lays it out. The updateLayout at the end also rebuilds when the tab was
     * already checked and no change event fired.
     */
    public void setShowingSets(boolean showingSets) {
        this.showingRuneSets = showingSets;
        if (showingRuneSets) {
            runeSetButton.setChecked(true);
        } else {
            runeSlotButton.setChecked(true);
        }
        // Rebuilds even when the tab was already checked, so calling this always refreshes the
        // icons.
        updateLayout();
    }

    /**
     * The single entry point for rebuilding. It picks the layout from showingRuneSets, which each
     * tab's layout method keeps up to date.
     */
    public void updateLayout() {
        if (showingRuneSets) {
            layoutRuneSets();
        } else {
            layoutRuneSlots();
        }
    }

    /**
     * The shrine asks for a refresh through the ShrineListener callback, and the tray simply does
     * a full rebuild of the current tab.
     */
    @Override
    public void updateTray() {
        updateLayout();
    }
}
