/*
 * Response for one kid in one class. It carries the total, finished and remaining lesson counts
 * and the sign-in, missed and leave counts. It also carries the WKidSignIn rows.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WKidSignIn;

import java.util.List;

public class KidClzzSigninTableResp extends JMerResp {
	// 孩子id
	public long kid;

	// 班级id
	public long clzz;

	// 总课程数量
	public int totalLessonCnt;

	// 完成的
	public int finishedLessonCnt;

	// 还剩下的
	public int restLessonCnt;

	// 签到
	public int signInCnt;

	// 未签到
	public int unSignInCnt;

	// 请假
	public int leaveCnt;

	public List<WKidSignIn> tables;
}
