/*
 * A guild search screen that shows the server's matches for a name query as a scrolling list of
 * summary rows. createUI builds a search bar, a create-guild button and a dimmed scroll area, then
 * runs a first search with the term passed to the constructor. doSearch sends a SearchGuilds
 * message whose one-shot listener stores the response in results and calls layoutResults.
 * layoutResults rebuilds scrollTable from results, so every path that changes results is followed
 * by a call to it.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.GuildRow;
import com.prirevik.rpg.network.messages.SearchGuilds;
import com.prirevik.rpg.network.messages.SearchGuildsResponse;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.guilds.GuildSummaryRow;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.common.ui.widgets.WrappedTextField;

public class GuildSearchScreen extends BaseTitleScreen {
    private static final int MAX_ROWS = 50;
    /**
     * A null value means a search is in flight, and layoutResults then shows the loading label
     * instead of rows.
     */
    private SearchGuildsResponse results;
    private Table scrollTable;
    private String searchTerm;
    /**
     * Returned by shouldRemainOnStack; it starts true and is cleared only when the create-guild
     * screen is pushed.
     */
    private boolean shouldRemainOnStack = true;

    public GuildSearchScreen(String str) {
        super("GuildSearchScreen", Strings.SEARCH_GUILDS_TITLE);
        this.searchTerm = str;
    }

    /**
     * The table is cleared and rebuilt from scratch on each call, so repeated searches never stack
     * old rows under new ones.
     */
    private void layoutResults() {
        // scrollTable only exists after createUI, which also uses the skin, so a missing skin
        // means there is nothing to lay out.
        if (this.skin != null) {
            this.scrollTable.clearChildren();
            int nextCount;
            if (this.results == null) {
                this.scrollTable.add(Styles.createLabel(Strings.SEARCH_LOADING, Style.Fonts.Klepto_Shadow, 24, "white")).expand();
            } else if (this.results.guilds.isEmpty()) {
                this.scrollTable.add(Styles.createLabel(Strings.GUILD_SEARCH_NO_RESULTS, Style.Fonts.Klepto_Shadow, 24, "white")).expand();
            } else {
                // rowCount counts the rows already added. With 120 guilds, the loop adds rows
                // while rowCount runs from 0 to 49, then sees 50 and breaks, so at most 50 rows
                // are shown.
                int rowCount = 0;
                for (GuildRow guildRow : this.results.guilds) {
                    nextCount = rowCount + 1;
                    if (rowCount == 50) {
                        break;
                    }
                    GuildSummaryRow guildSummaryRow = new GuildSummaryRow(this.skin);
                    guildSummaryRow.setGuildInfo(guildRow.guildInfo);
                    this.scrollTable.add(guildSummaryRow).expandX().fillX();
                    this.scrollTable.row();
                    rowCount = nextCount;
                }
                // The empty expanding cell takes up the leftover height, so a short list sits at
                // the top of the pane.
                this.scrollTable.add().expand();
            }
        }
    }

    @Override
    public void createUI() {
        super.createUI();
        this.scrollTable = new Table();
        ScrollPane scrollPane = new ScrollPane(this.scrollTable);
        // The first argument turns off horizontal scrolling and the second leaves vertical
        // scrolling on, so rows are sized to the pane's width.
        scrollPane.setScrollingDisabled(true, false);
        Stack stack = new Stack();
        stack.add(Styles.colorImage(this.skin, 0.0f, 0.0f, 0.0f, 0.6f, false));
        stack.add(scrollPane);
        // The shadow sits last in the stack and is pinned to the top, so it is drawn over the
        // scrolling rows.
        stack.add(new Container(new Image(this.skin.getDrawable("base/textures/dropshadow"))).fillX().top());
        final WrappedTextField createTextField = Styles.createTextField(this.skin, "");
        createTextField.setTextPadding(UIHelper.dp(12.0f));
        createTextField.setHint(Strings.SEARCH_GUILDS_HINT);
        createTextField.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        createTextField.setText(this.searchTerm);
        Button createSearchButton = GuildRecommendationScreen.createSearchButton(this.skin);
        final WrappedTextField searchField = createTextField;
        createSearchButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent clickEvent) {
                // Clearing results before the request makes layoutResults show the loading label
                // while the new query is pending.
                GuildSearchScreen.this.results = null;
                GuildSearchScreen.this.layoutResults();
                GuildSearchScreen.this.doSearch(searchField.getText().trim());
            }
        });
        Table table = new Table();
        table.add(createTextField).expandX().fillX();
        // The negative padding pulls the search button left so it overlaps the end of the text
        // field.
        table.add(createSearchButton).padLeft(UIHelper.dp(-14.0f));
        Table table2 = new Table();
        table2.padLeft(UIHelper.dp(8.0f)).padRight(UIHelper.dp(8.0f));
        Button createTextButton = Styles.createTextButton(this.skin, Strings.CREATE_GUILD_TITLE, 16, ButtonColor.ORANGE);
        createTextButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent clickEvent) {
                // This is set before the push, so the new screen's arrival already sees false from
                // shouldRemainOnStack.
                GuildSearchScreen.this.shouldRemainOnStack = false;
                RPG.app.getScreenManager().pushScreen(new CreateGuildScreen());
            }
        });
        table2.add(createTextButton);
        table2.add().expandX();
        table2.add(table).fillX().width(UIHelper.pw(35.0f));
        this.content.add(table2).padTop(UIHelper.dp(4.0f)).padBottom(UIHelper.dp(4.0f)).expandX().fillX();
        this.content.row();
        this.content.add(new Image(this.skin.getDrawable("base/textures/horizontal_divider"))).expandX().fillX();
        this.content.row();
        this.content.add(stack).expand().fill();
        // The constructor's term is sent as given, while searches from the button are trimmed
        // first.
        doSearch(this.searchTerm);
    }

    public void doSearch(String str) {
        SearchGuilds searchGuilds = new SearchGuilds();
        searchGuilds.nameSearch = str;
        // The listener is attached to this message object and, once its response arrives, removes
        // itself after updating the list.
        searchGuilds.setListener(SearchGuildsResponse.class, new MessageListener<SearchGuildsResponse>() {
            @Override
            public void onReceive(MessageContext messageContext, SearchGuildsResponse searchGuildsResponse) {
                GuildSearchScreen.this.results = searchGuildsResponse;
                GuildSearchScreen.this.layoutResults();
                searchGuilds.removeListener(searchGuildsResponse.getClass());
            }
        });
        RPG.app.getNetworkProvider().sendMessage(searchGuilds);
    }

    @Override
    public boolean shouldRemainOnStack() {
        return this.shouldRemainOnStack;
    }
}
