/*
 * Shows a yellow arrow image that points at a target actor from beside it on the target's stage.
 * It bobs and pulses through tween-engine timelines and fades in only once the target's combined
 * alpha and scale have held steady for a short time. setTarget adds the pointer to the target's
 * stage and hooks a listener so that clicking the target removes the pointer. layout and update
 * recompute the position through getPointerPosition, which also picks the direction and rotates
 * the arrow. Clicks on the pointer are replayed on the stage as a touch down and up over the
 * target. The tweens only advance while the supplied TweenManager is updated.
 */
package com.prirevik.rpg.ui.widgets;

import static com.prirevik.rpg.util.UIHelper.dp;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.tutorial.TutorialPointerDir;
import com.prirevik.rpg.ui.RPGSkin;

public class TutorialPointer extends Container<Image> {
    public static final float ARROW_WIDTH = dp(81.0f), ARROW_HEIGHT = dp(93.600006f);
    protected static final float TARGET_ALPHA_THRESHOLD = .95f;
    protected static final float TARGET_SCALE_THRESHOLD = .95f;
    
    /**
     * The fixed direction, or AUTO, in which case getPointerPosition picks UP or DOWN each time it
     * runs.
     */
    private TutorialPointerDir direction;
    private TweenManager tweenManager;
    /**
     * Set once the looping timelines have been added, so later direction changes only rotate the
     * arrow and never stack extra tweens.
     */
    private boolean animationStarted;
    private Actor target;
    /**
     * Target alpha and scale from the previous frame, and the number of seconds they have stayed
     * unchanged.
     */
    private float prevAlpha, prevScaleX, prevScaleY, stationaryTime;
    private Image background;

