/*
 * Collects an archive id and a password, sends them as a kid-binding request when the submit view
 * is tapped, and closes the screen once the server accepts. The layout is inflated into the base
 * class's topContentView, so the view lookups must run after the inflate call. A non-zero retCode
 * keeps the screen open and shows the server's message so the user can correct the input.
 */
package com.alreza.dolearn.flow.bind_child.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.coop.wild.web.api.frontend.train.req.NtKidBindReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.NtKidBindResp;
import com.alreza.dolearn.R;

public class BindChildActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.activity_bind_child, topContentView);

        setTitle("绑定孩子");

        archiveIdInput = topContentView.findViewById(R.id.archiveIdInput);
        paswInput = topContentView.findViewById(R.id.paswInput);
        submit = topContentView.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NtKidBindReq req = new NtKidBindReq();
                // Both fields are trimmed, and empty input is still sent, leaving the server to
                // reject it.
                req.archiveId = archiveIdInput.getText().toString().trim() ;
                req.pasw = paswInput.getText().toString().trim() ;
                showLoadingDialog(null);
                Netty.sendReq(req).done(new NtResolve<NtKidBindResp>() {
                    @Override
                    public void resolve(NtKidBindResp dat, NettyTask nettyTask) {
                        // Called before the retCode check, so the blocked state is released on
                        // both the error path and the success path.
                        getHandlerSupport().unblock();
                        if( dat.retCode != 0 ){
                            WinToast.toast(getApplicationContext(),dat.retMsg);
                            return;
                        }
                        WinToast.toast(getApplicationContext(),"孩子绑定成功");
                        // The screen closes only on success, returning the user to the previous
                        // screen.
                        finish();
                    }
                });
            }
        });
    }

    private EditText archiveIdInput ;
    private EditText paswInput ;
    private TextView submit ;

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    @Override
    protected void onEnter() {
        super.onEnter();
    }




}
