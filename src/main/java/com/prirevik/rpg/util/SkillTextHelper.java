package com.prirevik.rpg.util;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.common.logging.LogUtil;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.SkillType;

import java.util.EnumMap;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.b.a.g;

public class SkillTextHelper {
    private SkillType       tempSkill = null;
    private UnitData        unit;
    private SkillType       skill;
    private Param           param     = Param.x;
    private boolean         useColor;
    private boolean         isPercent;
    
    /** Delta */
    private SkillTextSnapshot  deltaSnapshot;
    
    private final Stack<Boolean> isFirstParamStack          = new Stack<Boolean>();
    private final Stack<Float>   accumulators               = new Stack<Float>();
    private final Stack<MathTokens> operations              = new Stack<MathTokens>();
    
    enum ScalesOffOf {
        ATTACK_DAMAGE, SKILL_POWER, LEVEL, NONE
    }
    
    enum MathTokens {
        add, sub, mul, div, value, skill;
    }
    
    enum Param {
        x, y, z, w, duration, lvl, cooldown, hp
    }
    
    private static final EnumMap<Param, EnumMap<SkillType, ScalesOffOf>> SCALES_OFF_LEVEL_CACHE = new EnumMap<Param, EnumMap<SkillType,ScalesOffOf>>(Param.class);
    static {
    	for (Param param : Param.values()) {
    		SCALES_OFF_LEVEL_CACHE.put(param, new EnumMap<SkillType, ScalesOffOf>(SkillType.class));
    	}
    }
    
    private static final ThreadLocal<SkillTextHelper> INSTANCE = new ThreadLocal<SkillTextHelper>() {
    	@Override
    	protected SkillTextHelper initialValue() {
    		return new SkillTextHelper();
    	}
    };
    
    private static final Log LOG = LogUtil.getLog();

    public SkillTextHelper(){
    }
    
    /**
     * Creates a description of the skill that shows the difference between each level's value on that element 
     * @param skillDescription the description to get the values added to
     * @param skill the skill that is being described
     * @param unit the unit slot to get the skill from
     * @param deltaSnapshot a snapshot of the skill in its current level.
     */
    public static String addValuesToDelta(String skillDescription, SkillType skill, UnitData unit, SkillTextSnapshot deltaSnapshot){
    	// Each thread reuses one helper, so its fields are reset on every call before parsing.
    	SkillTextHelper helper = INSTANCE.get();
    	helper.useColor = false;
    	helper.unit = unit;
    	helper.skill = skill;
    	helper.deltaSnapshot = deltaSnapshot;
    	
    	String retVal = helper.replaceTokens(skillDescription);

        // The snapshot goes back to the pool here, so the caller must not use it after this call.
        snapshotPool.free(deltaSnapshot);
        return retVal;
    }
    
    /**
     * Creates a description of the skill that shows what the exact value that will be on that element.
     * @param skillDescription the description to get the values added to
     * @param unitData the unit slot to get the skill from
     * @param skill what skill to describe
     */
    public static String addValuesToDescription(String skillDescription, UnitData unitData, SkillType skill){
    	SkillTextHelper helper = INSTANCE.get();
    	helper.useColor = true;
    	helper.unit = unitData;
    	helper.skill = skill;
    	helper.deltaSnapshot = null;

    	return helper.replaceTokens(skillDescription);
    }
    
    /**
     * Creates a description of the skill that shows what the exact value that will be on that element.
     * @param skillDescription the description to get the values added to
     * @param skill the skill that is being described
     * @param unit the unit slot to get the skill from
     */
    public static String addValuesToPromoteDescription(String skillDescription, SkillType skill, UnitData unit){
    	SkillTextHelper helper = INSTANCE.get();
    	helper.useColor = false;
    	helper.unit = unit;
    	helper.skill = skill;
    	helper.deltaSnapshot = null;

        return helper.replaceTokens(skillDescription);
    }
    
    
    /**
     * Handles the accumulation of values. Pushes a value to the accumulator stack.
     * @param val the value to push
     */
    private void compressAccumulators(Float val){
        MathTokens currentOp = operations.peek();
        Float currentAccumulation = accumulators.pop();
        
        if (isFirstParamStack.pop()){
            accumulators.push(val);
        }
        else {
            switch (currentOp) {
            case add:
                accumulators.push(currentAccumulation + val);
                break;
            case sub:
                accumulators.push(currentAccumulation - val);
                break;
            case mul:
                accumulators.push(currentAccumulation * val);
                break;
            case div:
                accumulators.push(currentAccumulation / val);
                break;
            case skill:
                // Closing a skill block drops the override so later parameters read the described
                // skill again.
                tempSkill = null;
                accumulators.push(val);
                break;
            case value:
            default:
                accumulators.push(val);
                break;
            }
        }
        isFirstParamStack.push(false);
    }
    
