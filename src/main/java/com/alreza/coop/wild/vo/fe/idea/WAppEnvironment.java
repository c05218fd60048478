/*
 * Describes the running app: device, id, version, stage, system name, model and resolution.
 */
package com.alreza.coop.wild.vo.fe.idea;

public class WAppEnvironment {

	public String device;
	public String deviceId;
	public String version;

	public String stage;

	public String systemName;
	public String deviceModel;
	public int reso_w;
	public int reso_h;

}
