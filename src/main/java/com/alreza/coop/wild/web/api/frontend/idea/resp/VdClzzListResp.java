/*
 * Response holding one list of WOnlineLesson, the same element type as DeleIndexPageResp.lessons.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WOnlineLesson;

import java.util.List;

public class VdClzzListResp extends JMerResp {
    public List<WOnlineLesson> lessons;
}