    /** formats the parameter based on how many decimal places it needs to be accurate out to and adds a percentage sign if need be. */
    private String formatParam(float param_val){
        StringBuilder retVal = new StringBuilder();
        if (isPercent) {
            // Multiplying by 100 shifts the value two decimal places, so the precision drops by 2.
            int precision = Math.max(0, SkillTextHelper.getDecimalPrecision(param, skill, param_val) - 2);
            retVal.append(String.format("%." + precision + "f%%", param_val * 100f));
        }
        else {
            retVal.append(UIHelper.formatNumber(param_val));
        }
        
        if (useColor) {
            String color = null;
            switch (SkillTextHelper.isDynamic(param, skill)) {
            case ATTACK_DAMAGE:
                color = "[orange]";
                break;
            case LEVEL:
                color = "[soft_blue]";
                break;
            case SKILL_POWER:
                color = "[green]";
                break;
            default:
                break;
            }
            
            if (color != null) {
                // The tag markers wrap only the number, and "[]" closes the colour again.
                retVal.insert(0, color);
                retVal.append("[]");
            }
        }
        
        return retVal.toString();
    }
    
    /**
     * Determines the value for a given parameter enum. 
     * @param parameter the enum tag to search for
     */
    private static float getCurParamVal(Param parameter, SkillType skill, UnitData unit){
    	// Works on a copy so raising the skill level to at least 1 never changes the caller's
    	// unit; a skill at level 0 is shown with its level 1 values.
    	UnitData dummy = unit.deepCopy();
    	dummy.setSkillLevel(skill, Math.max(1, dummy.getSkillLevel(skill)));
        switch (parameter) {
            case x:
                return SkillStats.getX(skill, dummy);
            case y:
                return SkillStats.getY(skill, dummy);
            case z:
                return SkillStats.getZ(skill, dummy);
            case w:
                return SkillStats.getW(skill, dummy);
            case duration:
                // Durations and cooldowns are read in milliseconds and shown in seconds, e.g. 2500
                // becomes 2.5.
                return SkillStats.getEffectDuration(skill, dummy) / 1000f;
            case cooldown:
                return SkillStats.getCooldown(skill) / 1000f;
            case lvl:
                return SkillStats.getEffectiveLevel(skill, dummy.getSkillLevel(skill));
            case hp:
            	return dummy.getStat(StatType.MAX_HP);
            default:
                return Float.NaN;
        }
    }
    
    /**
     * Gets the number of decimal places that this variable needs to show to clearly show progression.
     * @param param the enum for the parmeter we are checking
     * @param skill the skill type we are checking
     * @param parm_val the current value of the parameter
     */
    private static int getDecimalPrecision(Param param, SkillType skill, float parm_val){
        switch (param) {
            case x:
                return SkillTextHelper.getDecimalPrecision(SkillStats.DYNAMIC_STATS.X.get(skill), parm_val);
            case y:
                return SkillTextHelper.getDecimalPrecision(SkillStats.DYNAMIC_STATS.Y.get(skill), parm_val);
            case z:
                return SkillTextHelper.getDecimalPrecision(SkillStats.DYNAMIC_STATS.Z.get(skill), parm_val);
            case w:
                return SkillTextHelper.getDecimalPrecision(SkillStats.DYNAMIC_STATS.W.get(skill), parm_val);
            case duration:
                return SkillTextHelper.getDecimalPrecision(SkillStats.DYNAMIC_STATS.EFFECT_DURATIONS.get(skill), parm_val);
            // The last value at this bracket depth replaces the pending accumulation, so an
            // operator reads as op(first, rest...). For example <add<2><3>> gives 2 + 3 = 5 and
            // <sub<10><4>> gives 6.
            case cooldown:
            case lvl:
            case hp:
            default:
                return 0;
        }
    }
    
