/*
 * Video entry holding id, title, length and size strings, url, cover, flags and an int seekTo;
 * isPlaying defaults to false.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WVideoLesson {

	public long lid;
	public String title;
	public String lenInMin;
	public boolean free;
	public String url;
	public int w;
	public int h;
	public String cover;
	public boolean even;
	public String fileSize;
	
	public boolean isPlaying;
	public int seekTo;
}
