/*
 * Holds an upgrade prompt: force flag, next version, tips, title and page URL.
 */
package com.alreza.coop.wild.vo.fe.idea;

public class WAppUpgrade {

	public boolean forceUpdate;

	public String nextVersion;
	public String upgradeTips;
	public String upgradeTitle;
	public String upgradePageUrl;

}
