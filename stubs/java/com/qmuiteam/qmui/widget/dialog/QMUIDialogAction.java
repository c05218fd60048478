package com.qmuiteam.qmui.widget.dialog;

/**
 * Stand-in for QMUI's QMUIDialogAction: here only the listener type of the buttons that
 * QMUIDialogBuilder.addAction puts at the bottom of a dialog.
 */
public class QMUIDialogAction {

    public interface ActionListener {
        /**
         * dialog is the dialog the button sits in (it is not dismissed for the listener);
         * index is the button's place in addAction order.
         */
        void onClick(QMUIDialog dialog, int index);
    }
}
