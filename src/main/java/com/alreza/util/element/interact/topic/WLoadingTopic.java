/*
 * Holds one topic as loaded: its id, title, author details, timestamp, its list of content units,
 * and body text with an encryption flag and factor.
 */
package com.alreza.util.element.interact.topic;

import java.util.List;

public class WLoadingTopic {
    public long tid;
    public long linkCyPageId;
    public long outerSubject;
    public String title;
    public String dtp;
    public long uid;
    public String nickname;
    public String portrait;
    public String ts;
    public List<WCommonTopicUnit> units;
    public String content;
    public boolean contentEncrypt;
    public String encryptFactor;
}
