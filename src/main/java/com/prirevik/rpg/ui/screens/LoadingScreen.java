package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;

/**
 * Shown while the game loads what the next screen needs: a dark screen with the loading text and
 * the share of assets loaded so far. It plays no ambient music.
 */
public class LoadingScreen extends BaseScreen {
    private Label progressLabel;

    public LoadingScreen() {
        super("LoadingScreen");
    }

    @Override
    public void createUI() {
        // An opaque black image fills the screen behind the text.
        rootStack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 1.0f, false));
        progressLabel = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 24, "white");
        Table table = new Table();
        table.add(progressLabel);
        rootStack.add(table);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // render can run before createUI has made the label.
        if (progressLabel != null) {
            // Progress runs from 0 to 1 and is cut down to a whole percent: 0.456 shows as "45%".
            progressLabel.setText(Strings.LOADING_ELLIPSIS + " " + (int) (assetManager.getProgress() * 100.0f) + "%");
        }
    }
}