    @SuppressWarnings("hiding")
    protected ClickListener targetListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            remove();
        }
    };

    /**
     * With a null skin only the tween manager is stored, and no image, size, click forwarding or
     * initial hiding is set up.
     */
    public TutorialPointer(TweenManager tweenManager, RPGSkin skin) {
        this.tweenManager = tweenManager;
        // Without a skin there is nothing to draw
        if (skin == null) {
            return;
        }
        
        background = new Image(skin.getDrawable("base/tutorial/tutorial_arrow_yellow"));        
        setActor(background);
        setSize(ARROW_WIDTH, ARROW_HEIGHT);
        background.setBounds(0, 0, getWidth(), getHeight());

        // The image ignores touches so hits land on the container's own click listener.
        background.setTouchable(Touchable.disabled);
        setTouchable(Touchable.enabled);
        addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click is only forwarded when the target can receive touches.
                if (target != null && target.getTouchable() != Touchable.disabled) {
                    // If the target is touchable, pass this click on to it
                    Vector2 stageCoords = target.localToStageCoordinates(new Vector2());                    
                    // Nudge the stage coord to make sure it falls inside the area we want
                    stageCoords.x += 5;
                    // Moves 5 units in from the target's bottom-left corner, so a target at stage
                    // (100, 200) is hit at (105, 205).
                    stageCoords.y += 5;
                    
                    // Transform from bottom-left to top-left coordinates
                    Stage targetStage = getStage();
                    // Stage.touchDown expects y measured from the top, so with a 1080-high window
                    // y 205 becomes 875.
                    stageCoords.y = Gdx.graphics.getHeight() - stageCoords.y;
                    
                    if (targetStage != null) {
                        // We have to send a down and an up event or the actor's click listeners won't be fired.
                        targetStage.touchDown((int) stageCoords.x, (int) stageCoords.y, 0, 0);
                        // Both events use pointer 0 and button 0.
                        targetStage.touchUp((int) stageCoords.x, (int) stageCoords.y, 0, 0);
                    }
                }
            }
        });
        // Stays hidden until act sees the target hold still.
        setVisible(false);
    }
    
    /**
     * Returns the pointer's bottom-left corner in stage coordinates for the chosen side of the
     * target, and as a side effect starts the animation and sets the rotation through
     * updateToDirection.
     */
    private Vector2 getPointerPosition(Actor newTarget) {        
        float viewportHeight = Gdx.graphics.getHeight();
        
        Vector2 pointerPos = newTarget.localToStageCoordinates(new Vector2());
        float targetScaledHeight = newTarget.getHeight() * newTarget.getScaleY();
        float targetScaledBaseWidth = newTarget.getWidth() * newTarget.getScaleX();
        
        // If pointing down from above the target would leave the screen, point up from below instead
        
        TutorialPointerDir autoDirection;
        if (direction == TutorialPointerDir.AUTO) {
            // With a 1080-high window, a target at y 900 that is 100 tall plus a 93.6 arrow
            // reaches 1093.6, so the arrow goes below and points up.
            if (pointerPos.y + targetScaledHeight + getHeight() > viewportHeight) {
                autoDirection = TutorialPointerDir.UP;
            } else {
                autoDirection = TutorialPointerDir.DOWN;
            }
        } else {
            autoDirection = direction;
        }
                
        switch (autoDirection) {
            case UP:
                // UP places the pointer under the target, and the three vertical cases centre it
                // horizontally: a 200-wide target and an 81-wide arrow shift x by 59.5.
                pointerPos.y -= getHeight();
                pointerPos.x += (newTarget.getWidth() * newTarget.getScaleX() - getWidth()) / 2;
                break;
            case DOWN:
                pointerPos.y += targetScaledHeight;
                pointerPos.x += (newTarget.getWidth() * newTarget.getScaleX() - getWidth()) / 2;
                break;
            case DOWN_LOW:
                // DOWN_LOW puts the arrow's base at the target's vertical middle instead of its
                // top.
                pointerPos.y += targetScaledHeight * 0.5f;
                pointerPos.x += (newTarget.getWidth() * newTarget.getScaleX() - getWidth()) / 2;
                break;
            case RIGHT:
                pointerPos.y += (newTarget.getHeight() * newTarget.getScaleY() - getHeight()) / 2;
                // RIGHT places the pointer left of the target and LEFT places it right of the
                // target, both centred vertically.
                pointerPos.x -= getWidth();
                break;
            case LEFT:
                pointerPos.y += (newTarget.getHeight() * newTarget.getScaleY() - getHeight()) / 2;
                pointerPos.x += targetScaledBaseWidth;
                break;
            default:
                break;
        }
        updateToDirection(autoDirection);
        
        return pointerPos;
    }

    // Alpha of the actor multiplied by the alpha of all its parents
    public static float getTotalAlpha(Actor toProcess) {
        float alpha = toProcess.getColor().a;
        final Group parent = toProcess.getParent();
        if (parent != null) {
            alpha *= getTotalAlpha(parent);
        }
        return alpha;
    }

    // Horizontal scale of the actor multiplied by that of all its parents
    public static float getTotalScaleX(Actor toProcess) {
        float scale = toProcess.getScaleX();
        final Group parent = toProcess.getParent();
        if (parent != null) {
            scale *= getTotalScaleX(parent);
        }
        return scale;
    }

    // Vertical scale of the actor multiplied by that of all its parents
    public static float getTotalScaleY(Actor toProcess) {
        float scale = toProcess.getScaleY();
        final Group parent = toProcess.getParent();
        if (parent != null) {
            scale *= getTotalScaleY(parent);
        }
        return scale;
    }

    /**
     * Adds the looping timelines at most once, then on every call sets the rotation for the given
     * direction.
     */
    private void updateToDirection(TutorialPointerDir direction) {
        // The tween type id selects which property of the image the tween drives; the vertical one
        // is the default, and the horizontal cases switch it.
        int tweenType = 5;// TweenTypes.POSITION_Y;
        // No timelines are added while the pointer is hidden, so they start on the first
        // positioning after act makes it visible.
        if (animationStarted || !isVisible()) {
            // The animation is already running or the pointer is hidden
        } else {
            // Set up the animation
            float amount = dp(-10.0f);
            // The offset is +10 dp for UP and RIGHT and -10 dp for the others, and AUTO keeps the
            // -10 dp default.
            switch (direction) {
                case AUTO:
                    break;
                case DOWN:
                case DOWN_LOW:
                    amount = dp(-10.0f);
                    break;
                case UP:
                    amount = dp(10.0f);
                    break;
                case RIGHT:
                    tweenType = 4;// TweenTypes.POSITION_X;
                    amount = dp(10.0f);
                    break;
                case LEFT:
                    tweenType = 4;// TweenTypes.POSITION_X;
                    amount = dp(-10.0f);
                    break;
            }
            Timeline timeline = Timeline.createSequence();
            Tween positionTween1 = Tween.to(background, tweenType, 0.6f);
            positionTween1.target(amount);
            timeline.push(positionTween1);
            timeline.delay(0.0f);
            // A repeat count of -1 loops forever, each yoyo leg running back over the 0.6 s it
            // took to go forward.
            timeline.repeatYoyo(-1, 0.0f);
            this.tweenManager.add(timeline);
            
            // Make the arrow semi-transparent
            background.setColor(background.getColor().r, background.getColor().g, background.getColor().b, 0.65f);
            
            // Make the arrow fade in
            Timeline fadeTimeline = Timeline.createSequence();
            // This timeline also repeats forever in yoyo over 0.6 s legs.
            Tween alphaTween = Tween.to(background, 3, 0.6f);
            alphaTween.target(1.0f);
            fadeTimeline.push(alphaTween);
            fadeTimeline.delay(0.0f);
            fadeTimeline.repeatYoyo(-1, 0.0f);
            this.tweenManager.add(fadeTimeline);
            animationStarted = true;
        }
        // Rotate the arrow
        background.setOrigin(getWidth() / 2, getHeight() / 2);
        // The rotation is about the centre set just above: 0 for the downward cases, 90 for RIGHT,
        // 180 for UP and 270 for LEFT.
        switch (direction) {
            case AUTO:
                break;
            case DOWN:
            case DOWN_LOW:
                background.addAction(Actions.rotateTo(0.0f));
                break;
            case UP:
                background.addAction(Actions.rotateTo(180.0f));
                break;
            case RIGHT:
                background.addAction(Actions.rotateTo(90.0f));
                break;
            case LEFT:
                background.addAction(Actions.rotateTo(270.0f));
                break;
            default:
                break;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (target != null) {
            final float totalAlpha = getTotalAlpha(target);
            final float totalScaleX = getTotalScaleX(target);
            final float totalScaleY = getTotalScaleY(target);
            // The exact comparison means any change in the target's combined alpha or scale
            // restarts the stillness timer.
            if (totalAlpha != prevAlpha || totalScaleX != prevScaleX || totalScaleY != prevScaleY) {                
                prevAlpha = totalAlpha;
                prevScaleX = totalScaleX;
                prevScaleY = totalScaleY;
                stationaryTime = 0f;
            } else {
                stationaryTime += delta;
            }
            // After 0.45 s without change the alpha ramps from 0 over the next 0.5 s, so 0.7 s of
            // stillness gives an alpha of 0.5.
            if (stationaryTime > 0.45f) {
                // Fade the tutorial pointer in
                setColor(1, 1, 1, (stationaryTime - 0.45f) / 0.5f);
                
                // Allow the pointer to show
                setVisible(true);
                
                if (RPG.app.getFrameRateManager() != null) RPG.app.getFrameRateManager().touched();
            } else if (stationaryTime <= 0.45f) {                
                // The target hasn't been stationary long enough to show the pointer
                setVisible(false);
            } 
        } else {
            // Without a target the pointer is always shown.
            setVisible(true);
        }
    }

    public TutorialPointerDir getDirection() {
        return direction;
    }

    public Actor getTarget() {
        return target;
    }

    @Override
    public void layout() {
        // Each layout pass moves the pointer to follow the target and then refits the image to the
        // container's current size.
        if (target != null) {
            Vector2 pos = getPointerPosition(target);
            setPosition(pos.x, pos.y);
        }
        background.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean remove() {
        if (target != null) {
            target.removeListener(targetListener);
        }
        return super.remove();
    }

    public void setDirection(TutorialPointerDir direction) {
        this.direction = direction;
    }

    protected void setPointerPosition(Vector2 pos) {
        // Offsets pos by half the unscaled width difference and the target's unscaled height; the
        // next layout or update replaces this position with one from getPointerPosition.
        setPosition(pos.x + (target.getWidth() - getWidth()) / 2, pos.y + target.getHeight());
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        // Invalidating triggers another layout, which recomputes the position.
        invalidate();
    }

    public void setTarget(Actor target) {
        // The target is stored even when it is not on a stage, but the pointer is then not added,
        // positioned or hooked to it.
        this.target = target;
        Stage stage = target.getStage();
        if (stage == null) {
            return;
        }
        // The pointer is added at the top level of the target's stage, so its position is in stage
        // coordinates.
        stage.addActor(this);
        Vector2 pos = getPointerPosition(target);
        setPointerPosition(pos);
        target.addListener(targetListener);
    }

    /**
     * Returns false once the target has left its stage, and true otherwise, including when there
     * is no target.
     */
    public boolean update() {
        if (target != null) {
            if (target.getStage() == null) {
                return false;
            }
            // Update the pointer position based on the target's position
            Vector2 pos = getPointerPosition(target);
            setPosition(pos.x, pos.y);
        }
        return true;
    }
}
