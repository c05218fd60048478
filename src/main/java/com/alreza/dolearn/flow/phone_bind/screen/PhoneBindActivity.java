/*
 * Binds a phone number using a picture code and an SMS code. onPreload requests a picture code,
 * which onEnter shows from preLoadResp; tapping the picture fetches a new one and overwrites
 * preLoadResp. Typing an 11-character number enables the SMS button. Its request carries the
 * picture's src, the typed picture code and the number. On success, a 60-second
 * CheckCodeCountDownTimer locks the button and the number field is disabled. The bind button
 * checks the lengths of the number and the code locally, sends ClntSmsBindReq and closes the
 * screen on success. onDestroy cancels any running timer.
 */
package com.alreza.dolearn.flow.phone_bind.screen;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.web.api.frontend.global.req.ClntSmsBindReq;
import com.alreza.coop.wild.web.api.frontend.global.req.ImnCodeReq;
import com.alreza.coop.wild.web.api.frontend.global.resp.ClntSmsBindResp;
import com.alreza.coop.wild.web.api.frontend.global.resp.ImnCodeResp;
import com.alreza.coop.wild.web.api.frontend.train.req.TrSmsRegisterCodeReq;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.phone_bind.module.CheckCodeCountDownTimer;
import com.noober.background.BackgroundLibrary;

public class PhoneBindActivity extends BaseActivity {

    /**
     * Set on the first successful SMS request and not cleared until onDestroy. While it is set,
     * afterTextChanged no longer enables the button, so only the countdown's onFinish makes it
     * clickable again.
     */
    private CheckCodeCountDownTimer timmer;
    private ImageView imnCodePic;
    private EditText phoneInput;
    private EditText imnCodeInput;
    private EditText checkCodeInput;
    private TextView getCheckCode;
    private TextView bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_phone_bind, topContentView);

        setTitle("手机绑定");
        imnCodePic = (ImageView) topContentView.findViewById(R.id.imnCodePic);
        phoneInput = (EditText) topContentView.findViewById(R.id.phoneInput);
        imnCodeInput = (EditText) topContentView.findViewById(R.id.imnCodeInput);
        checkCodeInput = (EditText) topContentView.findViewById(R.id.checkCodeInput);
        getCheckCode = (TextView) topContentView.findViewById(R.id.getCheckCode);
        bind = (TextView) topContentView.findViewById(R.id.bind);

        // Starts disabled until the number field reaches 11 characters.
        getCheckCode.setClickable(false);
    }

    @Override
    protected NettyTask onPreload() {
        return Netty.sendReq(new ImnCodeReq());
    }

    private void resetImnCode(){
        ImnCodeReq imnCodeReq = new ImnCodeReq();
        showLoadingDialog(null);
        Netty.sendReq(imnCodeReq).done(new NtResolve<ImnCodeResp>() {
            @Override
            public void resolve(ImnCodeResp resp, NettyTask task) {
                // Releases the loading dialog shown above before the result is checked, so it
                // closes on both success and error codes.
                getHandlerSupport().unblock();
                if(resp.retCode!=0){
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }
                // Storing the new response makes fetchCheckCode send the src of the picture now on
                // screen, which matches the code the user types.
                preLoadResp = resp;
                Glide.with(PhoneBindActivity.this).load(resp.src).into(imnCodePic);
            }
        });
    }

    /**
     * Casts the base class's preLoadResp to ImnCodeResp and returns null when nothing is stored.
     */
    private ImnCodeResp transPreload(){
        return preLoadResp!=null ? (ImnCodeResp) preLoadResp : null;
    }

    /**
     * Clickability and colour change together: gold when enabled and grey when disabled, the same
     * colours the countdown timer uses.
     */
    public void setGetCheckCodeBtn(boolean clickable){
        getCheckCode.setClickable(clickable);
        if(clickable){
            getCheckCode.setTextColor(0xFFD3AE79);
        }else{
            getCheckCode.setTextColor(0xFF999999);
        }
    }

    public void fetchCheckCode(){
        TrSmsRegisterCodeReq req = new TrSmsRegisterCodeReq();
        req.imnUrl = transPreload().src;
        req.imnCode = imnCodeInput.getText().toString();
        req.mobile = phoneInput.getText().toString();
        showLoadingDialog("获取验证码");

        Netty.sendReq(req).done(new NtResolve<JMerResp>() {
            @Override
            public void resolve(JMerResp resp, NettyTask task) {
                getHandlerSupport().unblock();
                if(resp.retCode!=0){
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }
                // Disabled at once; the timer's ticks keep it disabled until onFinish.
                setGetCheckCodeBtn(false);
                WinToast.toast(getApplicationContext(), "验证码成功发送");
                // Locking the number makes the later bind request use the number the code was sent
                // to. It stays locked after the countdown ends.
                phoneInput.setEnabled(false);
                // 60000 ms with 1000 ms steps gives about a one-minute lockout, with the label
                // updated each second.
                timmer = new CheckCodeCountDownTimer(getCheckCode, 60000, 1000);
                timmer.start();
            }
        });
    }

    @Override
    protected void onEnter() {
        ImnCodeResp resp = transPreload();
        Glide.with(this).load(resp.src).into(imnCodePic);

        imnCodePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetImnCode();
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enables the button, but only before the first code is
                // sent. Deleting characters afterwards never disables it again.
                if(s.length() == 11 && timmer==null){
                    setGetCheckCodeBtn(true);
                }
            }
        });
        // setOnClickListener makes the button clickable; it keeps the state it had instead.
        boolean checkCodeClickable = getCheckCode.isClickable();
        getCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier countdown is stopped before the success callback replaces timmer
                // with a new one, so two timers never write to the same view.
                if(timmer!=null){
                    timmer.cancel();
                }
                fetchCheckCode();
            }
        });
        // Restores the clickability captured just above, so the button stays disabled until
        // afterTextChanged enables it.
        getCheckCode.setClickable(checkCodeClickable);
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClntSmsBindReq req = new ClntSmsBindReq();
                req.mobile = phoneInput.getText().toString();
                req.checkCode = checkCodeInput.getText().toString();
                // These checks are local only: the number must be 11 characters and the code at
                // least 4. For example, a 3-character code is rejected without sending a request.
                if(StringUtil.isEmpty(req.mobile) || req.mobile.length()!=11){
                    WinToast.toast(getApplicationContext(), "请填写正确的手机号码");
                    return;
                }
                if(StringUtil.isEmpty(req.checkCode) || req.checkCode.length()<4){
                    WinToast.toast(getApplicationContext(), "请输入正确的短信验证码");
                    return;
                }
                // No loading dialog is shown here, so the reply only toasts or finishes the
                // screen.
                Netty.sendReq(req).done(new NtResolve<ClntSmsBindResp>() {
                    @Override
                    public void resolve(ClntSmsBindResp resp, NettyTask task) {
                        if(resp.retCode!=0){
                            WinToast.toast(getApplicationContext(), resp.retMsg);
                            return;
                        }
                        WinToast.toast(getApplicationContext(), "手机号码绑定成功");
                        PhoneBindActivity.this.finish();
                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the view after the screen is gone.
        if(timmer!=null) {
            timmer.cancel();
            timmer = null;
        }
        super.onDestroy();
    }
}
