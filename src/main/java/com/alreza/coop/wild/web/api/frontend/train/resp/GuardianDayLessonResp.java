/*
 * Response wrapping a list of WNtClzzLesson entries, held in the singular-named field lesson.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WNtClzzLesson;

import java.util.List;

public class GuardianDayLessonResp extends JMerResp {
	public List<WNtClzzLesson> lesson;
}
