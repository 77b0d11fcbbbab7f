/*
 * Base class for simulated game objects that holds position, yaw, scale, HP, energy and team, plus
 * a serial action queue, a parallel action queue and a buff list. Each tick, update() first runs
 * the update-aware buffs. Unless a CastingFreeze is present, it then advances the head of the
 * serial queue, carrying leftover time into the next action, and then every parallel action, the
 * updateAfterActions hook and AIHelper.onIdle. addBuff and removeBuff run the aware-buff callbacks
 * and dispatch events. setHP drives the death and revive flow, and setHP and setEnergy dispatch
 * events only once create() or setInitialized(true) has been called.
 */
package com.prirevik.rpg.game.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.prirevik.rpg.SharedOptions;
import com.prirevik.rpg.g2d.CombatTextLabel;
import com.prirevik.rpg.game.buff.BuffHelper;
import com.prirevik.rpg.game.buff.CastingFreeze;
import com.prirevik.rpg.game.buff.IAddAwareBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDOTBuff;
import com.prirevik.rpg.game.buff.IDeathAwareBuff;
import com.prirevik.rpg.game.buff.IEntityAwareBuff;
import com.prirevik.rpg.game.buff.IIgnoreSpecialDeathBuff;
import com.prirevik.rpg.game.buff.IOtherBuffAddAwareBuff;
import com.prirevik.rpg.game.buff.IOtherBuffRemoveAwareBuff;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.ISourceAwareBuff;
import com.prirevik.rpg.game.buff.IStunBuff;
import com.prirevik.rpg.game.buff.ISwitchTeamBuff;
import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.IUntargetable;
import com.prirevik.rpg.game.buff.IUpdateAwareBuff;
import com.prirevik.rpg.game.buff.OverrideMaxEnergyBuff;
import com.prirevik.rpg.game.buff.SimpleHealOverTime;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.replay.ReplayPlayer;
import com.prirevik.rpg.simulation.ActionSequence;
import com.prirevik.rpg.simulation.DebugLog;
import com.prirevik.rpg.simulation.MoveAction;
import com.prirevik.rpg.simulation.SimAction;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.GenieSkill5;
import com.prirevik.rpg.util.TempVars;

import java.util.Iterator;

public abstract class Entity implements IEntity {
    private AnimationElement animationElement;
    /**
     * A DelayedRemovalArray defers removals made between begin() and end(), so index loops over it
     * see every element even while buffs are being removed.
     */
    private DelayedRemovalArray<IBuff> buffs = new DelayedRemovalArray();
    /**
     * Set by addBuff, removeBuff and markBuffsDirty, and cleared by onBuffsDirty at the start of
     * the next update().
     */
    protected boolean buffsDirty;
    /**
     * Time budget for the serial action loop in update(). A completed action sets it to that
     * action's leftover time; an unfinished action sets it to 0.
     */
    private long deltaLeft;
    /**
     * Kept within [0, getMaxEnergy()] by setEnergy.
     */
    protected float energy = 0.0F;
    /**
     * setHP caps this at getMaxHP() but sets no lower bound, so it can go negative.
     */
    protected float hp = 0.0F;
    private Vector2 hpOffset = new Vector2();
    protected long id;
    protected boolean initialized = false;
    protected Array<CombatTextLabel> labels;
    /**
     * Every action in this list is updated each tick, alongside the head of actionQueue.
     */
    protected Array<SimAction<?>> parallelActionQueue = new Array();
    private Vector3 position = new Vector3();
    /**
     * Null until the first setPosition after initialization, which captures the position from
     * before that move. setOriginalPosition copies into this vector, so it needs the vector to
     * exist first.
     */
    private Vector3 originalPosition;
    /**
     * Changed only when setYaw receives a different yaw.
     */
    protected float prevYaw;
    protected float scale;
    protected IScene scene;
    /**
     * Counts down by delta in update() while not casting, and never goes below 0.
     */
    private long spreadOutCooldown;
    /**
     * Raw team number. getTeam() swaps 1 and 2 while an ISwitchTeamBuff is present.
     */
    private int teamNumber;
    protected Entity parent;
    /**
     * Serial queue: only index 0 runs, and it is removed once complete.
     */
    protected Array<SimAction<?>> actionQueue = new Array();
    public boolean active = true;
    /**
     * HP from before the most recent setHP call. setHP uses it for the change amount and to detect
     * a revive.
     */
    protected float oldHP = 0.0F;
    protected int overrideDamage = -1;
    protected int overrideMaxHP = -1;
    protected boolean visible = true;
    protected float yaw;

