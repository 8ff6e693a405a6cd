// Stand-in for the Facebook SDK 3 WebDialog (the web "share to feed" dialog) with its
// FeedDialogBuilder and OnCompleteListener. Nothing is posted anywhere: no network access.
//
// build() needs an opened Session, as the real dialog does; with no session or one that is not
// opened it throws FacebookException. show() shows a plain dialog with the caption and link,
// then, on the main thread (a post to new Handler(Looper.getMainLooper())), dismisses it and
// calls the listener once with a Bundle holding "post_id" (a made-up id "post_<n>", n counting
// up from 1 in the process) and a null error.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.concurrent.atomic.AtomicLong;

public class WebDialog extends Dialog {

    /** Called once when the dialog finishes: values on success, otherwise an error. */
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private static final AtomicLong POST_IDS = new AtomicLong();

    private final Bundle parameters;
    private final OnCompleteListener listener;
    private boolean completed;

    WebDialog(Context context, Bundle parameters, OnCompleteListener listener) {
        super(context);
        this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        this.listener = listener;
        setTitle("Facebook");
        TextView text = new TextView(context);
        text.setPadding(16, 16, 16, 16);
        StringBuilder shown = new StringBuilder("Share to your Facebook feed");
        appendIfSet(shown, this.parameters.getString("caption"));
        appendIfSet(shown, this.parameters.getString("link"));
        text.setText(shown);
        setContentView(text);
    }

    private static void appendIfSet(StringBuilder sb, String value) {
        if (value != null && !value.isEmpty()) {
            sb.append('\n').append(value);
        }
    }

    /** The feed parameters the dialog was built with (a copy). */
    public Bundle getParameters() {
        return new Bundle(parameters);
    }

    @Override
    public void show() {
        super.show();
        // The real dialog completes only when the user posts or cancels in its web page; here
        // completion is queued right after showing, with no user action and no page loaded.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                complete();
            }
        });
    }

    private void complete() {
        if (completed) {
            return;
        }
        completed = true;
        if (isShowing()) {
            dismiss();
        }
        Bundle values = new Bundle();
        values.putString("post_id", "post_" + POST_IDS.incrementAndGet());
        if (listener != null) {
            // The error is always null here, so the listener never sees a cancellation or failure,
            // which the real dialog reports through this argument.
            listener.onComplete(values, null);
        }
    }

    /** Builds a feed dialog for a context, an opened session and the feed parameters. */
    public static class FeedDialogBuilder {
        private final Context context;
        private final Session session;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.session = session;
            this.parameters = parameters;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        /** @throws FacebookException when the session is null or not opened */
        public WebDialog build() {
            if (session == null || !session.isOpened()) {
                throw new FacebookException("Attempted to use a Session that was not open");
            }
            return new WebDialog(context, parameters, listener);
        }
    }
}
