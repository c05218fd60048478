/*
 * Shows a course list filtered by four dropdowns: category, school, grade and jidu. onPreload
 * fetches the option groups, and onEnter loads their names into the spinners, preselects the first
 * id of each non-empty group and triggers the first search. Each cur field holds the id now chosen
 * and each lst field the id last sent. checkSelectChanged therefore calls onSelectChanged only
 * when all four cur ids are set and at least one differs from its lst id. onSelectChanged sends
 * NtClzzByFilterGrpReq behind a loading dialog and puts the returned goods into
 * ClzzComplexAdapter.
 */
package com.alreza.dolearn.flow.classification_complex.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.android.widget.memery_spinner.MemorySelectionChanged;
import com.alreza.android.widget.memery_spinner.MemorySpinner;
import com.alreza.coop.wild.vo.be.global.WOption;
import com.alreza.coop.wild.web.api.frontend.train.req.NtClzzByFilterGrpReq;
import com.alreza.coop.wild.web.api.frontend.train.req.NtClzzSelectGrpReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.NtClzzByFilterGrpResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.NtClzzSelectGrpResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.classification_complex.module.ClzzComplexAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ClassificationComplexActivity extends BaseActivity {

    private MemorySpinner categorySelect;
    private MemorySpinner schoolSelect;
    private MemorySpinner gradeSelect;
    private MemorySpinner jiduSelect;

    /**
     * Ids currently selected; each stays null while its option group is empty, and a null here
     * blocks any search.
     */
    private String curCategory;
    private String curSchool;
    private String curGrade;
    private String curJidu;

    /**
     * Ids sent in the latest filter request. They are null until the first request, so the first
     * complete selection always counts as changed.
     */
    private String lstCategory;
    private String lstSchool;
    private String lstGrade;
    private String lstJidu;

    private RecyclerView clzzMainRecycler;

    private NtClzzByFilterGrpResp clzzRet;

    private ClzzComplexAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.acitivity_classification_complex, topContentView);
        initSelectGrps();
        initClzzMain();
    }

    @Override
    protected NettyTask onPreload() {
        NtClzzSelectGrpReq req = new NtClzzSelectGrpReq();
        return Netty.sendReq(req);
    }

    /**
     * Copies only the option names into the spinner, in list order, so a spinner position maps
     * back to the same index in the response's option list. A null list gives an empty spinner.
     */
    private void resetOneSelect(MemorySpinner sp, List<WOption> opts)
    {
        List<String> names = new ArrayList<>();
        if (opts != null) {
            for (WOption one : opts) {
                names.add(one.name);
            }
        }
        sp.setMemoryCount(0);
        sp.setData(new ArrayList<String>(), names);
    }

    private void initSelectGrps() {
        categorySelect = (MemorySpinner) topContentView.findViewById(R.id.categorySelect);
        schoolSelect = (MemorySpinner) topContentView.findViewById(R.id.schoolSelect);
        gradeSelect = (MemorySpinner) topContentView.findViewById(R.id.gradeSelect);
        jiduSelect = (MemorySpinner) topContentView.findViewById(R.id.jiduSelect);

        categorySelect.setCallback(new MemorySelectionChanged() {
            @Override
            public void onMermorySelectionChanged(int pos, String text) {
                // Looks the option up by position in the preload response. Any exception, such as
                // a null response or a position past the end of the list, is logged and the
                // selection is ignored; the other three callbacks follow the same pattern.
                try {
                    WOption one = ((NtClzzSelectGrpResp) preLoadResp).categoryOpts.get(pos);
                    curCategory = one.id;
                    checkSelectChanged();
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                }
            }
        });

        schoolSelect.setCallback(new MemorySelectionChanged() {
            @Override
            public void onMermorySelectionChanged(int pos, String text) {
                try {
                    WOption one = ((NtClzzSelectGrpResp) preLoadResp).schoolOpts.get(pos);
                    curSchool = one.id;
                    checkSelectChanged();
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                }
            }
        });

        gradeSelect.setCallback(new MemorySelectionChanged() {
            @Override
            public void onMermorySelectionChanged(int pos, String text) {
                try {
                    WOption one = ((NtClzzSelectGrpResp) preLoadResp).gradeOpts.get(pos);
                    curGrade = one.id;
                    checkSelectChanged();
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                }
            }
        });

        jiduSelect.setCallback(new MemorySelectionChanged() {
            @Override
            public void onMermorySelectionChanged(int pos, String text) {
                try {
                    WOption one = ((NtClzzSelectGrpResp) preLoadResp).jiduOpts.get(pos);
                    curJidu = one.id;
                    checkSelectChanged();
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                }
            }
        });
    }

    private void resetSelectGrps(NtClzzSelectGrpResp resp)
    {
        resetOneSelect(categorySelect, resp.categoryOpts);
        resetOneSelect(schoolSelect, resp.schoolOpts);
        resetOneSelect(gradeSelect, resp.gradeOpts);
        resetOneSelect(jiduSelect, resp.jiduOpts);
    }

    private void initClzzMain() {
        clzzMainRecycler = (RecyclerView) topContentView.findViewById(R.id.clzzMain);
        clzzMainRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClzzComplexAdapter(this, null);
        View emptyView = AbnorHolder.create(getLayoutInflater())
                .setIcon(R.mipmap.abnor_no_clzz)
                .setTips("还没有上架课程")
                .getView();
        adapter.setEmptyView(emptyView);
        clzzMainRecycler.setAdapter(adapter);
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        if ( preLoadResp != null )
        {
            NtClzzSelectGrpResp resp = (NtClzzSelectGrpResp) preLoadResp;
            resetSelectGrps(resp);

            // Only the first option of each group is preselected. An empty group leaves its cur
            // value as it was, which is null on first entry.
            if (resp.categoryOpts.size()>0)
            {
                curCategory = resp.categoryOpts.get(0).id;
            }
            if (resp.schoolOpts.size()>0)
            {
                curSchool = resp.schoolOpts.get(0).id;
            }
            if (resp.gradeOpts.size()>0)
            {
                curGrade = resp.gradeOpts.get(0).id;
            }
            if (resp.jiduOpts.size()>0)
            {
                curJidu = resp.jiduOpts.get(0).id;
            }

            // Sends the initial search, provided all four groups supplied an id.
            checkSelectChanged();
        }
    }

    protected void checkSelectChanged() {
        // Example: with category A and the other three unchanged since the last request, switching
        // to B makes changed true and sends a new request; switching back to A afterward sends
        // another.
        if (curCategory == null || curSchool == null || curGrade == null || curJidu == null) return;
        boolean changed = !curCategory.equals(lstCategory) || !curSchool.equals(lstSchool) || !curGrade.equals(lstGrade) || !curJidu.equals(lstJidu);
        if (changed) {
            onSelectChanged(curCategory, curSchool, curGrade, curJidu);
        }
    }

    protected void onSelectChanged(String category, String school, String grade, String jidu) {
        // The lst values are recorded before the response arrives, so the same selection is not
        // requested again even if this request fails.
        lstCategory = category;
        lstSchool = school;
        lstGrade = grade;
        lstJidu = jidu;

        NtClzzByFilterGrpReq req = new NtClzzByFilterGrpReq();
        req.category = lstCategory;
        req.school = lstSchool;
        req.grade = lstGrade;
        req.jidu = lstJidu;

        showLoadingDialog(null);

        Netty.sendReq(req).done(new NtResolve<NtClzzByFilterGrpResp>() {
            @Override
            public void resolve(NtClzzByFilterGrpResp resp, NettyTask task) {
                // Called before the retCode check, so it runs for error results too.
                getHandlerSupport().unblock();
                // On a nonzero retCode the message is shown as a toast, and the previous list and
                // clzzRet stay in place.
                if (resp.retCode != 0)
                {
                    WinToast.toast(ClassificationComplexActivity.this, resp.retMsg);
                    return;
                }
                clzzRet = resp;
                adapter.setNewData(clzzRet.goods);
            }
        });
    }

}
