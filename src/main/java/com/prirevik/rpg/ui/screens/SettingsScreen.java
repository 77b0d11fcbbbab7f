/*
 * Builds the player's profile and settings screen. It has a profile panel (avatar, name with a
 * rename button, VIP level, team level, team XP, max hero level, account ID, server and creation
 * date), an options column (language, settings, blocked players) and an info row with the version
 * and four support buttons. Most buttons open a modal window; the what's-new and community buttons
 * go to a link. The constructor's user-change listener writes into the avatar and name label
 * widgets, which createUI assigns, so createUI must run before a NAME or AVATAR event arrives.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.misc.SupportLinks;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFFormatLabel;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.prompts.BlockedPlayersWindow;
import com.prirevik.rpg.ui.prompts.ChooseLanguageWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.ChangeNamePrompt;
import com.prirevik.rpg.ui.widgets.ChooseAvatarWindow;
import com.prirevik.rpg.ui.widgets.SettingsWindow;
import com.prirevik.rpg.ui.widgets.SupportWindow;
import com.prirevik.rpg.ui.widgets.custom.ManageAccountsWindow;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.Language;

import java.sql.Timestamp;

/**
 * Keeps only the name label and avatar as fields, because these two widgets are updated after
 * layout by the user-change listener; every other widget lives only inside createUI.
 */
public class SettingsScreen extends BaseMenuScreen {

    /**
     * Null until createUI runs; replaced with a new label each time createUI is called.
     */
    private Label nameLabel;
    private UnitView avatar;

    public SettingsScreen() {
        super("SettingsScreen");

        // Refreshes the profile panel when the local user's name or avatar changes, without
        // rebuilding the screen.
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent evt) {
                switch (evt.getProperty()) {
                    case NAME:
                        nameLabel.setText(RPG.app.getYourUser().getName());
                        // The style is rebuilt and not just the text, because the font size
                        // depends on name length. For example, renaming from a 3-letter name (size
                        // 24) to an 11-letter one switches the label to size 14.
                        nameLabel.setStyle(Styles.makeStyle(Style.Fonts.Klepto_Shadow, getNameLabelFontSize(), "bright_blue"));
                        break;
                    case AVATAR:
                        avatar.setAvatar(RPG.app.getYourUser().getAvatar());
                        break;
                    // Other properties are ignored, so values such as VIP level, team level and XP
                    // shown on this screen stay as they were when createUI ran.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void createUI() {
        // Runs first because the inherited skin and content are used by everything built below.
        super.createUI();
        LabelStyle wordStyleSmall = Styles.makeStyle(Style.Fonts.Swanse, 12, "white");
        LabelStyle numberStyle = Styles.makeStyle(Style.Fonts.Klepto, 14, "white");
        LabelStyle importantNumberStyle = Styles.makeStyle(Style.Fonts.Klepto, 14, "yellow");
        LabelStyle blueNumberStyle = Styles.makeStyle(Style.Fonts.Klepto, 14, "bright_blue");
        LabelStyle shadowTitleStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 20, "soft_orange");
        LabelStyle nestedShadowTitleStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 12, "soft_orange");

