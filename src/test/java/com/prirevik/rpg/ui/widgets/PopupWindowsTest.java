package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.HeadlessGame.RecordingScreen;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.ui.RPGSkin;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Pop-up windows over a screen whose skin has a blank picture for every name. */
public class PopupWindowsTest {
    private HeadlessGame game;

    @Before
    public void setUp() {
        game = HeadlessGame.start();
        game.setYourUser(new User());
        final RPGSkin blank = new RPGSkin(game.getAssetManager()) {
            @Override
            public Drawable getDrawable(String name) {
                return new TextureRegionDrawable(new TextureRegion());
            }
        };
        game.getScreenManager().pushScreen(new RecordingScreen("home", new ArrayList<String>()) {
            {
                skin = blank;
            }
        });
    }

    @Test
    public void aPromptHiddenByItsListenerReportsOneResult() {
        final List<DecisionResult> results = new ArrayList<DecisionResult>();
        final DecisionPrompt prompt = new DecisionPrompt();
        prompt.setListener(new DecisionListener() {
            @Override
            public void onDecision(DecisionResult result) {
                results.add(result);
                if (result == DecisionResult.BUTTON_2) {
                    prompt.hide();
                }
            }
        });
        prompt.show();
        Actor button2 = prompt.findActor(UIComponentName.DECISION_PROMPT_BUTTON_2.name());
        button2.fire(new ChangeEvent());
        assertEquals(Arrays.asList(DecisionResult.BUTTON_2), results);
    }
}
