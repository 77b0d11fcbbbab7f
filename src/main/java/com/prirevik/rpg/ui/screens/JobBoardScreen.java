/*
 * Shows the guild's posted heroes in a four-column grid of cards, each with the owner's name.
 * Below the grid sit the user's gold total and a post button. The grid starts as a loading label.
 * show() requests the hire list, and each HeroesForHireUpdateEvent rebuilds the grid from the list
 * the event carries. Posting a hero goes through the hero picker window and the action helper,
 * then rebuilds the grid from the app's cached hire list. The layout depends on createUI having
 * built heroTable first.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.HeroesForHireUpdateEvent;
import com.prirevik.rpg.game.logic.MercenaryHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.HeroesForHire;
import com.prirevik.rpg.network.messages.MercenaryHeroData;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.EnchantingChooseHeroWindow;
import com.prirevik.rpg.ui.prompts.HeroPickListener;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * The guild's hero job board: every hero the guild's members have posted for hire, with its owner,
 * and the gold the user's own posted heroes have earned this week. The list is asked from the
 * server when the screen opens; the post button picks one of the user's heroes to post for hire.
 */
public class JobBoardScreen extends BaseTitleScreen {
    private static final int COLUMNS = 4;
    private Table heroTable;

    public JobBoardScreen() {
        super("JobBoardScreen", Strings.GUILD_HERO_JOB_BOARD);
        // Registered through the base screen's managed listeners; each update replaces the whole
        // grid, not just the changed cards.
        addManagedEventListener(HeroesForHireUpdateEvent.class, new EventListener<HeroesForHireUpdateEvent>() {
            @Override
            public void onEvent(HeroesForHireUpdateEvent event) {
                layoutHeroes(event.getHeroesForHire());
            }
        });
    }

    @Override
    public void createUI() {
        super.createUI();
        heroTable = new Table();
        // Placeholder shown until the first update arrives; layoutHeroes clears it along with any
        // earlier grid.
        heroTable.add(Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 20, "white"));
        ScrollPane scroll = new ScrollPane(heroTable);
        // Horizontal scrolling is disabled and vertical is kept, so the grid only scrolls up and
        // down.
        scroll.setScrollingDisabled(true, false);
        Stack stack = new Stack();
        stack.add(getGenericWindowBackground(0.6f));
        stack.add(scroll);

        Table goldTable = new Table();
        goldTable.add(new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.GOLD)), Scaling.fit)).size(UIHelper.dp(20.0f)).padRight(UIHelper.dp(4.0f));
        // The gold figure is read once, when the UI is built, through getAndUpdateGold; later hire
        // updates in this screen do not redraw it.
        goldTable.add(Styles.createLabel(UIHelper.formatNumber(MercenaryHelper.getAndUpdateGold((IUser) RPG.app.getYourUser())),
                Style.Fonts.Klepto_Shadow, 16, "white"));
        Button post = Styles.createTextButton(skin, Strings.POST_HEROES_BUTTON, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        post.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new EnchantingChooseHeroWindow(new HeroPickListener() {
                    @Override
                    public void onHeroPicked(UnitData hero) {
                        // ActionHelper adds the posted hero to the loaded list.
                        ClientActionHelper.postHero(hero.getType());
                        // The cached list is null until the server has answered; in that case the
                        // grid is left alone and the next update event fills it.
                        if (RPG.app.getHeroesForHire() != null) {
                            layoutHeroes(RPG.app.getHeroesForHire());
                        }
                    }
                }, null).show();
            }
        });
        goldTable.add(post).padLeft(UIHelper.dp(10.0f));

        content.add(stack).expand().fill().pad(UIHelper.dp(5.0f));
        content.row();
        content.add(goldTable).right().pad(UIHelper.dp(5.0f));
    }

    private void layoutHeroes(HeroesForHire heroesForHire) {
        // An update can arrive before createUI has built the table; it is then dropped, and the
        // grid stays at its initial state.
        if (heroTable == null) {
            return;
        }
        // Removes the loading label or the previous cards before rebuilding.
        heroTable.clearChildren();
        int column = 0;
        for (MercenaryHeroData mercenary : heroesForHire.mercenaries) {
            UnitView unit = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            unit.setUnitData(ClientNetworkStateConverter.getHero(mercenary.heroData), null);
            Table card = new Table();
            card.add(unit).size(UIHelper.dp(60.0f));
            card.row();
            card.add(Styles.createLabel(mercenary.ownerName, Style.Fonts.Klepto_Shadow, 14, "white"));
            heroTable.add(card).pad(UIHelper.dp(6.0f));
            // The pre-increment counts the card just added, so a new row starts after every fourth
            // card; nine mercenaries give rows of 4, 4 and 1.
            if (++column == COLUMNS) {
                column = 0;
                heroTable.row();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Sent on every show, so the list is fetched again each time the screen appears; the
        // answer arrives as a HeroesForHireUpdateEvent.
        ClientActionHelper.getHeroesForHire(true);
    }
}
