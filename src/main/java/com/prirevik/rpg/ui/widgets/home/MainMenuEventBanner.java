package com.prirevik.rpg.ui.widgets.home;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.rpg.game.specialevent.SpecialEventInfo;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.prompts.EventsWindow;
import com.prirevik.rpg.util.TimeUtil;

/**
 * The banner of a special event: its title. Showing it marks the event seen; a tap opens the
 * events window at the event.
 */
public class MainMenuEventBanner extends MainMenuTextBanner {
    private final SpecialEventInfo event;

    public MainMenuEventBanner(RPGSkin skin, SpecialEventInfo event) {
        // event must not be null, since its title is read first.
        super(skin, event.title, 20, Style.color.soft_orange);
        this.event = event;
        // Marked seen on the server's clock as soon as the banner is built, whether or not it ever
        // reaches the screen.
        event.timeLastSeen = TimeUtil.serverTimeNow();
    }

    @Override
    protected ButtonClickListener getButtonClickListener() {
        return new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent inputEvent) {
                new EventsWindow(event.eventID, null).show();
            }
        };
    }
}