        // Uses the same length-based size as the listener, so the first layout and later renames
        // pick the font the same way.
        LabelStyle nameLabelStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, getNameLabelFontSize(), "bright_blue");

        LabelStyle wordStyle12 = Styles.makeStyle(Style.Fonts.Swanse, 12, "bright_blue");
        LabelStyle wordStyle12Orange = Styles.makeStyle(Style.Fonts.Swanse, 12, "soft_orange");

        User user = RPG.app.getYourUser();

        nameLabel = new WrappedLabel(user.getName(), nameLabelStyle, RPG.app.getUICommon());
        final DFTextButton changeNameButton = Styles.createTextButton(skin, Strings.RENAME, 12, ButtonColor.BLUE);

        changeNameButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                ChangeNamePrompt prompt = new ChangeNamePrompt();
                prompt.show();
            }
        });

        // The label is the display name of the preferred language, and its font size is chosen
        // from that name's length by getButtonStringSize.
        final DFTextButton languageButton = Styles.createTextButton(skin, DisplayStringUtil.getLanguageName(LanguageHelper.getPreferredLanguage()), getButtonStringSize(DisplayStringUtil.getLanguageName(LanguageHelper.getPreferredLanguage())), ButtonColor.BLUE);
        languageButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                ChooseLanguageWindow chooseLanguage = new ChooseLanguageWindow();
                // The button text is read again only after the language window closes, so it shows
                // whatever language was chosen there.
                chooseLanguage.setHideListener(new BaseModalWindow.HideListener() {
                    @Override
                    public void hidden() {
                        String curLng = DisplayStringUtil.getLanguageName(LanguageHelper.getPreferredLanguage()).toString();
                        languageButton.setText(curLng);
                    }
                });
                chooseLanguage.show();
            }
        });

        DFTextButton settingsButton = Styles.createTextButton(skin, Strings.SETTINGS, getButtonStringSize(Strings.SETTINGS), ButtonColor.BLUE);
        settingsButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                new SettingsWindow(false).show();
            }
        });

        final DFTextButton blockedPlayersButton = Styles.createTextButton(skin, Strings.BLOCKED_LIST, getButtonStringSize(Strings.BLOCKED_LIST), ButtonColor.BLUE);
        blockedPlayersButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                new BlockedPlayersWindow().show();
            }
        });

        final DFTextButton supportButton = Styles.createTextButton(skin, Strings.ABOUT_SUPPORT, getButtonStringSize(Strings.ABOUT_SUPPORT), ButtonColor.BLUE);

        supportButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                new SupportWindow().show();
                // Shows the support window first and then hides this screen.
                hide();
            }
        });

        final DFTextButton discourseButton = Styles.createTextButton(skin, Strings.ABOUT_COMMUNITY, getButtonStringSize(Strings.ABOUT_COMMUNITY), ButtonColor.BLUE);
        // The disabled drawable is set to the gray button's up image, so the button looks gray
        // whenever it is disabled.
        discourseButton.getStyle().disabled = skin.getDrawable(ButtonColor.GRAY.up);
        // Click handling for this button comes entirely from UINavHelper, using the community link
        // taken from SupportLinks.
        UINavHelper.addDiscourseButtonListener(discourseButton, SupportLinks.getValue(SupportLinks.SupportLink.DISCOURSE_COMMUNITY));

        final DFTextButton accountsButton = Styles.createTextButton(skin, Strings.ACCOUNTS, getButtonStringSize(Strings.ACCOUNTS), ButtonColor.BLUE);
        accountsButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                new ManageAccountsWindow().show();
            }
        });

        final DFTextButton whatsNewButton = Styles.createTextButton(skin, Strings.WHATS_NEW, getButtonStringSize(Strings.WHATS_NEW), ButtonColor.BLUE);
        whatsNewButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The second argument is passed to UINavHelper together with the what's-new link.
                UINavHelper.navigateTo(SupportLinks.getValue(SupportLinks.SupportLink.WHATS_NEW_URL), "whats new");
            }
        });

        // The avatar acts as a button: press animation on, and a click opens the avatar chooser.
        avatar = new UnitView(skin);
        avatar.setPressAnimationEnabled(true);
        avatar.setAvatar(RPG.app.getYourUser().getAvatar());

        avatar.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                new ChooseAvatarWindow().show();
            }
        });

        Table infoTable = new Table();

        Table avatarTable = new Table();
        // The avatar spans all three columns of the row below it: VIP icon, "VIP level:" label and
        // the number.
        avatarTable.add(avatar).size(UIHelper.pw(17f)).colspan(3);
        avatarTable.row();
        Image vipImage = new Image(skin.getDrawable("base/resources/vip_level"), Scaling.fit);
        avatarTable.add(vipImage).size(UIHelper.dp(30f)).expandY().top();
        // The label expands horizontally and is right-aligned, which pushes it against the VIP
        // number that follows it.
        avatarTable.add(new WrappedLabel(Strings.VIP_LEVEL + ":", numberStyle, RPG.app.getUICommon())).expandX().right().expandY().top().padTop(UIHelper.dp(7f));

        avatarTable.add(new WrappedLabel(UIHelper.formatNumber(user.getVIPLevel()), importantNumberStyle, RPG.app.getUICommon())).expandY().top().padTop(UIHelper.dp(7f)).padLeft(UIHelper.dp(3f));

        Table nameTable = new Table();
        nameTable.add(nameLabel).expandX().left();
        // A negative bottom pad of half the button's preferred height lets the button hang below
        // the name row. For example, a 40-unit-high button gets padBottom(-20).
        nameTable.add(changeNameButton).padBottom(-0.5f * changeNameButton.getPrefHeight());

        final Label teamLevelLabel = new WrappedLabel(Strings.TEAM_LEVEL + ":", wordStyleSmall, RPG.app.getUICommon());
        final Label teamLevel = new WrappedLabel(UIHelper.formatNumber(user.getTeamLevel()), blueNumberStyle, RPG.app.getUICommon());

        Table teamLevelTable = new Table();
        Image teamImage = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit);
        // The team icon is sized to the label's preferred height, so it matches the text line
        // height.
        teamLevelTable.add(teamImage).size(teamLevelLabel.getPrefHeight());
        teamLevelTable.add(teamLevel).expandX().left().padLeft(UIHelper.dp(3f));

        Table teamEXPTable = new Table();
        // At the maximum team level a fixed message replaces the XP progress. Russian uses a
        // DFFormatLabel with a width from UIHelper.pw(25f); other languages use a plain label
        // expanded to the left.
        if (user.getTeamLevel() == TeamLevelStats.getMaxLevel()) {
            if(LanguageHelper.getPreferredLanguage() == Language.RUSSIAN) {
                teamEXPTable.add(new DFFormatLabel(Strings.CURRENT_MAX_LEVEL.toString(), wordStyle12, UIHelper.pw(25f)));
            } else {
                teamEXPTable.add(new WrappedLabel(Strings.CURRENT_MAX_LEVEL.toString(), wordStyle12, RPG.app.getUICommon())).expandX().left();
            }
        } else {
            // Below the maximum, this shows current team XP in blue, a slash, and in orange the
            // amount TeamLevelStats gives for the current level.
            final Label teamEXPLabel = new WrappedLabel(UIHelper.formatNumber(user.getResource(ResourceType.TEAM_XP)), wordStyle12, RPG.app.getUICommon());
            teamEXPTable.add(teamEXPLabel);
            teamEXPTable.add(new WrappedLabel(" / ", wordStyleSmall, RPG.app.getUICommon()));

            final Label teamEXPToNextLevel = new WrappedLabel(
                    UIHelper.formatNumber(TeamLevelStats.getEXPToNextLevel(user.getTeamLevel())), wordStyle12Orange, RPG.app.getUICommon());
            teamEXPTable.add(teamEXPToNextLevel).expandX().left();
        }

        final Label maxHeroLevelLabel = new WrappedLabel(Strings.MAX_HERO_LEVEL + ":", wordStyleSmall, RPG.app.getUICommon());
        // The max hero level comes from TeamLevelStats and depends only on the current team level.
        final Label maxHeroLevel = new WrappedLabel(
                UIHelper.formatNumber(TeamLevelStats.getMaxHeroLevel(user.getTeamLevel())), wordStyle12Orange, RPG.app.getUICommon());

        final Label accountIdLabel = new WrappedLabel(Strings.ACCOUNT_ID + ":", wordStyleSmall, RPG.app.getUICommon());
        final Label accountId = new WrappedLabel(String.valueOf(user.getID()), wordStyle12Orange, RPG.app.getUICommon());

        final Label serverLabel = new WrappedLabel(Strings.SERVER + ":", wordStyleSmall, RPG.app.getUICommon());

        // A creation date text that is null or empty falls through to the timestamp branch below.
        String txt = user.getCreationDateServerTxt();

        // Prefer the server-provided creation date, otherwise derive it from the creation time
        String startDate = (txt != null && !txt.isEmpty())
                ? txt : new Timestamp(TimeUtil.reverseUserServerTime((IUser) user, user.getCreationTime())).toString();
        // Keeps only the text before the first space. A Timestamp string "yyyy-mm-dd hh:mm:ss.f"
        // becomes "yyyy-mm-dd", and the next line turns it into "yyyy/mm/dd". The server-provided
        // text must also contain a space, or indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        startDate = startDate.substring(0, startDate.indexOf(" "));
        startDate = startDate.replace("-", "/");

        final Label startDayLabel = new WrappedLabel(Strings.CREATION_DAY + ":", wordStyleSmall, RPG.app.getUICommon());
        final Label startDay = new WrappedLabel(startDate, wordStyle12Orange, RPG.app.getUICommon());

        Table rightSide = new Table();

        // Defaults apply to every cell added afterwards, so each row of this table gets the same
        // top padding.
        rightSide.defaults().padTop(UIHelper.dp(3f));
        // uniformX on each left-hand label gives all the caption cells one shared width, so the
        // values line up in a column.
        rightSide.add(teamLevelLabel).right().uniformX().padRight(UIHelper.dp(5f));
        rightSide.add(teamLevelTable).expandX().fillX();

        rightSide.row();
        rightSide.add(new WrappedLabel(Strings.TEAM_XP + ":", wordStyleSmall, RPG.app.getUICommon())).right().uniformX().padRight(UIHelper.dp(5f));
        rightSide.add(teamEXPTable).expandX().fillX();

        rightSide.row();
        rightSide.add(maxHeroLevelLabel).right().uniformX().padRight(UIHelper.dp(5f));
        rightSide.add(maxHeroLevel).expandX().fillX();

        rightSide.row();
        rightSide.add(accountIdLabel).right().uniformX().padRight(UIHelper.dp(5f));
        rightSide.add(accountId).expandX().fillX();

        rightSide.row();
        rightSide.add(serverLabel).right().uniformX().padRight(UIHelper.dp(5f));


        // As with the max-level message, Russian uses a width-limited DFFormatLabel for the shard
        // name. That cell is not expanded or filled, unlike the other branch.
        if (LanguageHelper.getPreferredLanguage() == Language.RUSSIAN) {
            DFFormatLabel orangeBracketsLabel = new DFFormatLabel(DisplayStringUtil.getShardNameWithNumber(user.getShardID()), wordStyle12Orange, UIHelper.pw(25f));
            rightSide.add(orangeBracketsLabel);
        } else {
            rightSide.add(new WrappedLabel(DisplayStringUtil.getShardNameWithNumber(user.getShardID()), wordStyle12Orange, RPG.app.getUICommon())).expandX().fillX();
        }

        rightSide.row();
        rightSide.add(startDayLabel).right().uniformX().padRight(UIHelper.dp(5f));
        rightSide.add(startDay).expandX().fillX();

        Table detailsTable = new Table();
        detailsTable.add(nameTable).expandX().fillX();
        detailsTable.row();
        detailsTable.add(rightSide).expand().fillX().top();

        infoTable.add(avatarTable).expandY().fillY().padLeft(UIHelper.dp(5f)).padRight(UIHelper.dp(5f));
        infoTable.add(detailsTable).expand().fill().pad(UIHelper.dp(5f));

        final Stack infoStackTable = new Stack();
        // A Stack draws its children in the order added, so the half-transparent background goes
        // first and sits behind the table.
        infoStackTable.add(getGenericWindowBackground());
        infoStackTable.add(infoTable);

        Table optionsTable = new Table();

        optionsTable.add(new WrappedLabel(Strings.OPTIONS, shadowTitleStyle, RPG.app.getUICommon())).expand().bottom().padLeft(UIHelper.dp(10f)).padRight(UIHelper.dp(10f)).padTop(UIHelper.dp(5f)).padBottom(UIHelper.dp(3f));
        optionsTable.row();
        optionsTable.add(languageButton).fillX().expandX().padTop(UIHelper.dp(3f)).padLeft(UIHelper.dp(5f)).padRight(UIHelper.dp(5f));
        optionsTable.row();
        optionsTable.add(settingsButton).fillX().expandX().padTop(UIHelper.dp(3f)).padLeft(UIHelper.dp(5f)).padRight(UIHelper.dp(5f));
        optionsTable.row();
        // Only this last button expands and aligns to the top, so it takes up any extra height and
        // keeps the three buttons packed under the title.
        optionsTable.add(blockedPlayersButton).fillX().expand().top().padTop(UIHelper.dp(3f)).padLeft(UIHelper.dp(5f)).padRight(UIHelper.dp(5f));

        final Stack optionsStackTable = new Stack();

        optionsStackTable.add(getGenericWindowBackground());
        optionsStackTable.add(optionsTable);

        final Table firstRowTable = new Table();

        // The info panel takes all the spare width, the options column only stretches vertically,
        // and a 20-unit gap separates them.
        firstRowTable.add(infoStackTable).expand().fill().padRight(UIHelper.dp(20f));
        firstRowTable.add(optionsStackTable).expandY().fillY();

        String versionNumber = "(" + Strings.VERSION.format(RPG.app.getDisplayVersion()) + ")";
        // Developer builds append a tab and the device's build time to the version text.
        if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            versionNumber = versionNumber + "\t " + RPG.app.getDeviceInfo().getBuildTime();
        }

        final Label infoLabel = new WrappedLabel(Strings.INFO, shadowTitleStyle, RPG.app.getUICommon());
        final Label version = new WrappedLabel(versionNumber, nestedShadowTitleStyle, RPG.app.getUICommon());

        Table versionTable = new Table();

        versionTable.add(infoLabel);
        versionTable.add(version).bottom().padLeft(UIHelper.dp(2f));

        Table secondRowTable = new Table();

        // A colspan of 4 centers the title and version over the four buttons in the next row.
        secondRowTable.add(versionTable).colspan(4);

        secondRowTable.row();
        // Each button gets the same width, UIHelper.pw(20f). The outer two are aligned to the left
        // and right edges and the middle two are centered in their expanded cells.
        secondRowTable.add(supportButton).expand().left().width(UIHelper.pw(20f)).padLeft(UIHelper.dp(10f)).padBottom(UIHelper.dp(5f));
        secondRowTable.add(discourseButton).expand().width(UIHelper.pw(20f)).padBottom(UIHelper.dp(5f));
        secondRowTable.add(accountsButton).expand().width(UIHelper.pw(20f)).padBottom(UIHelper.dp(5f));
        secondRowTable.add(whatsNewButton).expand().right().width(UIHelper.pw(20f)).padBottom(UIHelper.dp(5f)).padRight(UIHelper.dp(10f));

        final Stack secondRowTableStack = new Stack();
        secondRowTableStack.add(getGenericWindowBackground());
        secondRowTableStack.add(secondRowTable);

        final Table bottomTable = new Table();
        bottomTable.add(secondRowTableStack).expand().fill().padLeft(UIHelper.dp(5f)).padRight(UIHelper.dp(5f));

        // The first row only fills horizontally, while the button row expands in both directions
        // and takes the remaining height of content.
        content.add(firstRowTable).expandX().fillX().pad(UIHelper.dp(5f)).padLeft(UIHelper.dp(10f)).padRight(UIHelper.dp(10f)).padTop(UIHelper.dp(20f));
        content.row();
        content.add(bottomTable).expand().fill().pad(UIHelper.dp(5f)).padBottom(UIHelper.dp(15f));

    }

    /**
     * Text longer than 12 characters gets font size 12, and anything else gets 16. For example, a
     * 13-character label gets 12 and a 12-character one gets 16. Since it is called with
     * translated strings, the size can differ between languages.
     */
    public int getButtonStringSize(CharSequence text) {
        if (text.length() > 12) {
            return 12;
        }
        return 16;
    }

    /**
     * Returns a new half-transparent black image on every call, because a Scene2D actor can have
     * only one parent and each of the three Stacks needs its own background.
     */
    protected Image getGenericWindowBackground() {
        return Styles.colorImage(skin, 0, 0, 0, 0.5f, true);
    }

    /**
     * Reads the current user's name on every call, so after a rename it gives the new size. Names
     * longer than 10 characters get 14 and the rest get 24; for example, a 10-character name gets
     * 24 and an 11-character one gets 14.
     */
    public int getNameLabelFontSize() {
        String name = RPG.app.getYourUser().getName();
        if (name.length() > 10) {
            return 14;
        } else {
            return 24;
        }
    }

}
