/*
 * Builds a celebration window for the player's current VIP level: spinning light rays behind the
 * VIP icon, a level caption, and up to three titled, vertically scrolling bullet lists (new
 * features, daily perks, bonus diamonds) taken from the benefit data for that level. The lists are
 * placed in one bulletTable, and both its arrangement and the window's outer layout depend on the
 * preferred language. Non-English layouts get an extra row break and an outer scroll pane. The
 * level is read once in the constructor, and show adds the level-up sound on top of the base
 * display.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFFormatLabel;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.VIPBenefitsScreen;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.Language;

public class VIPLevelUpWindow extends CelebrationWindow {

    public VIPLevelUpWindow() {
        int vipLevel = RPG.app.getYourUser().getVIPLevel();
        
        Image iconImage = new Image(skin.getDrawable("base/resources/vip_level"), Scaling.fit);
        // Side length shared by the icon cell and the rays' rotation origin, so the rays turn
        // about the center of the icon's area.
        float size = UIHelper.ph(20f);
        
        // Stack the icon on top of some light rays
        Table imageTable = new Table();
        imageTable.add(iconImage).size(size);
        Image lightsImage = new Image(skin.getDrawable("common/common/gRays_light"));
        lightsImage.setColor(Colors.get("vip"));
        Table lightsTable = new Table();
        // A negative pad of pw(-5) lets the rays image spread beyond its cell on every side, so
        // the rays reach past the icon.
        lightsTable.add(lightsImage).expand().fill().pad(UIHelper.pw(-5));
        // Transform must be on for a Table's rotation to affect how its children are drawn;
        // without it the tween would change the value but the rays would not visibly turn.
        lightsTable.setTransform(true);
        lightsTable.setOrigin(size / 2f, size / 2f);
        // Spin the light rays forever
        Tween spin = Tween.to(lightsTable, 1, 10).ease(Linear.INOUT).targetRelative(360).repeat(-1, 0);
        // The tween is registered with the tween manager of the screen that is current at
        // construction, so the spin advances only while that manager is updated.
        // targetRelative(360) with repeat(-1, 0) adds a full turn every 10-unit cycle and loops
        // with no pause.
        RPG.app.getScreenManager().getScreen().getTweenManager().add(spin);
        
        Stack vipIconStack = new Stack();
        vipIconStack.add(lightsTable);
        vipIconStack.add(imageTable);
        
        WrappedLabel vipLevelLabel = Styles.createLabel(Strings.VIP_WINDOW_LEVEL_FORMAT.format(vipLevel), Style.Fonts.Klepto_Shadow, 32);
        
        // Create a table of all data about this vip level
        Table bulletTable = new Table();
        VIPBenefitData vipData = VIPBenefitsScreen.createVIPBenefitData(vipLevel);
        if (vipData.newFeatures.size() > 0) {
            TitleTable newFeaturesContainer = new TitleTable(skin, Strings.VIP_PROMO_BULLET_2, Style.Fonts.Klepto_Shadow, 20, "soft_blue");
            Table subTable = new Table();
            subTable.padTop(UIHelper.dp(3)).padBottom(UIHelper.dp(3));
            for (String bullet : vipData.newFeatures) {
                Image bulletIcon = new Image(skin.getDrawable("base/textures/bullet"), Scaling.fit);
                Label bulletLabel = Styles.createWrappedLabel("", Style.Fonts.Swanse_Shadow, 12, "white", 8);
                // The features bullets get pw(30) when there is no perks column beside them,
                // otherwise pw(20).
                float width = vipData.dailyPerks.isEmpty() ? UIHelper.pw(30) : UIHelper.pw(20);
                bulletLabel.setText(bullet);
                subTable.add(bulletIcon).size(UIHelper.dp(10)).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(3));
                subTable.add(bulletLabel).width(width).left().padLeft(UIHelper.dp(2)).padBottom(UIHelper.dp(5));
                subTable.row();
            }
            ScrollPane scrollPane = new ScrollPane(subTable);
            // Horizontal scrolling off and vertical on, so a long list scrolls up and down inside
            // its container while the bullet widths stay fixed.
            scrollPane.setScrollingDisabled(true, false);
            newFeaturesContainer.add(scrollPane).expand().top().left();
            // uniformX gives every container in bulletTable the same column width; the right pad
            // separates it from the next column.
            bulletTable.add(newFeaturesContainer).expand().fill().uniformX().padRight(UIHelper.dp(5));
        }
         
        if (vipData.dailyPerks.size() > 0) {
            TitleTable dailyOtherContainer = new TitleTable(skin, Strings.VIP_PROMO_BULLET_3, Style.Fonts.Klepto_Shadow, 20, "soft_blue");
            Table subTable = new Table();
            subTable.padTop(UIHelper.dp(3)).padBottom(UIHelper.dp(3));
            ScrollPane scrollPane = new ScrollPane(subTable);
            scrollPane.setScrollingDisabled(true, false);
            for (String bullet : vipData.dailyPerks) {
                Image bulletIcon = new Image(skin.getDrawable("base/textures/bullet"), Scaling.fit);
                Label bulletLabel = Styles.createWrappedLabel("", Style.Fonts.Swanse_Shadow, 12, "white", 8);
                float width = vipData.dailyPerks.isEmpty() ? UIHelper.pw(30) : UIHelper.pw(20);
                bulletLabel.setText(bullet);
                subTable.add(bulletIcon).size(UIHelper.dp(10)).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(3));
                subTable.add(bulletLabel).width(width).left().padLeft(UIHelper.dp(2)).padBottom(UIHelper.dp(5));
                subTable.row();
            }
            dailyOtherContainer.add(scrollPane).expand().top().left();
            bulletTable.add(dailyOtherContainer).expand().fill().uniformX().padRight(UIHelper.dp(5));
        }
        // For non-english, force a new row if both previous tables exist
        if (bulletTable.getChildren().size == 2) {
            if (LanguageHelper.getPreferredLanguage() != Language.ENGLISH) {
                bulletTable.row();
            }
        }
        if (vipData.bonusDiamonds.size() > 0) {
            TitleTable bonusDiamondsContainer = new TitleTable(skin, Strings.VIP_PROMO_BULLET_1, Style.Fonts.Klepto_Shadow, 20, "soft_blue");
            Table subTable = new Table();
            subTable.padTop(UIHelper.dp(3)).padBottom(UIHelper.dp(3));
            ScrollPane scrollPane = new ScrollPane(subTable);
            scrollPane.setScrollingDisabled(true, false);
            for (String bullet : vipData.bonusDiamonds) {
                Image bulletIcon = new Image(skin.getDrawable("base/textures/bullet"), Scaling.fit);
                // Diamond bullets get pw(30) when no features column competes for space, otherwise
                // pw(17); for example, English text with features present gets pw(17).
                float width = vipData.newFeatures.isEmpty() ? UIHelper.pw(30) : UIHelper.pw(17);
                // Shrink for non-english
                if (LanguageHelper.getPreferredLanguage() != Language.ENGLISH && !vipData.newFeatures.isEmpty()) {
                    // For non-English text alongside features, the width instead becomes 0.75
                    // times the window's own preferred width at this point in construction.
                    width = getPrefWidth() * 0.75f;
                }
                DFFormatLabel bulletLabel = new DFFormatLabel("", Styles.makeStyle(Style.Fonts.Swanse_Shadow, 12, "vip"), width);
                bulletLabel.setText(bullet, skin.getDrawable(UIHelper.getResourceIcon(ResourceType.DIAMONDS)));
                subTable.add(bulletIcon).size(UIHelper.dp(10)).padLeft(UIHelper.dp(5));
                subTable.add(bulletLabel).expandX().left().padLeft(UIHelper.dp(4)).padBottom(UIHelper.dp(5));
                subTable.row();
            }
            bonusDiamondsContainer.add(scrollPane).expand().top().left();
            // colspan(3) lets the diamonds container span several columns; after the row break
            // above it starts its own row under the other two containers.
            bulletTable.add(bonusDiamondsContainer).expand().fill().uniformX().padRight(UIHelper.dp(5)).colspan(3);
        }
        // Non-English layouts wrap the icon, caption and lists in one vertically scrolling pane
        // inside contentTable. English layouts add them straight to contentTable with a negative
        // top pad that pulls them upward.
        if (LanguageHelper.getPreferredLanguage() != Language.ENGLISH) {
            Table table = new Table();
            table.padBottom(UIHelper.dp(10f));
            // Right-aligned icon and left-aligned caption meet at the column boundary, and the
            // bullet row below spans both columns.
            table.add(vipIconStack).right();
            table.add(vipLevelLabel).left();
            table.row();
            table.add(bulletTable).expand().fill().colspan(2).padLeft(UIHelper.dp(25)).padRight(UIHelper.dp(25)).padBottom(UIHelper.dp(10));

            ScrollPane scrollPane = new ScrollPane(table);
            scrollPane.setScrollingDisabled(true, false);
            contentTable.add(scrollPane).expand().fill().colspan(2).pad(UIHelper.dp(10));

            contentTable.row();
        } else {
            contentTable.padTop(UIHelper.dp(-10)).padBottom(UIHelper.dp(10));
            contentTable.add(vipIconStack).right();
            contentTable.add(vipLevelLabel).left();
            contentTable.row();
            contentTable.add(bulletTable).expand().fill().colspan(2).padLeft(UIHelper.dp(25)).padRight(UIHelper.dp(25)).padBottom(UIHelper.dp(10)).padTop(UIHelper.dp(5));
            contentTable.row();
            contentTable.setTouchable(Touchable.enabled);
        }

        Button okButton = Styles.createTextButton(skin, Strings.SWEET, 14, ButtonColor.BLUE);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                VIPLevelUpWindow.this.hide();
            }
        });
        Vector3 insets = RPG.app.getIOSSafeAreaInsets();

        // The bottom pad is the z inset (0 when insets are null) plus −1.25 times the button's
        // preferred height, which pulls the button down past the table's bottom edge. For example,
        // no insets and a 40-unit button give −50, and an inset of 20 gives −30.
        contentTable.add(okButton).minWidth(UIHelper.pw(20)).colspan(2).expand().bottom().padBottom((insets == null ? 0f : insets.z) + okButton.getPrefHeight() * -1.25f);
    }

    @Override
    protected Color getBannerColor() {
        return new Color(-7134721);
    }

    @Override
    protected Color getConfettiColor() {
        return new Color(-2408961);
    }

    @Override
    protected String getTitle() {
        return Strings.CONGRATS.toString();
    }

    @Override
    public VIPLevelUpWindow show() {
        // super.show runs before the sound plays; returning this with the narrowed type allows
        // chained calls on this subclass.
        super.show();
        RPG.app.getSoundManager().playSound(Sounds.vip_level_up.getAsset());
        return this;
    }
    
    
    @Override
    protected boolean showCloseButton() {
        return true;
    }

}
