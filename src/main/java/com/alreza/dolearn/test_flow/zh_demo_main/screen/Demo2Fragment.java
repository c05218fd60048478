/*
 * Demo tab with two buttons. Through Matisse, one picks a single image with cropping and the other
 * picks a single video, and the chosen file is then uploaded. Each button starts the picker for a
 * result with its own request code, and onActivityResult uses that code to choose a branch. The
 * image branch reads the crop path and the video branch reads the first selected path. Both
 * branches block the UI, upload under "DevTest" with id 1001, unblock in either callback and toast
 * through the current base activity.
 */
package com.alreza.dolearn.test_flow.zh_demo_main.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.fmk.CyGlideEngine;
import com.alreza.android.fmk.task.CommonReject;
import com.alreza.android.fmk.task.CommonResolve;
import com.alreza.android.fmk.task.CommonTask;
import com.alreza.android.netty.Netty;
import com.alreza.android.util.StringUtil;
import com.alreza.dolearn.R;
import com.lxj.matisse.Matisse;
import com.lxj.matisse.MimeType;
import com.orhanobut.logger.Logger;

import java.util.List;

public class Demo2Fragment extends BaseFragment {
	/**
	 * Request codes that tie each picker launch to its branch in onActivityResult; the two values
	 * must stay distinct.
	 */
	public static final int REQUEST_CODE_IMG_CHOOSE = 289;
	public static final int REQUEST_CODE_VIDEO_CHOOSE = 290;

	private LinearLayout testLayout;
	private Button uploadFileBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		LayoutInflater.from(getActivity()).inflate(R.layout.fragment_zr_test_2, topContentView);
		testLayout = topContentView.findViewById(R.id.zr_test_layout);

		uploadFileBtn = topContentView.findViewById(R.id.uploadFileBtn);
		uploadFileBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logger.w("to upload img now");
				// Starting the picker from the fragment sends the result back to this fragment's
				// onActivityResult. capture(true) also allows taking a new photo, and isCrop(true)
				// is why the result is later read as a crop path.
				Matisse.from(Demo2Fragment.this)
					.choose(MimeType.ofImage()) // 选择 mime的类型
					.capture(true)
					.maxSelectable(1) // 图片选择的最多数量
					.theme(R.style.Matisse_Dracula)
					.isCrop(true)
					.imageEngine(new CyGlideEngine()) // 使用的图片加载引擎
					.forResult(REQUEST_CODE_IMG_CHOOSE); //设置作为标记的请求码
			}
		});

		uploadVideoBtn = topContentView.findViewById(R.id.uploadVideoBtn);
		uploadVideoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.w("to upload img now");
				// Same setup as the image picker but for videos and without cropping, so the
				// result has to be read as a selection list rather than a crop path.
				Matisse.from(Demo2Fragment.this)
					.choose(MimeType.ofVideo()) // 选择 mime的类型
					.capture(true)
					.maxSelectable(1) // 图片选择的最多数量
					.theme(R.style.Matisse_Dracula)
					.imageEngine(new CyGlideEngine()) // 使用的图片加载引擎
					.forResult(REQUEST_CODE_VIDEO_CHOOSE); //设置作为标记的请求码
			}
		});
		return view;
	}

	private Button uploadVideoBtn;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case REQUEST_CODE_IMG_CHOOSE:{
				Logger.w("CHOOSE IMG RESULT CODE : %d", resultCode);
				// A cancelled or failed pick leaves the branch before any blocking or upload.
				if (resultCode != Activity.RESULT_OK) {
					break;
				}
				// Only the crop result is read, which matches isCrop(true) on the image picker.
				String cropPath = Matisse.obtainCropResult(data);
				Logger.w("cropPath: %s", cropPath);
				// The UI stays blocked until one of the two callbacks below calls unblock.
				block();
				Netty.uploadFile("DevTest", String.valueOf(1001), cropPath)
					.done(new CommonResolve() {
						@Override
						public CommonTask resolve(String src) {
							unblock();
							// The toast goes through whichever base activity is current when the
							// callback runs, and it is skipped if there is none.
							BaseActivity baseActivity = AppManager.currentBaseActivity();
							if(baseActivity != null){
								baseActivity.getHandlerSupport().toast("图片上传成功");
							}
							return null;
						}
					}, new CommonReject() {
						@Override
						public CommonTask reject(int ret, String msg, String src) {
							unblock();
							// A failure with an empty message unblocks and shows no toast.
							if (StringUtil.isEmpty(msg)) {
								return null;
							}
							BaseActivity baseActivity = AppManager.currentBaseActivity();
							if(baseActivity != null){
								baseActivity.getHandlerSupport().toast(msg);
							}

							return null;
						}
					});
				break;
			}
			case REQUEST_CODE_VIDEO_CHOOSE:{
				Logger.w("CHOOSE VIDEO RESULT CODE : %d", resultCode);
				if (resultCode != Activity.RESULT_OK) {
					break;
				}
				List<String> selectPath = Matisse.obtainSelectPathResult(data);
				// maxSelectable(1) limits the pick to one file, so only index 0 is read.
				String videoPath = selectPath.get(0);
				Logger.w("videoPath: %s", videoPath);
				block();
				Netty.uploadFile("DevTest", String.valueOf(1001), videoPath)
					.done(new CommonResolve() {
						@Override
						public CommonTask resolve(String src) {
							unblock();
							BaseActivity baseActivity = AppManager.currentBaseActivity();
							if(baseActivity != null){
								baseActivity.getHandlerSupport().toast("视频上传成功");
							}
							return null;
						}
					}, new CommonReject() {
						@Override
						public CommonTask reject(int ret, String msg, String src) {
							unblock();
							if (StringUtil.isEmpty(msg)) {
								return null;
							}
							BaseActivity baseActivity = AppManager.currentBaseActivity();
							if(baseActivity != null){
								baseActivity.getHandlerSupport().toast(msg);
							}
							return null;
						}
					});
				break;
			}
		}
	}

}
