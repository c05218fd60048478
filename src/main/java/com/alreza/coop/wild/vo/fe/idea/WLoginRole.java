/*
 * Holds the homePage, role and roleName strings for a login role.
 */
package com.alreza.coop.wild.vo.fe.idea;

public class WLoginRole {
	
	public String homePage;
	public String role;
	public String roleName;
	
}
