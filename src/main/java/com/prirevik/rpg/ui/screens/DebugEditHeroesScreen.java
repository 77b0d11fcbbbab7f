/*
 * A debug screen that builds one DebugEditHeroes message from its controls, applies it to the
 * local user through ClientDebugActionHelper.editHeroes, and then sends the same object to the
 * server. The constructor presets the message to the last rarity, the maximum hero level, five
 * stars and every max toggle on. The left panel's controls write straight into that shared object,
 * while the right panel's hero grid and two bottom buttons each set a one-shot field, apply and
 * send, then clear it again. The level and star values are typed into an overlay prompt, and that
 * overlay is only created in createUI, so showTextInput and hideTextInput depend on createUI
 * having run.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.network.messages.DebugEditHeroes;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.tools.HeroGrouping;
import com.prirevik.rpg.tools.SelectPopup;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.SuperImage;
import com.prirevik.rpg.ui.widgets.ToggleButton;
import com.prirevik.rpg.ui.widgets.custom.TextInputPrompt;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class DebugEditHeroesScreen extends BaseTitleScreen {

    /**
     * The single message instance that every control edits and every action sends, so settings
     * chosen on the left carry over to each later give, edit or reset.
     */
    private DebugEditHeroes config;
    private Container<TextInputPrompt> textInputContainer;

    public DebugEditHeroesScreen() {
        super("DebugEditHeroesScreen", "Edit Heroes");
        this.config = new DebugEditHeroes();

        // Takes the last constant declared in Rarity as the starting rarity.
        this.config.rarity = Rarity.values()[Rarity.values().length - 1];
        this.config.level = UnitStats.getMaxHeroLevel();
        this.config.stars = 5;
        this.config.legendary = true;
        this.config.maxSkills = true;
        this.config.maxGear = true;
        this.config.maxEnchant = true;
        this.config.randomRunes = true;
        this.config.removeAllHeroes = false;
        this.config.giveAllHeroes = false;
        this.config.selectedUnitType = UnitType.DEFAULT;
    }

    /**
     * Sets the give-all flag for one send only. editHeroes runs before sendMessage inside the same
     * try, so a ClientErrorCodeException thrown by the local apply skips the send and shows the
     * error code instead.
     */
    private void giveAllHeroes() {
        this.config.giveAllHeroes = true;
        try {
            ClientDebugActionHelper.editHeroes(RPG.app.getYourUser(), this.config);
            RPG.app.getNetworkProvider().sendMessage(this.config);
            this.showInfoNotif("Successfully gave all heroes using configuration");
        } catch (ClientErrorCodeException e) {
            this.showErrorNotif(e.getErrorCode());
        }

        // Cleared after the try/catch, so it runs on both success and error; without it every
        // later single-hero or reset action would also carry giveAllHeroes = true.
        this.config.giveAllHeroes = false;
    }

    // Applies the current configuration to the given hero type and sends it to the server
    private void giveHeroOfType(UnitType type) {
        this.config.selectedUnitType = type;
        try {
            ClientDebugActionHelper.editHeroes(RPG.app.getYourUser(), this.config);
            RPG.app.getNetworkProvider().sendMessage(this.config);
            this.showInfoNotif("Successfully edited " + DisplayStringUtil.getUnitString(type));
        } catch (ClientErrorCodeException e) {
            this.showErrorNotif(e.getErrorCode());
        }

        // Restores DEFAULT so the give-all and reset actions don't also target the last tapped
        // type.
        this.config.selectedUnitType = UnitType.DEFAULT;
    }

    /**
     * Hides the prompt overlay and the on-screen keyboard; the level and star listeners call this
     * before parsing.
     */
    private void hideTextInput() {
        this.textInputContainer.setVisible(false);
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    /**
     * Same apply-then-send pattern as giveAllHeroes, using the removeAllHeroes flag, which is
     * cleared again after the try/catch.
     */
    private void removeAllHeroes() {
        this.config.removeAllHeroes = true;
        try {
            ClientDebugActionHelper.editHeroes(RPG.app.getYourUser(), config);
            RPG.app.getNetworkProvider().sendMessage(this.config);
            this.showInfoNotif("Reset heroes to starting heroes");
        } catch (ClientErrorCodeException e) {
            this.showErrorNotif(e.getErrorCode());
        }

        this.config.removeAllHeroes = false;
    }

    /**
     * Reuses the one prompt for both numeric fields: it loads the current text, takes keyboard
     * focus, sets the length limit and replaces the listener, so only the field opened last
     * receives the result.
     */
    private void showTextInput(String text, int maxLength, TextInputPrompt.TextInputListener listener) {
        ((TextInputPrompt) this.textInputContainer.getActor()).setText(text);
        ((TextInputPrompt) this.textInputContainer.getActor()).getKeyboardFocus();
        ((TextInputPrompt) this.textInputContainer.getActor()).setMaxLength(maxLength);
        ((TextInputPrompt) this.textInputContainer.getActor()).setTextInputListener(listener);
        this.textInputContainer.setVisible(true);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public void createUI() {
        super.createUI();

        // The button label shows the current rarity; choosing from the popup writes config.rarity
        // and rebuilds the label from it.
        final DFTextButton rarityButton = Styles.createTextButton(skin, "Rarity: " + DisplayStringUtil.getRarityName(this.config.rarity), 14, ButtonColor.BLUE);
        rarityButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Every value from Rarity.valuesCached() is offered, so nothing here limits which
                // rarity can be picked.
                Array<Rarity> list = new Array<>();
                list.addAll(Rarity.valuesCached());

                new SelectPopup<>("Select Rarity", list, new HeroGrouping.SelectPopupListener<Rarity>() {
                    @Override
                    public void onSelected(Rarity value) {
                        DebugEditHeroesScreen.this.config.rarity = value;
                        rarityButton.setText("Rarity: " + DisplayStringUtil.getRarityName(DebugEditHeroesScreen.this.config.rarity));
                    }
                }).show();
            }
        });
        Label rarityLabel = Styles.createLabel("Legendary:", Style.Fonts.Klepto_Shadow, 14);
        // The toggle starts from config.legendary, which the constructor sets to true.
        ToggleButton rarityToggle = new ToggleButton(this.skin, this.config.legendary.booleanValue());
        rarityToggle.setToggleListener(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean isOn) {
                config.legendary = isOn;
            }
        });

        Table rarityTable = new Table();
        Table rarityToggleTable = new Table();
        // The gem is sized to the label's preferred height so it lines up with one line of text
        // beside it.
        rarityToggleTable.add(new Image(this.skin.getDrawable("base/units/hero_rarity_legendary_gem"), Scaling.fit))
                .size(rarityLabel.getPrefHeight())
                .expandX()
                .right();
        rarityToggleTable.add(rarityLabel).expandX().left();
        rarityToggleTable.row();
        rarityToggleTable.add(rarityToggle).colspan(2);
        // Rarity button on the left, and the gem, label and toggle stacked on its right.
        rarityTable.add(rarityButton).expandY().bottom();
        rarityTable.add(rarityToggleTable).padLeft(UIHelper.dp(5.0F));

        WrappedLabel levelLabel = Styles.createLabel("Level:", Style.Fonts.Klepto_Shadow, 14);
        // A textfield-style background with the value label centred over it; the stack is made
        // touchable so the click listener receives taps.
        Stack levelStack = new Stack();
        levelStack.add(new Image(this.skin.getDrawable("base/chat/chat_textfield_patch")));
        final WrappedLabel levelValueLabel = Styles.createLabel(String.valueOf(this.config.level), Style.Fonts.Swanse_Shadow, 14);
        Table levelValue = new Table();
        levelValue.add(levelValueLabel).expand();
        levelStack.add(levelValue);
        levelStack.setTouchable(Touchable.enabled);
        levelStack.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Input is capped at 3 characters. The prompt is hidden before parsing, so text
                // such as "abc" still closes it and leaves config.level and the label unchanged;
                // "60" sets the level to 60 and the label to "60".
                DebugEditHeroesScreen.this.showTextInput(DebugEditHeroesScreen.this.config.level.toString(), 3, new TextInputPrompt.TextInputListener() {
                    @Override
                    public void result(boolean isOk, String text) {
                        try {
                            DebugEditHeroesScreen.this.hideTextInput();
                            DebugEditHeroesScreen.this.config.level = Integer.parseInt(text);
                            levelValueLabel.setText(String.valueOf(DebugEditHeroesScreen.this.config.level));
                        } catch (NumberFormatException exception) {
                            return;
                        }
                    }
                });
            }
        });

        WrappedLabel starLabel = Styles.createLabel("Stars:", Style.Fonts.Klepto_Shadow, 14);
        Stack starStack = new Stack();
        starStack.add(new Image(this.skin.getDrawable("base/chat/chat_textfield_patch")));
        final WrappedLabel starValueLabel = Styles.createLabel(String.valueOf(this.config.stars), Style.Fonts.Swanse_Shadow, 14);
        final Table starValue = new Table();
        starValue.add(starValueLabel).expand();
        starStack.add(starValue);
        starStack.setTouchable(Touchable.enabled);
        starStack.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Same flow as the level field: 3 characters at most, the prompt is hidden first,
                // and non-numeric text leaves config.stars and its label unchanged.
                DebugEditHeroesScreen.this.showTextInput(DebugEditHeroesScreen.this.config.stars.toString(), 3, new TextInputPrompt.TextInputListener() {
                    @Override
                    public void result(boolean isOk, String text) {
                        try {
                            DebugEditHeroesScreen.this.hideTextInput();
                            DebugEditHeroesScreen.this.config.stars = Integer.parseInt(text);
                            starValueLabel.setText(String.valueOf(DebugEditHeroesScreen.this.config.stars));
                        } catch (NumberFormatException exception) {
                            return;
                        }
                    }
                });
            }
        });

        // Each of the four toggles below starts from its config value and writes that one flag
        // back on every change.
        WrappedLabel maxSkillLabel = Styles.createLabel("Max Skills:", Style.Fonts.Klepto_Shadow, 14);
        ToggleButton maxSkillToggle = new ToggleButton(this.skin, this.config.maxSkills.booleanValue());
        maxSkillToggle.setToggleListener(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean isOn) {
                config.maxSkills = isOn;
            }
        });

        WrappedLabel maxGearLabel = Styles.createLabel("Max Gear:", Style.Fonts.Klepto_Shadow, 14);
        ToggleButton maxGearToggle = new ToggleButton(this.skin, this.config.maxGear.booleanValue());
        maxGearToggle.setToggleListener(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean isOn) {
                config.maxGear = isOn;
            }
        });

        WrappedLabel maxEnchantLabel = Styles.createLabel("Max Enchant:", Style.Fonts.Klepto_Shadow, 14);
        ToggleButton maxEnchantToggle = new ToggleButton(this.skin, this.config.maxEnchant.booleanValue());
        maxEnchantToggle.setToggleListener(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean isOn) {
                config.maxEnchant = isOn;
            }
        });

        WrappedLabel randomRuneLabel = Styles.createLabel("Random Runes:", Style.Fonts.Klepto_Shadow, 14);
        ToggleButton randomRuneToggle = new ToggleButton(this.skin, this.config.randomRunes.booleanValue());
        randomRuneToggle.setToggleListener(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean isOn) {
                config.randomRunes = isOn;
            }
        });

        // Two columns, label left and control right; the empty last row takes up the spare height
        // so the rows stay at the top.
        Table configTable = new Table();
        configTable.pad(UIHelper.dp(5.0F));
        configTable.add(rarityTable).expandX().colspan(2);
        configTable.row();
        configTable.add(levelLabel).expandX().left();
        configTable.add(levelStack).right();
        configTable.row();
        configTable.add(starLabel).expandX().left();
        configTable.add(starStack).right();
        configTable.row();
        configTable.add(maxSkillLabel).expandX().left();
        configTable.add(maxSkillToggle).right();
        configTable.row();
        configTable.add(maxGearLabel).expandX().left();
        configTable.add(maxGearToggle).right();
        configTable.row();
        configTable.add(maxEnchantLabel).expandX().left();
        configTable.add(maxEnchantToggle).right();
        configTable.row();
        configTable.add(randomRuneLabel).expandX().left();
        configTable.add(randomRuneToggle).right();
        configTable.row();
        configTable.add().expandY().colspan(2);
        ScrollPane configScrollPane = new ScrollPane(configTable);
        // Horizontal scrolling off and vertical on, so a long list of settings scrolls up and down
        // only.
        configScrollPane.setScrollingDisabled(true, false);
        Stack leftPanel = new Stack();
        // Translucent black (alpha 0.6) drawn behind the settings list.
        leftPanel.add(Styles.colorImage(this.skin, 0.0f, 0.0f, 0.0f, 0.6f, false));
        leftPanel.add(configScrollPane);

        Table rightPanel = new Table();
        Table rightInnerPanel = new Table();
        // Splits the width left over after the left panel and 10 dp into six equal cells. For
        // example, if pw(100) gives 1000, the panel's preferred width is 400 and dp(10) gives 10,
        // each button is 590 / 6 ≈ 98.3 wide.
        float buttonWidth = (UIHelper.pw(100.0F) - leftPanel.getPrefWidth() - UIHelper.dp(10.0F)) / 6.0F;
        for (final UnitType type : UnitType.valuesCached()) {
            // Only real hero types get a button; DEFAULT and every non-hero type are skipped.
            if (type != UnitType.DEFAULT && UnitStats.isHero(type)) {
                // The child count before each add sets the wrap point: a new row starts at 0, 6,
                // 12 and so on, giving six buttons per row.
                if (rightInnerPanel.getChildren().size % 6 == 0) {
                    rightInnerPanel.row();
                }
                UnitView btn = new UnitView(this.skin);
                // The button previews only the type; the second argument is passed as null.
                btn.setUnitType(type, null);
                btn.setPressAnimationEnabled(true);
                btn.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        // Each listener captures its own final type, so a tap applies the config
                        // to exactly that hero.
                        DebugEditHeroesScreen.this.giveHeroOfType(type);
                    }
                });
                rightInnerPanel.add(btn).size(buttonWidth);
            }
        }

        Table rightText = new Table();
        Label text = Styles.createLabel("Tap to give Single Type:", Style.Fonts.Klepto_Shadow, 16);
        rightText.add(text).expandX();
        rightText.row();
        // The grid fills the space under the heading so the scroll pane can scroll it.
        rightText.add(rightInnerPanel).expand().fill();
        ScrollPane rightScrollPane = new ScrollPane(rightText);
        rightScrollPane.setScrollingDisabled(true, false);

        final Button removeAllHeroesBtn = Styles.createTextButton(this.skin, "Set Starting Heroes", 14, ButtonColor.RED);
        removeAllHeroesBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                removeAllHeroes();
            }
        });
        final Button giveAllHeroesBtn = Styles.createTextButton(this.skin, "Give All Available Heroes", 14, ButtonColor.GREEN);
        giveAllHeroesBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                giveAllHeroes();
            }
        });

        // The scroll pane spans both columns above the two action buttons, which share the bottom
        // row.
        rightPanel.add(rightScrollPane).expand().fill().colspan(2).padBottom(UIHelper.dp(5.0F));
        rightPanel.row();
        rightPanel.add(removeAllHeroesBtn).expandX();
        rightPanel.add(giveAllHeroesBtn).expandX();

        SuperImage divider = new SuperImage(this.skin.getDrawable("base/textures/divider"));
        divider.setMirrorY(true);
        // The minimum width keeps the left panel at its preferred width, the same width the
        // button-size calculation subtracts.
        this.content.add(leftPanel).expandY().fillY().minWidth(leftPanel.getPrefWidth());
        this.content.add(divider).expandY().fillY();
        this.content.add(rightPanel).expand().fill().pad(UIHelper.dp(5.0F));

        // The prompt sits at the top, starts hidden, and is pushed down to 0.9 of the header
        // height so the header stays visible.
        this.textInputContainer = new Container<>(new TextInputPrompt(this.skin));
        this.textInputContainer.fillX().top().padTop(HEADER_HEIGHT * 0.9f);
        this.textInputContainer.setVisible(false);
        this.textInputContainer.setTouchable(Touchable.enabled);
        this.textInputContainer.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Just a dummy click listener to swallow clicks
            }
        });
        // Added to rootStack after the screen content, so the overlay is laid over it when shown.
        this.rootStack.add(this.textInputContainer);
    }
}
