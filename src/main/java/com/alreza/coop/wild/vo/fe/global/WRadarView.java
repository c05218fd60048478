/*
 * Holds a radar chart: dimension count, maximum value and the dimension list.
 */
package com.alreza.coop.wild.vo.fe.global;

import java.util.List;

public class WRadarView {

	public int dimenCnt;
	public int maxValue;

	public List<WRadarDimension> dimens;

}
