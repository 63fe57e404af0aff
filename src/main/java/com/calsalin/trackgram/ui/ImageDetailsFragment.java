/*
 * Shows one media item in a full-screen translucent dialog: its owner, image or video, like and
 * comment counts, date and linked caption. newInstance stores the item, access token, logged user
 * id and allowLike in the arguments. onCreateView finds the views and reads those arguments back.
 * It then either binds at once or, when details are missing, starts DetailsLoadTask, which later
 * calls bindMedia. The listener classes in this package read and change the package-private fields
 * directly, and several report to the host through callback.onOperation with an "operationAction"
 * code. onDestroy cancels both background tasks before the dialog goes.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.model.MediaItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class ImageDetailsFragment extends BannerManagerDialog {
        private TextView userNameText, dateText, commentText;
        ImageView imageView;
        private ImageView profileImageView;
        VideoView videoView;
        private FrameLayout mediaLayout;
        /**
         * Created in onCreateView; the like listeners consult only isInTransaction() and refuse a
         * like while it reports true.
         */
        com.calsalin.trackgram.helpers.DatabaseHelper syncManager;

        /**
         * Argument keys shared by newInstance and onCreateView; a value survives only if both use
         * the same string.
         */
        private static String loggedUserIdKey = "loggedUserId";
        private static String allowLikeKey = "allowLike";
        /**
         * Starts as the parcelled item from the arguments and is replaced by DetailsLoadTask with
         * the fetched one before bindMedia runs.
         */
        MediaItem media;

        Button likesButton;
        LinearLayout statsLayout;
        LinearLayout likedLayout;
        Button commentsButton;
        ImageView playImageView;
        /**
         * True while the video plays; VideoTouchListener flips it and VideoCompletionListener
         * clears it.
         */
        boolean videoPlaying;

        String accessToken, loggedUserId;
        boolean liked, allowLike;
        ToggleButton likeButton;
        /**
         * Kept so onDestroy can cancel a like request still running; both like listeners assign
         * it.
         */
        MediaLikeToggleTask likeTask;
        boolean operationsEnabled;
        private DetailsLoadTask detailsTask;
        ProgressBar spinner;

        private Button backButton;
        private ImageLoader imageLoader;

        public static ImageDetailsFragment newInstance(MediaItem media, String accessToken, String loggedUserId, boolean allowLike) {

                ImageDetailsFragment f = new ImageDetailsFragment();

                // Supply parameters as an argument.
                Bundle args = new Bundle();
                args.putParcelable("mediaid", media);
                args.putString("accessToken", accessToken);
                args.putString(loggedUserIdKey, loggedUserId);
                args.putBoolean(allowLikeKey, allowLike);

                f.setArguments(args);

                // Style 0 (STYLE_NORMAL) with a translucent no-title theme lets the dialog cover
                // the host screen.
                f.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
                return f;
        }

        /**
         * Fills the views from media and attaches the media listeners. It is called from
         * onCreateView when the item is complete, and from DetailsLoadTask after a fetch. It
         * therefore needs the views already found and must run on the UI thread.
         */
        final void bindMedia() {
                // 35 dp converted to pixels, passed to the loader as the profile picture size.
                int padding = com.calsalin.trackgram.helpers.Utils.dpToPx(getActivity(), 35);
                // The frame width is the screen width less margin_big. Multiplying before dividing
                // limits integer rounding: 1000 px wide for a 640×800 image gives 1000*800/640 =
                // 1250 px high.
                int width = com.calsalin.trackgram.helpers.Utils.getScreenWidth(getActivity())
                        - getResources().getDimensionPixelSize(R.dimen.margin_big);
                // keep the media frame at the image's aspect ratio
                int height = width * media.getImages().getStandardResolution().getHeight() / media.getImages().getStandardResolution().getWidth();
                // Changing the params height alone is not applied until requestLayout() asks for a
                // new layout pass.
                mediaLayout.getLayoutParams().height = height;
                mediaLayout.requestLayout();
                userNameText.setOnClickListener(new OpenProfileListener(this));
                imageLoader.display(media.getUser().getProfilePicture(), profileImageView, padding, true);

                // Only still images get the double-tap like gesture and the spinner-hiding
                // callback. For videos, VideoPreparedListener or VideoErrorListener hides the
                // spinner instead.
                if (media.getVideos() == null && media.getImages() != null) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setOnTouchListener(new DoubleTapLikeListener(this));
                        imageLoader.setListener(new HideProgressCallback(this));
                        // Frames narrower than 640 px pass their width to the loader; wider ones
                        // pass 0.
                        if (width < 640) {
                                imageLoader.display(media.getImages().getStandardResolution().getUrl(), imageView, width, false, true);
                        } else {
                                imageLoader.display(media
                                        .getImages()
                                        .getStandardResolution()
                                        .getUrl(), imageView, 0, false, true);
                        }
                }
                // For a video, the still image is loaded too and stays visible as a poster until
                // VideoTouchListener hides it on play. Each video listener gets the same URI so it
                // can reload it.
                if (media.getVideos() != null) {
                        videoView.setVisibility(View.VISIBLE);
                        if (width < 640) {
                                imageLoader.display(media.getImages().getStandardResolution().getUrl(), imageView, width, false, true);
                        } else {
                                imageLoader.display(media.getImages().getStandardResolution().getUrl(), imageView, 0, false, true);
                        }
                        imageView.setVisibility(View.VISIBLE);
                        Uri uri = Uri.parse(media.getVideos().getStandardResolution().getUrl());
                        videoView.setVideoURI(uri);
                        videoView.setOnPreparedListener(new VideoPreparedListener(this));
                        videoView.setOnErrorListener(new VideoErrorListener(this));
                        videoView.setOnCompletionListener(new VideoCompletionListener(this, uri));

                        videoView.setOnTouchListener(new VideoTouchListener(this, uri));
                }
                userNameText.setText(media.getUser().getUsername());

                if (media.getLikes() != null)
                        likesButton.setText(com.calsalin.trackgram.browser.InstagramUtils.formatCount(media
                                .getLikes()
                                .getCount()));

                if (media.getComments() != null)
                        commentsButton.setText(com.calsalin.trackgram.browser.InstagramUtils.formatCount(media
                                .getComments()
                                .getCount()));

                accessToken = getArguments().getString("accessToken");
                // The toggle mirrors the server's liked flag each time bindMedia runs, so a
                // refetch overwrites any local toggle state.
                liked = media.isUserHasLiked();
                if (liked) {
                        likeButton.setChecked(true);
                } else {
                        likeButton.setChecked(false);
                }

                //DATE
                try {
                        // createdTime holds epoch seconds, multiplied by 1000 for Date's
                        // milliseconds. A null or non-numeric value throws, and "-" is shown. The
                        // month name follows the default locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM.");
                        Date resultdate = new Date(Long.valueOf(media.getCreatedTime()) * 1000);
                        String date = sdf.format(resultdate);
                        dateText.setText(date);
                } catch (Exception e) {
                        dateText.setText("-");
                }
                // Without a caption the comment view keeps its layout text.
                if (media.getCaption() != null) {
                        linkifyComment(media.getCaption().getText());
                }

                likeButton.setOnClickListener(new LikeClickListener(this));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

                // The no-title feature must be requested before the dialog gets its content, which
                // happens after this method returns.
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                View rootView = inflater.inflate(R.layout.fragment_image_details, container, false);
                // Loader and DatabaseHelper are built against the current activity each time the
                // view is created.
                imageLoader = new com.calsalin.trackgram.helpers.ImageLoader(getActivity());
                syncManager = new com.calsalin.trackgram.helpers.DatabaseHelper(getActivity());
                mediaLayout = (FrameLayout) rootView.findViewById(R.id.layMedia);
                backButton = (Button) rootView.findViewById(R.id.btnBack);
                backButton.setOnClickListener(new BackClickListener5(this));

                imageView = (ImageView) rootView.findViewById(R.id.imgImage);
                profileImageView = (ImageView) rootView.findViewById(R.id.imgProfileImage);
                userNameText = (TextView) rootView.findViewById(R.id.txtUserName);
                likeButton = (ToggleButton) rootView.findViewById(R.id.btnLike);

                likesButton = (Button) rootView.findViewById(R.id.btnLikes);
                // On API 21 exactly, a null background tint mode is set to SRC_IN so the tint list
                // applied next has a blend mode. Other versions go straight to ViewCompat.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                        if( likesButton.getBackgroundTintMode() == null)
                                likesButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                }
                ViewCompat.setBackgroundTintList(likesButton, ContextCompat.getColorStateList(getContext(), R.color.start));

                commentsButton = (Button) rootView.findViewById(R.id.btnComments);
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                        if( commentsButton.getBackgroundTintMode() == null)
                                commentsButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                }
                ViewCompat.setBackgroundTintList(commentsButton, ContextCompat.getColorStateList(getContext(), R.color.start));

                dateText = (TextView) rootView.findViewById(R.id.txtDate);
                commentText = (TextView) rootView.findViewById(R.id.txtComment);
                likedLayout = (LinearLayout) rootView.findViewById(R.id.layLiked);
                statsLayout = (LinearLayout) rootView.findViewById(R.id.layStats);
                spinner = (ProgressBar) rootView.findViewById(R.id.spinner);
                likeButton = (ToggleButton) rootView.findViewById(R.id.btnLike);
                videoView = (VideoView) rootView.findViewById(R.id.viPlayer);
                playImageView = (ImageView) rootView.findViewById(R.id.imgPlay);
                imageView = (ImageView) rootView.findViewById(R.id.imgImage);
                if (getArguments() != null) {
                        media = getArguments().getParcelable("mediaid");
                        accessToken = getArguments().getString("accessToken");
                        loggedUserId = getArguments().getString(loggedUserIdKey);
                        allowLike = getArguments().getBoolean(allowLikeKey);
                }
                // && binds tighter than ||. Details are fetched when both comments and likes are
                // missing, or when the user is missing. For example, an item with likes, no
                // comments and a user is bound at once.
                if (media.getComments() == null && media.getLikes() == null || media
                        .getUser() == null) {
                        detailsTask = new DetailsLoadTask(this);
                        // THREAD_POOL_EXECUTOR lets the fetch run alongside other tasks instead of
                        // queuing behind them on the serial default executor.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                detailsTask
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                                detailsTask.execute(new Void[0]);
                        }

                } else {
                        bindMedia();
                }

                ((TextView) rootView.findViewById(R.id.txtRecentLikes))
                        .setOnClickListener(new RecentLikesClickListener(this));

                // The recent-likes label and the likes count both lead to action 16; the
                // recent-comments label and the comments count both lead to action 17.
                likesButton.setOnClickListener(new LikesClickListener(this));

                ((TextView) rootView.findViewById(R.id.txtRecentComments))
                        .setOnClickListener(new RecentCommentsClickListener(this));

                commentsButton.setOnClickListener(new CommentsClickListener(this));
                return rootView;
        }

        private void linkifyComment(String input) {
                SpannableString ss = new SpannableString(input);
                // Each @ or # followed by word characters becomes its own HashtagMentionSpan. For
                // example, "Nice #sunset @bob!" gets spans over "#sunset" and "@bob", ending at
                // the last word character.
                Pattern pattern = Pattern.compile("[@#]\\w+\\b");
                Matcher matcher = pattern.matcher(input);
                while (matcher.find()) {
                        ss.setSpan(new HashtagMentionSpan(this), matcher.start(), matcher
                                .end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                commentText.setText(ss);
                commentText.setHighlightColor(Color.WHITE);
                // Without LinkMovementMethod the spans would draw but never receive taps.
                commentText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void onDestroy() {
                // cancel(true) interrupts the background work and makes AsyncTask skip
                // onPostExecute, so neither task touches these views after the fragment is gone.
                if (likeTask != null && !likeTask.isCancelled())
                        likeTask.cancel(true);

                if (detailsTask != null && !detailsTask.isCancelled())
                        detailsTask.cancel(true);

                if (operationsEnabled) {
                        if (callback != null) {
                                Bundle args = new Bundle();
                                args.putInt("operationAction", 44);
                                callback.onOperation(getTag(), args);
                        }
                }

                super.onDestroy();
        }

}
