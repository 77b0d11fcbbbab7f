/*
 * A debug screen that shows a grid of hero types and gives one to the user when it is tapped. The
 * mode set in the constructor picks the target, a rarity or a level, and createUI builds the
 * matching selector button and label above the grid. The grid filter and the cell updater both
 * read the rarity and level fields, so each selection callback refreshes the grid after changing
 * them. A tap calls ClientDebugActionHelper.giveHero with the tapped type and the current target,
 * then refreshes the grid so heroes that now meet the target can drop out.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.Filter;
import com.prirevik.common.layout.grid.WidgetGrid;
import com.prirevik.common.layout.grid.WidgetGridAdapter;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.tools.HeroGrouping;
import com.prirevik.rpg.tools.SelectPopup;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Map;

public class DebugGiveHeroScreen extends BaseMenuScreen {
    private WidgetGrid<UnitType> heroes;
    private Mode mode;
    /**
     * Starting targets: WHITE in rarity mode and level 1 in level mode.
     */
    private Rarity rarity = Rarity.WHITE;
    private int level = 1;
    /**
     * Only the label for the current mode is created in createUI; the other stays null.
     */
    private WrappedLabel rarityLabel;
    private WrappedLabel levelLabel;

    /**
     * The mode is fixed for the screen's lifetime; createUI, the cell updater, the filter and the
     * click listener all branch on it.
     */
    DebugGiveHeroScreen(Mode mode) {
        super(DebugGiveHeroScreen.class.toString());
        this.mode = mode;
    }

    @Override
    public void createUI() {
        super.createUI();
        if(this.mode == Mode.RARITY) {
            Button selectRarity = Styles.createTextButton(this.skin, "Select Rarity", ButtonColor.ORANGE);
            selectRarity.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onSelectRarity();
                }
            });

            this.rarityLabel = Styles.createLabel(DisplayStringUtil.getRarityName(this.rarity), Style.Fonts.Swanse, 12);

            this.content.add(selectRarity).left().top();
            this.content.add(this.rarityLabel).left().top().expandX();
            this.content.row();
        } else {
            Button selectLevel = Styles.createTextButton(this.skin, "Select Level", ButtonColor.ORANGE);
            selectLevel.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onSelectLevel();
                }
            });

            this.levelLabel = Styles.createLabel(Integer.toString(this.level), Style.Fonts.Swanse, 12);

            this.content.add(selectLevel).left().top();
            this.content.add(this.levelLabel).left().top().expandX();
            this.content.row();
        }


        this.heroes = new WidgetGrid<>(new WidgetGridAdapter<UnitType>() {

            // Every cell is a touchable UnitView sharing one btnListener, with scene2d debug lines
            // switched on and a height of 50 dp.
            public WidgetGroup newWidget(){
                UnitView w = new UnitView(DebugGiveHeroScreen.this.skin, UnitViewStyle.DEFAULT);
                w.setTouchable(Touchable.enabled);
                w.addListener(DebugGiveHeroScreen.this.btnListener);
                w.debug();
                w.setHeight(UIHelper.dp(50));
                return w;
            }

            @Override
            public void updateWidget(int x, int y, WidgetGroup widget, UnitType unitType){
                UnitView view = (UnitView) widget;
                // Rarity mode previews each hero at the chosen rarity, its starting stars and
                // level 1.
                if (mode == Mode.RARITY) {
                    UnitData data = CombatHelper.createUnitData(unitType, rarity,
                        UnitStats.getStartingStars(unitType), 1, true );
                    view.setUnitData(data, null);
                } else {
                    // Walks the rarities in declared order, skipping DEFAULT, and checks each gear
                    // entry's REQUIRED_LEVEL against level. hiRar is assigned before the break
                    // check, so it ends on the first rarity that has an item needing more than the
                    // chosen level, or on the last rarity visited if none does.
                    Rarity hiRar = Rarity.WHITE;
                    boolean hit = false;
                    for (Rarity rar : Rarity.valuesCached()) {
                        if (rar == Rarity.DEFAULT) {
                            continue;
                        }
                        for (Object entry : UnitStats.getGear(unitType, rar)) {
                            if (ItemStats.getStat((ItemType) ((Map.Entry) entry).getValue(), StatType.REQUIRED_LEVEL) > level) {
                                hit = true;
                                break;
                            }
                        }
                        hiRar = rar;
                        if (hit) {
                            break;
                        }
                    }

                    // The preview uses 5 stars and the team's maximum hero level, not the chosen
                    // level.
                    UnitData data = CombatHelper.createUnitData(unitType, hiRar,
                        5,
                        TeamLevelStats.getMaxHeroLevel(RPG.app.getYourUser().getTeamLevel()), true );

                    view.setUnitData(data, null);
                }
            }
        }, 8);

        this.heroes.setItemSize(UIHelper.dp(80));

        this.heroes.getTable().defaults().spaceLeft(UIHelper.dp(5)).colspan(8).width(UIHelper.dp(70));
        // Every UnitType is loaded, and the filter below narrows this to the heroes shown.
        this.heroes.setItems(UnitType.values());
        // Non-hero types are always hidden and unowned heroes always shown. An owned hero is shown
        // only while it is below the target, by rarity ordinal or by level; for a target level of
        // 30, a hero at level 30 is hidden and one at 29 is shown.
        this.heroes.setFilter(new Filter<UnitType>(){

            @Override
            public boolean matches(UnitType input){
                if(!UnitStats.isHero(input)) {
                    return false;
                }
                UnitData data = RPG.app.getYourUser().getHero(input);
                if (data == null) {
                    return true;
                }
                if (DebugGiveHeroScreen.this.mode == Mode.RARITY) {
                    if (data.getRarity().ordinal() < DebugGiveHeroScreen.this.rarity.ordinal()) {
                        return true;
                    }
                } else {
                    if (data.getLevel() < DebugGiveHeroScreen.this.level) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The grid of every hero is taller than the screen: it scrolls under the select button.
        this.content.add(new ScrollPane(this.heroes)).colspan(2).left().top().expand().fill();
    }

    private void onSelectRarity(){
        Array<Rarity> list = new Array<>();
        list.addAll(Rarity.valuesCached());

        new SelectPopup<>("Select Rarity", list, new HeroGrouping.SelectPopupListener<Rarity>(){

            @Override
            public void onSelected(final Rarity value){
                DebugGiveHeroScreen.this.rarity = value;
                DebugGiveHeroScreen.this.rarityLabel.setText(DebugGiveHeroScreen.this.rarity.name());
                // The grid is refreshed and invalidated after the field changes, so the filter and
                // the previews read the new rarity.
                DebugGiveHeroScreen.this.heroes.refresh();
                DebugGiveHeroScreen.this.heroes.invalidate();
            }
        }).show();
    }

    private void onSelectLevel(){
        Array<Integer> list = new Array<>();
        // Offers levels 1 up to the team's maximum hero level; if that maximum is below 1, the
        // list is empty.
        int maxLevel = TeamLevelStats.getMaxHeroLevel(RPG.app.getYourUser().getTeamLevel());
        for (int i = 1; i <= maxLevel; i++) {
            list.add(i);
        }
        new SelectPopup<>("Select Level", list, new HeroGrouping.SelectPopupListener<Integer>(){

            @Override
            public void onSelected(final Integer value){
                DebugGiveHeroScreen.this.level = value.intValue();
                DebugGiveHeroScreen.this.levelLabel.setText(value.toString());
                DebugGiveHeroScreen.this.heroes.refresh();
                DebugGiveHeroScreen.this.heroes.invalidate();
            }
        }).show();
    }

    /**
     * Initialised as a field, so it exists before createUI runs, which newWidget relies on when it
     * attaches it to each cell.
     */
    private ButtonClickListener btnListener = new ButtonClickListener(){

        @Override
        public void onClicked(InputEvent event){
            // getListenerActor is the cell the listener was added to, and its unit data, set by
            // updateWidget, supplies the type to give.
            Actor actor = (Actor) event.getListenerActor();
            if((actor instanceof UnitView)){
                UnitView castedActor = (UnitView) actor;
                if (DebugGiveHeroScreen.this.mode == Mode.RARITY) {
                    ClientDebugActionHelper.giveHero(castedActor.getUnitData().getType(), DebugGiveHeroScreen.this.rarity);
                } else {
                    ClientDebugActionHelper.giveHero(castedActor.getUnitData().getType(), DebugGiveHeroScreen.this.level);
                }
            }
            // Refreshes after every tap so the filter can drop heroes that now meet the target.
            DebugGiveHeroScreen.this.heroes.refresh();
        }
    };

    public static enum Mode {
        RARITY,
        LEVEL,
        ;
    }
}
