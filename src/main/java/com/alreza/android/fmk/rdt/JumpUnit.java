package com.alreza.android.fmk.rdt;

/**
 * Result of PageJumper.parse. cid stays null when the URL has no query value.
 */
public class JumpUnit {
    public String pageType;
    public String cid;
}