    /**
     * Gets the number of decimal places that this expression needs to show to clearly show progression.
     * @param expression the expression evaluated at the lowest and highest level
     * @param parm_val the current value, used when the expression does not change with level
     */
    private static int getDecimalPrecision(g expression, float parm_val){
        int ret = 0;
        
        double min = 0;
        double max = 0;
        // Need to hit level for dynamic parms
        int maxLevel = UnitStats.getGlobalMaxHeroLevel();
        // The expression object is shared, and setting L then evaluating must not interleave with
        // another thread, so both steps run under its lock.
        if (expression != null) {
            synchronized (expression) {
                expression.a("L", 0.0);
                min = expression.a();
                expression.a("L", maxLevel);
                max = expression.a();
            }
        }
        
        // Precision comes from the average change per level: if a stat goes from 0 to 5 over 100
        // levels the spread is 0.05, which needs 2 decimal places. The loop stops at 10 places.
        double spread = Math.abs((max - min) / maxLevel);
        if (spread != 0) {
        	while (spread < 1 && ret < 10) {
                spread *= 10;
                ret++;
            }
        }
        else if (parm_val < 0.0001) {
            ret = 4;
        }
        else if (parm_val < 0.001) {
            ret = 3;
        }
        else if (parm_val < 0.01) {
            ret = 2;
        }
        else if (parm_val < .1) {
            ret = 1;
        }
        
        return ret;
    }
    
    /**
     * Determines whether or not this parameter is dynamic. First it checks against a cache to see if this parameter has already been calculated.
     * @param parameter the enum tag to search for
     * @param skill the current skill
     */
    private static ScalesOffOf isDynamic(Param parameter, SkillType skill){
    	// Results depend only on the parameter and skill, so they are cached. The cache is a
    	// shared static map that is filled lazily without locking.
    	ScalesOffOf retval = SCALES_OFF_LEVEL_CACHE.get(parameter).get(skill);
    	if (retval == null) {
    		retval = isDynmaicUncached(parameter, skill);
    		SCALES_OFF_LEVEL_CACHE.get(parameter).put(skill, retval);
    	}
    	return retval;
    }
    
    /**
     * Sees if the passed in parameter is dependant upon level or other modifications. 
     * @return what the parameter scales off of, or NONE if static
     */
    private static ScalesOffOf isDynmaicUncached(Param parameter, SkillType skill){
        switch (parameter) {
            case x:
                return SkillTextHelper.isParserDynamic(SkillStats.DYNAMIC_STATS.X.get(skill));
            case y:
                return SkillTextHelper.isParserDynamic(SkillStats.DYNAMIC_STATS.Y.get(skill));
            case z:
                return SkillTextHelper.isParserDynamic(SkillStats.DYNAMIC_STATS.Z.get(skill));
            case w:
                return SkillTextHelper.isParserDynamic(SkillStats.DYNAMIC_STATS.W.get(skill));
            case duration:
                return SkillTextHelper.isParserDynamic(SkillStats.DYNAMIC_STATS.EFFECT_DURATIONS.get(skill));
            case cooldown:
                return ScalesOffOf.NONE;
            case lvl:
                return ScalesOffOf.LEVEL;
            case hp:
                return ScalesOffOf.NONE;
        }
        return ScalesOffOf.NONE;
    }
    
    private static ScalesOffOf isParserDynamic(g parser){
        if (parser != null) {
            synchronized (parser) {
                Set<?> variables = parser.b();
                // Skill power wins over attack damage, which wins over level, when an expression
                // uses more than one of them; this decides the colour.
                if (variables.contains("S")){
                    return ScalesOffOf.SKILL_POWER;
                }
                else if (variables.contains("A")){
                    return ScalesOffOf.ATTACK_DAMAGE;
                }
                else if (variables.contains("L")){
                    return ScalesOffOf.LEVEL;
                }
                return ScalesOffOf.NONE;
            }
        }
        
        return ScalesOffOf.NONE;
    }
    
