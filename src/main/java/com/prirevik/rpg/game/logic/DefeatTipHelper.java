/*
 * Holds four defeat-screen tips, each built from an image path plus localized detail and header
 * text, and picks two different ones at random.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.common.util.Pair;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.TimeUtil;

import java.util.ArrayList;
import java.util.Random;

public class DefeatTipHelper {
	private static ArrayList<Tip> tips = new ArrayList<>();

	static {
		tips.add(new Tip("base/defeat_tips/tip_level_up",      Strings.TIP_DETAIL_1.toString(), Strings.TIP_HEADER_1.toString()));
		tips.add(new Tip("base/defeat_tips/tip_evolve_hero",   Strings.TIP_DETAIL_2.toString(), Strings.TIP_HEADER_2.toString()));
		tips.add(new Tip("base/defeat_tips/tip_upgrade_skills",Strings.TIP_DETAIL_3.toString(), Strings.TIP_HEADER_3.toString()));
		tips.add(new Tip("base/defeat_tips/tip_equip_gear",    Strings.TIP_DETAIL_4.toString(), Strings.TIP_HEADER_4.toString()));
	}

	public static Pair<Tip,Tip> getRandomTipPair() {
		Random random = new Random();
		// Seeded from server time, so calls within the same millisecond get the same pair.
		random.setSeed(TimeUtil.serverTimeNow());
		int t1 = random.nextInt(tips.size());
		// With four tips the offset from t1 is nextInt(2) + 1, so 1 or 2, and t2 never equals t1;
		// e.g. t1 = 3, offset 2 gives (3 + 2) % 4 = 1.
		int t2 = (t1 + random.nextInt(tips.size() - 2) + 1) % tips.size();
		return new Pair<Tip,Tip>(tips.get(t1),tips.get(t2));
	}
}
