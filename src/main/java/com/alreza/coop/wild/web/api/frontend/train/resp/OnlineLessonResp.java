/*
 * Response wrapping one WOnlineLesson in its field lesson.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WOnlineLesson;

public class OnlineLessonResp extends JMerResp {
	public WOnlineLesson lesson;
}
