/*
 * Shows the user's stored hero sort next to an icon, and acts as an InfoWidgetProvider whose popup
 * holds one check button for each HeroSort value. Choosing a button stores the preference, closes
 * the screen's info widget, refreshes this box's label and runs the callback given at
 * construction, so the owner can re-sort its heroes.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.HeroSort;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.UserPref;

public class HeroSortInfoBox extends Stack implements InfoWidgetProvider {
    
    private RPGSkin skin;
    private Label heroSortLabel;
    private Runnable sortUpdatedRunnable;
    
    /**
     * height sets the height of the background image. The sort table is added after it, so the
     * table draws on top.
     */
    public HeroSortInfoBox(RPGSkin skin, float height, Runnable sortUpdatedRunnable) {
        this.skin = skin;
        this.sortUpdatedRunnable = sortUpdatedRunnable;
        setTouchable(Touchable.enabled);
        Table sortTable = new Table();
        heroSortLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, "orange");
        updateHeroSortLabel();
        
        sortTable.add(new Image(skin.getDrawable("common/common/sort"), Scaling.fit))
            .size(UIHelper.dp(20))
            .padRight(UIHelper.dp(3))
            .padLeft(UIHelper.dp(3));
        
        sortTable.add(heroSortLabel).padRight(UIHelper.dp(5));
        
        add(Styles.colorImage(skin, 0, 0, 0, height, true));
        add(sortTable);
        
    }
    
    /**
     * Reads the stored preference on every call, so the label always shows the latest saved
     * choice.
     */
    private void updateHeroSortLabel() {
        HeroSort sort = UserPref.getPreferredHeroSort();
        heroSortLabel.setText(Strings.HERO_SORT.format(DisplayStringUtil.getHeroSortString(sort)));
    }

    @Override
    public Vector2 getInfoPosition() {
        // The popup anchor is the box's horizontal center, 20% up from its bottom, converted to
        // stage coordinates.
        return localToStageCoordinates(new Vector2(getWidth() * 0.5f, getHeight() * 0.2f));
    }

    @Override
    public InfoWidget getInfoWidget() {
        // A new widget is built on each request, so the checked button matches the preference
        // stored at that moment.
        return new SortInfoWidget(skin, true, sortUpdatedRunnable);
    }

    class SortInfoWidget extends InfoWidget {

        public SortInfoWidget(RPGSkin skin, boolean closeable, final Runnable sortUpdatedRunnable) {
            super(skin, closeable);
            ButtonGroup group = new ButtonGroup();
            // With the minimum and maximum both set to 1, exactly one sort stays checked, and
            // tapping the checked button does not uncheck it.
            group.setMinCheckCount(1);
            group.setMaxCheckCount(1);
            for (int i = 0; i < HeroSort.values().length; i++) {
                // Three buttons per row; for example, seven sorts give rows of 3, 3 and 1.
                if (i % 3 == 0) {
                    contentTable.row();
                }
                
                final HeroSort sort = HeroSort.values()[i];
                final Button sortButton = Styles.createTextCheckButton(skin, DisplayStringUtil.getHeroSortString(sort), Style.Fonts.Klepto_Shadow, 12, ButtonColor.BLUE);
                group.add(sortButton);
                // The initial check is set before the listener is attached, so opening the popup
                // does not save the preference or close it.
                sortButton.setChecked(UserPref.getPreferredHeroSort() == sort);
                sortButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        // When the group unchecks the previously chosen button, that also fires a
                        // change event. This guard acts only for the newly checked button.
                        if (sortButton.isChecked()) {
                            // The preference is saved before updateHeroSortLabel runs, because the
                            // label reads the stored value.
                            UserPref.setPreferredHeroSort(sort);
                            RPG.app.getScreenManager().getScreen().clearInfoWidget();
                            updateHeroSortLabel();
                            sortUpdatedRunnable.run();
                        }
                    }
                });
                
                
                contentTable.add(sortButton);
            }
        }
        
    }

    @Override
    public boolean isSticky() {
        return true;
    }

}
