/*
 * Builds a screen where the user enters a child's name and picks a school grade, then sends a
 * kid-create request and closes the screen on success. A static table of grade options is built
 * once when the class loads. Its names are copied into a string array that the grade picker dialog
 * shows. The picker stores the chosen position in pickGradeIdx, and the submit handler maps that
 * same position back to the grade's id, so the array and the list must keep the same order.
 */
package com.alreza.dolearn.flow.input_child.screen;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.coop.wild.vo.be.global.WOption;
import com.alreza.coop.wild.web.api.frontend.train.req.NtKidCreateReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.NtKidCreateResp;
import com.alreza.dolearn.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

public class InputChildActivity extends BaseActivity {
	/**
	 * Grade options in display order. Each id must be a numeric string, because submit parses it
	 * with Long.parseLong, and a non-numeric id would throw NumberFormatException there.
	 */
	public static final List<WOption> Grades = new ArrayList<>();
	/**
	 * Display names that match Grades index for index. getPopupGradeList fills it once at the end
	 * of the static block, so it is non-null before any dialog opens.
	 */
	public static String[] PopupGradeList = null;

	static {
		WOption opt = new WOption();
		opt.id = "1";
		opt.name = "幼儿园小班";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "2";
		opt.name = "幼儿园中班";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "3";
		opt.name = "幼儿园大班";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "11";
		opt.name = "小学一年级";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "12";
		opt.name = "小学二年级";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "13";
		opt.name = "小学三年级";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "14";
		opt.name = "小学四年级";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "15";
		opt.name = "小学五年级";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "16";
		opt.name = "小学六年级";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "21";
		opt.name = "初中一年级";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "22";
		opt.name = "初中二年级";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "23";
		opt.name = "初中三年级";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "31";
		opt.name = "高中一年级";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "32";
		opt.name = "高中二年级";
		Grades.add(opt);

		opt = new WOption();
		opt.id = "33";
		opt.name = "高中三年级";
		Grades.add(opt);
		// Called only after every option is added, because the array is sized from Grades.size()
		// and is never rebuilt once it is non-null; with the 15 options above it gets 15 names.
		getPopupGradeList();
	}

	private static String[] getPopupGradeList() {
		if (PopupGradeList == null) {
			PopupGradeList = new String[Grades.size()];
			for (int i = 0; i < Grades.size(); i++) {
				PopupGradeList[i] = Grades.get(i).name;
			}
		}
		return PopupGradeList;
	}

	private LinearLayout pickGradeRow;
	private TextView gradeText;
	private TextView gradeBtn;
	private EditText kidNameInput;
	/**
	 * Index into both Grades and PopupGradeList. It starts at 0, so submitting without opening the
	 * picker sends the first option's id, 1.
	 */
	private int pickGradeIdx = 0;
	private TextView submit;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater.from(this)
					  .inflate(R.layout.activity_input_child, topContentView);
		setTitle("创建孩子档案");
		pickGradeRow = topContentView.findViewById(R.id.pickGradeRow);
		gradeText = topContentView.findViewById(R.id.gradeText);
		gradeBtn = topContentView.findViewById(R.id.gradeBtn);
		kidNameInput = topContentView.findViewById(R.id.kidNameInput);
		submit = topContentView.findViewById(R.id.submit);

		pickGradeRow.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// setCheckedIndex marks the current choice, so reopening the dialog shows the last
				// pick as selected.
				new QMUIDialog.CheckableDialogBuilder(getActivity())
						.setCheckedIndex(pickGradeIdx)
						.addItems(
								PopupGradeList,
								new DialogInterface.OnClickListener() {
									@Override public void onClick(DialogInterface dialog, int pickIdx) {
										// Only a tap on an item changes the index; the row text
										// turns black and the button label changes to show that a
										// grade has been chosen.
										pickGradeIdx = pickIdx;
										gradeText.setText(PopupGradeList[pickIdx]);
										gradeText.setTextColor(Color.BLACK);
										gradeBtn.setText("修改");
										dialog.dismiss();
									}
								})
						.create(R.style.QMUI_Dialog)
						.show();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				NtKidCreateReq req = new NtKidCreateReq();
				req.grade = Long.parseLong(Grades.get(pickGradeIdx).id);
				// Concatenating with an empty string turns the Editable into a String, and trim
				// then drops surrounding spaces, so an input of " abc " is sent as "abc".
				req.kidName = kidNameInput.getText() + "";
				req.kidName = req.kidName.trim();

				// The loading dialog stays up until unblock is called in the response or reject handler.
				showLoadingDialog(null);
				Netty.sendReq(req).done(
						new NtResolve<NtKidCreateResp>() {
							@Override public void resolve(NtKidCreateResp data, NettyTask task) {
								getHandlerSupport().unblock();

								// A nonzero retCode means the server refused the request; its
								// message is shown and the screen stays open so the user can try
								// again.
								if (data.retCode != 0) {
									WinToast.toast(getApplicationContext(), data.retMsg);
									return;
								}

								WinToast.toast(getApplicationContext(), "添加孩子成功");

								finish();
							}
						},
						new NtReject() {
							// Request failure: the loading dialog is released and the error text
							// shown, and the form keeps what was entered.
							@Override public void reject(String errMsg, Exception e, NettyTask task) {
								getHandlerSupport().unblock();
								WinToast.toast(getApplicationContext(), errMsg);
							}
						});
			}
		});
	}

	/**
	 * Both lifecycle overrides only delegate to BaseActivity; this screen adds no preload request
	 * of its own.
	 */
	@Override protected NettyTask onPreload() {
		return super.onPreload();
	}

	@Override protected void onEnter() {
		super.onEnter();
	}
}
