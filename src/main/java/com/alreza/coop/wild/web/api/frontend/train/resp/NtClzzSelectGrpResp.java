/*
 * Response holding four separate WOption lists, for school, category, grade and jidu options.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.be.global.WOption;

import java.util.List;

public class NtClzzSelectGrpResp extends JMerResp {
	public List<WOption> schoolOpts;

	public List<WOption> categoryOpts;

	public List<WOption> gradeOpts;

	public List<WOption> jiduOpts;
}
