/*
 * Bundles a WKid list with a record id, school and grade strings.
 */
package com.alreza.coop.wild.vo.fe.train;

import java.util.List;

public class WNtSupportCache {

	public List<WKid> kids;
	public String lstRecordId;// lastest record id
	public String school;
	public String grade;
}
