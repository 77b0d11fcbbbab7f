/*
 * Holds fixed screen profiles for test runs, filled in static initializers. Each profile is a
 * String-to-Float map of width, height, density, pixels per inch and optional flags. The devices
 * map registers most profiles under a readable label so one can be picked by name, and callers
 * then read values with the key constants. The first static block links labels to the map objects
 * and the second fills those same objects, so the registry sees complete entries once class
 * initialization ends.
 */
package com.prirevik.rpg.util;

import java.util.HashMap;
import java.util.Map;

public class TestDevices {
	/**
	 * These are the keys for every profile map. Lookups use exact string equality, so a misspelled
	 * literal used in place of these constants simply finds nothing.
	 */
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String DENSITY = "density";
	public static final String TARGET_DENSITY = "targetDensity";
	public static final String PPIX = "ppix";
	public static final String PPIY = "ppiy";
	public static final String UNITS_PER_PIXEL = "units_per_pixel";
	/**
	 * The maps hold only Float values, so this flag is stored as 1f. Only the iPhone and iPad
	 * profiles set it; the others return null for it.
	 */
	public static final String IS_IOS = "iOSClient";
	
	/**
	 * The fields are final but the maps are ordinary HashMaps, so any code can still add or change
	 * entries at run time.
	 */
	public final static Map<String, Float> S2 = new HashMap<String, Float>();
	public final static Map<String, Float> S3 = new HashMap<String, Float>();
	public final static Map<String, Float> S4 = new HashMap<String, Float>();
	public final static Map<String, Float> S5 = new HashMap<String, Float>();
	public final static Map<String, Float> NEXUS_10 = new HashMap<String, Float>();
	public final static Map<String, Float> DROID3 = new HashMap<String, Float>();
	public final static Map<String, Float> HTC_ONE_X = new HashMap<String, Float>();
	public final static Map<String, Float> GALAXY_NOTE_10 = new HashMap<String, Float>();
	public final static Map<String, Float> GALAXY_NEXUS = new HashMap<String, Float>();
	public final static Map<String, Float> DROID_RAZR = new HashMap<String, Float>();
	public final static Map<String, Float> MOTO_X = new HashMap<String, Float>();
	public final static Map<String, Float> KINDLE_FIRE = new HashMap<String, Float>();
	public final static Map<String, Float> IPHONE_4 = new HashMap<String, Float>();
	public final static Map<String, Float> IPHONE_5 = new HashMap<String, Float>();
	public final static Map<String, Float> IPHONE_6 = new HashMap<String, Float>();
	public final static Map<String, Float> IPAD_2 = new HashMap<String, Float>();
	public final static Map<String, Float> IPAD_3 = new HashMap<String, Float>();
	public final static Map<String, Float> IPAD_MINI = new HashMap<String, Float>();
	
	public final static Map<String, Float> CAPTURE_2560x1440 = new HashMap<String, Float>();
	public final static Map<String, Float> CAPTURE_1920x1080 = new HashMap<String, Float>();
	public final static Map<String, Float> CAPTURE_1280x720 = new HashMap<String, Float>();
	public final static Map<String, Float> NEXUS_7 = new HashMap<String, Float>();
	public final static Map<String, Float> NEXUS_7_V2 = new HashMap<String, Float>();
	public final static Map<String, Float> Q8H_TABLET = new HashMap<String, Float>();
	public final static Map<String, Float> RCA_7_TABLET = new HashMap<String, Float>();
	public final static Map<String, Float> TEMP_DEVICE = new HashMap<String, Float>();

