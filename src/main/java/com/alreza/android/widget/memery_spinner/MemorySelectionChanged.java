/*
 * Callback contract for MemorySpinner selection changes, passing the position and the text at it.
 */
package com.alreza.android.widget.memery_spinner;

/**
 * MemorySpinner选中项变化；pos是在完整列表items里的下标
 */
public interface MemorySelectionChanged {
    void onMermorySelectionChanged(int pos, String text);
}
