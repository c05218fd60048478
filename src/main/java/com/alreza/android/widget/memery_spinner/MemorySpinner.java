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
 * 带“最近选过”的下拉框：列表顶部先列出最近选过的至多memoryCount项，再列完整的items。
 * 回调里的pos总是该文字在items里的下标。setData后默认选中第一项，不触发回调；之后选中的项一变就回调。
 */
public class MemorySpinner extends AppCompatSpinner {
    private int memoryCount = 0;
    private List<String> memory = new ArrayList<>();
    private List<String> items = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private MemorySelectionChanged callback;
    private String selectedText;

    public MemorySpinner(Context context) {
        this(context, null);
    }

    public MemorySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, shown);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onPicked(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setMemoryCount(int count) {
        memoryCount = Math.max(0, count);
        trimMemory();
    }

    public void setCallback(MemorySelectionChanged callback) {
        this.callback = callback;
    }

    public void setData(List<String> memoryItems, List<String> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<String>();
        this.memory = new ArrayList<>();
        if (memoryItems != null) {
            for (String m : memoryItems) {
                if (this.items.contains(m) && !memory.contains(m)) memory.add(m);
            }
        }
        trimMemory();
        selectedText = this.items.isEmpty() ? null : this.items.get(0);
        refresh();
    }

    private void onPicked(int position) {
        if (position < 0 || position >= shown.size()) return;
        String text = shown.get(position);
        if (text.equals(selectedText)) return;
        selectedText = text;
        int pos = position >= memory.size() ? position - memory.size() : items.indexOf(text);
        if (memoryCount > 0) {
            memory.remove(text);
            memory.add(0, text);
            trimMemory();
            refresh();
        }
        if (callback != null) callback.onMermorySelectionChanged(pos, text);
    }

    private void trimMemory() {
        while (memory.size() > memoryCount) memory.remove(memory.size() - 1);
    }

    /**
     * 重建显示列表并选中当前文字（记忆区有则选记忆区那一项）
     */
    private void refresh() {
        shown.clear();
        shown.addAll(memory);
        shown.addAll(items);
        adapter.notifyDataSetChanged();
        int idx = selectedText == null ? -1 : shown.indexOf(selectedText);
        if (idx >= 0) setSelection(idx, false);
    }
}
