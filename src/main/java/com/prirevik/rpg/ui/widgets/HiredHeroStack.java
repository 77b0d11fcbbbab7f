/*
 * Shows the hired mercenary hero slot in a hero picker, drawn over a brown background with a thin
 * divider strip along its left edge. doLayout rebuilds the inner content table from the current
 * user's guild membership and the mercenary hired for this mode. Outside a guild it offers a
 * button to a guild screen; with no mercenary it shows a plus placeholder that opens the hire
 * picker; with one it shows the hero, whose clicks go to the supplied HeroClickListener.
 * setTypeDisabled lets the owning picker dim or check this hero as selections change elsewhere.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.MercenaryHeroData;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.HireHeroPickerWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.GuildRecommendationScreen;
import com.prirevik.rpg.ui.widgets.custom.HeroListView;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class HiredHeroStack extends Stack {
    
    /**
     * Kept so doLayout can rebuild content again after the hire picker closes.
     */
    private RPGSkin skin;
    
    private HeroListView.HeroClickListener heroListener;
    
    /**
     * Rebuilt from scratch on each doLayout; the background and divider outside it stay unchanged.
     */
    private Table content;
    
    /**
     * Set only when a hired hero is shown; getUnitData and setTypeDisabled treat null as no hero.
     */
    private UnitView view;

    private GameMode mode;
    /**
     * Passed to the tag checks and the hire picker so trait relevance and colour match the fight
     * being prepared.
     */
    protected UnitType bossType;
    protected int bossPhase;

    public HiredHeroStack(RPGSkin skin, final GameMode mode, HeroListView.HeroClickListener listener, UnitType bossType, int bossPhase) {
        this.heroListener = listener;
        this.skin = skin;
        // All fields are assigned before doLayout runs, because it reads mode, bossType and
        // bossPhase.
        this.mode = mode;
        this.bossType = bossType;
        this.bossPhase = bossPhase;

        Image divBackground = Styles.colorImage(skin, Colors.get("brown"), false);
        content = new Table();
        // Stack layers its children in add order, so the background sits under the divider and
        // content.
        add(divBackground);

        Image banner = new Image(skin.getDrawable("base/textures/divider"));

        Table contentChecker = new Table();
        contentChecker.add(banner).expandY().fillY().width(UIHelper.dp(4));
        contentChecker.add(content).expandY().fillY().padTop(UIHelper.dp(5)).padBottom(UIHelper.dp(5));
        add(contentChecker);
        doLayout();
    }

    private void doLayout() {
        content.clearChildren();
        // A guild ID above zero counts as membership; zero or less takes the join-guild branch
        // below.
        boolean inGuild = RPG.app.getYourUser().getGuildID() > 0;
        final MercenaryHeroData hiredHeroData = RPG.app.getYourUser().getHiredMercenary( mode );
        // Stays null when nothing is hired for this mode, which selects the placeholder branch.
        final UnitData hiredHero = hiredHeroData == null ? null : ClientNetworkStateConverter.getHero(hiredHeroData.heroData);
        final String ownerName = hiredHeroData == null ? null : hiredHeroData.ownerName;
        if (inGuild) {
            if (hiredHero != null) {
                // Flags the converted hero as a mercenary before it is handed to the view.
                hiredHero.setMercenary(true);
                WrappedLabel heroHiredLabel = Styles.createLabel(Strings.HERO_CHOOSER_HIRED_TITLE, Style.Fonts.Klepto_Shadow, 18, "white");
                content.add(heroHiredLabel).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padTop(UIHelper.dp(10));
                content.row();
                UnitViewStyle unitViewStyle = UnitViewStyle.getHeroChooserModeStyle( mode );
                view = new UnitView(skin, unitViewStyle);
                // Only expedition and crypt pass their mode to the view; every other mode passes
                // null.
                if( mode == GameMode.EXPEDITION ) {
                    view.setUnitData(hiredHero, GameMode.EXPEDITION);
                }
                else if (mode == GameMode.CRYPT){
                    view.setUnitData(hiredHero, GameMode.CRYPT);
                }
                else {
                    view.setUnitData(hiredHero, null);
                }
                view.setPressAnimationEnabled(true);

                view.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        heroListener.onHeroClicked(view, hiredHero);
                    }
                });

                if ( DifficultyModeHelper.usesTraits(mode) ) {
                    Table traitsTable = new Table();
                    int maxTraitsDisplayed = 2;
                    int traitsDisplayed = 0;
                    // Tags that are not relevant to this mode and boss are skipped and do not
                    // count toward the limit.
                    for (HeroTag tag : UnitStats.getHeroAndSkillTags(hiredHero)) {
                        if (DifficultyModeHelper.isTagRelevant(tag, mode, this.bossType, this.bossPhase)) {
                            if (traitsDisplayed > maxTraitsDisplayed) {
                                break;
                            }
                            // The same mode, boss type and phase decide whether the icon is
                            // coloured as helpful or harmful.
                            boolean isGoodTag = DifficultyModeHelper.isTagGood(tag, mode, this.bossType, this.bossPhase);
                            Actor tagIcon = UIHelper.getHeroTagColored(skin,  tag, isGoodTag, false);
                            traitsTable.add(tagIcon).size(UIHelper.dp(15));
                            WrappedLabel tagLabel = Styles.createLabel(DisplayStringUtil.getHeroTagName(tag), Style.Fonts.Klepto_Shadow, 12, "soft_orange");
                            traitsTable.add(tagLabel).expandX().left().padLeft(UIHelper.dp(3));
                            traitsTable.row();
                            traitsDisplayed++;
                        }
                    }
                    
                    // Keeps the traits area from being empty when the hero has no relevant tag.
                    if(traitsDisplayed == 0) {
                        WrappedLabel noTraitsLabel = Styles.createLabel( Strings.NO_TAGS, Style.Fonts.Klepto_Shadow, 12, "gray" );
                        traitsTable.add(noTraitsLabel).expandX().left();
                        traitsTable.row();
                    }

                    // Only expandX here, so the traits table below, with expand().top(), takes the
                    // leftover height.
                    content.add(view).expandX().width(UIHelper.pw(15)).height(UIHelper.ph(20));
                    content.row();
                    content.add(traitsTable).expand().top();
                }
                else {
                    content.add(view).expand().width(UIHelper.pw(15)).height(UIHelper.ph(20));
                    content.row();
                    // The owner's name is shown only when traits are not, in place of the traits
                    // table.
                    Label ownerLabel = Styles.createLabel(Strings.HERO_CHOOSER_HIRED_FROM.format(ownerName), Style.Fonts.Klepto_Shadow, 12, "white");
                    ownerLabel.setWrap(true);
                    // Alignment 1 is libGDX Align.center.
                    ownerLabel.setAlignment(1);
                    content.add(ownerLabel).expandX().fillX().padLeft(UIHelper.dp(20)).padRight(UIHelper.dp(15)).padBottom(UIHelper.dp(10));
                }
            }
            else {
                WrappedLabel heroTitle = Styles.createLabel(Strings.HERO_CHOOSER_HIRE_TITLE, Style.Fonts.Klepto_Shadow, 18, "white");
                content.add(heroTitle).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padTop(UIHelper.dp(10));
                content.row();
                // This local shadows the field, so the placeholder is never stored and getUnitData
                // stays unaffected by it.
                UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
                view.setPressAnimationEnabled(true);
                view.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        HireHeroPickerWindow hireHeroWindow = new HireHeroPickerWindow(HiredHeroStack.this.mode, HiredHeroStack.this.bossType, HiredHeroStack.this.bossPhase);
                        hireHeroWindow.setHideListener(new BaseModalWindow.HideListener() {

                            @Override
                            public void hidden() {
                                // Rebuilds on every close, whether or not a hero was hired, so a
                                // new hire replaces the placeholder.
                                doLayout();
                            }
                        });
                        hireHeroWindow.show();
                    }
                });
                Image plusImage = new Image(skin.getDrawable("common/common/icon_plus"), Scaling.fit);
                Table plus = new Table();
                plus.add(plusImage).expand().size(UIHelper.dp(12));

                // The plus icon is stacked over the empty unit view to mark it as a slot to fill.
                view.getUnitStack().add(plus);

                content.add(view).expand().width(UIHelper.pw(15)).height(UIHelper.ph(20));
                content.row();
                
                String txt = Strings.HERO_CHOOSER_HIRED_DESC.toString();
                String txtColor = "white";
                
                // Crypt swaps in its own hiring text and colours it green instead of white.
                if(mode == GameMode.CRYPT) {
                    txt = Strings.CRYPT_MERCENARY_HIRE_INFO.toString();
                    txtColor = "green";
                }
                
                Label hiredDesc = Styles.createLabel(txt, Style.Fonts.Klepto_Shadow, 12, txtColor);
                hiredDesc.setWrap(true);
                hiredDesc.setAlignment(1);
                // Larger padding when the iOS safe area reports insets
                Vector3 insets = RPG.app.getIOSSafeAreaInsets();
                float insetPad = UIHelper.dp(10);
                // The wider 20dp padding needs all three of x, y and z to be nonzero; null insets
                // or any zero component keep 10dp.
                if (insets != null && insets.x != 0 && insets.y != 0 && insets.z != 0) {
                    insetPad = UIHelper.dp(20);
                }
                content.add(hiredDesc).expandX().fillX().padLeft(UIHelper.dp(20)).padRight(UIHelper.dp(15)).padBottom(insetPad);
            }
        }
        else {
            WrappedLabel hireTitle = Styles.createLabel(Strings.HERO_CHOOSER_HIRE_TITLE, Style.Fonts.Klepto_Shadow, 18, "white");
            content.add(hireTitle).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padTop(UIHelper.dp(10));
            content.row();
            Label hiredDesc = Styles.createLabel( Strings.HERO_CHOOSER_HIRE_JOIN_GUILD, Style.Fonts.Klepto_Shadow, 12, "white" );
            hiredDesc.setWrap(true);
            hiredDesc.setAlignment(1);
            content.add(hiredDesc).expand().fillX().padLeft(UIHelper.dp(20)).padRight(UIHelper.dp(15));
            content.row();
            Button guildButton = Styles.createTextButton(skin, Strings.MENU_GUILDS, Style.Fonts.Klepto_Shadow, 14, ButtonColor.ORANGE);
            guildButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    // Pushed rather than replacing the screen, so going back returns to this
                    // picker.
                    RPG.app.getScreenManager().pushScreen( new GuildRecommendationScreen() );
                }
            });
            content.add(guildButton).expandX().padLeft(UIHelper.dp(20)).padRight(UIHelper.dp(15)).padBottom(UIHelper.dp(10));
        }
    }
    
    /**
     * Returns null both when no hero view exists and when the view holds no unit.
     */
    public UnitData getUnitData() {
        if (view != null) {
            return view.getUnitData();
        }
        return null;
    }
    
    /**
     * Checks the whole card when data is this exact hero, or only dims it when data is another
     * unit of the same type; anything else leaves the view as is.
     */
    public void setTypeDisabled(UnitData data, boolean disabled) {
        if (view == null || view.getUnitData() == null) {
            return;
        }
        
        if (view.getUnitData().equals(data)) {
            // A crypt hero at 0 HP never gets a checkmark, even when disabled is true.
            if (this.mode == GameMode.CRYPT && data.getHP(mode) == 0) { 
                view.setCheckmarkVisible(false);
            }
            else { 
                view.setCheckmarkVisible(disabled);
            }
            // Darkness level 2 when disabled, 0 to restore.
            view.setDarknessLevel(disabled ? 2 : 0);
        } else if (view.getUnitData().getType() == data.getType()) {
            view.setCheckmarkVisible(false);
            view.setDarknessLevel(disabled ? 2 : 0);
        }
    }
}
