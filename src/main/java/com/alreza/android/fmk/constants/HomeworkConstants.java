/*
 * Numeric homework submission states 0, 1 and 2, stored as short.
 */
package com.alreza.android.fmk.constants;

public class HomeworkConstants {
    public static final short HwChannelStatus_未提交 = 0;

    public static final short HwChannelStatus_已提交待审核 = 1;

    public static final short HwChannelStatus_已完成 = 2;
}
