package com.hd.patternwallpaper.patteren.background.image;

// Field names match the keys of the stored JSON read through Gson.
public class RemoteConfig {
	
	public long back;
	public long coins;
	public String concerto11;
	public String concerto12;
	public String concerto21;
	public String concerto22;
	public String concerto31;
	public String concerto32;
	public String concerto41;
	public String concerto42;
	public String crystals;
	public long dish;
	public String fireplace;
	public long oneself;
	public long rasul;
	public String stan;
	public String voters;

}
