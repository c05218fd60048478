package com.yanzhenjie.permission;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for AndPermission (com.yanzhenjie.permission, not served here), the runtime permission
 * request chain with(ctx).runtime().permission(...).onGranted(action).start(). A plain stand-in:
 * no dialog is shown; start() grants what was asked and hands the permission list to the
 * onGranted action on the main thread.
 */
public final class AndPermission {
    private AndPermission() {
    }

    public static Options with(Context context) {
        return new Options();
    }

    public static final class Options {
        private Options() {
        }

        public Request runtime() {
            return new Request();
        }
    }

    public static final class Request {
        private final List<String> permissions = new ArrayList<>();
        private Action<List<String>> granted;

        private Request() {
        }

        public Request permission(String... names) {
            permissions.addAll(Arrays.asList(names));
            return this;
        }

        public Request onGranted(Action<List<String>> action) {
            this.granted = action;
            return this;
        }

        public void start() {
            final List<String> asked = new ArrayList<>(permissions);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (granted != null) {
                        granted.onAction(asked);
                    }
                }
            });
        }
    }
}
