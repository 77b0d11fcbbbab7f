/*
 * Shows an animated Spine skeleton for a piece of display data inside a scene2d layout. setData
 * has the game's asset manager load the data, then builds a Skeleton and AnimationState from the
 * loaded SkeletonData and wraps them in an AnimationElement, which every other method reads. act
 * advances that animation each frame and refills an empty track 0 with a looping fallback. draw
 * swaps the stage batch for the shared polygon batch to render the skeleton fitted into the
 * widget. A click can play a random one-shot animation, and leaving the stage can unload the data.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.prirevik.rpg.g2d.SkeletonMeshRenderer;
import com.prirevik.rpg.AssetLoadType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.animation.CustomAnimationMapping;
import com.prirevik.rpg.animation.IAnimationMapping;
import com.prirevik.rpg.assets.ExternalContentHelper;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.game.data.display.DisplayData;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.display.SpineDisplayData;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SpineWidget extends Widget {

    /**
     * Null until setData succeeds and reset to null when external content is missing; act, draw
     * and the click handler all skip their work while it is null.
     */
    private AnimationElement animElement;
    private DisplayData data;
    private boolean handleDispose = true;
    private boolean desaturated = false;
    private boolean flipX;
    /** The animation to set when no animation is playing. */
    protected AnimationType resetAnimation = AnimationType.idle;
    private UnitType unitType;

    public SpineWidget(DisplayData data, UnitType type) {
        this(data, true, type);
        
    }

    public SpineWidget(DisplayData data, boolean animateOnClick, UnitType type) {
        this(data, animateOnClick, false, type);
    }

    /**
     * The click listener captures the constructor's unit type in finalType, so a later setData
     * with another type changes eye state and scaling but not which animations a click may pick.
     */
    public SpineWidget(DisplayData data, boolean animateOnClick, boolean flipX, UnitType unitType) {
        this.flipX = flipX;
        this.unitType = unitType;
        setData(data, unitType);
        if (animateOnClick) {

            final UnitType finalType = unitType;
            addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Up to five random picks are tried; a pick is skipped when no skeleton is
                    // loaded or the skeleton lacks that animation, and if all five miss, the click
                    // changes nothing.
                    for (int outerIndex = 0; outerIndex < 5; outerIndex++) {
                        List<String> allowedAnimations = getAllowedAnimations(finalType);
                        // Only the bound size() - 1 is passed, which assumes MathUtils.random(int) is
                        // inclusive of its bound so every list entry can be chosen.
                        String animation = allowedAnimations.get(MathUtils.random(allowedAnimations.size() - 1));

                        if (animElement == null || animElement.getAnimation(animation) == null) {
                            continue;
                        }

                        // Plays the pick once on track 0 and advances it by one 1/30 s step at
                        // once, without waiting for the next act.
                        animElement.setAnimation(null, animation, false);
                        animElement.update(1f / 30f);

                        // Only a CustomAnimationMapping can name a follow-up state for the played
                        // animation; a null next state leaves the mapping state unchanged.
                        IAnimationMapping mapping = animElement.getAnimMapping();
                        if (mapping != null && mapping instanceof CustomAnimationMapping) {
                            String nextState = ((CustomAnimationMapping) mapping).getNextState(animation);
                            if (nextState != null) {
                                mapping.setMappingState(nextState);
                            }
                        }
                        break;

                        // The animation has looping off, so if it finds an invalid animation it tries a random one to see if it's valid.
                    }
                }
            });
        }
    }
    
    /**
     * Builds a new list on each call: attack, hit, skill1 to skill4 and victory, seven names.
     * SAVAGE_CUTIE drops skill1 and KRAKEN_KING drops skill3, leaving six; a null type keeps all
     * seven.
     */
    private static List<String> getAllowedAnimations(UnitType finalType) {
        List<String> allowedAnimations = new ArrayList<String>();
        allowedAnimations.add(AnimationType.attack.name());
        allowedAnimations.add(AnimationType.hit.name());
        
        if (finalType != UnitType.SAVAGE_CUTIE) {
            allowedAnimations.add(AnimationType.skill1.name());
        }
        allowedAnimations.add(AnimationType.skill2.name());
        
        if (finalType != UnitType.KRAKEN_KING)
        {
            allowedAnimations.add(AnimationType.skill3.name());
        }
        allowedAnimations.add(AnimationType.skill4.name());
        allowedAnimations.add(AnimationType.victory.name());
        
        return allowedAnimations;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (animElement != null) {
            // When track 0 holds no entry, resetAnimation is started on it looping, so a finished
            // one-shot is followed by the fallback.
            if (animElement.getAnimState().getCurrent(0) == null) {
                animElement.setAnimation(null, resetAnimation, true);
            }
            animElement.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (animElement == null)
            return;

        // libGDX lets only one batch draw at a time, so the stage batch is ended here and begun
        // again at the end; the caller's batch must already be drawing when draw runs.
        batch.end();

        SkeletonMeshRenderer renderer = RPG.app.getRenderContext().getSkeletonRenderer();
        PolygonSpriteBatch polyBatch = RPG.app.getRenderContext().getPolyBatch();

        // Eye state lives on the shared renderer, so it is set on every draw: cleared for
        // BONE_DRAGON and SKELETON_KING, reset for all other types and for a null type.
        if (unitType != null) {
            switch (unitType) {
            case BONE_DRAGON:
            case SKELETON_KING:
                // Don't render eyes for these units
                renderer.setEyeState(null, null);
                break;

            default:
                renderer.resetEyeState();
            }
        } else {
            renderer.resetEyeState();
        }

        Matrix4 prjViewMatrix = TempVars.obtainMat4().set(polyBatch.getProjectionMatrix());
        Matrix4 transformMatrix = TempVars.obtainMat4().set(polyBatch.getTransformMatrix());
        // Uniform fit of the posed bounds: a 200 by 100 widget with 100 by 100 bounds gives ratios
        // 2 and 1, so scale is 1 and the skeleton fills the height.
        float scale = Math.min(getWidth() / animElement.getPosedBounds().width, getHeight() / animElement.getPosedBounds().height);

        // Halve the scale for this unit type
        if (unitType != null) {
            switch (unitType) {
            case UNRIPE_MYTHOLOGY:
                scale *= 0.5f;
                break;
            }
        }

        // These offsets move the horizontal centre and bottom of the posed bounds to the origin,
        // and trn then places that point at the widget's centre and bottom edge; bounds at x -40,
        // width 100, y -10 give x = -10 and y = 10.
        float x = -(animElement.getPosedBounds().x + animElement.getPosedBounds().width / 2);
        float y = -animElement.getPosedBounds().y;

        if (desaturated)
            polyBatch.setShader(RPG.app.getRenderContext().getDesaturateShader());
        else
            polyBatch.setShader(RPG.app.getRenderContext().getDecalShader());
        polyBatch.setProjectionMatrix(batch.getProjectionMatrix());
        polyBatch.setTransformMatrix(batch.getTransformMatrix());

        polyBatch.getTransformMatrix().trn(x * scale + (getX() + getWidth() / 2), y * scale + getY(), 0);
        // val[0], val[5] and val[10] are the diagonal of libGDX's column-major Matrix4, so scaling
        // them after trn leaves the translation in val[12] to val[14] untouched.
        polyBatch.getTransformMatrix().val[0] *= scale;
        polyBatch.getTransformMatrix().val[5] *= scale;
        polyBatch.getTransformMatrix().val[10] *= scale;

        // A negative x factor mirrors the skeleton about the widget's centre line; the actor's
        // scaleX and scaleY are then applied on top of the fit scale.
        polyBatch.getTransformMatrix().val[0] *= flipX ? -1 : 1;
        polyBatch.getTransformMatrix().val[0] *= getScaleX();

        polyBatch.getTransformMatrix().val[5] *= getScaleY();
        polyBatch.getTransformMatrix().val[10] *= 1;

        polyBatch.begin();
        animElement.updateWorldTransform();
        renderer.draw(polyBatch, animElement.getSkeleton());
        polyBatch.end();
        if (desaturated)
            polyBatch.setShader(RPG.app.getRenderContext().getDecalShader());
        polyBatch.setProjectionMatrix(prjViewMatrix);
        polyBatch.setTransformMatrix(transformMatrix);

        TempVars.free(prjViewMatrix);
        TempVars.free(transformMatrix);

        batch.begin();
    }

    public AnimationElement getAnimElement() {
        return animElement;
    }

    public void setAnimation(String animationName, boolean loop) {
        // A name the skeleton lacks is ignored, and the current animation keeps playing.
        if (animElement != null && animElement.getSkeleton() != null && animElement.getAnimation(animationName) != null) {
            animElement.setAnimation(null, animationName, loop);
        }
    }

    /**
     * Plays the type once; when track 0 is later empty, act falls back to resetAnimation.
     */
    public void setAnimationType(AnimationType type) {
        setAnimation(type.name(), false);
    }

    /**
     * See the method below. This one assumes FULL asset loading for the resources needed.
     */
    public boolean setData(DisplayData data, UnitType uType) {
        return setData(data, AssetLoadType.FULL, uType);
    }

    /**
     * Set the {@link DisplayData} to display.
     * 
     * @return true if successful, false if the display data could not be set.
     */
    public boolean setData(DisplayData data, AssetLoadType loadType, UnitType uType) {
        // Missing external content clears the widget and returns false; a failed load or pending
        // restart returns false with the current skeleton kept; otherwise a skeleton is built or
        // reused and true is returned.
        DisplayData oldData = this.data;
        this.data = data;
        this.unitType = uType;
        RPGAssetManager assetManager = RPG.app.getAssetManager();
        // A unit outside the internal set needs the additional world content; without it the old
        // data is unloaded and both skeleton and data are dropped, so nothing is drawn.
        if (unitType != null && !ExternalContentHelper.getInternalUnits().contains(unitType) && !assetManager.getHasWorldAdditional()) {
            com.badlogic.gdx.Gdx.app.error("SpineWidget", "Missing external content, skipping SpineWidget display for " + unitType);
            if (oldData != null) {
                assetManager.unloadDisplayData(oldData);
            }
            animElement = null;
            this.data = null;

        } else if (!assetManager.handleLoadDisplayData(data, loadType) || RPG.app.isRestartPending()) {
            return false;
        } else {
            SpineDisplayData spineData = DisplayDataUtil.getSpineDisplayData(data);
            if (spineData == null) {
                return false;
            }

            // The key joins skeleton and atlas paths with an underscore, so one skeleton file with
            // two atlases gives two SkeletonData entries.
            String skeletonKey = spineData.skeletonPath + "_" + spineData.atlasPath;
            SkeletonData skeletonData = assetManager.get(skeletonKey, SkeletonData.class);
             
            // The old data is unloaded after the new data has loaded; when both resolve to the
            // same SkeletonData, the existing element is kept with its animation state and
            // mapping.
            if (animElement != null) {
                SkeletonData currentSkeletonData = animElement.getSkeleton().getData();

                if (oldData != null) {
                    assetManager.unloadDisplayData(oldData);
                }

                if (skeletonData == currentSkeletonData) {
                    return true;
                }
            }

            Skeleton skeleton = new Skeleton(skeletonData);
            skeleton.setToSetupPose();
            skeleton.updateWorldTransform();

            // A 0.1 s default mix crossfades between any two animations on this state.
            AnimationStateData animationStateData = new AnimationStateData(skeletonData);
            animationStateData.setDefaultMix(0.1f);

            AnimationState animationState = new AnimationState(animationStateData);
            skeleton.setSkin(skeletonData.getSkins().get(skeletonData.getSkins().size - 1));

            animElement = new AnimationElement(skeleton, animationState);
            animElement.setAnimation(null, AnimationType.idle.name(), true);
           
            if (unitType != null) {
                DisplayDataUtil.initAnimMapping(unitType, animElement);
            }
            return true;
        }

        return false;
    }

    /**
     * Set whether to desaturate the image
     */
    public void setDesaturate(boolean desaturate) {
        this.desaturated = desaturate;
    }

    public void setHandleDispose(boolean handleDispose) {
        this.handleDispose = handleDispose;
    }

    @Override
    protected void setStage(Stage stage) {
        // The previous stage is read before super.setStage replaces it, so removal (null after
        // non-null) can be told apart from being added.
        Stage prevStage = getStage();
        super.setStage(stage);
        if (stage == null && prevStage != null) {
            // Data is unloaded only when handleDispose is true and UIHelper finds no parent
            // screen; the field is then nulled, so a second removal unloads nothing.
            if (handleDispose && this.data != null && UIHelper.getParentScreen(this) == null) {
                RPG.app.getAssetManager().unloadDisplayData(this.data);
                this.data = null;
            }
        }
    }
}
