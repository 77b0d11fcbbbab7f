/*
 * Holds the game's shared color and font names and registers the colors. init puts one Color into
 * libGDX's global Colors map under each key string defined in color, and the accessor methods read
 * those entries back, so init must run before any accessor or lookup by name. Fonts pairs each
 * font name from font with a shadow flag.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;

public final class Style {
	
	/**
	 * Font names used as keys; Klepto and Swanse each back two Fonts constants, one plain and one
	 * shadowed.
	 */
	public static final class font {
		public static final String ChineseFont = "Chinese";
		public static final String JapaneseFont = "Japanese";
		public static final String Klepto = "Klepto";
		public static final String KoreanFont = "Korean";
		public static final String RussianFont = "Russian";
		public static final String Swanse = "Swanse";
	}

	/** Colors used in strings that are used across the whole game */
	public static final class color {

		/**
		 * Each accessor reads the entry init registered under the matching key; before init runs,
		 * the lookup finds no color.
		 */
		public static final Color black() {
			return Colors.get(color.black);
		}

		public static final Color blue() {
			return Colors.get(color.blue);
		}

		public static final Color bright_blue() {
			return Colors.get(color.bright_blue);
		}

		public static final Color bright_green() {
			return Colors.get(color.bright_green);
		}

		public static final Color gray_blue() {
			return Colors.get(color.gray_blue);
		}

		public static final Color green() {
			return Colors.get(color.green);
		}

		public static final Color vip() {
			return Colors.get(color.vip);
		}

		public static final Color white() {
			return Colors.get(color.white);
		}
        /**
         * Keys into the Colors map; every key below is registered by init, and a lookup must use
         * the string value, not the field name.
         */
        public static final String attack_health_green = "attack_health_green";
        public static final String attack_health_red = "attack_health_red";
        public static final String black = "black";
        public static final String blue = "blue";
        public static final String bright_blue = "bright_blue";
        public static final String bright_green = "bright_green";
        public static final String brown = "brown";
        public static final String campaign_heading_gold = "campaign_heading_gold";
        public static final String coliseum_brown = "coliseum_brown";
        public static final String coliseum_platinum = "coliseum_platinum";
        public static final String cyan = "cyan";
        public static final String gear_red = "gear_red";
	    public static final String gem = "gem";
        public static final String gray = "gray";
        public static final String gray_blue = "gray_blue";
        public static final String green = "green";
        public static final String item = "item";
        public static final String light_gray = "light_gray";
        public static final String main_dim = "main_dim";
        public static final String main_lit = "main_lit";
        public static final String med_blue = "med_blue";
        public static final String orange = "orange";
        public static final String personal_message_purple = "personal_message_purple";
        public static final String pink = "pink";
        public static final String progress_battle_green = "progress_battle_green";
        public static final String progress_experience = "progress_experience";
        public static final String progress_soul_stones = "progress_soul_stones";
        public static final String progress_vip = "progress_vip";
        public static final String purple = "purple";
        public static final String quest = "quest";
        public static final String red = "red";
        public static final String soft_blue = "soft_blue";
        public static final String soft_green = "soft_green";
        public static final String soft_orange = "soft_orange";
        public static final String soft_purple = "soft_purple";
        public static final String soft_red = "soft_red";
        /**
         * The field is tutorial_gold but its key is tut_gold, so a lookup by the field's name
         * would find nothing.
         */
        public static final String tutorial_gold = "tut_gold";
        public static final String vip = "vip";
        public static final String war_progress_blue = "war_progress_blue";
        public static final String white = "white";
        public static final String yellow = "yellow";
        public static final String yellow_pow = "yellow_pow";
	}

    /**
     * Colors.put replaces any entry under the same key, so calling init again swaps in new Color
     * objects for every key.
     */
    public static void init() {
        // The int constructor reads RGBA8888, so the last byte is alpha; each hex value here ends
        // in FF and is fully opaque.
        Colors.put(color.white, new Color(0xFFFFFFFF));
        Colors.put(color.black, new Color(0x000000FF));
        Colors.put(color.soft_blue, new Color(0x81D1E9FF));
        Colors.put(color.soft_purple, new Color(0xD69EF4FF));
        Colors.put(color.soft_orange, new Color(0xF3BC6DFF));
        Colors.put(color.soft_red, new Color(0xE75A4FFF));
        Colors.put(color.quest, new Color(0x00D4FFFF));
        Colors.put(color.item, new Color(0x00FF26FF));
        Colors.put(color.gem, new Color(0x00BAFFFF));
        Colors.put(color.pink, new Color(0xFF69B4FF));
        Colors.put(color.bright_blue, new Color(0x00D4FFFF));
        Colors.put(color.war_progress_blue, new Color(0x23F2F3FF));
        Colors.put(color.bright_green, new Color(0x00FF30FF));
        Colors.put(color.red, new Color(0xFF0000FF));
        Colors.put(color.attack_health_red, new Color(0xF65152FF));
        Colors.put(color.green, new Color(0x0FF011FF));
        Colors.put(color.attack_health_green, new Color(0xCDEE52FF));
        Colors.put(color.blue, new Color(0x1184BCFF));
        Colors.put(color.purple, new Color(0x964FD1FF));
        Colors.put(color.yellow, new Color(0xFFFF00FF));
        Colors.put(color.yellow_pow, new Color(0xEFD42FFF));
        Colors.put(color.orange, new Color(0xFF8800FF));
        Colors.put(color.cyan, new Color(0x00CCFFFF));
        // vip and campaign_heading_gold repeat soft_orange's value, as bright_blue repeats
        // quest's, yet each key gets its own Color object.
        Colors.put(color.vip, new Color(0xF3BC6DFF));
        Colors.put(color.gray, new Color(0x888888FF));
        Colors.put(color.light_gray, new Color(0xBFBFBFFF));
        Colors.put(color.gray_blue, new Color(0x8BB5D1FF));
        Colors.put(color.med_blue, new Color(0x85D7EFFF));
        Colors.put(color.progress_battle_green, new Color(0x1CFF41FF));
        Colors.put(color.progress_soul_stones, new Color(0x419DFDFF));
        Colors.put(color.progress_experience, new Color(0xF109FFFF));
        Colors.put(color.progress_vip, new Color(0xFFBF09FF));
        Colors.put(color.main_dim, new Color(0x706E69FF));
        Colors.put(color.main_lit, new Color(0xFFC940FF));
        Colors.put(color.campaign_heading_gold, new Color(0xF3BC6DFF));
        Colors.put(color.tutorial_gold, new Color(0xFFCC01FF));
        Colors.put(color.brown, new Color(0x2F190BFF));
        Colors.put(color.coliseum_brown, new Color(0x351B0FFF));
        Colors.put(color.coliseum_platinum, new Color(0x11A69DFF));
        Colors.put(color.soft_green, new Color(0x95F190FF));
        Colors.put(color.personal_message_purple, new Color(0xF4BEEFFF));
        // gear_red alone uses the float constructor, with components from 0 to 1 and alpha 1.
        Colors.put(color.gear_red, new Color(0.8f, 0f, 0f, 1f));
    }
	
	/** Fonts used by the game, each with its font name and whether it draws a shadow. */
	
	public enum Fonts {
		/**
		 * Each shadow variant shares its plain twin's font name and differs only in isShadow.
		 */
		Klepto(font.Klepto, false),
		Klepto_Shadow(font.Klepto, true),
		Swanse(font.Swanse, false),
		Swanse_Shadow(font.Swanse, true),
		/**
		 * The four language fonts have no shadow variant.
		 */
		ChineseFont(font.ChineseFont, false),
		JapaneseFont(font.JapaneseFont, false),
		KoreanFont(font.KoreanFont, false),
		RussianFont(font.RussianFont, false);
		
		private boolean isShadow;
		private String fontName;
		
		private Fonts (String fontName, boolean isShadow) {
			this.isShadow = isShadow;
			this.fontName = fontName;
		}
		
		/**
		 * Returns the name from font, not the constant's own name: Klepto_Shadow reports Klepto.
		 */
		public final String getFontName() {
			return fontName;
		}
		
		public final boolean isShadow() {
			return isShadow;
		}
	}

}
