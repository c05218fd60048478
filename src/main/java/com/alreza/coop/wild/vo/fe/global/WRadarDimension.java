/*
 * Pairs one named dimension with its integer value.
 */
package com.alreza.coop.wild.vo.fe.global;

public class WRadarDimension {

	public String name;
	public int value;

}