    /**
     * This constructor leaves scene null until setScene is called.
     */
    public Entity() {
        this.labels = new Array();
        this.energy = 0.0F;
        this.scale = 1.0F;
    }

    public Entity(IScene scene) {
        this.labels = new Array();
        this.energy = 0.0F;
        this.scale = 1.0F;
        this.scene = scene;
    }

    /**
     * Removes each action that is allowed to go, whether bypassed or clearable. For an
     * ActionSequence, its inner sequence is cleared first, and that result is ignored. The index
     * is stepped back after a removal so the next item is not skipped. Example: [A clearable, B
     * not, C clearable] without bypass leaves [B] and returns false.
     */
    private boolean clearActionArray(Array<?> theActions, boolean bypassCanBeCleared) {
        boolean ret = true;
        int currActionID = 0;

        while(currActionID < theActions.size) {
            SimAction<?> tempaction = (SimAction)theActions.get(currActionID);
            if(tempaction instanceof ActionSequence) {
                this.clearActionArray(((ActionSequence)tempaction).getSequence(), bypassCanBeCleared);
            }

            if(bypassCanBeCleared || tempaction.canBeCleared()) {
                tempaction.release();
                theActions.removeIndex(currActionID);
                --currActionID;
            } else {
                ret = false;
            }

            ++currActionID;
        }

        return ret;
    }

    public int BuffCount() {
        return this.buffs.size;
    }

    /**
     * Any IOtherBuffAddAwareBuff already on this entity can veto the new buff by returning true.
     * In that case nothing is added, no dispellers are notified and false is returned. The target
     * argument becomes the buff's source and is also passed to the event.
     */
    @Override
    public boolean addBuff(IBuff buff, Entity target) {
        Array buffs = this.getBuffs(IOtherBuffAddAwareBuff.class);
        Iterator iterator = buffs.iterator();

        while(iterator.hasNext()) {
            IOtherBuffAddAwareBuff aware = (IOtherBuffAddAwareBuff)iterator.next();
            if(aware.onOtherBuffAdd(this, target, buff)) {
                // The pooled array from getBuffs(Class) is freed before the early return as well,
                // so it goes back to TempVars on both paths.
                TempVars.free(buffs);
                return false;
            }
        }

        TempVars.free(buffs);
        BuffHelper.notifyDispellers(this, buff);
        // The buff is added before its hooks run, so setEntity and onAdd run while it is already
        // in the list.
        this.buffs.add(buff);
        IEntityAwareBuff theIEntityAwareBuff = (IEntityAwareBuff)BuffHelper.getBuffFromType(buff, IEntityAwareBuff.class);
        if(theIEntityAwareBuff != null) {
            theIEntityAwareBuff.setEntity(this);
        }

        ISourceAwareBuff sourceAwareBuff = (ISourceAwareBuff)BuffHelper.getBuffFromType(buff, ISourceAwareBuff.class);
        if(sourceAwareBuff != null) {
            sourceAwareBuff.setSource(target);
        }

        IAddAwareBuff addAwareBuff = (IAddAwareBuff)BuffHelper.getBuffFromType(buff, IAddAwareBuff.class);
        if(addAwareBuff != null) {
            addAwareBuff.onAdd(this);
        }

        this.buffsDirty = true;
        EventHelper.dispatchEvent(EventPool.createBuffAddedEvent(this, target, buff));
        return true;
    }

    @Override
    public void addParallelSimAction(SimAction<?> theaction) {
        // Keeps the action's own clearable flag.
        this.addParallelSimAction(theaction, theaction.canBeCleared());
    }

    public void addParallelSimAction(SimAction<?> theaction, boolean bClearable) {
        if(theaction == null) {
            throw new IllegalArgumentException();
        } else {
            theaction.setClearable(bClearable);
            this.parallelActionQueue.add(theaction);
        }
    }

    @Override
    public void addSimAction(SimAction<?> theaction) {
        // Keeps the action's own clearable flag.
        this.addSimAction(theaction, theaction.canBeCleared());
    }

