package com.alreza.android.fmk.rdt;

/**
 * Result of PageJumper.parse: the page type and its id, which parse has checked is numeric.
 */
public class JumpUnit {
    public String pageType;
    public String cid;
}
