/*
 * Wraps either one teacher homework or one section title as a list entry for the sectioned
 * adapter; the boolean constructor makes header rows.
 */
package com.alreza.dolearn.flow.teacher_homework_list.module;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.alreza.coop.wild.vo.fe.train.WTeacherHomework;

public class AdtTeacherHomework extends SectionEntity<WTeacherHomework> {
    public AdtTeacherHomework(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AdtTeacherHomework(WTeacherHomework wTeacherHomework) {
        super(wTeacherHomework);
    }
}