    public void addSimAction(SimAction<?> theaction, boolean bClearable) {
        if(theaction == null) {
            throw new IllegalArgumentException();
        } else {
            theaction.setClearable(bClearable);
            this.actionQueue.add(theaction);
        }
    }

    /**
     * Resets the box, then extends it by two corners. x comes from the posed bounds' x and width,
     * and z from its y and height, both times scale. y is a thin 0.2 slab. dir mirrors the x
     * offsets when the entity faces left. Example: x=100 facing right, scale 1, posed x=-20 width
     * 40 gives x from 80 to 120.
     */
    public com.badlogic.gdx.math.collision.BoundingBox calcBounds(com.badlogic.gdx.math.collision.BoundingBox boundingBox) {
        float base_add = 0.0F;
        boundingBox.inf();
        if(this.animationElement != null) {
            float dir = AIHelper.getDirection(this) == Direction.RIGHT?1.0F:-1.0F;
            float bx = this.scale;
            float xRepositioning = 0.0F;
            // Per-unit adjustments to the posed bounds
            if(this instanceof Unit) {
                switch(((Unit)this).getData().getType()) {
                    case DOPPELGANGER:
                        // A doppelganger with a parent uses 0.35 of the scale for its bounds.
                        if(((Unit)this).getParent() != null) {
                            bx = 0.35F * bx;
                        } else {
                            xRepositioning = 0.0F;
                        }
                        break;
                    case DEMON_TOTEM:
                        base_add = -50.0F;
                        break;
                    case DRUIDINATRIX:
                        base_add = 35.0F;
                        break;
                    case SPIDER_QUEEN:
                        base_add = -100.0F;
                        break;
                    case BULWARK_ANGEL:
                        xRepositioning = 300.0F;
                        base_add = -100.0F;
                        break;
                    case SNAP_DRAGON:
                        base_add = 100.0F;
                        break;
                    case SPIKEY_DRAGON:
                        base_add = 100.0F;
                        break;
                    default:
                        break;
                }
            }

            // Near corner: xRepositioning shifts only this edge.
            boundingBox.ext(this.position.x + (xRepositioning + this.animationElement.getPosedBounds().x) * dir * bx, this.position.y - 0.1F, this.position.z + this.animationElement.getPosedBounds().y * bx);
            // Far corner: base_add shifts only this edge along x.
            boundingBox.ext(this.position.x + dir * (base_add + this.animationElement.getPosedBounds().x + this.animationElement.getPosedBounds().width) * bx, this.position.y + 0.1F, this.position.z + bx * (this.animationElement.getPosedBounds().y + this.animationElement.getPosedBounds().height));
        } else {
            // With no animation element, the box is a 0.2 cube around the position.
            boundingBox.ext(this.position.x - 0.1F, this.position.y - 0.1F, this.position.z - 0.1F);
            boundingBox.ext(this.position.x + 0.1F, this.position.y + 0.1F, this.position.z + 0.1F);
        }

        return boundingBox;
    }

