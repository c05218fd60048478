package com.alreza.dolearn;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alreza.android.netty.Netty;
import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.shop.WMpOrder;
import com.alreza.coop.wild.vo.fe.shop.WOrderedGoods;
import com.alreza.coop.wild.web.api.frontend.shop.req.CreateGoodsOrderNtReq;
import com.alreza.coop.wild.web.api.frontend.shop.req.MpOrderListReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.MpOrderListResp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Small helpers beside AppDriver for driving screens: find a shown text and tap it as a finger
 * would (the nearest view that takes clicks), read dialogs and the app's own toasts, and ask the
 * backend through the app's Netty as a screen does.
 */
public class UiKit {
    /** The visible texts under this view, top to bottom. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : views(root)) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().length() > 0) {
                out.add(((TextView) v).getText().toString().trim());
            }
        }
        return out;
    }

    /** Every view under root, depth first. */
    public static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int j = 0; j < g.getChildCount(); j++) out.add(i + 1 + j, g.getChildAt(j));
            }
        }
        return out;
    }

    /** The first shown TextView (button included) with exactly this text, or null. */
    public static TextView find(View root, String text) {
        for (View v : views(root)) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        return null;
    }

    /** Taps the view, or the nearest view around it that takes clicks. */
    public static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The same under one view, e.g. a dialog's window (dialog.getWindow().getDecorView()). */
    public static void tap(View root, String text) {
        TextView v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        tap(v);
    }

    /** Clicks the shown view with this text that takes clicks itself (a button, not a title). */
    public static void press(View root, String text) {
        for (View v : views(root)) {
            if (v instanceof TextView && v.isShown() && v.hasOnClickListeners() && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button \"" + text + "\" in " + texts(root));
    }

    /** Waits for a dialog other than the loading one to show, and returns it (or null). */
    public static Dialog dialog(long ms) {
        final Dialog[] d = new Dialog[1];
        AppDriver.waitFor(() -> {
            d[0] = null;
            // the home tab's full-screen ad may come late, over the dialog a test waits for
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && d[0] == null; i--) {
                if (shown.get(i).findViewById(R.id.fullScreenAdv) == null) {
                    d[0] = shown.get(i);
                }
            }
            return d[0] != null && d[0].isShowing() && !texts(d[0].getWindow().getDecorView()).contains("加载中...");
        }, ms);
        return d[0] != null && d[0].isShowing() ? d[0] : null;
    }

    /** The text of the latest toast (WinToast puts it in a custom view), or null. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        View v = ShadowToast.getLatestToast().getView();
        TextView t = v.findViewById(android.R.id.message);
        if (t == null) t = v.findViewById(R.id.tv_toast);
        return t == null ? null : t.getText().toString();
    }

    /** Sends a request as the signed-in app would and waits for its reply (null on failure). */
    @SuppressWarnings("unchecked")
    public static <T extends JMerResp> T ask(JMerReq req) {
        final Object[] out = new Object[1];
        Netty.sendReq(req).done((r, t) -> out[0] = r);
        AppDriver.waitFor(() -> out[0] != null, 5000);
        return (T) out[0];
    }

    /** Orders one goods for a kid as the pay screen does (it stays unpaid); the order's number. */
    public static String order(long spu, int fen, long kid) {
        WOrderedGoods g = new WOrderedGoods();
        g.spu = spu;
        g.price = fen;
        g.number = 1;
        g.skuIds = "0:" + kid;
        CreateGoodsOrderNtReq q = new CreateGoodsOrderNtReq();
        q.goods = Collections.singletonList(g);
        ask(q);
        return unpaidOrder(spu);
    }

    /** The number of the signed-in user's first unpaid order of this goods, or null. */
    public static String unpaidOrder(long spu) {
        MpOrderListReq tobe = new MpOrderListReq();
        tobe.cat = "tobe";
        for (WMpOrder o : ((MpOrderListResp) ask(tobe)).orderList) {
            if (o.goodsList.get(0).spu == spu) return o.orderNumber;
        }
        return null;
    }

    /** The latest dialog's window, waited for up to 2 s. */
    public static View dialogView() {
        return dialog(2000).getWindow().getDecorView();
    }

    /** Whether the latest dialog shows this text. */
    public static boolean dialogShows(String text) {
        Dialog d = dialog(0);
        return d != null && find(d.getWindow().getDecorView(), text) != null;
    }

    /** Forgets the screens started so far (e.g. an implicit camera intent), so AppDriver.next sees only new ones. */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Row view at this adapter position, after laying the list out tall enough to hold it. */
    public static View row(Activity a, int listId, int pos) {
        RecyclerView rv = a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps a row of MineFragment (on the main screen) and returns the screen it opens. */
    public static <T extends Activity> T openFromMine(Activity main, int rowId) {
        main.findViewById(rowId).performClick();
        T next = AppDriver.next(main, 5000);
        AppDriver.settle(1000);
        return next;
    }

    /** The first EditText under v (v itself included), or null. */
    public static EditText editText(View v) {
        for (View each : views(v)) {
            if (each instanceof EditText) {
                return (EditText) each;
            }
        }
        return null;
    }

    /** Types into the latest dialog's field and confirms it. */
    public static void typeInDialog(String text) {
        View d = dialogView();
        editText(d).setText(text);
        tap(find(d, "确定"));
    }

    /** A small PNG in the app's cache folder, for the picker stand-in to answer with. */
    public static String picture(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }
}
