/*
 * Displays the assignment details of a class: the fragment decodes a WNtGoodsDetailExt from the
 * JSON string in its "ext" argument, inflates a header of text fields and shows it above a
 * three-column timetable grid built from the same object's timetable. When the argument is empty,
 * ext stays null, the grid is given a null timetable and the header fields keep whatever the
 * layout sets.
 */
package com.alreza.dolearn.flow.clzz_detail.screen;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.util.JsonUtils;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.vo.fe.train.WNtGoodsDetailExt;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.clzz_detail.module.TimetableGridAdapter;

public class ClzzAssignDetailFragment extends BaseFragment {


    private TextView schoolName;
    private TextView dayStart;
    private TextView dayEnd;
    private TextView fitsGrades;
    private TextView studentMaxCnt;
    private TextView priceTotal;
    private TextView priceAddon;
    private TextView sessionCnt;
    private RecyclerView recyclerView;
    private TextView schoolLabel;

    private LinearLayout header;
    private TimetableGridAdapter ttAdapter;
    /**
     * Stays null when the "ext" argument is empty; each use below checks for that.
     */
    private WNtGoodsDetailExt ext = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rst = super.onCreateView(inflater, container, savedInstanceState);
        // The content goes into topContentView from the base class, so this inflate must happen
        // before the recycler view is looked up there.
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_assign_detail, topContentView);

        // Requires the fragment to have been given arguments; getArguments() returning null would
        // throw here.
        String extJson = this.getArguments().getString("ext");
        if (!StringUtil.isEmpty(extJson)) {
            ext = JsonUtils.fromJson(extJson, WNtGoodsDetailExt.class);
        }


        // Inflated with no parent, so it is attached nowhere until the adapter takes it as its
        // header view.
        header = (LinearLayout) inflater.inflate(R.layout.header_assign_detail, null);

        this.schoolLabel = (TextView) header.findViewById(R.id.schoolLabel);
        this.schoolName = (TextView) header.findViewById(R.id.schoolName);
        this.dayStart = (TextView) header.findViewById(R.id.dayStart);
        this.dayEnd = (TextView) header.findViewById(R.id.dayEnd);
        this.fitsGrades = (TextView) header.findViewById(R.id.fitsGrades);
        this.studentMaxCnt = (TextView) header.findViewById(R.id.studentMaxCnt);
        this.priceTotal = (TextView) header.findViewById(R.id.priceTotal);
        this.priceAddon = (TextView) header.findViewById(R.id.priceAddon);
        this.sessionCnt = (TextView) header.findViewById(R.id.sessionCnt);

        this.recyclerView = (RecyclerView) topContentView.findViewById(R.id.recyclerView);

        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3);
        this.recyclerView.setLayoutManager(layoutManager);
        this.ttAdapter = new TimetableGridAdapter(getContext(),
                (ext != null) ? ext.timetable : null);
        this.recyclerView.setAdapter(this.ttAdapter);

        this.ttAdapter.setHeaderView(header);

        if (ext != null) {
            this.schoolLabel.setText(ext.schoolLabel);
            this.schoolName.setText(ext.schoolName);
            this.dayStart.setText(ext.dayStart);
            this.dayEnd.setText(ext.dayEnd);
            this.fitsGrades.setText(StringUtil.join(ext.fitsGrades, "、"));
            // Appending an empty string turns the count into text, so it is not taken by the
            // setText overload that reads a resource id.
            this.studentMaxCnt.setText(ext.studentMaxCnt + "");
            // Prices arrive in fen; dividing by 100.0 gives yuan with two decimals, e.g. 12345
            // becomes "123.45".
            this.priceTotal.setText(String.format("%.2f", ext.priceTotalInFen / 100.0));
            this.priceAddon.setText(String.format("%.2f", ext.priceAddonInFen / 100.0));
            this.sessionCnt.setText(ext.sessionCnt + "");
        }
        return rst;
    }
}
