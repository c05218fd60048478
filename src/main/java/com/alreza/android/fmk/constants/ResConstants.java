/*
 * Holds shared media constants: file-extension sets, action icon URLs for homework lists, Glide
 * request options and a dialog style id. The kid icon method combines submission states from
 * HomeworkConstants with grade icons from HomeworkScoreRef.
 */
package com.alreza.android.fmk.constants;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alreza.dolearn.R;

import java.util.HashSet;
import java.util.Set;

public class ResConstants {
    public static final int TopicUnit_Pic = 0;
    public static final int TopicUnit_Video = 1;
    public static final int TopicUnit_Voice = 2;

    /**
     * These sets are public, mutable and shared. Each entry is a lowercase extension without the
     * dot, so a contains check matches only keys in that form.
     */
    public static Set<String> VoiceEndfix = new HashSet<>();
    public static Set<String> ImgEndfix = new HashSet<>();
    public static Set<String> VideoEndfix = new HashSet<>();

    static {
        ImgEndfix.add("svg");
        ImgEndfix.add("jpg");
        ImgEndfix.add("jpeg");
        ImgEndfix.add("png");
        ImgEndfix.add("gif");
        ImgEndfix.add("bmp");

        VideoEndfix.add("mp4");
        VideoEndfix.add("avi");
        VideoEndfix.add("mov");
        VideoEndfix.add("rmvb");
        VideoEndfix.add("m4v");
        VideoEndfix.add("3gp");

        VideoEndfix.add("asx");
        VideoEndfix.add("asf");
        VideoEndfix.add("mpg");
        VideoEndfix.add("wmv");
        VideoEndfix.add("flv");


        VoiceEndfix.add("mp3");
    }

    /**
     * Kept apart from VoiceEndfix, so a silk file is not found in that set.
     */
    public static final String SilkAudioEndfix = "silk";

    public static final String
            Homework_Supplement = "https://rs.example/wild/train/h5YGQOXmh5I8GAEY.png",
            Homework_GoToComplete = "https://rs.example/wild/train/l9Z1EwaIy7D1720Y.png",
            Homework_Auditable = "https://rs.example/wild/train/XTo9zJUcPFAZVITb.png",
            Homework_GoAndView = "https://rs.example/wild/train/r8K5ND2F0fHhanVV.png",
            Homework_GoAndAudit = "https://rs.example/wild/train/yiybaU7eKKjLHJ6R.png";

    /**
     * State 0 gives the supplement icon when forLevel is set and the go-to-complete icon
     * otherwise, and state 1 gives the auditable icon. State 2 uses the grade icon for the score,
     * so a score of 72 gives B's icon. Any other state, or state 2 with a score outside 0 to 1000,
     * returns null.
     */
    public static String getKidHomeworkActionIcon(int submitState, boolean forLevel, int score) {
        switch (submitState) {
            case HomeworkConstants.HwChannelStatus_未提交:
                if (forLevel)
                    return Homework_Supplement;
                return Homework_GoToComplete;
            case HomeworkConstants.HwChannelStatus_已提交待审核:
                return Homework_Auditable;
            case HomeworkConstants.HwChannelStatus_已完成:
                HomeworkScoreRef ref = HomeworkScoreRef.getByScore(score);
                if (ref != null)
                    return ref.getIcon();
                break;
        }
        return null;
    }

    /**
     * A positive count gives the audit icon; zero or a negative count gives the view icon.
     */
    public static String getTeacherHomeworkActionIcon(int unAuditedCount) {
        if (unAuditedCount > 0)
            return Homework_GoAndAudit;
        return Homework_GoAndView;
    }

    /**
     * Each options instance is shared and shows the load-failure image on error. The
     * RoundedCorners value is the corner radius in pixels.
     */
    public static RequestOptions GlideRoundCornerOptions = new RequestOptions()
            .error(R.mipmap.img_load_fail)
            .transform(new RoundedCorners(20));

    public static RequestOptions GlideRoundCornerOptions_10 = new RequestOptions()
            .error(R.mipmap.img_load_fail)
            .transform(new RoundedCorners(10));

    public static RequestOptions GlideRoundCornerOptions_5 = new RequestOptions()
            .error(R.mipmap.img_load_fail)
            .transform(new RoundedCorners(5));

    public static RequestOptions GlideCommonOptions = new RequestOptions()
            .error(R.mipmap.img_load_fail);

    public static RequestOptions GlideCircleOption = new RequestOptions()
            .error(R.mipmap.img_load_fail)
            .transform(new CircleCrop());


    public static int DefaultQMUIStyle = R.style.QMUI_Dialog;
}
