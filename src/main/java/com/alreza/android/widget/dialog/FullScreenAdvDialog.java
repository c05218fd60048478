/*
 * Shows a full-screen dialog holding one advert image, loaded by Glide from a URL with
 * rounded-corner options. The constructor inflates the layout and sets the fade window animation;
 * setup must run afterwards because it finds the image and close views in that content. The close
 * button runs an optional callback before dismissing. A tap on the image opens the jump target
 * only when one is given, and it leaves the dialog open.
 */
package com.alreza.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.fmk.rdt.PageJumper;
import com.alreza.android.util.StringUtil;
import com.alreza.dolearn.R;

public class FullScreenAdvDialog extends Dialog {

    private Context ctx;

    public FullScreenAdvDialog(Context ctx) {
        super(ctx, R.style.AlrezaDialog_HalfTransparent);
        this.ctx = ctx;

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_pop_adv, null);

        // The animation is set on the window before the content is attached.
        this.getWindow().setWindowAnimations(R.style.AlrezaAnimate_AdvFade);
        setContentView(view);

    }

    public void setup(String url,final String advJump, @Nullable final Runnable onClick) {
        ImageView advImg = (ImageView) findViewById(R.id.fullScreenAdv);
        ImageView closeImg=(ImageView) findViewById(R.id.closeBtn);

        Glide.with(ctx).load(url).apply(ResConstants.GlideRoundCornerOptions).into(advImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClick!=null){
                    onClick.run();
                }
                dismiss();
            }
        });
        if(!StringUtil.isEmpty(advJump)){
            advImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ctx must be an Activity here; the cast throws for any other Context.
                    PageJumper.navigateTo(advJump, (Activity)ctx);
                }
            });
        }
    }
}
