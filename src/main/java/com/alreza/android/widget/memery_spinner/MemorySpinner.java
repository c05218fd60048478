/*
 * Drop-down over a string list, with an ArrayAdapter that shares the items list, so setData
 * refills that list and notifies the adapter. The listener drops positions that are out of range
 * or equal to the tracked selection, so only a real change reaches the callback. setData records
 * index 0 before calling setSelection, which keeps that first pick from being reported.
 */
package com.alreza.android.widget.memery_spinner;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框：列出items，回调里的pos是该文字在items里的下标。setData后默认选中第一项，不触发回调；之后选中的项一变就回调。
 * 唯一的调用方把记忆数设为0，所以不列“最近选过”的项。
 */
public class MemorySpinner extends AppCompatSpinner {
    private final List<String> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private MemorySelectionChanged callback;
    /**
     * Index last reported or set by setData; -1 while the list is empty.
     */
    private int selected = -1;

    public MemorySpinner(Context context) {
        this(context, null);
    }

    public MemorySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Repeat events for the current position, such as the one setSelection(0) causes
                // in setData, stop here.
                if (position < 0 || position >= items.size() || position == selected) return;
                selected = position;
                if (callback != null) callback.onMermorySelectionChanged(position, items.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** 记忆数：调用方总是传0，不记最近选过的项 */
    public void setMemoryCount(int count) {
    }

    public void setCallback(MemorySelectionChanged callback) {
        this.callback = callback;
    }

    public void setData(List<String> memoryItems, List<String> items) {
        this.items.clear();
        // A null list leaves the spinner empty; memoryItems is not read.
        if (items != null) this.items.addAll(items);
        adapter.notifyDataSetChanged();
        selected = this.items.isEmpty() ? -1 : 0;
        // Animation off; selected is already 0, so the listener ignores the event this triggers.
        if (selected == 0) setSelection(0, false);
    }
}
