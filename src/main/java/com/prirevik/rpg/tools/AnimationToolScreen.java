/*
 * Provides a debug screen that builds a fake raid of four attacker units and lets a user drive one
 * of them with keyboard and mouse to preview Spine animations, movement and head rotation. Inputs
 * become an action plus a text payload for sendAnimMessage, which finds the controlled unit among
 * the attackers by ID and dispatches to playAnimation, handleMove or the head-tracking handlers.
 * Each attacker is paired by index with a CharacterState in secondaryStates, whose extra
 * AnimationState is applied over the unit's own animation every frame. The states and the
 * controlled unit are set only once createStep finishes loading, and update reads them.
 */
package com.prirevik.rpg.tools;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.prirevik.common.random.SeededRandom;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.prirevik.rpg.AssetLoadType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.RaidCamera2D;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.sound.SoundUtil;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.MachinimaActionType;
import com.prirevik.rpg.network.messages.Replay;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.replay.ReplayPlayer;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.ui.screens.BaseSceneScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.util.TempVars;

public class AnimationToolScreen extends BaseSceneScreen implements InputProcessor, GestureListener, ReplayPlayer.PlayerListener {
    
    /**
     * Plays an empty Replay against the fake raid; update advances it every frame.
     */
    protected ReplayPlayer player;
    protected RaidCamera2D orthoCam;
    /**
     * Unit that input acts on, chosen by controlUnit; while it is null, handleMovementInput does
     * nothing.
     */
    protected Unit controlledUnit;
    /**
     * One state per attacker, read at the same index as raidInstance.getAttackers(); each wraps a
     * second AnimationState on that unit's skeleton data, which carries the mouth tracks and head
     * tracking.
     */
    protected Array<CharacterState> secondaryStates = new Array<CharacterState>();
    private CharacterState controlledState;

    public AnimationToolScreen() {
        super(AnimationToolScreen.class.toString());
    }
    