    /**
     * Parses a single token inside angle brackets and pushes the resulting operation or value onto the stacks.
     */
    private void parseParam(String paramString){
        // Inside a skill block the first token names a skill, not a number; it is stored in
        // tempSkill so the following parameters read that skill's stats until the block closes.
        if (!operations.isEmpty() &&  operations.peek() == MathTokens.skill && !isFirstParamStack.isEmpty() && isFirstParamStack.peek()){
            try {
                tempSkill = SkillType.valueOf(paramString);
            }
            catch (Exception e){
                LOG.error("The skill type '" + paramString + "' is not a valid skill type. ", e);
            }
            operations.push(MathTokens.value);
            accumulators.push(0f);
            isFirstParamStack.push(true);
            return;
        }
        if (paramString.startsWith("add")) {
            operations.push(MathTokens.add);
            accumulators.push(0f);
            isFirstParamStack.push(true);
            return;
        }
        else if (paramString.startsWith("sub")) {
            operations.push(MathTokens.sub);
            accumulators.push(0f);
            isFirstParamStack.push(true);
            return;
        }
        else if (paramString.startsWith("mul")){
            operations.push(MathTokens.mul);
            accumulators.push(0f);
            isFirstParamStack.push(true);
            return;
        }
        else if (paramString.startsWith("div")){
            operations.push(MathTokens.div);
            accumulators.push(0f);
            isFirstParamStack.push(true);
            return;
        }
        else if (paramString.startsWith("skill")){
            operations.push(MathTokens.skill);
            accumulators.push(0f);
            isFirstParamStack.push(true);
            return;
        }
        
        // If we are here, then it's not a math operation.
        // We may or may not have a leading minus sign.
        boolean needsFlip = false;
        if (paramString.startsWith("-")){
            needsFlip = true;
            paramString = paramString.substring(1);
        }

        float cur_val = 0;
        // If the token ends with a % we need to strip it off.
        if (paramString.endsWith("%")){
            isPercent = true;
            paramString = paramString.substring(0, paramString.length() - 1);
        }
        
        try {
            cur_val = Float.valueOf(paramString);
        }
        catch (NumberFormatException e) {
            try {
                param = Param.valueOf(paramString);
                Param tempParam = param;
                // A skill named by an enclosing skill block overrides the described skill for this
                // lookup.
                cur_val = SkillTextHelper.getCurParamVal(param, tempSkill == null ? skill : tempSkill, unit);
                // In delta mode the value shown is the change from the snapshot, e.g. x of 120 now
                // against 100 in the snapshot prints 20.
                if (deltaSnapshot != null) {
                    cur_val -= deltaSnapshot.vals.get(tempParam);
                }
            }
            catch (Exception error){
                LOG.error("The token string '" + paramString + "' is not supported. ", error);
            }
        }
        
        if (needsFlip){
            cur_val = -cur_val;
        }
        
        // Now that we have the value, place a mathtoken.value on the operations stack
        // than wait until the next time we see a gt token to stack trigger.
        operations.push(MathTokens.value);
        accumulators.push(cur_val);
        isFirstParamStack.push(true);
    }

    /**
     * Splits on '<' and '>' and keeps the delimiters; text outside brackets is copied as is, and
     * each '>' closes one token or operation and pops one entry from each of the three stacks.
     * Brackets must balance or the stack pops will throw.
     */
    private String replaceTokens(String skillSummary){
        final String delims = "<>";
        StringTokenizer tokenized_summary = new StringTokenizer(skillSummary, delims, true);
        
        int paremPeers = 0;
        StringBuilder retVal = new StringBuilder();
        while (tokenized_summary.hasMoreTokens()) {
            String token = tokenized_summary.nextToken();
            if (token.equals("<")) {
                ++paremPeers;
            }
            else if (token.equals(">")) {
                --paremPeers;
                this.operations.pop();
                this.isFirstParamStack.pop();
                Float val = this.accumulators.pop();
                // Only a top-level close prints a number; nested closes fold their value into the
                // enclosing operation instead.
                if (paremPeers == 0) {
                    try {
                        retVal.append(this.formatParam(val));
                    }
                    catch (Exception e) {
                        LOG.error("The skill string '" + skillSummary + "' is invalid. ", e);
                        // Append the closing token if formatting fails
                        retVal.append(token);
                    }
                    // The percent flag covers one whole top-level expression, so it is reset only
                    // after that expression is printed.
                    isPercent = false;
                }
                else {
                    this.compressAccumulators(val);
                }
            }
            else if (paremPeers > 0) {
                this.parseParam(token);
            }
            else {
                retVal.append(token);
            }
        }
        return retVal.toString();
    }
    
    public static class SkillTextSnapshot {
    	private final EnumMap<Param, Float> vals = new EnumMap<Param, Float>(Param.class);
    }
    
    /**
     * Takes every parameter's current value so a later delta description can subtract it. The
     * result comes from the pool and is freed by addValuesToDelta.
     */
    public static SkillTextSnapshot snapShopParamters(SkillType skill, UnitData unit) {
    	SkillTextSnapshot retval = snapshotPool.obtain();
    	for (Param p : Param.values()) {
    		retval.vals.put(p, SkillTextHelper.getCurParamVal(p, skill, unit));
    	}
    	return retval;
    }
    
    private static Pool<SkillTextSnapshot> snapshotPool = new Pool<SkillTextSnapshot>() {
		@Override
		protected SkillTextSnapshot newObject() {
			return new SkillTextSnapshot();
		}
	};
}