    @Override
    public boolean canClearSimActions() {
        boolean ret = true;

        for(int i = 0; i < this.actionQueue.size; ++i) {
            SimAction<?> action = (SimAction)this.actionQueue.get(i);
            if(!action.canBeCleared()) {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Clears only the first action with this id. Returns false if there is no match or the action
     * refuses.
     */
    public boolean clearAction(long actionID, boolean bypassCanBeCleared) {
        boolean ret = false;

        for(int i = 0; i < this.actionQueue.size; ++i) {
            SimAction<?> action = (SimAction)this.actionQueue.get(i);
            if(action.getId() == actionID) {
                ret = this.clearAction(action, bypassCanBeCleared);
                break;
            }
        }

        return ret;
    }

    /**
     * Looks the action up by identity. It is removed from the queue before release().
     */
    public boolean clearAction(SimAction<?> theaction, boolean bypassCanBeCleared) {
        if(bypassCanBeCleared || theaction.canBeCleared()) {
            int realIdx = this.actionQueue.indexOf(theaction, true);
            if(realIdx != -1) {
                this.actionQueue.removeIndex(realIdx);
                theaction.release();
                return true;
            }
        }

        return false;
    }

    /**
     * Removes every buff except IUnclearableBuff ones, through removeBuff so each removal still
     * fires its callbacks and event. Until end(), removed buffs stay in the array, so those
     * callbacks still see them.
     */
    public void clearAllBuffs() {
        this.buffs.begin();

        for(int i = 0; i < this.buffs.size; ++i) {
            IBuff theBuff = (IBuff)this.buffs.get(i);
            if(!BuffHelper.isBuffType(theBuff, IUnclearableBuff.class)) {
                this.removeBuff(theBuff);
            }
        }

        this.buffs.end();
    }

    /**
     * Same as clearAction, but for the parallel queue.
     */
    public boolean clearParallelAction(long actionID, boolean bypassCanBeCleared) {
        boolean ret = false;

        for(int i = 0; i < this.parallelActionQueue.size; ++i) {
            SimAction<?> action = (SimAction)this.parallelActionQueue.get(i);
            if(action.getId() == actionID) {
                ret = this.clearParallelAction(action, bypassCanBeCleared);
                break;
            }
        }

        return ret;
    }

    /**
     * Same as clearAction, but for the parallel queue.
     */
    public boolean clearParallelAction(SimAction<?> theaction, boolean bypassCanBeCleared) {
        if(bypassCanBeCleared || theaction.canBeCleared()) {
            int realIdx = this.parallelActionQueue.indexOf(theaction, true);
            if(realIdx != -1) {
                this.parallelActionQueue.removeIndex(realIdx);
                theaction.release();
                return true;
            }
        }

        return false;
    }

    /**
     * Matches on the exact runtime class, so subclasses of clazz are not matched.
     */
    public boolean clearParallelSimActionType(Class<? extends SimAction<?>> clazz, boolean forceClear) {
        boolean ret = false;

        for(int i = 0; i < this.parallelActionQueue.size; ++i) {
            SimAction<?> action = (SimAction)this.parallelActionQueue.get(i);
            if(action.getClass() == clazz) {
                ret = ret || this.clearParallelAction(action, forceClear);
            }
        }

        return ret;
    }

    @Override
    public boolean clearParallelSimActions(boolean bypassCanBeCleared) {
        boolean ret = true;

        int actionID;
        for(actionID = 0; actionID < this.parallelActionQueue.size; ++actionID) {
            SimAction<?> action = (SimAction)this.parallelActionQueue.get(actionID);
            if(action.stopsOnHit() && (bypassCanBeCleared || action.canBeCleared())) {
                action.release();
                this.parallelActionQueue.removeIndex(actionID);
                --actionID;
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Matches on the exact runtime class, the same way clearParallelSimActionType does.
     */
    public boolean clearSimActionType(Class<? extends SimAction<?>> clazz, boolean forceClear) {
        boolean ret = false;

        for(int i = 0; i < this.actionQueue.size; ++i) {
            SimAction<?> action = (SimAction)this.actionQueue.get(i);
            if(action.getClass() == clazz) {
                ret = ret || this.clearAction(action, forceClear);
            }
        }

        return ret;
    }

    @Override
    public boolean clearSimActions(boolean bypassCanBeCleared) {
        return this.clearActionArray(this.actionQueue, bypassCanBeCleared);
    }

    /**
     * After this, setHP and setEnergy dispatch events, and setPosition records originalPosition.
     */
    public void create() {
        this.initialized = true;
    }

    /**
     * Force-clears only the serial queue; the parallel queue is left as it is.
     */
    public void dispose() {
        this.clearSimActions(true);
    }

    public int getActionQueueSize() {
        return this.actionQueue.size;
    }

    @Override
    public Array<SimAction<?>> getActions() {
        return this.actionQueue;
    }

    public float getAnimateSpeedMultiplier() {
        return 1.0F;
    }

    @Override
    public AnimationElement getAnimationElement() {
        return this.animationElement;
    }

    /**
     * Returns what BuffHelper.getBuffFromType yields for the first buff in list order that matches
     * type, or null if none does.
     */
    public <B extends IBuff> B getBuff(Class<? extends B> type) {
        Iterator iterator = this.buffs.iterator();

        IBuff b;
        IBuff buff;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            b = (IBuff)iterator.next();
            buff = BuffHelper.getBuffFromType(b, type);
        } while(buff == null);

        return (B)buff;
    }

    @Override
    public Array<IBuff> getBuffs() {
        return this.buffs;
    }

    /**
     * The returned array comes from the TempVars pool, and callers hand it back with
     * TempVars.free, as addBuff, removeBuff and update do.
     */
    public <B extends IBuff> Array<B> getBuffs(Class<B> type) {
        return this.getBuffs(type, TempVars.obtainArray());
    }

    /**
     * output is cleared first, so it holds only the matches from this call.
     */
    public <B extends IBuff> Array<B> getBuffs(Class<B> type, Array<? super B> output) {
        output.clear();

        for(Iterator iterator = this.buffs.iterator(); iterator.hasNext(); ) {
            IBuff b = (IBuff)iterator.next();
            IBuff buff = BuffHelper.getBuffFromType(b, type);
            if(buff != null) {
                output.add((B) buff);
            }
        }

        return (Array)output;
    }

    @Override
    public SimAction<?> getCurrentAction() {
        // The head of the serial queue is the action being run, or null when the queue is empty.
        return this.actionQueue.size > 0?(SimAction)this.actionQueue.get(0):null;
    }

    @Override
    public float getEnergy() {
        return this.energy;
    }

    @Override
    public float getHP() {
        return this.hp;
    }

    public Vector2 getHPOffset() {
        return this.hpOffset;
    }

    @Override
    public long getID() {
        return this.id;
    }

    public Array<CombatTextLabel> getLabels() {
        return this.labels;
    }

    /**
     * Uses the first OverrideMaxEnergyBuff found, otherwise 1000.
     */
    @Override
    public int getMaxEnergy() {
        OverrideMaxEnergyBuff theBuff = (OverrideMaxEnergyBuff)this.getBuff(OverrideMaxEnergyBuff.class);
        return theBuff != null?theBuff.getMaxEnergy():1000;
    }

    public Vector3 getOriginalPosition() {
        return this.originalPosition;
    }

    @Override
    public Array<SimAction<?>> getParallelActions() {
        return this.parallelActionQueue;
    }

    public Entity getParent() {
        return this.parent;
    }

    @Override
    public Vector3 getPosition() {
        return this.position;
    }

    public float getPrevYaw() {
        return this.prevYaw;
    }

    public float getScale() {
        return this.scale;
    }

    public IScene getScene() {
        return this.scene;
    }

    public long getSpreadOutCooldown() {
        return this.spreadOutCooldown;
    }

    /**
     * Returns the target of the first MoveAction in the serial queue. Otherwise it returns the
     * live position vector itself, not a copy.
     */
    public Vector3 getTargetPosition() {
        Vector3 ret = this.position;
        if(this.actionQueue.size > 0) {
            int limit = this.actionQueue.size;

            for(int i = 0; i < limit; ++i) {
                SimAction<?> action = (SimAction)this.actionQueue.get(i);
                if(action instanceof MoveAction) {
                    ret = ((MoveAction)action).getTargetPos();
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Only teams 1 and 2 are swapped; any other number is returned unchanged. Example: teamNumber
     * 2 with an ISwitchTeamBuff gives 1.
     */
    public int getTeam() {
        if(this.hasBuff(ISwitchTeamBuff.class)) {
            switch(this.teamNumber) {
            case 1:
                return 2;
            case 2:
                return 1;
            }
        }

        return this.teamNumber;
    }

    @Override
    public float getYaw() {
        return this.yaw;
    }

    /**
     * Searches only the serial queue.
     */
    public boolean hasAction(long actionID) {
        boolean ret = false;
        int limit = this.actionQueue.size;

        for(int i = 0; i < limit; ++i) {
            SimAction<?> action = (SimAction)this.actionQueue.get(i);
            if(action.getId() == actionID) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Compares by identity and searches only the serial queue.
     */
    public boolean hasAction(SimAction<?> theaction) {
        return this.actionQueue.contains(theaction, true);
    }

    public boolean hasBuff(Class<? extends IBuff> clazz) {
        Iterator iterator = this.buffs.iterator();

        IBuff b;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            b = (IBuff)iterator.next();
        } while(!BuffHelper.isBuffType(b, clazz));

        return true;
    }

    /**
     * Subclass hook. When it returns true and no IIgnoreSpecialDeathBuff is present, setHP skips
     * onDeath and the death event.
     */
    protected boolean hasSpecialDeath() {
        return false;
    }

    @Override
    public boolean isActionQueueEmpty() {
        return this.actionQueue.size == 0;
    }

    public boolean isStunned() {
        return this.hasBuff(IStunBuff.class);
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isWearingCostume() {
        return false;
    }

    public void markBuffsDirty() {
        this.buffsDirty = true;
    }

    /**
     * Subclasses can override this to react to buff changes. It runs once at the start of update()
     * when the flag is set.
     */
    protected void onBuffsDirty() {
        this.buffsDirty = false;
    }

    public void onDeath() {
    }

    @Override
    public boolean removeBuff(IBuff theBuff) {
        if(theBuff == null) {
            return false;
        } else {
            boolean ret = this.buffs.removeValue(theBuff, true);
            if(ret) {
                IRemoveAwareBuff aBuff = (IRemoveAwareBuff)BuffHelper.getBuffFromType(theBuff, IRemoveAwareBuff.class);
                if(aBuff != null) {
                    aBuff.onRemove(this);
                }

                Array otherBuffs = this.getBuffs(IOtherBuffRemoveAwareBuff.class);
                Iterator iterator = otherBuffs.iterator();

                while(iterator.hasNext()) {
                    IOtherBuffRemoveAwareBuff otherBuff = (IOtherBuffRemoveAwareBuff)iterator.next();
                    otherBuff.onOtherBuffRemove(this, theBuff);
                }

                TempVars.free(otherBuffs);
                this.buffsDirty = true;
                EventHelper.dispatchEvent(EventPool.createBuffUpdatedEvent(this, this, theBuff, 0L, true));
            }

            return ret;
        }
    }

    /**
     * Runs inside begin()/end() so the index loop sees every buff while removeBuff defers the
     * removals.
     */
    public void removeBuffs(Class<? extends IBuff> clazz) {
        this.buffs.begin();

        for(int i = 0; i < this.buffs.size; ++i) {
            IBuff checkBuff = (IBuff)this.buffs.get(i);
            if(BuffHelper.isBuffType(checkBuff, clazz)) {
                this.removeBuff(checkBuff);
            }
        }

        this.buffs.end();
    }

    /**
     * Removes buffs that match rejectedBuffType unless they also match exceptedBuffType. Example:
     * IDOTBuff with IUnclearableBuff excepted removes every removable DOT.
     */
    public void removeBuffs(Class<? extends IBuff> rejectedBuffType, Class<? extends IBuff> exceptedBuffType) {
        this.buffs.begin();

        for(int i = 0; i < this.buffs.size; ++i) {
            IBuff buff = (IBuff)this.buffs.get(i);
            if(BuffHelper.isBuffType(buff, rejectedBuffType) && !BuffHelper.isBuffType(buff, exceptedBuffType)) {
                this.removeBuff(buff);
            }
        }

        this.buffs.end();
    }

    public void resetSpreadOutCooldown() {
        // Restarts the countdown that update() lowers by delta while not casting.
        this.spreadOutCooldown = 200L;
    }

    public void setAnimationElement(AnimationElement animationElement) {
        this.animationElement = animationElement;
    }

    @Override
    public void setEnergy(float val) {
        // Clamps to [0, max]. Example with max 1000: 1200 becomes 1000 and -5 becomes 0. The event
        // carries the signed change and fires only when initialized and the value moved.
        float max = (float)this.getMaxEnergy();
        float oldEnergy = this.energy;
        this.energy = Math.max(0.0F, Math.min(val, max));
        if(this.initialized && oldEnergy != this.energy) {
            EventHelper.dispatchEvent(EventPool.createEntityEnergyChangeEvent(this, this.energy - oldEnergy));
        }

    }

    @Override
    public void setHP(float val) {
        this.setHP(val, "");
    }

    /**
     * damageParent is passed into the HP-change event. Before initialization, HP is simply stored
     * with no callbacks or events.
     */
    public void setHP(float val, String damageParent) {
        this.oldHP = this.hp;
        float theHp = val;
        // Only the upper bound is enforced here.
        if(val > (float)this.getMaxHP()) {
            theHp = (float)this.getMaxHP();
        }

        this.hp = theHp;
        if(this.initialized) {
            // Example: oldHP 50 set to -10 stores -10 and reports a change of 60.
            if(theHp <= 0.0F) {
                // The GenieLegendaryEnemyBuff is removed before any death handling, so death-aware
                // buffs never see it.
                this.removeBuffs(GenieSkill5.GenieLegendaryEnemyBuff.class);
                // Special-death path: death-aware buffs get false, an HP-change event is sent, and
                // the method returns without onDeath or a death event.
                if(!this.hasBuff(IIgnoreSpecialDeathBuff.class) && this.hasSpecialDeath()) {
                    Iterator iterator = this.getBuffs(IDeathAwareBuff.class).iterator();

                    while(iterator.hasNext()) {
                        IDeathAwareBuff aBuff = (IDeathAwareBuff)iterator.next();
                        aBuff.onDeath(this, false);
                    }

                    EventHelper.dispatchEvent(EventPool.createEntityHPChangeEvent(this, this.oldHP - theHp, damageParent));
                    return;
                }

                // Normal death: death-aware buffs get true, then onDeath, then the death event,
                // and finally the HP-change event below.
                Iterator deathIterator = this.getBuffs(IDeathAwareBuff.class).iterator();

                while(deathIterator.hasNext()) {
                    IDeathAwareBuff aBuff = (IDeathAwareBuff)deathIterator.next();
                    aBuff.onDeath(this, true);
                }

                this.onDeath();
                EventHelper.dispatchEvent(EventPool.createEntityDeathEvent(this, this.oldHP - theHp));
            } else if(this.oldHP <= 0.0F) {
                EventHelper.dispatchEvent(EventPool.createEntityReviveEvent(this));
            }

            EventHelper.dispatchEvent(EventPool.createEntityHPChangeEvent(this, this.oldHP - theHp, damageParent));
        }

    }

    public void setHPOffset(Vector2 val) {
        // Copies the values into the existing vector.
        this.hpOffset.set(val);
    }

    public void setID(long id) {
        this.id = id;
    }

    public void setInitialized(boolean val) {
        this.initialized = val;
    }

    public void setOriginalPosition(Vector3 theOriginalPosition) {
        this.originalPosition.set(theOriginalPosition);
    }

    public void setOverrideMaxHP(int overrideMaxHP) {
        this.overrideMaxHP = overrideMaxHP;
    }

    public void setParent(Entity parent) {
        this.parent = parent;
    }

    @Override
    public void setPosition(float x, float y) {
        this.setPosition(x, y, this.position.z);
    }

    @Override
    public void setPosition(float x, float y, float z) {
        // Only the first move after initialization captures the starting position; later moves
        // leave originalPosition alone.
        if(this.initialized && this.originalPosition == null) {
            this.originalPosition = new Vector3(this.position);
        }

        this.position.set(x, y, z);
    }

    @Override
    public void setPosition(Vector3 pos) {
        this.setPosition(pos.x, pos.y, pos.z);
    }

    public void setScale(float newScale) {
        this.setScale(newScale, false);
    }

    /**
     * The scale-changed event fires only when bypassTilemap is true.
     */
    public void setScale(float newScale, boolean bypassTilemap) {
        this.scale = newScale;
        if(bypassTilemap) {
            EventHelper.dispatchEvent(EventPool.createEntityScaleChangedEvent(this));
        }

    }

    public void setScene(IScene val) {
        this.scene = val;
    }

    public void setSpreadoutCooldownOverride(long override) {
        this.spreadOutCooldown = override;
    }

    public void setTeam(int team) {
        this.teamNumber = team;
    }

    public void setVisible(boolean vis) {
        this.visible = vis;
    }

    @Override
    public void setYaw(float to) {
        // Setting the same yaw again keeps prevYaw pointing at the last different heading.
        if(this.yaw != to) {
            this.prevYaw = this.yaw;
            this.yaw = to;
        }

    }

    @Override
    public void update(long delta, boolean bIsQueued) {
        if(this.buffsDirty) {
            this.onBuffsDirty();
        }

        if(UnitStats.isType(this, UnitType.NPC_ANT)) {
            ;
        }

        if(bIsQueued) {
            // While a CastingFreeze is present, only CastingFreeze buffs update, and the cooldown,
            // the action queues and the idle check do not advance.
            boolean casting = this.hasBuff(CastingFreeze.class);
            // Buff array iteration is bracketed by begin() and end() so that removals made by buff
            // updates during the loop do not disturb the walk; end() at the end applies the deferred
            // changes.
            this.buffs.begin();
            // A snapshot of update-aware buffs taken at this point. Buffs added during the loop
            // are not updated until the next tick.
            Array unitBuffs = this.getBuffs(IUpdateAwareBuff.class);
            int buffIsQueued = unitBuffs.size;

            for(int action = 0; action < buffIsQueued; ++action) {
                IUpdateAwareBuff buff = (IUpdateAwareBuff)unitBuffs.get(action);
                if(!casting || buff instanceof CastingFreeze) {
                    // These units skip damage/heal over time ticks while untargetable
                    if((buff instanceof IDOTBuff || buff instanceof SimpleHealOverTime) && this.hasBuff(IUntargetable.class) && this instanceof Unit) {
                        switch(((Unit)this).getData().getType()) {
                        case ZOMBIE_SQUIRE:
                        case BLACK_WING:
                            // Skips this buff's update for this tick only.
                            continue;
                        default:
                            break;
                        }
                    }

                    buff.update(this, delta);
                    if(SharedOptions.getInstance().DEBUG_SIMULATION_COMBAT) {
                        DebugLog.log("TICK " + ReplayPlayer.getTick() + ": " + this.getClass().getSimpleName() + "\t" + this.getID() + "\t" + buff);
                    }
                }
            }

            TempVars.free(unitBuffs);
            this.buffs.end();
            if(!casting) {
                this.spreadOutCooldown = Math.max(this.spreadOutCooldown - delta, 0L);
                // Time left over from earlier passes adds to this tick's budget.
                this.deltaLeft += delta;

                // Each action started in this pass is updated with the full delta, and deltaLeft
                // only decides whether another action gets a turn. Example: A completes with 6
                // left over, so B begins and runs in the same tick.
                while(this.deltaLeft > 0L && this.actionQueue.size != 0) {
                    SimAction<?> action = (SimAction)this.actionQueue.get(0);
                    if(!action.isRunning()) {
                        action.begin();
                    }

                    if(SharedOptions.getInstance().DEBUG_SIMULATION_COMBAT) {
                        DebugLog.log("TICK " + ReplayPlayer.getTick() + ": " + this.getClass().getSimpleName() + "\t" + this.getID() + "\t" + action.getClass().getSimpleName());
                    }

                    action.update(delta);
                    if(action.isComplete()) {
                        // An action's update can empty the queue, for example through
                        // clearSimActions, so the size is checked before removing.
                        if(this.actionQueue.size != 0) {
                            this.actionQueue.removeIndex(0);
                        }

                        action.release();
                        this.deltaLeft = action.getLeftoverTime();
                    } else {
                        // An unfinished head action ends the serial pass for this tick.
                        this.deltaLeft = 0L;
                    }
                }

                for(int i = 0; i < this.parallelActionQueue.size; ++i) {
                    SimAction action = (SimAction)this.parallelActionQueue.get(i);
                    // While stunned, actions that stop on stun neither begin nor advance, and they
                    // stay queued.
                    if(!this.isStunned() || !action.stopsOnStun()) {
                        if(!action.isRunning()) {
                            action.begin();
                        }

                        if(SharedOptions.getInstance().DEBUG_SIMULATION_COMBAT) {
                            DebugLog.log("TICK " + ReplayPlayer.getTick() + ": " + this.getClass().getSimpleName() + "\t" + this.getID() + "\t" + action.getClass().getSimpleName());
                        }

                        action.update(delta);
                        if(action.isComplete()) {
                            this.parallelActionQueue.removeIndex(i);
                            action.release();
                            // The index is stepped back so the element that shifted into slot i is
                            // not skipped.
                            --i;
                        }
                    }
                }

                // Subclass hook, run after both queues. AIHelper.onIdle follows only when the
                // serial queue is empty.
                this.updateAfterActions(delta, bIsQueued);
                if(this.actionQueue.size == 0) {
                    AIHelper.onIdle(this);
                }
            }
        }

    }

    /**
     * Called each non-casting queued update after the action queues have run; the base class does
     * nothing here.
     */
    protected void updateAfterActions(long delta, boolean isQueued) {
    }
}