    /**
     * Maps the mouse's height linearly onto the unit type's head angle range; getY counts from the
     * top, so height minus y gives 0 at the bottom edge and 1 at the top. In an 800 pixel window,
     * y = 200 gives 0.75, and NINJA_DWARF's 245 to 360 range yields 245 + 115 * 0.75 = 331.25.
     * Types without CharacterParams get 0 for both limits, so 0.
     */
    private float calculateRotAngle() {
        float minAngle = CharacterParams.getMinHeadAngle(controlledUnit.getData().getType());
        float maxAngle = CharacterParams.getMaxHeadAngle(controlledUnit.getData().getType());
        
        float yFraction = (float)Gdx.graphics.getHeight() - Gdx.input.getY();
        yFraction /= (float)Gdx.graphics.getHeight();
        
        return minAngle + (maxAngle - minAngle) * yFraction;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
        
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    /**
     * Pressing the left button opens the mouth and releasing it in touchUp closes it, both through
     * playAnimation's mouth branch.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // left mouse button
        if (button == 0) {
            sendAnimMessage(MachinimaActionType.PLAY_ANIMATION, CharacterParams.MOUTH_OPEN);
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // left mouse button
        if (button == 0) {
            sendAnimMessage(MachinimaActionType.PLAY_ANIMATION, CharacterParams.MOUTH_CLOSE);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    /**
     * Acts on key release. Key 1 alone toggles head tracking: turning it on sends the current
     * mouse angle too, while "false," carries none. With either Ctrl held, keys 1 to 9 pick
     * attacker 0 to 8, clamped by controlUnit, so with the four fake units Ctrl+5 (keycode 12,
     * index 4) selects index 3.
     */
    @Override
    public boolean keyUp(int keycode) {
        // 8-16 are the number keys 1-9, 129/130 the left and right Ctrl keys
        switch (keycode) {
        case 8:
            if (!Gdx.input.isKeyPressed(129) && !Gdx.input.isKeyPressed(130)) {
                if (controlledState.isHeadTracking) {
                    sendAnimMessage(MachinimaActionType.HEAD_TRACKING_MODE, "false,");
                } else {
                    sendAnimMessage(MachinimaActionType.HEAD_TRACKING_MODE, "true," + calculateRotAngle());
                }
            } else {
                controlUnit(keycode - 8);
            }
            break;
        case 9:
        case 10:
        case 11:
        case 12: 
        case 13: 
        case 14: 
        case 15: 
        case 16: 
            if (Gdx.input.isKeyPressed(129) || Gdx.input.isKeyPressed(130)) {
                controlUnit(keycode - 8);
            }
            break;
        // Letter keys map to animations: C hit, E attack, F victory, Q skill1, R kick, X death and
        // Space jump.
        case 31:
            sendAnimMessage(MachinimaActionType.PLAY_ANIMATION, AnimationType.hit.name());
            break;
        case 33:
            sendAnimMessage(MachinimaActionType.PLAY_ANIMATION, AnimationType.attack.name());
            break;
        case 34:
            sendAnimMessage(MachinimaActionType.PLAY_ANIMATION, AnimationType.victory.name());
            break;
        case 45:
            sendAnimMessage(MachinimaActionType.PLAY_ANIMATION, AnimationType.skill1.name());
            break;
        case 46:
            sendAnimMessage(MachinimaActionType.PLAY_ANIMATION, AnimationType.kick.name());
            break;
        case 52:
            sendAnimMessage(MachinimaActionType.PLAY_ANIMATION, AnimationType.death.name());
            break;
        case 62:
            sendAnimMessage(MachinimaActionType.PLAY_ANIMATION, AnimationType.jump.name());
            break;
        default:
            break;
        }
        
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }
    
    /**
     * Takes the attacker at unitIndex, clamped to the last one, and the state at that same index;
     * needs at least one attacker.
     */
    private void controlUnit(int unitIndex) {
        Array<Unit> attackers = raidInstance.getAttackers();
        int bounded = Math.min(unitIndex, attackers.size-1);
        controlledUnit = attackers.get(bounded);
        controlledState = secondaryStates.get(bounded);
    }

    @Override
    protected com.badlogic.gdx.graphics.OrthographicCamera getCamera() {
        return orthoCam;
    }

    /**
     * Order: this screen's raw input handlers, a gesture detector over this screen, then one over
     * the camera; every handler here returns false.
     */
    @Override
    public InputProcessor[] getInputProcessors() {
        return new InputProcessor[] { this, createGestureDetector(this), createGestureDetector(orthoCam) };
    }

    @Override
    public void createUI() {
        
    }

    /**
     * Prepares the tool before assets are ready: switches the AI to the animation-tool mode,
     * builds the fake raid, starts the replay player and requests the raid's assets with
     * LOAD_ONLY, which createStep completes.
     */
    @Override
    public void create() {
        super.create();
        
        AIHelper.currAIMode = AIHelper.AIMode.ANIM_TOOL;
        
        raidInstance = createFakeRaidInstance();
        player = new ReplayPlayer(new Replay(), this, raidInstance);
        player.resume();

        repManager.loadRaidInstance(raidInstance, AssetLoadType.LOAD_ONLY);
        raidInstance.addSceneListener(repManager);
        
        SoundUtil.loadRaidInstance(raidInstance, this);
        raidInstance.addSceneListener(RPG.app.getSoundManager());
        
        // The longer screen side becomes the width and the shorter the height, so a 720x1280
        // window still gives a 1280x720 camera.
        this.orthoCam = new RaidCamera2D(Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        this.orthoCam.setWorldSize(4000.0F, 3000.0F);
    }

    /**
     * Called repeatedly while loading, passing maxWorkMs as the work budget and returning
     * progress. On the call where loading completes it marks the screen CREATED, gives each
     * attacker with an animation element a CharacterState on its skeleton data, sets the unit's
     * own element to looping idle through playAnimation, and selects attacker 0.
     */
    @Override
    public float createStep(int maxWorkMs) {
        renderContext.setCamera(orthoCam);
        if (assetManager.update(maxWorkMs)) {
            repManager.loadRaidInstance(raidInstance, AssetLoadType.NO_LOAD);
            loadState = BaseScreen.LoadState.CREATED;
            
            for (Unit unit : raidInstance.getAttackers()) {
                AnimationElement element = unit.getAnimationElement();
                if (element != null) {
                    CharacterState send = new CharacterState(new AnimationState(new AnimationStateData(element.getSkeleton().getData())));
                    secondaryStates.add(send);
                    playAnimation(unit, send, "idle");
                }
            }
            
            controlUnit(0);
        }
        
        return assetManager.getProgress();
    }

    @Override
    public void doCombatUpdate(long millis) {
        
    }

    @Override
    public void doCombatDone() {
        
    }
    
    /**
     * Lines four level-1 units up along x, 1000 apart: startX begins at -2666.67 and is raised
     * before each use, giving -1666.67, -666.67, 333.33 and 1333.33. z comes from each type's
     * flying height; the random seed is the current time.
     */
    private RaidInstance createFakeRaidInstance() {
        RaidInstance toReturn = new RaidInstance(new SeededRandom(System.currentTimeMillis()));
        toReturn.addUnit(createUnit(toReturn, UnitType.NPC_SHARK));
        toReturn.addUnit(createUnit(toReturn, UnitType.NPC_SQUIRREL));
        toReturn.addUnit(createUnit(toReturn, UnitType.SNIPER_WOLF));
        toReturn.addUnit(createUnit(toReturn, UnitType.GROOVY_DRUID));
        
        float startX = (float)-(2+ (2.f/3f)) * 1000;
        for (Unit unit : toReturn.getAttackers()) {
            startX += 1000;
            unit.setPosition(startX, unit.getPosition().y, DisplayDataUtil.getFlyingHeight(unit.getData().getType()));
            AIHelper.onInit(unit);
        }
        
        return toReturn;
    }
    
    /**
     * Creates a team-1 unit at level 1 and one star with full HP, marked initialized and placed at
     * the origin; the caller adds it to the raid.
     */
    private Unit createUnit(RaidInstance toAddTo, UnitType type) {
        UnitData data = new UnitData();
        data.setType(type);
        data.setLevel(1);
        data.setStars(1);
        
        Unit newUnit = new Unit(toAddTo);
        newUnit.setData(data);
        newUnit.setTeam(1);
        newUnit.setHP(newUnit.getMaxHP());
        newUnit.setInitialized(true);
        newUnit.setPosition(0.0F, 0.0F);
        return newUnit;
    }
    
    /**
     * Order per frame: movement input, the replay, then each attacker's element, after which its
     * secondary AnimationState is applied to the same skeleton so the mouth track overlays the
     * body animation. Head tracking then overwrites the head bone rotation and recomputes world
     * transforms so it shows. The ROTATE_HEAD sent at the end stores a new angle that takes effect
     * next frame.
     */
    @Override
    public void update(float deltaS) {
        handleMovementInput(deltaS);
        
        player.update(deltaS);
        
        for (int i=0; i<raidInstance.getAttackers().size; i++) {
            Unit unit = raidInstance.getAttackers().get(i);
            CharacterState state = secondaryStates.get(i);
            AnimationState animState = state.animState;
            AnimationElement element = unit.getAnimationElement();
            if (element != null) {
                element.update(deltaS);
                animState.update(deltaS);
                animState.apply(element.getSkeleton());
                if (state.isHeadTracking) {
                    Skeleton skeleton = element.getSkeleton();
                    skeleton.findBone(CharacterParams.getHeadBone(unit.getData().getType())).setRotation(state.headRotation);
                    skeleton.updateWorldTransform();
                }
            }
        }
        
        // Defenders get only their element update; they have no CharacterState.
        for (Unit unit : raidInstance.getDefenders()) {
            AnimationElement element = unit.getAnimationElement();
            if (element != null) {
                element.update(deltaS);
            }
        }
        
        if (controlledState.isHeadTracking) {
            lookAtYHeight();
        }
        
        super.update(deltaS);
    }
    
    private void lookAtYHeight() {
        sendAnimMessage(MachinimaActionType.ROTATE_HEAD, Float.toString(calculateRotAngle()));
    }
    
    /**
     * Normalizes the summed key direction so diagonals are no faster: W+D gives (0.707, 0.707),
     * which at move speed 300 and a 0.016 s frame becomes about (3.39, 3.39), a step of 4.8.
     * Opposite keys cancel to zero, which counts as no input and switches a walking unit back to
     * idle.
     */
    private void handleMovementInput(float deltaS) {
        if (controlledUnit == null) { return; }
        
        // D/A move along x, W/S along y
        Vector2 analogInput = TempVars.obtainVec2();
        if (Gdx.input.isKeyPressed(32)) {
            analogInput.x += 1;
        }
        if (Gdx.input.isKeyPressed(29)) {
            analogInput.x -= 1;
        }
        
        if (Gdx.input.isKeyPressed(51)) {
            analogInput.y += 1;
        }
        if (Gdx.input.isKeyPressed(47)) {
            analogInput.y -= 1;
        }
        
        if (analogInput.x == 0f && analogInput.y == 0f) {
            AnimationElement animationElement = controlledUnit.getAnimationElement();
            if (animationElement != null && animationElement.getPrimaryAnimation().equals(AnimationType.walk.name())) {
                sendAnimMessage(MachinimaActionType.PLAY_ANIMATION, AnimationType.idle.name());
            }
        } else {
            analogInput.nor();
            analogInput.scl(controlledUnit.getMoveSpeed() * deltaS);
            sendAnimMessage(MachinimaActionType.MOVE, analogInput.x, analogInput.y, 0f);
        }
        TempVars.free(analogInput);
    }
    
    /**
     * Packs the floats as "x,y,z", the form handleMove splits; 3.39, -3.39, 0 becomes
     * "3.39,-3.39,0.0".
     */
    private void sendAnimMessage(MachinimaActionType action, float mod1, float mod2, float mod3) {
        sendAnimMessage(action, mod1 + "," + mod2 + "," + mod3);
    }
    
    /**
     * Looks the controlled unit up by ID among the attackers to get the CharacterState at the same
     * index; unit is reset to null after every miss, so with no match the method returns without
     * acting. Requires controlledUnit to be set.
     */
    private void sendAnimMessage(MachinimaActionType action, String text) {
        long id = controlledUnit.getID();
        Unit unit = null;
        CharacterState state = null;
        for (int i=0; i<raidInstance.getAttackers().size; i++) {
            unit = raidInstance.getAttackers().get(i);
            if (unit.getID() == id) {
                state = secondaryStates.get(i);
                break;
            }
            
            unit = null;
        }
        
        if (unit == null) { return; }
        
        switch (action) {
        case PLAY_ANIMATION:
            playAnimation(unit, state, text);
            break;
        case MOVE:
            handleMove(unit, state, text);
            break;
        case HEAD_TRACKING_MODE:
            handleHeadTrackingMode(unit, state, text);
            break;
        case ROTATE_HEAD:
            state.headRotation = Float.parseFloat(text);
            break;
        default:
            break;
        }
    }
    
    /**
     * Payload is "flag,angle"; the angle is read only when tracking turns on, so "false," needs no
     * second part, since split drops the trailing empty string.
     */
    private void handleHeadTrackingMode(Unit unit, CharacterState state, String text) {
        String[] parts = text.split(",");
        state.isHeadTracking = Boolean.parseBoolean(parts[0]);
        if (state.isHeadTracking) {
            state.headRotation = Float.parseFloat(parts[1]);
        }
    }
    
    /**
     * Adds the x, y and z offsets to the position; a zero x,y vector changes nothing. Yaw is set
     * only when x moves, from the vector's angle in degrees, so pure W/S movement keeps the
     * facing: (-1, 0) gives 180, (1, 1) gives 45. Walk loops unless jump is the primary animation,
     * so moving does not cut a jump short.
     */
    private void handleMove(Unit unit, CharacterState state, String text) {
        String[] parts = text.split(",");
        float xAmount = Float.parseFloat(parts[0]);
        float yAmount = Float.parseFloat(parts[1]);
        float zAmount = Float.parseFloat(parts[2]);
        
        Vector2 moveVec = TempVars.obtainVec2().set(xAmount, yAmount);
        if (moveVec.x != 0f || moveVec.y != 0f) {
            unit.setPosition(xAmount + unit.getPosition().x, yAmount + unit.getPosition().y, zAmount + unit.getPosition().z);
            if (moveVec.x != 0f) {
                unit.setYaw(moveVec.angle());
            }
            
            AnimationElement element = unit.getAnimationElement();
            if (element != null && !element.getPrimaryAnimation().equals(AnimationType.jump.name())) {
                element.setAnimation(unit, AnimationType.walk, true);
            }
            
        }
    }
    
    /**
     * Acts only on names found in the secondary state's skeleton data. Mouth names clear that
     * state's tracks either way and set the mouth clip on track 1 only when mouthOpen changes.
     * Other names go to the unit's own element: each one-shot queues looping idle on track 0 after
     * it, except death, which gets nothing queued; idle loops; unmatched names do nothing.
     */
    private void playAnimation(Unit unit, CharacterState state, String animation) {
        if (state.animState.getData().getSkeletonData().findAnimation(animation) != null) {
            if (animation.equals(CharacterParams.MOUTH_CLOSE)) {
                state.animState.clearTracks();
                if (state.mouthOpen) {
                    state.animState.setAnimation(1, CharacterParams.MOUTH_CLOSE, false);
                }
                state.mouthOpen = false;
            } else if (animation.equals(CharacterParams.MOUTH_OPEN)) {
                state.animState.clearTracks();
                if (!state.mouthOpen) {
                    state.animState.setAnimation(1, CharacterParams.MOUTH_OPEN, false);
                    state.mouthOpen = true;
                }
            } else {
                AnimationElement animationElement = unit.getAnimationElement();
                if (animationElement == null) { return; }
                if (animation.equals(AnimationType.jump.name())) {
                    animationElement.setAnimation(unit, AnimationType.jump, false);
                    animationElement.getAnimState().addAnimation(0, AnimationType.idle.toString(), true, 0f);
                } else if (animation.equals(AnimationType.skill1.name())) {
                    animationElement.setAnimation(unit, AnimationType.skill1, false);
                    animationElement.getAnimState().addAnimation(0, AnimationType.idle.toString(), true, 0f);
                } else if (animation.equals(AnimationType.kick.name())) {
                    animationElement.setAnimation(unit, AnimationType.kick, false);
                    animationElement.getAnimState().addAnimation(0, AnimationType.idle.toString(), true, 0f);
                } else if (animation.equals(AnimationType.attack.name())) {
                    animationElement.setAnimation(unit, AnimationType.attack, false);
                    animationElement.getAnimState().addAnimation(0, AnimationType.idle.toString(), true, 0f);
                } else if (animation.equals(AnimationType.victory.name())) {
                    animationElement.setAnimation(unit, AnimationType.victory, false);
                    animationElement.getAnimState().addAnimation(0, AnimationType.idle.toString(), true, 0f);
                } else if (animation.equals(AnimationType.hit.name())) {
                    animationElement.setAnimation(unit, AnimationType.hit, false);
                    animationElement.getAnimState().addAnimation(0, AnimationType.idle.toString(), true, 0f);
                } else if (animation.equals(AnimationType.death.name())) {
                    animationElement.setAnimation(unit, AnimationType.death, false);
                } else if (animation.equals(AnimationType.idle.name())) {
                    animationElement.setAnimation(unit, AnimationType.idle, true);
                }
            }
        }
    }
    
    /**
     * Per-attacker tool state: the secondary AnimationState, whether the mouth-open clip was last
     * played, and the head-tracking flag with the rotation written to the head bone.
     */
    class CharacterState {
        public AnimationState animState;
        public boolean mouthOpen = false;
        public boolean isHeadTracking = false;
        public float headRotation = 0f;

        public CharacterState(AnimationState state) {
            this.animState = state;
        }
    }
}
