/*
 * Builds an editable guild settings form covering name, country flag, emblem, minimum team level,
 * motto, privacy policy, crypt difficulty and time zone. Each setting is held in a field or in the
 * text of its label, and the widget that shows it is refreshed whenever that value changes. Each
 * click listener first checks the permission helper for the given role (the name checks
 * enableEditName instead) and shows an error notification when editing is not allowed. Otherwise
 * it opens a prompt or cycles a value. The public setters pre-fill the form and the getters read
 * it back. The time zone is chosen from a fixed, sorted list of whole-hour zones, so timezone and
 * timezoneIndex must always be updated together.
 */
package com.prirevik.rpg.ui.widgets.guilds;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GuildEmblemType;
import com.prirevik.rpg.network.messages.GuildNewMemberPolicy;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.ChooseDifficultyListener;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.CreateGuildScreen;
import com.prirevik.rpg.ui.widgets.DifficultyChooserWindow;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.UpdateGuildTimezonePrompt;
import com.prirevik.rpg.ui.widgets.custom.TextInputPrompt;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;
import java.util.TimeZone;

public class GuildSettingsTable extends Table {
    
    /**
     * Shared by all instances and built once. Each instance takes its own copy into
     * availableTimeZones, which is the list the prompt and setTimezone index into.
     */
    private static final Array<TimeZone> GMT_TIME_ZONES = new Array<TimeZone>();
    
    static {
        // Builds 27 IANA fixed-offset IDs, from "Etc/GMT-14" to "Etc/GMT+12"; zero gets an
        // explicit plus sign and becomes "Etc/GMT+0". In the Etc/GMT naming the sign is inverted,
        // so "Etc/GMT-14" is fourteen hours ahead of UTC.
        for (int timeZoneOffset = -14; timeZoneOffset <= 12; timeZoneOffset++) {
            TimeZone timeZone = TimeZone.getTimeZone("Etc/GMT" + (timeZoneOffset < 0 ? timeZoneOffset : "+" + timeZoneOffset));
            GMT_TIME_ZONES.add(timeZone);
        }
        
        // Sorts by real offset in ascending order, so "Etc/GMT+12" (twelve hours behind UTC) comes
        // first and "Etc/GMT-14" comes last. setTimezone's nearest-zone search depends on this
        // order. The subtraction cannot overflow, because raw offsets differ by at most 26 hours,
        // which is 93,600,000 ms.
        GMT_TIME_ZONES.sort(new Comparator<TimeZone>() {
            @Override
            public int compare(TimeZone lhs, TimeZone rhs) {
                return lhs.getRawOffset() - rhs.getRawOffset();
            }
        });
    }

    private FlagView flagView;
    private FlagData flagData;
    private GuildEmblemIcon emblemIcon;
    /**
     * Starts at the team level that unlocks guilds, which is also the floor that
     * decrementTeamLevel clamps to.
     */
    private int teamLevel = Unlockables.getTeamLevelReq(Unlockable.GUILDS);
    private Label teamLevelLabel;
    private Label guildNameLabel;
    private Label guildMottoLabel;
    private GuildNewMemberPolicy memberPolicy = GuildNewMemberPolicy.OPEN;
    private TextButton privacyButton;
    private TextButton cryptDifficultyButton;
    private ModeDifficulty cryptDifficulty = ModeDifficulty.ONE;
    private ModeDifficulty highestCryptDifficulty = ModeDifficulty.ONE;
    private TextButton timezoneButton;
    /**
     * Position of timezone within availableTimeZones. It stays 0 until setTimezone runs or the
     * time zone prompt closes.
     */
    private int timezoneIndex;
    /**
     * Starts as the device zone, which may not be in availableTimeZones. The button keeps its
     * placeholder text until setTimezone or the prompt calls updateTimeZoneLabel.
     */
    private TimeZone timezone = TimeZone.getDefault();
    /**
     * A per-instance copy of the sorted static list, so both keep the same order and indices.
     */
    private Array<TimeZone> availableTimeZones = new Array<TimeZone>(GMT_TIME_ZONES);
    
