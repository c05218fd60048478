/*
 * Holds one shout attached to a target, with user id, sid, nickname and portrait.
 */
package com.alreza.util.element.interact.feedback;

public class WSwi {
    public long attachId; // 喊话所依附的目标的id
    public long uid;
    public long sid;
    public String nickname;
    public String portrait;
    public boolean isSelf;
}
