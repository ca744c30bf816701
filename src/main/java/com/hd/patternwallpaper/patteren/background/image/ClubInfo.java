/*
 * Plain holder pairing a RemoteConfig reference with one long value.
 */
package com.hd.patternwallpaper.patteren.background.image;

public class ClubInfo {

	public RemoteConfig samantha;
	
	public long clinics;

}
