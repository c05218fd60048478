/*
 * Presents a dialog for choosing one child from a horizontal list before an order is submitted.
 * The constructor inflates the layout and wires a KidSkuAdapter that starts with no data. setup
 * must run next: it stores the list, substituting an empty one for null. If no entry is active,
 * the first is marked active. Tapping an item makes it the only active entry by cid, and the order
 * button passes whichever entry is active at that moment to the callback. The active flags on the
 * list's WKid objects are the only selection state, shared by the adapter, these click handlers
 * and getSelectedKid.
 */
package com.alreza.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.widget.dialog.cb.KidSkuPicCompletedCallback;
import com.alreza.android.widget.dialog.module.KidSkuAdapter;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.dolearn.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class LessonSkuSelectDialog extends Dialog {

    private BaseActivity ctx;
    private LayoutInflater inflater;
    private KidSkuAdapter kidAdapter;
    private List<WKid> kids;

    private RecyclerView recyclerView;
    private ImageView closeBtn;
    private RadioButton clzzBtn;
    private Button orderBtn;

    public LessonSkuSelectDialog(BaseActivity ctx) {
        super(ctx, R.style.AlrezaDialog_HalfTransparent);
        this.ctx = ctx;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_sku_select, null);
        setContentView(view);

        recyclerView = (RecyclerView) view.findViewById(com.lxj.matisse.R.id.recyclerView);

        LinearLayoutManager lm = new LinearLayoutManager(ctx);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(lm);

        // The adapter starts with null data; setup supplies the list with setNewData.
        kidAdapter = new KidSkuAdapter(this.ctx, this, null);


        // Any tap on the root content view dismisses the dialog without running the close
        // callback.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
        clzzBtn = (RadioButton) view.findViewById(R.id.clzzBtn);
        orderBtn = (Button) view.findViewById(R.id.orderBtn);

        // This text view is the adapter's empty view, shown when the list has no entries.
        kidAdapter.setEmptyView((TextView) inflater.inflate(R.layout.header_one_text_4_skugrp, null));
        recyclerView.setAdapter(kidAdapter);
    }


    /**
     * Example: three kids, none active: index 0 becomes active. If index 1 is already active,
     * nothing changes. An empty or null list is left as it is.
     */
    public void testPickedAKid() {
        if (kids == null || kids.size() == 0) {
            return;
        }
        for (int i = 0; i < kids.size(); i++) {
            if (kids.get(i).active) {
                return;
            }
        }
        kids.get(0).active = true;
    }

    @Nullable
    public WKid getSelectedKid() {
        if (kids == null || kids.size() == 0) {
            return null;
        }

        for (int i = 0; i < kids.size(); i++) {
            if (kids.get(i).active) {
                return kids.get(i);
            }
        }

        return null;

    }

    /**
     * @param orderFlag:是否购物车操作
     */
    public void setup(String classInfo, @Nullable List<WKid> kids,
    @Nullable final KidSkuPicCompletedCallback onSubmit,@Nullable final Runnable onClose, boolean orderFlag) {
        // The caller's list is stored as is, so setting active flags here changes the caller's
        // WKid objects.
        this.kids = kids;
        if (this.kids == null) {
            this.kids = new ArrayList<>();
        }
        // Runs before the data reaches the adapter, so the first render already shows a selection.
        testPickedAKid();
        kidAdapter.setNewData(this.kids);

        clzzBtn.setText(classInfo);
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubmit != null) {
                    final WKid selKid = getSelectedKid();
                    // Can pass null when the list is empty, so onSubmit must accept null.
                    onSubmit.onKidSelected(selKid);
                }
                // The dialog closes whether or not onSubmit was given.
                dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClose!=null){
                    onClose.run();
                }

                dismiss();
            }
        });

        kidAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WKid kid = kidAdapter.getItem(position);
                List<WKid> kidList = kidAdapter.getData();

                for (int i = 0; i < kidList.size(); i++) {
                    final WKid kidItem = kidList.get(i);
                    // Matching is by cid, so every entry sharing the tapped cid becomes active. A
                    // null cid on any entry throws here.
                    if (kidItem.cid.equals(kid.cid)) {
                        kidItem.active = true;
                    } else {
                        kidItem.active = false;
                    }
                }

                // A full refresh redraws every item, because a tap can change the active flag of
                // any entry.
                kidAdapter.notifyDataSetChanged();
            }
        });
        // Cart mode changes only the button's colour and label; the submit callback is the same in
        // both modes.
        if (orderFlag) {
            orderBtn.setBackgroundColor(Color.parseColor("#8298e2"));
            orderBtn.setText("加入购物车");
        }
        // Runs AutoSize's global density conversion on the activity as the last step of setup.
        AutoSize.autoConvertDensityOfGlobal(ctx);
    }

}