	/**
	 * Maps a display label to a profile, holding references to the maps above rather than copies.
	 * Being a HashMap, it iterates in no fixed order, so a listing built from it will not follow
	 * the order of the puts.
	 */
	public final static Map<String, Map<String, Float>> devices = new HashMap<String, Map<String, Float>>();
	/**
	 * DESKTOP is not put into devices, so it can be reached only through this field.
	 */
	public final static Map<String, Float> DESKTOP = new HashMap<String, Float>();
	static {
		// These puts run before the second static block fills the maps. That is fine because the
		// registry stores the same objects, which are complete once class initialization finishes.
		devices.put("S2", S2);
		devices.put("S3", S3);
		devices.put("S4", S4);
		// Labels must match exactly, including spaces and punctuation: devices.get("S5 (4k req)")
		// returns S5, while devices.get("S5") returns null.
		devices.put("S5 (4k req)", S5);
		devices.put("Droid3", DROID3);
		devices.put("HTC One X", HTC_ONE_X);
		devices.put("Galaxy Note 10", GALAXY_NOTE_10);
		devices.put("Galaxy Nexus", GALAXY_NEXUS);
		devices.put("Droid Razr", DROID_RAZR);
		devices.put("Moto X", MOTO_X);
		devices.put("Kindle Fire", KINDLE_FIRE);
		devices.put("iPhone 4, iPod Touch 4", IPHONE_4);
		devices.put("iPhone 5, iPod Touch 5", IPHONE_5);
		devices.put("iPhone 6, iPod Touch 6", IPHONE_6);
		devices.put("iPad 2", IPAD_2);
		devices.put("iPad 3, 4, Air, Mini 2", IPAD_3);
		devices.put("iPad Mini", IPAD_MINI);
		devices.put("Screen Capture - 2560x1440", CAPTURE_2560x1440);
		devices.put("Screen Capture - 1920x1080", CAPTURE_1920x1080);
		devices.put("Screen Capture - 1280x720", CAPTURE_1280x720);
		devices.put("Nexus 7", NEXUS_7);
		devices.put("Nexus 7 v2", NEXUS_7_V2);
		devices.put("Q8H 7' Tablet", Q8H_TABLET);
		devices.put("RCA 7' Tablet", RCA_7_TABLET);
		devices.put("Temp", TEMP_DEVICE);
	}

