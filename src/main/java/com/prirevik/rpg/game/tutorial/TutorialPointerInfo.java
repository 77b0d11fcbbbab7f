/*
 * Describes one tutorial pointer: the UI component it targets, its text, its kind, the side it
 * points from and whether other elements are darkened. The constructor picks a direction from a
 * fixed table of component names, and setDirection can change it later. setPointAtIndex and
 * setDarkenNonFocusedElements return this, so they can be chained after construction.
 * getActorTutorialName builds a name from the component and the optional index.
 */
package com.prirevik.rpg.game.tutorial;

public class TutorialPointerInfo {
    private boolean darkenNonFocusedElements;
    private TutorialPointerDir direction;
    private final UIComponentName pointAt;
    /**
     * -1 means no index, and getActorTutorialName then returns the bare component name.
     */
    private int pointAtIndex = -1;
    private final String pointerText;
    private final TutorialPointerType type;

    /**
     * Plain mutable rectangle with public fields and no checks on negative width or height.
     */
    public static class GridRectangle {
        public int height;
        public int width;
        public int x;
        public int y;

        public GridRectangle(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Any component not listed falls to AUTO. Switching on a null name throws
     * NullPointerException, so the constructor needs a non-null pointAt.
     */
    private static TutorialPointerDir getDefaultDirection(UIComponentName name) {
        switch (name) {
            case BASE_MENU_ACHIEVEMENTS_BUTTON:
            case BASE_MENU_DAILY_QUESTS_BUTTON:
            case BASE_MENU_HERO_BUTTON:
            case MAIN_SCREEN_FIGHT_PIT_BUTTON:
            case EQUIP_GEAR_PROMPT_EQUIP_BUTTON:
            case CAMPAIGN_BATTLE_INFO_CONTINUE:
            case CRAFT_BUTTON:
            case CRYPT_SCREEN_RECOMENDED_BUTTON:
                return TutorialPointerDir.RIGHT;
            case MAIN_SCREEN_CRYPT_BUTTON:
            case SHRINE_SLOT_TAB:
            case SHRINE_SET_TAB:
            case RUNES_DO_EMPOWER_BUTTON_ENABLED:
                return TutorialPointerDir.LEFT;
            case MAIN_SCREEN_BOSS_PIT_BUTTON:
                return TutorialPointerDir.DOWN_LOW;
            case MAIN_SCREEN_GUILD_WAR_BUTTON:
                return TutorialPointerDir.DOWN;
            case BACK_BUTTON:
                return TutorialPointerDir.UP;
            default:
                return TutorialPointerDir.AUTO;
        }
    }

    public TutorialPointerInfo(TutorialPointerType type, UIComponentName pointAt, String pointerText) {
        this.type = type;
        this.pointAt = pointAt;
        // Null text is stored as an empty string, so getPointerText never returns null.
        this.pointerText = pointerText == null ? "" : pointerText;
        this.direction = getDefaultDirection(pointAt);
    }

    public TutorialPointerType getType() {
        return this.type;
    }

    public UIComponentName getPointAt() {
        return this.pointAt;
    }

    public String getPointerText() {
        return this.pointerText;
    }

    public TutorialPointerDir getDirection() {
        return this.direction;
    }

    public String getActorTutorialName() {
        // Only -1 is treated as "no index". Any other value, negatives included, is appended:
        // CRAFT_BUTTON with index 2 gives "CRAFT_BUTTON2", and with index 0 gives "CRAFT_BUTTON0".
        if (this.pointAtIndex == -1) {
            return this.pointAt.name();
        }
        return this.pointAt.name() + this.pointAtIndex;
    }

    public void setDirection(TutorialPointerDir direction) {
        this.direction = direction;
    }

    public TutorialPointerInfo setPointAtIndex(int pointAtIndex) {
        this.pointAtIndex = pointAtIndex;
        return this;
    }

    public boolean getDarkenNonFocusedElements() {
        return this.darkenNonFocusedElements;
    }

    public TutorialPointerInfo setDarkenNonFocusedElements(boolean show) {
        this.darkenNonFocusedElements = show;
        return this;
    }
}
