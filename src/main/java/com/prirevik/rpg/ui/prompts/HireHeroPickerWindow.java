/*
 * Lists other players' mercenary heroes that can be hired in one game mode and lets the player
 * hire one. The constructor shows a loading label, requests the list, and rebuilds the scroll
 * content each time a HeroesForHireUpdateEvent arrives. createHireData drops the player's own
 * mercenaries, works out when each hire cooldown ends, and sorts the entries. layout then turns
 * each entry into a HireCard, two or three to a row. Each card re-lays itself out from act when
 * its cooldown expires, and clicking an eligible card opens a confirmation window whose handler
 * sends the hire request and hides this window.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.HeroesForHireUpdateEvent;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.logic.MercenaryHelper;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.HeroesForHire;
import com.prirevik.rpg.network.messages.MercenaryHeroData;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class HireHeroPickerWindow extends BorderedWindow {

    /**
     * Puts heroes at or below the player's team level ahead of heroes above it, then sorts each
     * group by higher level first and then higher EXP. For example, with team level 20, heroes at
     * levels 25, 20 and 18 sort as 20, 18, 25. Equal level and EXP return 0, so Collections.sort,
     * which is stable, keeps their list order. The team level is read again on every comparison.
     */
    private Comparator<HireData> HERO_SORT = new Comparator<HireData>() {
        @Override
        public int compare(HireData o1, HireData o2) {
            boolean bLevelOk1 = (o1.unitData.getLevel() <= RPG.app.getYourUser().getTeamLevel());
            boolean bLevelOk2 = (o2.unitData.getLevel() <= RPG.app.getYourUser().getTeamLevel());
            if (bLevelOk1 == bLevelOk2) {
                if (o1.unitData.getLevel() != o2.unitData.getLevel()) {
                    return o1.unitData.getLevel() > o2.unitData.getLevel() ? -1 : o1.unitData.getLevel() < o2.unitData.getLevel() ? 1 : 0;
                } else if (o1.unitData.getEXP() != o2.unitData.getEXP()) {
                    return o1.unitData.getEXP() > o2.unitData.getEXP() ? -1 : o1.unitData.getEXP() < o2.unitData.getEXP() ? 1 : 0;
                }
                return (0);
            }
            return bLevelOk1 == true ? -1 : 1;
        }
    };
    
    /**
     * Uses the same descending level-then-EXP order but ignores team level. This matches
     * TITAN_TEMPLE mode, where both the click handler and doLayout skip the team-level block.
     */
    private Comparator<HireData> TITAN_TEMPLE_HERO_SORT = new Comparator<HireData>() {
        @Override
        public int compare(HireData o1, HireData o2) {
            if (o1.unitData.getLevel() != o2.unitData.getLevel()) {
                return o1.unitData.getLevel() > o2.unitData.getLevel() ? -1 : o1.unitData.getLevel() < o2.unitData.getLevel() ? 1 : 0;
            } else if (o1.unitData.getEXP() != o2.unitData.getEXP()) {
                return o1.unitData.getEXP() > o2.unitData.getEXP() ? -1 : o1.unitData.getEXP() < o2.unitData.getEXP() ? 1 : 0;
            }
            return (0);
        }
    };

    /**
     * Fixed at construction. It selects the hire time entry, cooldown, cost, sort order and
     * whether the level rule applies.
     */
    private GameMode mode;
    
    /**
     * bossType and bossPhase are read only by HireCard.doLayout, where they decide which hero tags
     * a card shows.
     */
    protected UnitType bossType;
    protected int bossPhase;

    public HireHeroPickerWindow(final GameMode gameMode, final UnitType bossType, final int bossPhase) {
        super(Strings.HIRE_HERO_PICKER_WINDOW_TITLE.toString());
        this.mode = gameMode;
        this.bossPhase = bossPhase;
        this.bossType = bossType;

        // The listener is registered before the list is requested, so the reply replaces the
        // loading label. Tags are shown only when DifficultyModeHelper says the mode uses traits.
        addManagedEventListener(HeroesForHireUpdateEvent.class, new EventListener<HeroesForHireUpdateEvent>() {
            @Override
            public void onEvent(HeroesForHireUpdateEvent event) {
                layout(event.getHeroesForHire(), DifficultyModeHelper.usesTraits(gameMode));
            }
        });

        // This placeholder stays until the first update event calls layout.
        layoutLoading();
        ClientActionHelper.getHeroesForHire(false);
    }

    /**
     * Builds one HireData per mercenary that the user does not own, setting activeEndTime to the
     * hire time plus the mode's cooldown. It stays 0 when there is no hire time, and 0 never
     * exceeds server time, so the hero counts as available.
     */
    private List<HireData> createHireData(HeroesForHire heroesForHire) {
        List<HireData> heroes = new LinkedList<HireData>();
        for (MercenaryHeroData mercData : heroesForHire.mercenaries) {
            if (mercData.ownerID.longValue() == RPG.app.getYourUser().getID()) {
                continue; // can't get your own merc
            }

            HireData hire = new HireData();
            // The per-mode hire time comes first. For example, a hire at 1000 with a cooldown of
            // 3600 gives an activeEndTime of 4600, and the hero stays unavailable until server
            // time passes 4600.
            Long hireTime = mercData.hireTimes.get(mode);
            long activeEndTime = 0;
            if (hireTime != null && hireTime > 0) {
                activeEndTime = hireTime + MercenaryHelper.getHireCooldown(mode);
            }
            hire.activeEndTime = activeEndTime;
            
            // In EXPEDITION mode with no per-mode entry, the single hireTime field on the
            // mercenary data is used instead.
            if (hireTime == null && mode == GameMode.EXPEDITION) {
                activeEndTime = 0;
                if (mercData.hireTime > 0) {
                    activeEndTime = mercData.hireTime + MercenaryHelper.getHireCooldown(mode);
                }
                hire.activeEndTime = activeEndTime;
            }

            hire.mercenaryData = mercData;
            hire.unitData = ClientNetworkStateConverter.getHero(mercData.heroData);
            heroes.add(hire);
        }

        if (mode == GameMode.TITAN_TEMPLE) {
            Collections.sort(heroes, TITAN_TEMPLE_HERO_SORT);
        } else {
            Collections.sort(heroes, HERO_SORT);
        }
        return (heroes);
    }

    /**
     * Called for every update event. Clearing the scroll content first makes each event replace
     * the old cards rather than add to them.
     */
    private void layout(HeroesForHire heroesForHire, boolean showTags) {
        scrollContent.clearChildren();

        List<HireData> heroes = createHireData(heroesForHire);
        // The list can be empty even when mercenaries were sent, because the user's own
        // mercenaries are filtered out.
        if (heroes.size() == 0) {
            Label noneAvailableLabel = Styles.createLabel(Strings.NO_GUILD_MERCENARIES_AVAILABLE, Style.Fonts.Klepto_Shadow, 16, "white");
            noneAvailableLabel.setWrap(true);
            // In libGDX, alignment 1 is center.
            noneAvailableLabel.setAlignment(1);
            scrollContent.add(noneAvailableLabel).expand().fillX().padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padTop(UIHelper.dp(-15));
        } else {            
            // Cards with tags are wider, so two fit per row; otherwise cells are fixed squares,
            // three per row.
            int items_per_row = showTags ? 2 : 3;
            int row_items = 0;
            for (final HireData hire : heroes) {
                HireCard card = new HireCard(hire, mode, showTags);
                card.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        // Both guards are checked again at click time. A hero above team level
                        // (outside TITAN_TEMPLE) gets an error notice, and a cooldown that is
                        // still running ignores the click without any message.
                        if (hire.unitData.getLevel() > RPG.app.getYourUser().getTeamLevel() && mode != GameMode.TITAN_TEMPLE) {
                            RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.CANT_HIRE_HERO_ABOVE_TEAM_LEVEL.format(hire.unitData.getLevel()));
                            return;
                        }
                        if (hire.activeEndTime > TimeUtil.serverTimeNow()) {
                            return;
                        }

                        // Runs only when the player confirms. It sends the hire with the cost from
                        // MercenaryHelper.getHireCost and hides the picker at once, without
                        // waiting for the result.
                        ChangeListener confirmHandler = new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                ClientActionHelper.hireHero(hire.unitData.getType(), hire.mercenaryData.ownerID, MercenaryHelper.getHireCost(hire.mercenaryData, mode), mode, new ActionListener() {

                                    @Override
                                    public void onResult(boolean success, Object result) {
                                        // On success it also marks the hero data as a mercenary
                                        // and records it as the user's hired mercenary for this
                                        // mode. A failed hire changes nothing locally.
                                        if (success) {
                                            // set the hire times locally so it will show free in x time
                                            hire.mercenaryData.hireTimes.put(mode, TimeUtil.serverTimeNow());
                                            hire.mercenaryData.heroData.isMercenary = true;
                                            RPG.app.getYourUser().setHiredMercenary(mode, hire.mercenaryData);
                                        }
                                    }
                                });
                                hide();
                            }
                        };

                        new HireHeroConfirmationWindow(hire, confirmHandler, mode).show();
                    }
                });
                
                // A new row is started before a card is added when the current row is full. With
                // three per row, for example, the fourth card begins row two.
                if (row_items == items_per_row) {
                    row_items = 0;
                    scrollContent.row();
                }
                
                if (showTags) {
                    scrollContent.add(card).expandX().fillX().uniformY().pad(UIHelper.dp(5));
                } else {
                    scrollContent.add(card).size(UIHelper.pw(23)).pad(UIHelper.dp(5));
                }
                row_items++;
            }
        }
    }

    /**
     * Shown until the first HeroesForHireUpdateEvent reaches layout.
     */
    private void layoutLoading() {
        scrollContent.clearChildren();

        WrappedLabel loadingLabel = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 16, "white");
        scrollContent.add(loadingLabel).expand();
    }

    /**
     * Card for one hire entry: a translucent black background stacked under a content table.
     * doLayout rebuilds the content table, and act calls it again when cooldown state changes.
     */
    class HireCard extends PressableStack {

        private Table content;

        private HireData hire;
        /**
         * Records whether the cooldown was running at the last doLayout, so act can tell when it
         * expires.
         */
        private boolean lastActive;
        private GameMode mode;
        private boolean layoutTraits;

        public HireCard(final HireData h, GameMode gameMode, boolean showTags) {
            hire = h;
            mode = gameMode;
            layoutTraits = showTags;

            // Black at 40% alpha, behind the content.
            Image bgImage = Styles.colorImage(skin, 0, 0, 0, 0.4f, true);

            content = new Table();

            add(bgImage);
            add(content);

            doLayout();
        }

        private void doLayout() {
            // Clearing the table first lets act call doLayout again without stacking duplicate
            // rows.
            content.clearChildren();

            WrappedLabel ownerLabel = Styles.createLabel(hire.mercenaryData.ownerName, Style.Fonts.Klepto_Shadow, 16, "white");

            UnitView unit = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            unit.setUnitData(hire.unitData, null);

            content.add(ownerLabel).expandX();
            content.row();

            if (layoutTraits) {
                Table tagsTable = new Table();
                boolean added = false;
                // For phase 0 of the NPC_EVIL_WIZARD boss, the card lists the BASHING and PIERCING
                // damage tags the hero lacks instead of its own tags. A hero with both tags adds
                // no rows and falls through to the NO_TAGS label.
                if (bossType == UnitType.NPC_EVIL_WIZARD && bossPhase == 0) {
                    // Always show damage type "missing" as tag for stages where this is important
                    Collection<HeroTag> tags = UnitStats.getHeroAndSkillTags(hire.unitData);
                    
                    if (!tags.contains(HeroTag.BASHING)) {
                        Actor tagImage = UIHelper.getHeroTagColored(skin, HeroTag.BASHING, true, false);
                        Label tagLabel = Styles.createWrappedLabel(Strings.HERO_TAG_NO_BASHING_DAMAGE, Style.Fonts.Klepto_Shadow, 12, "soft_orange", 8);
                        tagsTable.add(tagImage).size(tagLabel.getPrefHeight() * 1.25f).pad(UIHelper.dp(2f));
                        tagsTable.add(tagLabel).expandX().fillX().padLeft(UIHelper.dp(3f));
                        tagsTable.row();
                        added = true;
                    }
                    
                    if (!tags.contains(HeroTag.PIERCING)) {
                        Actor tagImage = UIHelper.getHeroTagColored(skin, HeroTag.PIERCING, true, false);
                        Label tagLabel = Styles.createWrappedLabel(Strings.HERO_TAG_NO_PIERCING_DAMAGE, Style.Fonts.Klepto_Shadow, 12, "soft_orange", 8);
                        tagsTable.add(tagImage).size(tagLabel.getPrefHeight() * 1.25f).pad(UIHelper.dp(2f));
                        tagsTable.add(tagLabel).expandX().fillX().padLeft(UIHelper.dp(3f));
                        tagsTable.row();                        
                        added = true;
                    }
                } else {
                    // Otherwise it lists only the hero and skill tags that are relevant to this
                    // mode and boss, each coloured by whether DifficultyModeHelper rates it good.
                    for (HeroTag t : UnitStats.getHeroAndSkillTags(hire.unitData)) {
                        if (DifficultyModeHelper.isTagRelevant(t, mode, bossType, bossPhase)) {
                            boolean goodTag = DifficultyModeHelper.isTagGood(t, mode, bossType, bossPhase);
                            Actor tagImage = UIHelper.getHeroTagColored(skin, t, goodTag, false);
                            Label tagLabel = Styles.createLabel(DisplayStringUtil.getHeroTagName(t), Style.Fonts.Klepto_Shadow, 12, "soft_orange");
                            tagsTable.add(tagImage).size(tagLabel.getPrefHeight()).padRight(UIHelper.dp(3f));
                            tagsTable.add(tagLabel).expandX().left();
                            tagsTable.row();
                            added = true;
                        }
                    }
                }
                
                // Placeholder so the tags column is never empty.
                if (!added) {
                    WrappedLabel tagLabel = Styles.createLabel(Strings.NO_TAGS, Style.Fonts.Klepto_Shadow, 12, "gray");
                    tagsTable.add(tagLabel).expandX().left();
                    tagsTable.row();
                }
                
                Table tagsContent = new Table();
                tagsContent.add(unit).size(UIHelper.dp(50f)).expandY().top();
                tagsContent.add(tagsTable).expand().fillX().top().padTop(UIHelper.dp(5)).padLeft(UIHelper.dp(3f));

                content.add(tagsContent).expand().fill().pad(UIHelper.dp(5));
                content.row();
            } else {
                content.add(unit).expand().fill().pad(UIHelper.dp(5));
                content.row();
            }

            // The bottom row shows exactly one of three states, with pressEnabled set to match.
            // These are: level too high (ignored in TITAN_TEMPLE), cooldown running with a live
            // countdown to activeEndTime, or available with the gold price. When the cost is 0 or
            // less, a small spacer appears instead of the price.
            if (hire.unitData.getLevel() > RPG.app.getYourUser().getTeamLevel() && mode != GameMode.TITAN_TEMPLE) {
                pressEnabled = false;
                unit.setDesaturated(true);
                unit.setLevelLabelColor(com.badlogic.gdx.graphics.Colors.get("soft_red"));
                
                Label heroLevelTooHighLabel = Styles.createLabel(Strings.HIRE_HERO_PICKER_LEVEL_TOO_HIGH.format(hire.unitData.getLevel()), Style.Fonts.Klepto_Shadow, 14, "soft_red");
                heroLevelTooHighLabel.setWrap(true);
                heroLevelTooHighLabel.setAlignment(1);
                
                content.add(heroLevelTooHighLabel).expandX().fillX();
            } else if (hire.activeEndTime > TimeUtil.serverTimeNow()) {
                pressEnabled = false;
                unit.setDesaturated(true);

                WrappedLabel cooldownLabel = Styles.createLabel(Strings.HIRE_HERO_PICKER_FREE_IN, Style.Fonts.Klepto_Shadow, 16, "white");

                CountdownLabel cooldownTime = Styles.createCountdownLabel(hire.activeEndTime, Style.Fonts.Klepto_Shadow, 16, "green");
                cooldownTime.setPlaces(2);

                Table cooldownTable = new Table();
                cooldownTable.add(cooldownLabel).uniformX().expandX().right().padRight(UIHelper.dp(2));
                cooldownTable.add(cooldownTime).uniformX().expandX().left().padLeft(UIHelper.dp(2));

                content.add(cooldownTable).expandX().fillX();
            } else {
                pressEnabled = true;
                int cost = MercenaryHelper.getHireCost(hire.mercenaryData, mode);
                if (cost > 0) {
                    Image goldIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.GOLD)), Scaling.fit);

                    Label priceLabel = Styles.createLabel(UIHelper.formatNumber(cost), Style.Fonts.Klepto_Shadow, 16, "white");

                    Table priceTable = new Table();
                    priceTable.add(goldIcon).size(priceLabel.getPrefHeight() * 1.5f).expandX().right().padRight(UIHelper.dp(2));
                    priceTable.add(priceLabel).expandX().left().padLeft(UIHelper.dp(2));
                    content.add(priceTable).expandX().fillX();
                } else {
                    content.add().height(UIHelper.dp(5));
                }
            }

            // Must match the test in act; otherwise act would rebuild the card every frame.
            lastActive = hire.activeEndTime > TimeUtil.serverTimeNow();
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            boolean isActive;
            if (hire.activeEndTime > TimeUtil.serverTimeNow()) {
                isActive = true;
            } else {
                isActive = false;
            }

            if (lastActive != isActive) {
                doLayout();
            }
        }
    }
}
