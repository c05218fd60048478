/*
 * Holder of two school ids, each paired with its display string, plus an int count of bound
 * schools.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WMerUserInfoTrainExt {

	public long schoolMasterRefSchool;
	public String schoolMasterRefSchoolStr;
	
	public long areaSchoolMasterCurSchool;
	public String areaSchoolMasterCurSchoolStr;
	
	public int areaSchoolMasterBindSchoolCnt;
	
	
	
}
