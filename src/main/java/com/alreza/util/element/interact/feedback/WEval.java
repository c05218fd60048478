/*
 * Holds one evaluation: its author, the target it attaches to, its text, its timestamp, and image,
 * video and voice lists as strings.
 */
package com.alreza.util.element.interact.feedback;

import java.util.List;

public class WEval {
    public long eid;
    public long uid;
    public long attachId; // 点评所依附的目标的id
    public List<String> imgs;
    public List<String> videos;
    public List<String> voices;
    public String evalContent;
    public String ts;
    public String portrait;
    public String nickname;
    public boolean isSelf;
}
