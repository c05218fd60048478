/*
 * Response carrying homework units as a list of WHomeworkUnit entries.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WHomeworkUnit;

import java.util.List;

public class NtHomeworkUnitsResp extends JMerResp {
	public List<WHomeworkUnit> units;
}
