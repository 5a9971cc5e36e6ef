/*
 * Runs sharing work, queued as intents, one at a time on the IntentService worker thread.
 * TASK_LOAD_POST, which is also used for a missing or unknown task, calls the backend through
 * LoginProviders. It blocks the worker until the answer arrives or a minute passes, then posts a
 * sticky SocialPostResult or ErrorResult to EventBus for the UI. TASK_TWITTER sends the share text
 * and link to the Twitter app.
 */
package com.dradatro.android.common.sharing;

import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

import java.net.SocketException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import app.core.ConnectivityHelper;
import app.core.ErrorResult;
import app.core.LoginProviders;
import app.core.LoginResultListener;
import app.core.ServiceRequests;
import app.core.ShareData;
import app.core.SocialPostResult;

/**
 * Does the background part of sharing. TASK_LOAD_POST asks the backend for the texts and links of
 * the share and posts them as a sticky SocialPostResult (or an ErrorResult); TASK_TWITTER hands
 * the share to the Twitter app.
 */
public class SharingService extends IntentService {

    /**
     * EXTRA_SHARING_DATA must hold a ShareData; an intent without one is dropped.
     */
    public static final String EXTRA_SHARING_DATA = "intent_extra_sharing_data";
    public static final String EXTRA_SHARING_OPTIONS = "intent_extra_sharing_options";
    public static final String EXTRA_TASK = "intent_extra_task";
    public static final String EXTRA_COMBINED_RESPONSE = "intent_extra_combined_social_media_response";

    public static final int TASK_LOAD_POST = 0;
    public static final int TASK_TWITTER = 2;

    private static final String TWITTER_PACKAGE = "com.twitter.android";
    /**
     * Upper limit on the wait for the backend. After it, the worker moves on and this task posts
     * nothing.
     */
    private static final long REQUEST_TIMEOUT_SECONDS = 60;

    /**
     * Receives the link under which a share can be opened.
     */
    public interface LinkShareUrlListener {
        void onLinkShareUrl(String url);
    }

    public SharingService() {
        super("SharingService");
    }

    public static Intent createIntent(Context context, ShareData shareData) {
        Intent intent = new Intent(context, SharingService.class);
        intent.putExtra(EXTRA_SHARING_DATA, shareData);
        // Intents built here always run the load task.
        intent.putExtra(EXTRA_TASK, TASK_LOAD_POST);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ShareData shareData = (ShareData) intent.getSerializableExtra(EXTRA_SHARING_DATA);
        if (shareData == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_TASK, TASK_LOAD_POST)) {
            case TASK_TWITTER:
                shareToTwitter(shareData);
                break;
            case TASK_LOAD_POST:
            default:
                loadPost(shareData);
                break;
        }
    }

    private void loadPost(ShareData shareData) {
        if (!ConnectivityHelper.isConnected(this)) {
            // Posted sticky, so a subscriber that registers after this post still receives the
            // error.
            EventBus.getDefault().postSticky(new ErrorResult(new SocketException("no connection")));
            return;
        }
        // The request answers through a callback. The latch keeps onHandleIntent from returning,
        // and the service from finishing its work, before that callback runs.
        final CountDownLatch done = new CountDownLatch(1);
        LoginProviders.execute(ServiceRequests.createSocialMediaPostRequest(shareData), new LoginResultListener() {
            @Override
            public void onSuccess(int status, Object payload) {
                if (payload instanceof CombinedSocialMediaPostResponse) {
                    CombinedSocialMediaPostResponse response = (CombinedSocialMediaPostResponse) payload;
                    // The backend's post id is copied into the result next to the whole response.
                    EventBus.getDefault().postSticky(new SocialPostResult(response.getPostId(), response));
                } else {
                    EventBus.getDefault().postSticky(new ErrorResult(new Exception("no share texts in the answer")));
                }
                done.countDown();
            }

            @Override
            public void onError(int status, Exception exception, String message) {
                // Without an exception, the message is wrapped in one, so subscribers always
                // receive an exception.
                EventBus.getDefault().postSticky(new ErrorResult(exception != null ? exception : new Exception(message)));
                done.countDown();
            }
        });
        try {
            done.await(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the worker thread still sees it.
            Thread.currentThread().interrupt();
        }
    }

    private void shareToTwitter(ShareData shareData) {
        // Example: text "Hi" and url "u" give "Hi u". No text and url "u" give " u", which the
        // trim below turns into "u".
        String text = shareData.getText() == null ? "" : shareData.getText();
        if (!TextUtils.isEmpty(shareData.getUrl())) {
            text = text + " " + shareData.getUrl();
        }
        Intent tweet = new Intent(Intent.ACTION_SEND);
        tweet.setType("text/plain");
        tweet.setPackage(TWITTER_PACKAGE);
        tweet.putExtra(Intent.EXTRA_TEXT, text.trim());
        // Needed because a service, not an activity, starts this activity.
        tweet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(tweet);
        } catch (ActivityNotFoundException e) {
            // Without the Twitter app, the failure reaches subscribers as a sticky ErrorResult.
            EventBus.getDefault().postSticky(new ErrorResult(e));
        }
    }
}