    public GuildSettingsTable(RPGSkin skin, final boolean enableEditName, final GuildRole role, int highestCryptDifficulty,
            final CreateGuildScreen.TextInputPromptListener promptListener) {
        
        // The flag defaults to USA. flagView is created later and is given this value.
        flagData = FlagData.USA;

        guildNameLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 24, "white");
        teamLevelLabel = Styles.createLabel(UIHelper.formatNumber(teamLevel), Style.Fonts.Klepto_Shadow, 20, "white");
        guildMottoLabel = Styles.createWrappedLabel("", Style.Fonts.Klepto_Shadow, 16, "white", 8);

        WrappedLabel countryHeader = Styles.createLabel(Strings.CREATE_GUILD_COUNTRY, Style.Fonts.Klepto_Shadow, 24, "soft_orange");
        WrappedLabel nameHeader = Styles.createLabel(Strings.CREATE_GUILD_NAME_HEADER, Style.Fonts.Klepto_Shadow, 24, "soft_orange");
        WrappedLabel emblemHeader = Styles.createLabel(Strings.CREATE_GUILD_EMBLEM_HEADER, Style.Fonts.Klepto_Shadow, 24, "soft_orange");
        WrappedLabel minTeamLevelHeader = Styles.createLabel(Strings.CREATE_GUILD_MIN_LEVEL_HEADER, Style.Fonts.Klepto_Shadow, 24, "soft_orange");
        WrappedLabel privacyHeader = Styles.createLabel(Strings.CREATE_GUILD_PRIVACY_HEADER, Style.Fonts.Klepto_Shadow, 24, "soft_orange");
        Label cryptDifficultyHeader = Styles.createLabel(Strings.GUILD_SETTINGS_CRYPT_DIFFICULTY, Style.Fonts.Klepto_Shadow, 20, "soft_orange");
        // 16 is the right-alignment flag in libGDX's Align constants.
        cryptDifficultyHeader.setAlignment(16);
        WrappedLabel timeZoneHeader = Styles.createLabel(Strings.CREATE_GUILD_TIME_ZONE, Style.Fonts.Klepto_Shadow, 24, "soft_orange");