	static {
		// DESKTOP - Config
		DESKTOP.put(WIDTH, 1280f);
		// DESKTOP sets only width and height. A get of DENSITY or PPIX returns null, and unboxing
		// that into a float throws NullPointerException.
		DESKTOP.put(HEIGHT, 720f);

		// S2 - Config
		S2.put(WIDTH, 800f);
		S2.put(HEIGHT, 480f);
		S2.put(DENSITY, 1.5f);
		// PPIX and PPIY are kept apart because horizontal and vertical pixel density can differ,
		// as here: 217.714 against 218.495.
		S2.put(PPIX, 217.714f);
		S2.put(PPIY, 218.495f);

		// S3 - Config
		S3.put(WIDTH, 1280f);
		S3.put(HEIGHT, 720f);
		S3.put(DENSITY, 2f);
		S3.put(PPIX, 304.8f);
		S3.put(PPIY, 306.717f);

		// S4 - Config
		S4.put(WIDTH, 1920f);
		S4.put(HEIGHT, 1080f);
		S4.put(DENSITY, 3f);
		S4.put(PPIX, 442.451f);
		S4.put(PPIY, 439.351f);
		// TARGET_DENSITY is optional. Only S4, S5, NEXUS_7, Q8H_TABLET, RCA_7_TABLET and
		// TEMP_DEVICE set it, so readers must handle its absence; here it is 2 against a density
		// of 3.
		S4.put(TARGET_DENSITY, 2f);
		
		// S5 - Config
		S5.put(WIDTH, 1920f);
		S5.put(HEIGHT, 1080f);
		S5.put(DENSITY, 3f);
		S5.put(PPIX, 432.0f);
		S5.put(PPIY, 432.0f);
		S5.put(TARGET_DENSITY, 2f);

		// NEXUS_10 - Config
		NEXUS_10.put(WIDTH, 2560f);
		NEXUS_10.put(HEIGHT, 1600f);
		NEXUS_10.put(DENSITY, 2f);
		NEXUS_10.put(PPIX, 299f);
		NEXUS_10.put(PPIY, 299f);
		// UNITS_PER_PIXEL is set only here, in NEXUS_10; every other map returns null for it.
		NEXUS_10.put(UNITS_PER_PIXEL, 2f);
		
		// Motorola Droid3 - Config
		DROID3.put(WIDTH, 960f);
		DROID3.put(HEIGHT, 540f);
		DROID3.put(DENSITY, 1.5f);
		DROID3.put(PPIX, 274.32f);
		DROID3.put(PPIY, 273.978f);

		// HTC One X - Config
		HTC_ONE_X.put(WIDTH, 1280f);
		HTC_ONE_X.put(HEIGHT, 720f);
		HTC_ONE_X.put(DENSITY, 2f);
		HTC_ONE_X.put(PPIX, 345.057f);
		HTC_ONE_X.put(PPIY, 342.232f);
		
		// Samsung Galaxy Note 10 - Config
		GALAXY_NOTE_10.put(WIDTH, 1280f);
		GALAXY_NOTE_10.put(HEIGHT, 752f);
		GALAXY_NOTE_10.put(DENSITY, 1f);
		GALAXY_NOTE_10.put(PPIX, 149.825f);
		GALAXY_NOTE_10.put(PPIY, 150.519f);
		
		// Samsung Galaxy Nexus - Config
		GALAXY_NEXUS.put(WIDTH, 1196f);
		GALAXY_NEXUS.put(HEIGHT, 720f);
		GALAXY_NEXUS.put(DENSITY, 2f);
		GALAXY_NEXUS.put(PPIX, 315.31f);
		GALAXY_NEXUS.put(PPIY, 318.745f);
	       
        // Motorola Droid Razr - Config
		DROID_RAZR.put(WIDTH, 960f);
		DROID_RAZR.put(HEIGHT, 540f);
		DROID_RAZR.put(DENSITY, 1.5f);
		DROID_RAZR.put(PPIX, 368.06f);
		DROID_RAZR.put(PPIY, 365.225f);
	
		// Moto X - Config
		MOTO_X.put(WIDTH, 1280f);
		MOTO_X.put(HEIGHT, 720f);
		MOTO_X.put(DENSITY, 2f);
		MOTO_X.put(PPIX, 316f);
		MOTO_X.put(PPIY, 316f);

		// Kindle Fire - Config
		KINDLE_FIRE.put(WIDTH, 1024f);
		KINDLE_FIRE.put(HEIGHT, 600f);
		KINDLE_FIRE.put(DENSITY, 1.5f);
		KINDLE_FIRE.put(PPIX, 164.618f);
		KINDLE_FIRE.put(PPIY, 165.652f);
		
		// iPhone 4 - Config
		IPHONE_4.put(WIDTH, 960f);
		IPHONE_4.put(HEIGHT, 640f);
		IPHONE_4.put(DENSITY, 2f);
		IPHONE_4.put(PPIX, 326f);
		IPHONE_4.put(PPIY, 326f);
		IPHONE_4.put(IS_IOS, 1f);
		
		// iPhone 5 - Config
		IPHONE_5.put(WIDTH, 1136f);
		IPHONE_5.put(HEIGHT, 640f);
		IPHONE_5.put(DENSITY, 2f);
		IPHONE_5.put(PPIX, 326f);
		IPHONE_5.put(PPIY, 326f);
		IPHONE_5.put(IS_IOS, 1f);
		
		// iPhone 6 - Config
		IPHONE_6.put(WIDTH, 1334f);
		IPHONE_6.put(HEIGHT, 750f);
		IPHONE_6.put(DENSITY, 2f);
		IPHONE_6.put(PPIX, 326f);
		IPHONE_6.put(PPIY, 326f);
		IPHONE_6.put(IS_IOS, 1f);
		
		// iPad 2 - Config
		IPAD_2.put(WIDTH, 1024f);
		IPAD_2.put(HEIGHT, 768f);
		IPAD_2.put(DENSITY, 1f);
		IPAD_2.put(PPIX, 132f);
		IPAD_2.put(PPIY, 132f);
		IPAD_2.put(IS_IOS, 1f);
		
		// iPad 3 - Config
		IPAD_3.put(WIDTH, 1024f);
		IPAD_3.put(HEIGHT, 768f);
		IPAD_3.put(DENSITY, 2f);
		IPAD_3.put(PPIX, 264f);
		IPAD_3.put(PPIY, 264f);
		IPAD_3.put(IS_IOS, 1f);
		
		// iPad Mini - Config
		IPAD_MINI.put(WIDTH, 1024f);
		IPAD_MINI.put(HEIGHT, 768f);
		IPAD_MINI.put(DENSITY, 1f);
		IPAD_MINI.put(PPIX, 163f);
		IPAD_MINI.put(PPIY, 163f);
		IPAD_MINI.put(IS_IOS, 1f);
		
		// Screen Capture 2560x1440 - Config
		CAPTURE_2560x1440.put(WIDTH, 2560f);
		CAPTURE_2560x1440.put(HEIGHT, 1440f);
		CAPTURE_2560x1440.put(DENSITY, 2f);
		CAPTURE_2560x1440.put(PPIX, 300f);
		CAPTURE_2560x1440.put(PPIY, 300f);
		
		// Screen Capture 1920x1080 - Config
		CAPTURE_1920x1080.put(WIDTH, 1640f);
		CAPTURE_1920x1080.put(HEIGHT, 900f);
		CAPTURE_1920x1080.put(DENSITY, 2f);
		CAPTURE_1920x1080.put(PPIX, 300f);
		CAPTURE_1920x1080.put(PPIY, 300f);

		// Screen Capture 1280x720 - Config
		CAPTURE_1280x720.put(WIDTH, 1280f);
		CAPTURE_1280x720.put(HEIGHT, 720f);
		CAPTURE_1280x720.put(DENSITY, 2f);
		CAPTURE_1280x720.put(PPIX, 300f);
		CAPTURE_1280x720.put(PPIY, 300f);

		//Nexus 7 v1
		NEXUS_7.put(WIDTH, 1280f);
		NEXUS_7.put(HEIGHT, 736f);
		// Density here is fractional at 1.33. Q8H_TABLET repeats these exact numbers: width 1280,
		// height 736, density 1.33, 216 ppi and target 2.
		NEXUS_7.put(DENSITY, 1.33f);
		NEXUS_7.put(PPIX, 216f);
		NEXUS_7.put(PPIY, 216f);
		NEXUS_7.put(TARGET_DENSITY, 2f);

		//Nexus 7 v2
		NEXUS_7_V2.put(WIDTH, 1536f);
		NEXUS_7_V2.put(HEIGHT, 960f);
		NEXUS_7_V2.put(DENSITY, 2f);
		NEXUS_7_V2.put(PPIX, 323f);
		NEXUS_7_V2.put(PPIY, 323f);
		
		//Q8H 7' Tablets
		Q8H_TABLET.put(WIDTH, 1280f);
		Q8H_TABLET.put(HEIGHT, 736f);
		Q8H_TABLET.put(DENSITY, 1.33f);
		Q8H_TABLET.put(PPIX, 216f);
		Q8H_TABLET.put(PPIY, 216f);
		Q8H_TABLET.put(TARGET_DENSITY, 2f);

		//RCA 7' Tablets
		RCA_7_TABLET.put(WIDTH, 1024f);
		RCA_7_TABLET.put(HEIGHT, 552f);
		RCA_7_TABLET.put(DENSITY, 1f);
		RCA_7_TABLET.put(PPIX, 168f);
		// RCA_7_TABLET has unequal PPIX 168 and PPIY 177, and a TARGET_DENSITY of 1 that equals
		// its DENSITY.
		RCA_7_TABLET.put(PPIY, 177f);
		RCA_7_TABLET.put(TARGET_DENSITY,1f);

		//Temporary device
		TEMP_DEVICE.put(WIDTH, 1280f);
		TEMP_DEVICE.put(HEIGHT, 720f);
		TEMP_DEVICE.put(DENSITY, 2f);
		TEMP_DEVICE.put(PPIX, 305f);
		TEMP_DEVICE.put(PPIY, 305f);
		// TARGET_DENSITY 3 is above DENSITY 2 here, as in NEXUS_7 and Q8H_TABLET (2 over 1.33). S4
		// and S5 instead set a target below their density.
		TEMP_DEVICE.put(TARGET_DENSITY,3f);
	}
}
