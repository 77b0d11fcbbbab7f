package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.input.GestureDetector;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.g2d.RenderContext2D;
import com.prirevik.rpg.g2d.RepresentationManager;
import com.prirevik.rpg.game.objects.RaidInstance;

/**
 * A screen that shows a combat scene under its UI. The subclass builds the raid instance in
 * create() and hands it to repManager; each frame the scene is simulated and then drawn through
 * the subclass's camera before the UI. Scene screens finish loading on their own, so they set
 * loadState to CREATED themselves.
 */
public abstract class BaseSceneScreen extends BaseScreen {
    protected RaidInstance raidInstance;
    protected RepresentationManager repManager;
    protected RenderContext2D renderContext;
    /** Set while the scene steps; a dispose asked for meanwhile waits for the step's end. */
    private boolean stepping;
    private boolean disposeAfterStep;

    public BaseSceneScreen(String screenName) {
        super(screenName);
    }

    public BaseSceneScreen(RPGMain game, String screenName, boolean requireUIAtlases) {
        super(game, screenName, requireUIAtlases);
    }

    @Override
    public void create() {
        super.create();
        this.renderContext = this.game.getRenderContext();
        // The representation manager builds its actors into this screen's root stack and loads
        // through its asset manager.
        this.repManager = new RepresentationManager(this.assetManager, this.renderContext, this.rootStack, this.skin);
        // The scene's common sprites (shadows), which the representation manager queued, are ready.
        this.assetManager.finishLoading();
    }

    protected GestureDetector createGestureDetector(GestureDetector.GestureListener listener) {
        return new GestureDetector(listener);
    }

    @Override
    public void dispose() {
        // A fight that leaves the stack from inside its own step (a tutorial pushing the next
        // scene) finishes that step first.
        if (this.stepping) {
            this.disposeAfterStep = true;
            return;
        }
        // repManager is nulled after disposal, so a second dispose skips it.
        if (this.repManager != null) {
            this.repManager.dispose();
            this.repManager = null;
        }
        super.dispose();
    }

    protected abstract Camera getCamera();

    public RaidInstance getRaidInstance() {
        return this.raidInstance;
    }

    @Override
    protected boolean isAsyncLoaded() {
        return true;
    }

    /**
     * Draws the scene through the screen's camera, then lets the base draw the tutorial pointers.
     */
    @Override
    public void render(float delta) {
        Camera camera = this.getCamera();
        // The scene is drawn only once the screen is created, the manager exists and there is a
        // camera. Otherwise only the UI is drawn.
        if (this.loadState == BaseScreen.LoadState.CREATED && this.repManager != null && camera != null) {
            camera.update();
            this.renderContext.setCamera(camera);
            this.renderContext.getPolyBatch().setProjectionMatrix(camera.combined);
            // The poly batch is begun and ended around the scene alone, before the UI draws.
            this.renderContext.getPolyBatch().begin();
            this.repManager.render(this.renderContext);
            this.renderContext.getPolyBatch().end();
        }
        // The UI and tutorial pointers draw after the scene, so they sit on top of it.
        super.render(delta);
    }

    /**
     * Advances the tweens and, once the scene is loaded, the simulation.
     */
    @Override
    public void update(float delta) {
        super.update(delta);
        if (this.loadState == BaseScreen.LoadState.CREATED && this.raidInstance != null) {
            // The flag is cleared in finally, so a throwing step cannot leave dispose deferred
            // forever.
            this.stepping = true;
            try {
                this.updateSimulation(delta);
            } finally {
                this.stepping = false;
            }
            // A dispose deferred during the step runs once, right after the step ends.
            if (this.disposeAfterStep) {
                this.disposeAfterStep = false;
                this.dispose();
            }
        }
    }

    public void updateSimulation(float delta) {
        if (this.repManager != null) {
            this.repManager.update(this.renderContext, delta, delta);
        }
    }
}
