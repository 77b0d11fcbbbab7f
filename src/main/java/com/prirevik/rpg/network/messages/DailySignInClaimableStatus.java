/*
 * Lists eight daily sign-in claim states; valuesCached returns one shared array instead of cloning
 * values() on each call.
 */
package com.prirevik.rpg.network.messages;

public enum DailySignInClaimableStatus 
{
	UNCLAIMABLE_TODAY, UNCLAIMABLE_ALREADY_CLAIMED, UNCLAIMABLE_REQUIRES_VIP, NORMAL_CLAIMABLE, VIP_CLAIMABLE, BOTH_CLAIMABLE,
	UNCLAIMABLE_ALREADY_VIP_CLAIMED, UNCLAIMABLE_EXTRA_VIP_CLAIMED;
	
	private static DailySignInClaimableStatus[] values = values();
    public static DailySignInClaimableStatus[] valuesCached() { return values; };
}
