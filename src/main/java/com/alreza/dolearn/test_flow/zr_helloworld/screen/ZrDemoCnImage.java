/*
 * Demo screen that loads five single images and three linked images, and shows the displayed size
 * and resource properties of each of the five once it is ready. onCreate inflates the layout into
 * the base activity's content view and caches every widget and label. onEnter attaches ready
 * callbacks and click listeners, then starts each load. The ready callbacks feed renderShowSize
 * and renderResProp, which write into the label pair cached for that image. The three linked
 * images share one click behaviour that opens a preview over all three.
 */
package com.alreza.dolearn.test_flow.zr_helloworld.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.engine.CyEngine;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.util.UnitTrans;
import com.alreza.android.widget.cn_res_load.ImageReadyCallback;
import com.alreza.android.widget.cn_res_load.cn_image.CnImage;
import com.alreza.dolearn.R;
import com.noober.background.BackgroundLibrary;

import java.util.ArrayList;
import java.util.List;

public class ZrDemoCnImage extends BaseActivity {
    /**
     * Five images have paired labels; picSA, picSB and picSC have no labels and only open the
     * shared preview.
     */
    private CnImage picA, picB, picC, picD, picE, picSA, picSB, picSC;
    private TextView picAResProp, picAShowSize;
    private TextView picBResProp, picBShowSize;
    private TextView picCResProp, picCShowSize;
    private TextView picDResProp, picDShowSize;
    private TextView picEResProp, picEShowSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The library is injected before super.onCreate so its inflater hook is in place before
        // the layout is inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // The views looked up below exist only after this inflation, so every findViewById call
        // must come after it.
        LayoutInflater.from(this).inflate(R.layout.activity_test_cn_image, topContentView);
        this.setTitle("CnImage测试");
        picA = findViewById(R.id.picA);
        picB = findViewById(R.id.picB);
        picC = findViewById(R.id.picC);
        picD = findViewById(R.id.picD);
        picE = findViewById(R.id.picE);
        picAShowSize = findViewById(R.id.picAShowSize);
        picAResProp = findViewById(R.id.picAResProp);
        picBShowSize = findViewById(R.id.picBShowSize);
        picBResProp = findViewById(R.id.picBResProp);
        picCShowSize = findViewById(R.id.picCShowSize);
        picCResProp = findViewById(R.id.picCResProp);
        picDShowSize = findViewById(R.id.picDShowSize);
        picDResProp = findViewById(R.id.picDResProp);
        picEShowSize = findViewById(R.id.picEShowSize);
        picEResProp = findViewById(R.id.picEResProp);

        this.picSA = findViewById(R.id.picSA);
        this.picSB = findViewById(R.id.picSB);
        this.picSC = findViewById(R.id.picSC);
    }

    /**
     * Writes the widget's resource-property JSON string, prefixed with "ResProp:", into the given
     * label.
     */
    private void renderResProp(CnImage img, TextView tvResProp) {
        String resPropJson = img.getResPropJson();
        tvResProp.setText("ResProp:" + resPropJson);
    }

    /**
     * Reports the width and height set in the view's layout params, not a measured size, each
     * converted from pixels with UnitTrans.px2mm and joined as "W x H".
     */
    private void renderShowSize(CnImage img, TextView tvShowSize) {
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        tvShowSize.setText("showSize: " + UnitTrans.px2mm(lp.width) + "x" + UnitTrans.px2mm(lp.height));
    }

    //获取页面的内容
    @Override
    protected void onEnter() {
        // Each setter returns the widget, so the ready callback and click listener are attached in
        // one chain before load is called.
        picA.setImageReadyCallback(new ImageReadyCallback() {
                    @Override
                    public boolean onReady(CnImage cnImage) {
                        // cnImage is the widget that became ready, so the labels show its state at
                        // that moment.
                        renderShowSize(cnImage, ZrDemoCnImage.this.picAShowSize);
                        renderResProp(cnImage, ZrDemoCnImage.this.picAResProp);
                        return true;
                    }
                })
                .setImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview gets a one-element array with picA's current URL, so only
                        // this image is shown.
                        CyEngine.previewImage(ZrDemoCnImage.this, new String[]{picA.getImgeUrl()});
                    }
                })
                .load(132L);

        // picB to picE repeat picA's setup with the same load argument but without a click
        // listener; only their target labels differ.
        picB.setImageReadyCallback(new ImageReadyCallback() {
            @Override
            public boolean onReady(CnImage cnImage) {
                renderShowSize(cnImage, ZrDemoCnImage.this.picBShowSize);
                renderResProp(cnImage, ZrDemoCnImage.this.picBResProp);
                return true;
            }
        }).load(132L);

        picC.setImageReadyCallback(new ImageReadyCallback() {
                    @Override
                    public boolean onReady(CnImage cnImage) {
                        renderShowSize(cnImage, ZrDemoCnImage.this.picCShowSize);
                        renderResProp(cnImage, ZrDemoCnImage.this.picCResProp);
                        return true;
                    }
                })
                .load(132L);

        picD.setImageReadyCallback(new ImageReadyCallback() {
                    @Override
                    public boolean onReady(CnImage cnImage) {
                        renderShowSize(cnImage, ZrDemoCnImage.this.picDShowSize);
                        renderResProp(cnImage, ZrDemoCnImage.this.picDResProp);
                        return true;
                    }
                })
                .load(132L);

        picE.setImageReadyCallback(new ImageReadyCallback() {
                    @Override
                    public boolean onReady(CnImage cnImage) {
                        renderShowSize(cnImage, ZrDemoCnImage.this.picEShowSize);
                        renderResProp(cnImage, ZrDemoCnImage.this.picEResProp);
                        return true;
                    }
                })
                .load(132L);

        // All three linked images build the list in the fixed order SA, SB, SC and pass the
        // clicked image's position in it, here 0, so the preview opens on that image.
        picSA.setImageClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // The list is rebuilt on every click, so it holds the URLs the images have
                       // at click time rather than at setup.
                       List<String> imgList = new ArrayList<>();
                       imgList.add(picSA.getImgeUrl());
                       imgList.add(picSB.getImgeUrl());
                       imgList.add(picSC.getImgeUrl());
                       CyEngine.previewImage(ZrDemoCnImage.this, imgList, 0);
                   }
               })
               .load(25788L);

        this.picSB.setImageClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       List<String> imgList = new ArrayList<>();
                       imgList.add(picSA.getImgeUrl());
                       imgList.add(picSB.getImgeUrl());
                       imgList.add(picSC.getImgeUrl());
                       // Index 1 is picSB's slot in the list, so changing the list order means
                       // changing all three indexes too.
                       CyEngine.previewImage(ZrDemoCnImage.this, imgList, 1);
                   }
               })
               .load(25528L);

        this.picSC.setImageClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       List<String> imgList = new ArrayList<>();
                       imgList.add(picSA.getImgeUrl());
                       imgList.add(picSB.getImgeUrl());
                       imgList.add(picSC.getImgeUrl());
                       CyEngine.previewImage(ZrDemoCnImage.this, imgList, 2);
                   }
               })
               .load(26355L);
    }

    /**
     * Adds no preload task of its own and returns whatever the base activity returns.
     */
    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }
}
