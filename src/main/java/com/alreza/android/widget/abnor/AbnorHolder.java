/*
 * Inflates a status panel with an image, two tip texts and a button, then configures it through
 * setters that each return this so calls can be chained. The caller adds getView's root to a
 * parent. Sizes and margins are given in mm values and converted through UnitTrans. Button
 * visibility depends on call order: setBtnText with empty text hides the button and setBtnListener
 * shows it again, so the last call wins.
 */
package com.alreza.android.widget.abnor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alreza.android.util.StringUtil;
import com.alreza.android.util.UnitTrans;
import com.alreza.dolearn.R;
import com.alreza.dolearn.app.DeleApplication;

public class AbnorHolder {
    /**
     * Child views are looked up once in the constructor, and every setter works on these
     * references.
     */
    private RelativeLayout abnorView;
    private ImageView abimg;
    private TextView abnorTips;
    private TextView abnor_tips2nd;
    private TextView jump;



    /**
     * The layout is inflated with no parent, so the root gets its layout params from whatever
     * container it is later added to.
     */
    private AbnorHolder(LayoutInflater layoutInflater) {
        abnorView = (RelativeLayout) layoutInflater.inflate(R.layout.widget_cn_abnor, null);
        abimg = (ImageView) abnorView.findViewById(R.id.abnor_img);
        abnorTips = (TextView) abnorView.findViewById(R.id.abnor_tips);
        abnor_tips2nd = (TextView) abnorView.findViewById(R.id.abnor_tips2nd);
        jump = (TextView) abnorView.findViewById(R.id.jump);
    }

    public static AbnorHolder create(LayoutInflater layoutInflater)
    {
        return new AbnorHolder(layoutInflater);
    }


    /**
     * Loads the drawable through the application context.
     */
    public AbnorHolder setIcon(int resId)
    {
        DeleApplication app=DeleApplication.getApp();
        Context context = app.getApplicationContext();
        abimg.setImageDrawable(context.getDrawable(resId));
        return this;
    }



    /**
     * Scales height to keep a 750:224 image ratio. A width of 750 px gives a height of 224 px, and
     * 375 px gives 112.
     */
    public AbnorHolder setIconWidth(int wmm)
    {
        ViewGroup.LayoutParams abimg_params = abimg.getLayoutParams();
        abimg_params.width = UnitTrans.transMM(wmm);
        abimg_params.height = abimg_params.width*224/750;//原始长宽比例
        abimg.setLayoutParams(abimg_params);
        return this;
    }

    public AbnorHolder setTips(final String tips) {

        abnorTips.setText(tips);
        return this;
    }

    /**
     * Empty text hides the second line, unlike setTips, which always shows whatever text it is
     * given.
     */
    public AbnorHolder setTips2nd(final String tips) {

        if (StringUtil.isEmpty(tips) )
        {
            abnor_tips2nd.setVisibility(View.GONE);
            return this;
        }
        abnor_tips2nd.setText(tips);
        abnor_tips2nd.setVisibility(View.VISIBLE);

        return this;
    }

    public AbnorHolder setBtnText(final String btnText) {

        if(StringUtil.isEmpty(btnText))
        {
            jump.setVisibility(View.GONE);
            return this;
        }

        jump.setText(btnText);
        jump.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Attaching a listener also makes the button visible.
     */
    public AbnorHolder setBtnListener(View.OnClickListener onClickListener)
    {
        jump.setOnClickListener(onClickListener);
        jump.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Despite the parameter names, these set exact width and height, not minimums.
     */
    public AbnorHolder setBtnSize(int minw,int minh)
    {
        ViewGroup.LayoutParams layoutParams = jump.getLayoutParams();
        layoutParams.width = UnitTrans.transMM(minw);
        layoutParams.height = UnitTrans.transMM(minh);
        jump.setLayoutParams(layoutParams);
        return this;
    }

    public AbnorHolder setBtnMarginTop(int mTopmm)
    {
        // The cast requires the button's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)jump.getLayoutParams();
        layoutParams.setMargins(
                0,
                UnitTrans.transMM(mTopmm),
                0,
                0);

        jump.setLayoutParams(layoutParams);
        return this;
    }



    public AbnorHolder showBtn(boolean isShow)
    {
        if(isShow){
            jump.setVisibility(View.VISIBLE);
        }
        else{
            jump.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Returns the root view from the constructor; each holder owns one view.
     */
    public View getView()
    {
        return abnorView;
    }
}
