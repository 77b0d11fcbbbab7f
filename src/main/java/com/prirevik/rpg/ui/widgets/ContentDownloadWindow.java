package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * Tells the player that what they opened needs the additional content, and offers to download
 * it: the download is asked for and the game restarts to fetch it. Closing the window instead
 * runs the listener, if any.
 */
public class ContentDownloadWindow extends BorderedWindow {
    /** The asset category of the additional world content. */
    private static final String ADDITIONAL_CATEGORY = "Boot-WorldAdditional";

    private final Runnable onClose;

    /**
     * @param source the name of the window that asks
     * @param onClose runs when the window is closed without downloading; may be null
     * @param required whether the content is needed to go on (the window then cannot be closed)
     */
    public ContentDownloadWindow(String source, Runnable onClose, boolean required) {
        super(Strings.DOWNLOAD_NOW);
        this.onClose = onClose;
        // The back button is taken by the window only when the content is required.
        setConsumeBackButton(required);
        Label info = Styles.createLabel(Strings.HERO_SUMMARY_MISSING_CONTENT, Style.Fonts.Klepto_Shadow, 18, Style.color.white);
        info.setWrap(true);
        // 1 is Align.center, so the text is centred both in the label and line by line.
        info.setAlignment(1, 1);
        DFTextButton downloadButton = Styles.createTextButton(skin, Strings.DOWNLOAD_NOW, 16, ButtonColor.GREEN);
        downloadButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The download must be enabled before the restart, so that the restart fetches it.
                RPG.app.getAssetUpdater().enableAdditionalBootDownload(ADDITIONAL_CATEGORY);
                // The restart brings back the same user on the same shard.
                RPG.app.restart(RPG.app.getYourUser().getID(), RPG.app.getYourUser().getShardID());
            }
        });
        content.add(info).width(UIHelper.pw(50)).pad(UIHelper.dp(5));
        content.row();
        content.add(downloadButton).minWidth(UIHelper.dp(120)).pad(UIHelper.dp(10));
    }

    @Override
    public void hide() {
        // The window is hidden first, so onClose may open another window. This runs on every hide,
        // but the download button never calls hide.
        super.hide();
        if (onClose != null) {
            onClose.run();
        }
    }
}
