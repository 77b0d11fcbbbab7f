/*
 * Runs pop-up windows in a headless game whose social network manager reports the getGooglePlus
 * network as signed in and whose screen skin gives an empty TextureRegion drawable for every name,
 * so windows build without real pictures. One test fires a prompt's second button and checks that
 * its listener, which hides the prompt, hears one result; the other checks the achievements
 * window's third-party button holds one DFTextButton cell.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.prirevik.rpg.HeadlessGame;
import com.prirevik.rpg.HeadlessGame.RecordingScreen;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.social.ISocialNetwork;
import com.prirevik.rpg.social.SocialNetworkManager;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pop-up windows over a screen whose skin has a blank picture for every name. */
public class PopupWindowsTest {
    private HeadlessGame game;
    /**
     * isSignedIn always returns true; the other methods do nothing or return null.
     */
    private final ISocialNetwork signedIn = new ISocialNetwork() {
        @Override
        public boolean isSignedIn() {
            return true;
        }

        @Override
        public void signIn(SignInCallback callback) {
        }

        @Override
        public void signOut(SignInCallback callback) {
        }

        @Override
        public String getCachedID() {
            return null;
        }

        @Override
        public void showAchievements() {
        }
    };

    @Before
    public void setUp() {
        HeadlessGame.start();
        // A Google Play account that is signed in.
        final SocialNetworkManager networks = new SocialNetworkManager() {
            @Override
            public ISocialNetwork getGooglePlus() {
                return signedIn;
            }
        };
        // getSocialNetworkManager is overridden so code asking this game for its manager gets
        // networks.
        game = new HeadlessGame() {
            @Override
            public SocialNetworkManager getSocialNetworkManager() {
                return networks;
            }
        };
        game.setYourUser(new User());
        // Each call hands out a new blank drawable, so no real picture has to exist for a name.
        final RPGSkin blank = new RPGSkin(game.getAssetManager()) {
            @Override
            public Drawable getDrawable(String name) {
                return new TextureRegionDrawable(new TextureRegion());
            }
        };
        game.getScreenManager().pushScreen(new RecordingScreen("home", new ArrayList<String>()) {
            {
                // An instance initializer sets the skin as the screen is built.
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
                // The prompt is hidden from inside onDecision; the list must then hold just the
                // one BUTTON_2 result, with no second report from the hide.
                if (result == DecisionResult.BUTTON_2) {
                    prompt.hide();
                }
            }
        });
        prompt.show();
        // The button is found by its tutorial component name.
        Actor button2 = prompt.findActor(UIComponentName.DECISION_PROMPT_BUTTON_2.name());
        button2.fire(new ChangeEvent());
        assertEquals(Arrays.asList(DecisionResult.BUTTON_2), results);
    }

    @Test
    public void theSignedInAchievementsButtonSitsInItsOneCell() {
        AchievementWindow window = new AchievementWindow();
        AchievementWindow.ThirdPartyButton button = find(window, AchievementWindow.ThirdPartyButton.class);
        // Signed in, the button holds a single cell whose actor is a DFTextButton.
        assertEquals(1, button.getCells().size);
        assertTrue(button.getCells().first().getActor() instanceof DFTextButton);
    }

    /**
     * Depth-first search that returns the first actor of the type, or null when none is found.
     */
    private static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Group) {
                T found = find((Group) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
