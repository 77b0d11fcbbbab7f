/*
 * Lists guilds recommended by the server, or shows a panel with the team-level requirement when
 * guilds are not unlocked for your user. In the unlocked case createUI builds a top bar with a
 * create-guild button and a search field above a scrollable list. It then sends
 * ListRecommendedGuilds with a listener that stores the reply on the render thread and calls
 * layoutGuilds. layoutGuilds draws at most MAX_DISPLAYED_ROWS rows, or a loading or empty message.
 * Leaving for the create or search screen clears remainOnStack, which shouldRemainOnStack reports.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.GuildRow;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ListRecGuildsResponse;
import com.prirevik.rpg.network.messages.ListRecommendedGuilds;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.guilds.GuildSummaryRow;
import com.prirevik.rpg.ui.widgets.home.HomeIconHelper;
import com.prirevik.rpg.ui.widgets.home.HomeIconType;
import com.prirevik.rpg.util.UIHelper;

public class GuildRecommendationScreen extends BaseTitleScreen {

    /**
     * Cap on drawn rows; with 80 recommended guilds only the first 50 are shown.
     */
    private static final int MAX_DISPLAYED_ROWS = 50;

    private Table scrollTable;
    private ListRecGuildsResponse data;
    /**
     * Starts true; each button handler sets it false just before pushing the next screen.
     */
    private boolean remainOnStack = true;

    public GuildRecommendationScreen() {
        super("GuildRecommendationScreen", Strings.RECOMMENDED_GUILDS_TITLE);
    }

    @Override
    protected HowToPlayDeckType getHowToPlayDeckType() {
        return HowToPlayDeckType.GUILD;
    }

    @Override
    public boolean shouldRemainOnStack() {
        return this.remainOnStack;
    }

    /**
     * Static and given the skin as an argument, so it needs no instance of this screen.
     */
    public static Button createSearchButton(RPGSkin skin) {
        return Styles.createTextButton(skin, Strings.QUEST_GO, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
    }

    private void layoutGuilds() {
        // Returns without drawing while skin is null.
        if (this.skin == null) {
            return;
        }
        // Clears first so each call replaces the whole list.
        this.scrollTable.clearChildren();
        // Null data shows a loading label and an empty list shows a not-found label; both return
        // before the trailing flex cell.
        if (data == null) {
            WrappedLabel lbl = Styles.createLabel(Strings.LOADING_RECOMMENDED_GUILDS, Style.Fonts.Klepto_Shadow, 18, "white");
            scrollTable.add(lbl).expand();
            return;
        } else if (data.guilds.isEmpty()) {
            WrappedLabel lbl = Styles.createLabel(Strings.NO_RECOMMENDABLE_GUILDS_FOUND, Style.Fonts.Klepto_Shadow, 18, "white");
            scrollTable.add(lbl).expand();
            return;
        }
        int rows = 0;
        for (GuildRow reward : data.guilds) {
            // Stops at the cap instead of drawing every guild.
            if (rows == MAX_DISPLAYED_ROWS) {
                break;
            }
            GuildSummaryRow row = new GuildSummaryRow(this.skin);
            row.setGuildInfo(reward.guildInfo);
            this.scrollTable.add(row).expandX().fillX();
            this.scrollTable.row();
            rows++;
        }

        // Flex remaining space to the bottom
        this.scrollTable.add().expand();
    }

    @Override
    public void createUI() {
        super.createUI();

        // The locked branch returns early, so it builds no list and sends no request.
        if (!Unlockables.isUnlocked(Unlockable.GUILDS, (IUser) RPG.app.getYourUser())) {
            StringBuilder lockedStr = new StringBuilder();
            lockedStr.append(Strings.UPSELL_GUILDS.toString());
            lockedStr.append(" ");
            // Text is the upsell string, a space, then the locked notice formatted with the guilds
            // icon's display name and the team-level requirement.
            lockedStr.append(Strings.TEAM_LEVEL_LOCKED.format(HomeIconHelper.getData(HomeIconType.GUILDS).displayName, Integer.valueOf(Unlockables.getTeamLevelReq(Unlockable.GUILDS))).toString());
            Label required = Styles.createLabel(Strings.NEED_TEAM_LEVEL_X.format(Unlockables.getTeamLevelReq(Unlockable.GUILDS)), Style.Fonts.Klepto_Shadow, 20, "soft_blue");

            Image teamLevelIcon = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit);

            WrappedLabel guildBenefits = Styles.createWrappedLabel(lockedStr.toString(), Style.Fonts.Klepto_Shadow, 16, 8);

            Image guildBenefit = new Image(skin.getDrawable("base/how_to_play/about_guild_benifits"), Scaling.fit);

            Table table = new Table();
            // The icon is a square 1.25 times the label's preferred height; a label 20 high gives
            // a 25 by 25 icon.
            table.add(teamLevelIcon)
                .size(required.getPrefHeight() * 1.25f)
                .expandX().right()
                .padRight(UIHelper.dp(5f));
            table.add(required).expandX().left();

            Table teamLevelContainer = new Table();
            teamLevelContainer.add(table).colspan(2).expandX().fillX().padTop(UIHelper.dp(3f));
            teamLevelContainer.row();

            // Negative top and bottom pads let the benefit image and text overlap the space around
            // that row.
            teamLevelContainer.add(guildBenefit).size(UIHelper.ph(50f)).padTop(UIHelper.ph(-10f)).padBottom(UIHelper.ph(-5));
            teamLevelContainer.add(guildBenefits).width(UIHelper.pw(30f)).padLeft(UIHelper.dp(5f)).padTop(UIHelper.ph(-10f)).padBottom(UIHelper.ph(-5));

            Stack backed = new Stack();
            backed.add(Styles.colorImage(this.skin, 0f, 0f, 0f, 0.5f, true));
            backed.add(teamLevelContainer);
            content.add(backed).expand();

            return;
        }

        Button createButton = Styles.createTextButton(skin, Strings.CREATE_GUILD_TITLE, 16, ButtonColor.ORANGE);
        createButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                // A guild ID above 0 means you already belong to a guild, so only a notice is
                // shown and no screen is pushed.
                if (RPG.app.getYourUser().getGuildID() > 0) {
                    showInfoNotif(Strings.CREATE_GUILD_ALREADY_IN_GUILD);
                    return;
                }
                remainOnStack = false;
                RPG.app.getScreenManager().pushScreen(new CreateGuildScreen());
            }
        });

        final WrappedTextField searchField = Styles.createTextField(skin, "");
        searchField.setTextPadding(UIHelper.dp(12f));
        searchField.setHint(Strings.SEARCH_GUILDS_HINT);
        searchField.setColor(0, 0, 0, 1);
        Button searchButton = createSearchButton(skin);

        searchButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                remainOnStack = false;
                // The text is trimmed before the search screen gets it, then the field is emptied
                // for when this screen shows again.
                RPG.app.getScreenManager().pushScreen(new GuildSearchScreen(searchField.getText().trim()));
                searchField.setText("");
            }
        });

        Stack goStack = new Stack();
        goStack.add(searchButton);

        Table searchBlock = new Table();
        searchBlock.add(searchField).expandX().fillX();
        // The negative left pad pulls the go button over the right end of the search field.
        searchBlock.add(goStack).padLeft(UIHelper.dp(-14f));

        Table topTable = new Table();
        topTable.padLeft(UIHelper.dp(8f)).padRight(UIHelper.dp(8f));
        topTable.add(createButton);
        topTable.add().expandX();
        topTable.add(searchBlock).fillX().width(UIHelper.pw(35f));

        this.scrollTable = new Table();
        ScrollPane pane = new ScrollPane(this.scrollTable);
        pane.setScrollingDisabled(true, false);

        Stack scrollContainer = new Stack();
        scrollContainer.add(Styles.colorImage(this.skin, 0f, 0f, 0f, 0.6f, false));
        scrollContainer.add(pane);

        // Drop shadow on top
        scrollContainer.add(new Container<Image>(new Image(skin.getDrawable("base/textures/dropshadow"))).fillX().top());

        content.add(topTable).padTop(UIHelper.dp(4f)).padBottom(UIHelper.dp(4f)).expandX().fillX();
        content.row();
        content.add(new Image(skin.getDrawable("base/textures/horizontal_divider"))).expandX().fillX();
        content.row();
        content.add(scrollContainer).expand().fill();

        final ListRecommendedGuilds message = new ListRecommendedGuilds();
        // The listener is set before the message is sent. The reply is handed to postRunnable, so
        // the data assignment and layout run on the libGDX render thread.
        message.setListener(ListRecGuildsResponse.class, new MessageListener<ListRecGuildsResponse>() {
            @Override
            public void onReceive(MessageContext context, final ListRecGuildsResponse response) {
                com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        data = response;
                        layoutGuilds();
                    }
                });
                // Removes the listener after the first reply, so later responses do not rebuild
                // the list.
                message.removeListener(response.getClass());
            }
        });
        RPG.app.getNetworkProvider().sendMessage(message);
    }
}
