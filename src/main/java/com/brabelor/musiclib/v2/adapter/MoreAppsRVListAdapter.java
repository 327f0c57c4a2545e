/*
 * Shows promoted app icons from MoreAppsCls entries, using the item layout and icon view id held
 * in a BaseEnt. Each bind loads the entry's thumbnail link through ImageLoader_new, falling back
 * to the host application's icon. Tapping a row opens a confirmation dialog. Confirming checks
 * connectivity and, when online, launches a VIEW intent for the entry's app link; otherwise a
 * no-network toast appears.
 */
package com.brabelor.musiclib.v2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.entity.BaseEnt;

import java.util.ArrayList;

public class MoreAppsRVListAdapter extends RecyclerView.Adapter<MoreAppsRVListAdapter.ViewHolder> {
    Context context;
    /**
     * Holds the item layout and the icon view id used when creating rows.
     */
    BaseEnt mBaseEnt;
    ArrayList<MoreAppsCls> alMoreApps;
    ImageLoader_new imageLoader;
    Utilities mUtilities;

    /**
     * Constructor
     *
     * @param context
     *            Current context
     * @param alMoreApps
     *            Arraylist for storing data of
     *            {@link MoreAppsCls MoreAppsCls}
     * @param mBaseEnt
     *            {@link BaseEnt BaseEnt}
     */
    public MoreAppsRVListAdapter(Context context,
                                 ArrayList<MoreAppsCls> alMoreApps, BaseEnt mBaseEnt) {
        this.context = context;

        this.alMoreApps = alMoreApps;
        this.mBaseEnt = mBaseEnt;
        mUtilities = new Utilities(context);
        // One loader serves every row, so thumbnails are requested through a shared instance.
        imageLoader = new ImageLoader_new(context);

    }

    @Override
    public int getItemCount() {
        return alMoreApps.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // A null or empty thumbnail link falls back to the application's own icon, but only when
        // that icon id is nonzero; otherwise the image view is not touched.
        String tlink = alMoreApps.get(position).getStrTLink();
        if (tlink != null && !tlink.isEmpty()) {
            imageLoader.DisplayImage(tlink, viewHolder.imageView);
        } else {
            if (context.getApplicationInfo().icon != 0) {
                viewHolder.imageView.setImageResource(context
                        .getApplicationInfo().icon);
            }
        }

        // The app link is read at click time, using the position captured during bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = alMoreApps.get(position).getStrAppLink();
                showYesNoDialog(url);
            }
        });
    }

    @Override
    public MoreAppsRVListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // inflate the layout
        View itemView = LayoutInflater.from(context).inflate(mBaseEnt.res_layout_more_apps_item, viewGroup, false);

        return new ViewHolder(itemView);
    }


    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            // The icon view id comes from the BaseEnt, so the layout must contain that id for the
            // image to be set.
            imageView = (ImageView) v.findViewById(mBaseEnt.res_id_imgvwMoreAppsIcon);
        }
    }


    /**
     * Builds a dialog themed with the device default theme that cannot be dismissed by back or by
     * touching outside it. Only Yes acts, and only when the network is available.
     */
    private void showYesNoDialog(final String url) {
        Context context1 = new ContextThemeWrapper(context,
                android.R.style.Theme_DeviceDefault);
        AlertDialog alertDialog = new AlertDialog.Builder(context1).create();

        String message = url;
        message = message.replace("http://www.", "");
        int pos = message.indexOf(".com") + 4;
        message = message.substring(0, pos);

        // The message shows the full link passed in.
        alertDialog.setMessage("Redirecting to " + url
                + " \nDo you want to continue?");

        alertDialog.setTitle(AppConstants.DialogTitle);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        // The VIEW intent carries the parsed link and is started from the
                        // adapter's own context.
                        if (mUtilities.isOnline()) {
                            Intent i = new Intent("android.intent.action.VIEW");
                            i.setData(Uri.parse(url));
                            context.startActivity(i);
                        } else {
                            mUtilities
                                    .showToast(AppConstants.NetworkNotAvailable);
                        }
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No only closes the dialog; nothing is opened.
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }
}
