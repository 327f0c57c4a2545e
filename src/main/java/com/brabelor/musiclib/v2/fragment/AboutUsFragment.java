/*
 * Shows an about screen whose layout, view ids, text, colour, typeface and optional logos all come
 * from a static AboutUsEnt that initAboutUsFragment must set before the fragment is created.
 * onAttach keeps the host as a BaseAct, onCreate copies the static entity into an instance field,
 * and onCreateView either inflates and wires the views or, with no entity, asks the app to restart
 * and finishes the host. Brand and client logo taps open a confirmation dialog before launching
 * the link, while the registration image and rate-us text start their own activities. onStart and
 * onStop pair analytics tracking, and onResume hides the registration image once its preference
 * flag is set.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.AboutUsEnt;
import com.brabelor.pushnotification.android.UserRegistration;
import com.brabelor.rateus.RateDialog;

public class AboutUsFragment extends Fragment {

    private TextView txtvwAboutText;
    private ImageView imgvwBrandLogo, imgvwClientLogo, imgvwUserRegistration;

    /**
     * Static, so it is shared by every instance and stays until replaced; if it is still null when
     * onCreate runs, onCreateView takes the restart path.
     */
    public static AboutUsEnt aboutUsEnt;

    private Utilities mUtilities;

    public static final String TAG = "AboutUsFragment";

    AboutUsEnt mAboutUsEnt;

    BaseAct activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseAct; the stored reference is used for
        // Utilities, intents, dialogs and analytics.
        this.activity = (BaseAct) activity;

    }

    public static void initAboutUsFragment(AboutUsEnt entity) {
        aboutUsEnt = entity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having run first, which the fragment lifecycle guarantees.
        mUtilities = new Utilities(activity);

        // Everything after this reads only the instance copy.
        if (aboutUsEnt != null) {
            mAboutUsEnt = aboutUsEnt;
        }

        if (mAboutUsEnt == null) {
            mAboutUsEnt = aboutUsEnt;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        // Without an entity there is nothing to inflate, so a broadcast named after the package is
        // sent, for a package "a.b" the action is "a.b.RESTART_APP", and the host is finished with
        // result code 5; the default Fragment view, which is null, is returned.
        if (mAboutUsEnt != null) {
            view = inflater.inflate(mAboutUsEnt.res_layout_aboutus_screen, container, false);
            setupViews(view);
        } else {
            Intent intent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
            activity.sendBroadcast(intent);
            activity.removeNotification();
            activity.setResult(5);
            activity.finish();
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        return view;
    }

    private void setupViews(View viewRoot) {

        txtvwAboutText = (TextView) viewRoot.findViewById(mAboutUsEnt.res_id_txtvwAboutText);
        txtvwAboutText.setTextColor(mAboutUsEnt.res_color_aboutContentTextColor);
        txtvwAboutText.setText(Html.fromHtml(mAboutUsEnt.strAboutusText));

        if (mAboutUsEnt.Typeface_Required) {
            txtvwAboutText.setTypeface(mAboutUsEnt.typeface);
        }

        // Each optional view is looked up only when its flag is set, so otherwise its field stays
        // null, which onResume checks for the registration image.
        if (mAboutUsEnt.Brand_Logo_Required) {
            imgvwBrandLogo = (ImageView) viewRoot.findViewById(mAboutUsEnt.res_id_imgvwBrandLogo);
            imgvwBrandLogo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = mAboutUsEnt.strBrandLink;
                    // A null or empty link makes the tap do nothing.
                    if (url != null && !url.equalsIgnoreCase("")) {
                        showAlertDialog1(url);
                    }
                }
            });

        }

        if (mAboutUsEnt.Client_Logo_Required) {
            imgvwClientLogo = (ImageView) viewRoot.findViewById(mAboutUsEnt.res_id_imgvwClientLogo);
            imgvwClientLogo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = mAboutUsEnt.strClientLink;
                    if (url != null && !url.equalsIgnoreCase("")) {
                        showAlertDialog1(url);
                    }
                }
            });

        }

        if (mAboutUsEnt.User_Registration_Required) {
            imgvwUserRegistration = (ImageView) viewRoot.findViewById(mAboutUsEnt.res_id_imgvwUserRegistration);
            imgvwUserRegistration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, UserRegistration.class);
                    startActivity(i);

                }
            });
        }

        if (mAboutUsEnt.bRateusRequired) {
            TextView txtvwFeedback = (TextView) viewRoot.findViewById(mAboutUsEnt.txtvwRateUsID);
            txtvwFeedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent rateusintent = new Intent(activity,RateDialog.class);

                    startActivity(rateusintent);
                }
            });
        }

    }

    protected void showAlertDialog1(final String url) {

        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault);
        AlertDialog alertDialog = new AlertDialog.Builder(wrapper).create();
        String name = url.replace("http://www.", "");
        int i = name.indexOf(".com");
        if (i != -1)
            name = name.substring(0, i + 4);
        alertDialog.setMessage("Redirecting to " + name + ". Do you want to continue?");
        alertDialog.setTitle(AppConstants.DialogTitle);

        // With both off, the dialog closes only through its Yes or No button.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();

                // Offline, a toast is shown and the link is not opened.
                if (mUtilities.isOnline()) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    mUtilities.showToast(AppConstants.NetworkNotAvailable);
                }
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseAct.bShowAds = true;
        // Paired with activityStop in onStop so the tracker sees matching start and stop calls.
        EasyTracker.getInstance(activity).activityStart(activity);
        GoogleAnalytics.getInstance(activity).getTracker(AppConstants.Google_Analytics_ID);
        // Runs on every start, so returning to this screen is counted again.
        AnalyticsHelper.getInstance(activity).TrackScreen("About us Screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(activity).activityStop(activity);
    }

    SharedPreferences selectPreferences;

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume so that coming back from UserRegistration hides the image as soon as
        // the "UserRegistration" preference is true; this code never makes it visible again.
        selectPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        final boolean bUserRegistration = selectPreferences.getBoolean("UserRegistration", false);
        if (bUserRegistration) {
            if (imgvwUserRegistration != null) {
                imgvwUserRegistration.setVisibility(View.GONE);
            }
        }
    }
}