        // GUILD NAME
        final Stack guildNameStack = new Stack();
        // A Stack does not take touches on its own, so it is enabled here for the click listener
        // to fire. The motto stack, the emblem and the flag do the same.
        guildNameStack.setTouchable(Touchable.enabled);
        guildNameStack.addListener(new ButtonClickListener() {
            
            // Created once per listener and reused on every click. A cancelled prompt leaves the
            // old name in place, and the input is hidden in both cases.
            private TextInputPrompt.TextInputListener listener = new TextInputPrompt.TextInputListener() {
                @Override
                public void result(boolean cancelled, String result) {
                    if (!cancelled) {
                        guildNameLabel.setText(result);
                    }
                    promptListener.hideTextInput();
                }
            };
            
            @Override
            public void onClicked(InputEvent event) {
                // Whether the name can be edited depends only on the enableEditName flag, not on
                // the role.
                if (enableEditName) {
                    // Seeds the prompt with the current text and passes 16 as the second argument
                    // (the motto passes 50).
                    promptListener.showTextInput(guildNameLabel.getText().toString(), 16,
                            listener);
                } else {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.GUILD_SETTINGS_CANNOT_EDIT_NAME);
                }
            }
        });
        // The first child of the stack is drawn underneath, so the translucent black panel sits
        // behind the padded label.
        guildNameStack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.8f, true));
        guildNameStack.add(new Container<Label>(guildNameLabel).
                pad(UIHelper.dp(2), UIHelper.dp(4), UIHelper.dp(2), UIHelper.dp(4)).fill());
        
        // GUILD MOTTO
        final Stack guildMottoStack = new Stack();
        guildMottoStack.setTouchable(Touchable.enabled);
        guildMottoStack.addListener(new ButtonClickListener() {
            
            private TextInputPrompt.TextInputListener listener = new TextInputPrompt.TextInputListener() {
                @Override
                public void result(boolean cancelled, String result) {
                    if (!cancelled) {
                        guildMottoLabel.setText(result);
                    }
                    promptListener.hideTextInput();
                }
            };
            
            @Override
            public void onClicked(InputEvent event) {
                // The motto is gated by the description permission for the given role.
                if (GuildHelper.canEditDescription(role)) {
                    promptListener.showTextInput(guildMottoLabel.getText().toString(), 50,
                            listener);
                } else {
                    showPermissionError();
                }
            }
        });
        guildMottoStack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.8f, true));
        guildMottoStack.add(new Container<Label>(guildMottoLabel).
                pad(UIHelper.dp(2), UIHelper.dp(4), UIHelper.dp(2), UIHelper.dp(4)).fill());
        
        // GUILD MOTTO HEADER
        Table mottoHeaderTable = new Table();
        // This header label is the first child of mottoHeaderTable; the layout code further down
        // depends on that when it looks it up to set its width.
        mottoHeaderTable.add(Styles.createLabel(Strings.CREATE_GUILD_MOTTO_HEADER, Style.Fonts.Klepto_Shadow, 24,
                "soft_orange"));
        mottoHeaderTable.row();
        mottoHeaderTable.add(Styles.createLabel("(" + Strings.OPTIONAL + ")", Style.Fonts.Klepto_Shadow, 16, "white"));
        
        // MIN TEAM LEVEL
        ImageButton decrementButton = new ImageButton(skin.getDrawable("base/guild/minus_red"));
        decrementButton.getStyle().up = skin.getDrawable("common/common/item_state_container");
        decrementButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (GuildHelper.canEditMinTeamLevel(role)) {
                    // Each press moves the level down by 5, clamped to the guild unlock level.
                    decrementTeamLevel();
                } else {
                    showPermissionError();
                }
            }
        });
        
        ImageButton incrementButton = new ImageButton(skin.getDrawable("common/common/item_state_ready_to_equip"));
        incrementButton.getStyle().up = skin.getDrawable("common/common/item_state_container");
        incrementButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (GuildHelper.canEditMinTeamLevel(role)) {
                    incrementTeamLevel();
                } else {
                    showPermissionError();
                }
            }
        });
        
        Stack teamLevelBackground = new Stack();
        Table teamLevelInner = new Table();
        teamLevelInner.padTop(UIHelper.dp(2)).padBottom(UIHelper.dp(2));
        Image teamLevelIcon = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit);

        // The icon is sized to the label's preferred height so that it matches the text. The
        // negative left pad pulls it toward the minus button.
        teamLevelInner.add(teamLevelIcon).size(teamLevelLabel.getPrefHeight()).padLeft(UIHelper.dp(-10));
        teamLevelInner.add(teamLevelLabel).width(teamLevelLabel.getPrefWidth()).padLeft(UIHelper.dp(5));
        teamLevelBackground.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.8f, false));
        teamLevelBackground.add(teamLevelInner);

        final Table teamLevelTable = new Table();
        
        Stack decrementStack = new PressableStack();
        decrementStack.add(decrementButton);
        Stack incrementStack = new PressableStack();
        incrementStack.add(incrementButton);

        teamLevelTable.add(decrementStack);
        // The negative left and right pads make the panel overlap the two buttons beside it.
        teamLevelTable.add(teamLevelBackground).width(UIHelper.dp(90)).
                expandY().fillY().padTop(UIHelper.dp(4)).padBottom(UIHelper.dp(4)).padLeft(UIHelper.dp(-8)).padRight(UIHelper.dp(-8));
        teamLevelTable.add(incrementStack);
        
        // Moves the panel to the back of teamLevelTable so the overlapping buttons are drawn over
        // it rather than under it.
        teamLevelBackground.toBack();
        
        // TIME ZONE BUTTON
        timezoneButton = Styles.createTextButton(skin, "GMT -12:00 (23:00)", Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
        timezoneButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {

                // The prompt receives the list, the current zone and its index. On close it hands
                // back an index, which is stored before incrementTimeZone looks the zone up, so
                // the index and the zone stay paired.
                new UpdateGuildTimezonePrompt(availableTimeZones, timezone, timezoneIndex, new GuildTimezoneCloseListener() {
                    @Override
                    public void onClose(int newIndex) {
                        timezoneIndex = newIndex;
                        incrementTimeZone();
                    }
                }).show();
            }
        });

        // PRIVACY BUTTON
        privacyButton = Styles.createTextButton(skin,
                UIHelper.getGuildPrivacyText(memberPolicy),
                Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
        privacyButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (GuildHelper.canEditGuildPrivacy(role)) {
                    // Cycles OPEN, then APPLICATION_ONLY, then PRIVATE, then back to OPEN.
                    nextPrivacyMode();
                } else {
                    showPermissionError();
                }
            }
        });
        
        // CRYPT DIFFICULTY BUTTON
        cryptDifficultyButton = Styles.createTextButton(skin,
                DisplayStringUtil.getModeDifficultyString(cryptDifficulty),
                Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
        cryptDifficultyButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (GuildHelper.canEditCryptDifficulty(role)) {
                    // The chosen difficulty goes through setCryptDifficulty, which updates both
                    // the field and the button text.
                    new DifficultyChooserWindow(GameMode.CRYPT, null, 0, new ChooseDifficultyListener() {
                        @Override
                        public void onDifficulty(ModeDifficulty difficulty) {
                            setCryptDifficulty(difficulty);
                        }
                    }).show();
                } else {
                    showPermissionError();
                }
            }
        });
        
        // GUILD EMBLEM ICON
        GuildEmblemType[] emblems = GuildEmblemType.valuesCached();
        // A new form starts with a randomly picked emblem on background 0. setGuildEmblem can
        // replace it.
        emblemIcon = new GuildEmblemIcon(skin, emblems[new Random().nextInt(emblems.length)], 0);
        emblemIcon.setTouchable(Touchable.enabled);
        emblemIcon.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (GuildHelper.canEditEmblem(role)) {
                    new GuildEmblemChooserPrompt(new GuildEmblemChooserPrompt.GuildEmblemChooserListener() {
                        @Override
                        public void pickedEmblem(GuildEmblemType emblem) {
                            // Keeps the current background color index 0 when the emblem type
                            // changes.
                            emblemIcon.setGuildEmblemType(emblem, 0);
                        }
                    }, emblemIcon.getGuildEmblemType()).show();
                } else {
                    showPermissionError();
                }
            }
        });
        
        // FLAG ICON
        flagView = new FlagView(skin);
        flagView.setFlagData(flagData);
        flagView.setTouchable(Touchable.enabled);
        flagView.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (GuildHelper.canEditCountry(role)) {
                    // The picker opens on the current flag. The chosen flag updates both the view
                    // and flagData, which is what getFlagData returns.
                    new GuildLocationChooserPrompt(new GuildLocationChooserPrompt.GuildLocationChooserListener() {
                        @Override
                        public void pickedLocation(FlagData flag) {
                            flagView.setFlagData(flag);
                            flagData = flag;
                        }
                    }, flagData).show();
                } else {
                    showPermissionError();
                }
            }
        });
        
        // The headers wrap, right-aligned, in a set width or the width left over beside their
        // controls, and the time zone has a row of its own, so that the controls stay inside the
        // window.
        float headerWidth = UIHelper.pw(20);
        // Depends on the header label being the first child added to mottoHeaderTable above.
        Label mottoHeader = (Label) mottoHeaderTable.getChildren().first();
        mottoHeaderTable.getCell(mottoHeader).width(headerWidth);
        // The motto header is included so that it wraps and aligns like the single-label headers.
        for (Label header : new Label[] {nameHeader, countryHeader, mottoHeader, cryptDifficultyHeader,
                emblemHeader, minTeamLevelHeader, privacyHeader, timeZoneHeader}) {
            header.setWrap(true);
            header.setAlignment(16);
        }
        Table topTable = new Table();
        topTable.add(flagView).size(UIHelper.pw(10));
        topTable.add(emblemHeader).expandX().fillX();
        topTable.add(emblemIcon).size(UIHelper.ph(15));
        topTable.add(minTeamLevelHeader).expandX().fillX();
        topTable.add(teamLevelTable);
        
        Table bottomTable = new Table();
        bottomTable.add(cryptDifficultyButton).minWidth(UIHelper.pw(25));
        // An empty cell that expands and pushes the crypt button to the left edge.
        bottomTable.add().expandX();

        Table mainTable = new Table();
        mainTable.add(guildMottoStack).expandX().fillX().minHeight(UIHelper.ph(15));
        mainTable.add(privacyHeader).width(UIHelper.pw(20)).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5));
        mainTable.add(privacyButton).minWidth(UIHelper.pw(25));

        // Applies only to cells added after this call, which covers every row below.
        defaults().padTop(UIHelper.dp(5));
        // uniformX keeps all five header cells at the same width, so the control column lines up
        // across rows.
        add(nameHeader).uniformX().width(headerWidth).right().padRight(UIHelper.dp(5));
        add(guildNameStack).expandX().fillX();
        row();
        add(countryHeader).uniformX().width(headerWidth).right().padRight(UIHelper.dp(5));
        add(topTable).expandX().fillX();
        row();
        add(mottoHeaderTable).uniformX().width(headerWidth).right().padRight(UIHelper.dp(5));
        add(mainTable).expandX().fillX();
        row();
        add(cryptDifficultyHeader).uniformX().width(headerWidth).right().padRight(UIHelper.dp(5));
        add(bottomTable).expandX().fillX();
        row();
        add(timeZoneHeader).uniformX().width(headerWidth).right().padRight(UIHelper.dp(5));
        add(timezoneButton).left();
    }

    private void decrementTeamLevel() {
        // Example: with an unlock level of 10, a level of 12 gives max(7, 10) = 10. Values above
        // the floor step down by 5.
        teamLevel = Math.max(teamLevel - 5, Unlockables.getTeamLevelReq(Unlockable.GUILDS));
        teamLevelLabel.setText(UIHelper.formatNumber(teamLevel));
    }

    private void decrementTimeZone() {
        this.timezoneIndex = Math.max(this.timezoneIndex - 1, 0);
        this.timezone = this.availableTimeZones.get(this.timezoneIndex);
        updateTimeZoneLabel();
    }

    private void incrementTeamLevel() {
        // Clamps to the maximum team level. Example: with a maximum of 100, a level of 98 becomes
        // min(103, 100) = 100. setMinTeamLevel applies no such clamp.
        teamLevel = Math.min(teamLevel + 5, TeamLevelStats.getMaxLevel());
        teamLevelLabel.setText(UIHelper.formatNumber(teamLevel));
    }

    private void incrementTimeZone() {
        // Does not move the index. It re-reads the zone at timezoneIndex, which the prompt
        // callback has already set, and refreshes the button.
        this.timezone = this.availableTimeZones.get(this.timezoneIndex);
        updateTimeZoneLabel();
    }

    private void nextPrivacyMode() {
        // Any policy outside these three cases is left unchanged, but the button text is still
        // refreshed from it.
        switch (memberPolicy) {
            case APPLICATION_ONLY: {
                memberPolicy = GuildNewMemberPolicy.PRIVATE;
                break;
            }
            case OPEN: {
                memberPolicy = GuildNewMemberPolicy.APPLICATION_ONLY;
                break;
            }
            case PRIVATE: {
                memberPolicy = GuildNewMemberPolicy.OPEN;
                break;
            }
        }

        privacyButton.setText(UIHelper.getGuildPrivacyText(memberPolicy));
    }

    /**
     * Shared by every gated control except the name field, which shows its own message.
     */
    private void showPermissionError() {
        RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.GUILD_SETTINGS_PERMISSION_ERROR);
    }

    private void updateTimeZoneLabel() {
        // The zero-offset zone uses GUILD_TIME_ZONE_FORMAT with the literal "GMT+0". Every other
        // zone uses LONG_TIME_ZONE_FORMAT with its raw offset turned into a display string. Both
        // formats also include the guild time that TimeUtil computes from the zone ID.
        if(this.timezone.getID().equals("Etc/GMT+0")) {
            this.timezoneButton.setText(Strings.GUILD_TIME_ZONE_FORMAT.format("GMT+0", TimeUtil.getGuildTime(this.timezone.getID())));
        } else {
            this.timezoneButton.setText(Strings.LONG_TIME_ZONE_FORMAT.format(DisplayStringUtil.getTimezoneDisplayString(timezone.getRawOffset()),
                TimeUtil.getGuildTime(this.timezone.getID())));
        }
    }
  
    public ModeDifficulty getCryptDifficulty() {
        return cryptDifficulty;
    }

    public FlagData getFlagData() {
        return flagData;
    }

    public GuildEmblemType getGuildEmblem() {
        return emblemIcon.getGuildEmblemType();
    }

    /**
     * Trimmed, so a motto of spaces only comes back as an empty string.
     */
    public String getGuildMotto() {
        return guildMottoLabel.getText().toString().trim();
    }

    /**
     * Trimmed in the same way as the motto, so surrounding spaces typed in the prompt are dropped.
     */
    public String getGuildName() {
        return guildNameLabel.getText().toString().trim();
    }

    public int getMinTeamLevel() {
        return teamLevel;
    }

    public GuildNewMemberPolicy getNewMemberPolicy() {
        return memberPolicy;
    }

    /**
     * Returns the zone ID, for example "Etc/GMT-3", rather than the TimeZone object.
     */
    public String getTimezone() {
        return timezone.getID();
    }

    public void setCryptDifficulty(ModeDifficulty cryptDifficulty) {
        this.cryptDifficulty = cryptDifficulty;
        this.cryptDifficultyButton.setText(DisplayStringUtil.getModeDifficultyString(cryptDifficulty));
    }

    public void setFlagData(FlagData flagData) {
        this.flagData = flagData;
        flagView.setFlagData(flagData);
    }
    
    /**
     * Looks the name up as a FlagData constant, passing USA as the fallback value, and then
     * updates the view through the typed overload.
     */
    public void setFlagData(String flagDataName) {
        setFlagData(PackUtil.tryValueOf(FlagData.class, flagDataName, FlagData.USA));
    }

    /**
     * Unlike the emblem picker, this setter also sets the background color.
     */
    public void setGuildEmblem(GuildEmblemType guildEmblem, int backgroundColor) {
        this.emblemIcon.setGuildEmblemType(guildEmblem, backgroundColor);
    }

    public void setGuildMotto(String guildMotto) {
        this.guildMottoLabel.setText(guildMotto);
    }

    public void setGuildName(String guildName) {
        this.guildNameLabel.setText(guildName);
    }

    public void setHighestCryptDifficulty(ModeDifficulty highestCryptDifficulty) {
        this.highestCryptDifficulty = highestCryptDifficulty;
    }

    /**
     * Stores the value as given, without the step-of-5 or range clamping that the plus and minus
     * buttons apply.
     */
    public void setMinTeamLevel(int minTeamLevel) {
        this.teamLevel = minTeamLevel;
        this.teamLevelLabel.setText(UIHelper.formatNumber(teamLevel));
    }

    public void setNewMemberPolicy(GuildNewMemberPolicy newMemberPolicy) {
        this.memberPolicy = newMemberPolicy;
        privacyButton.setText(UIHelper.getGuildPrivacyText(memberPolicy));
    }

    /**
     * Maps any zone ID onto an entry of availableTimeZones, so timezone and timezoneIndex always
     * point at the same list element after this call.
     */
    public void setTimezone(String timeZoneId) {
       this.timezone = TimeZone.getTimeZone(timeZoneId);

       // Array.contains with identity false compares with equals rather than by reference.
       if(!availableTimeZones.contains(this.timezone, false)) {
           long offset = TimeUtil.getTimeZoneOffset(this.timezone);
           timezoneIndex = 0;
          
           // Counts the entries whose offset is below the target and stops at the first one that
           // is not. Because the list is ascending, the index lands on the first entry at or above
           // the target. Example: a zone ranked between the UTC+5 and UTC+6 entries selects the
           // UTC+6 entry, "Etc/GMT-6".
           for(TimeZone tz : availableTimeZones) {
               if(TimeUtil.getTimeZoneOffset(tz) < offset) timezoneIndex++;
               else break;
           }
           // Replaces the requested zone with the list entry, so getTimezone returns that entry's
           // Etc/GMT ID.
           this.timezone = availableTimeZones.get(timezoneIndex);
       }
       else {
           timezoneIndex = this.availableTimeZones.indexOf(timezone, false);
       }

       updateTimeZoneLabel();
    }
    /**
     * Callback the time zone prompt uses on close to report the index the user selected in
     * availableTimeZones. The constructor's listener stores that index and then looks up the
     * matching zone.
     */
    public interface GuildTimezoneCloseListener {
        public void onClose(int targetIndex);
    }

}
