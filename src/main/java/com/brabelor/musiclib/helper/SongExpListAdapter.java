/*
 * Binds a song list to an ExpandableListView where each entry of alAudio is one group row and each
 * group has exactly one child row of action buttons. Group rows show title, artist or album,
 * optional chart positions, a download progress bar and an optional expand indicator. Child rows
 * show play, download, cancel, ringtone, favourite and callertune controls. Both row kinds key on
 * the song's link URL to read state from DownloadManager, from the static
 * SongExpListAct.progressMapBase and, for children, from the favourites database. Clicks go to the
 * ItemControlListener, which must be set before child buttons are pressed, except favourite
 * toggles, which update the database and then call the activity's refreshPlayerList.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongExpListAct;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

/**
 * An adapter to show list of available Songs in an ExpandableListView.
 */
public class SongExpListAdapter extends BaseExpandableListAdapter
{
    /**
     * Receives play, download, cancel, ringtone and callertune clicks; it is set only through
     * setItemControlListener, not by the constructor.
     */
    private ItemControlListener controlListener;
    private Context context;
    /**
     * Group position indexes straight into this list, so it also backs every child row;
     * getGroupCount tolerates null but the binding methods index it directly.
     */
    ArrayList<AudioCls> alAudio;
    /**
     * Supplies the layouts, view ids, colors, drawables and boolean flags that decide which
     * optional views are looked up and filled.
     */
    SongExpListEntity songExpListEntity;
    /**
     * Queried on every bind by link URL, both for its coarse Status and for the Downloader status
     * used to detect pauses.
     */
    DownloadManager downloadManager;
    /**
     * Favourites store, read on every child bind and again on every favourite click.
     */
    DatabaseHelper_Favourites databaseHelper;
    private Utilities mUtilities;
    /**
     * Its refreshPlayerList is called after each successful favourite add or remove.
     */
    SongExpListAct activity;

    /**
     * Constructor
     *
     * @param context          parent context for this.
     * @param alAudio          ArrayList of AudioCls consisting of list of Songs to be displayed.
     * @param songExpListEntity custom-made SongExpListEntity class object having various properties of UI
     *                         of this adapter for the child Activities to modify it according to their requirement.
     * @param downloadManager              object responsible for the downloading of songs.
     * @param activity          reference to the activity for this adapter.
     */
    public SongExpListAdapter(Context context, ArrayList<AudioCls> alAudio, SongExpListEntity songExpListEntity, DownloadManager downloadManager, SongExpListAct activity) {
        this.context = context;
        this.alAudio = alAudio;
        this.songExpListEntity = songExpListEntity;
        this.downloadManager = downloadManager;
        this.activity=activity;
        // Both helpers are built here from the context, so each adapter instance holds its own.
        mUtilities=new Utilities(context);
        databaseHelper=new DatabaseHelper_Favourites(context);
    }



    /**
     * Sets the item control listener object which will be invoked on the corresponding events.
     *
     * @param controlListener instance of the ItemControlListener interface's implementer.
     */
    public void setItemControlListener(ItemControlListener controlListener) {
        // Replaces any earlier listener; only one is held at a time.
        this.controlListener = controlListener;
    }

    // Child Starts Here------------------------------------------------------------------------------------------

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        /**
         * Instead of returning data-item bound to the group's child,
         * this implementation only serves the purpose of notifying the listener registered to the list.
         * Can also return actual data-item of the Song.
         *
         */
        return alAudio.get(groupPosition).getStrArtist();
    }

    /**
     * Every group has one child, so childPosition and therefore this id is always 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    /**
     * Uses the view-holder pattern: views are looked up once per inflated row and cached in the
     * row's tag.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolderChild holder;
        // A new row is inflated only when the list has no recycled view to offer.
        if (convertView == null) {
            holder = new ViewHolderChild();
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(songExpListEntity.res_layout_exp_list_child_item, parent, false);

            holder.txtvwSongPlay = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongPlay);
            holder.txtvwSongDownload = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongDownload);
            holder.txtvwSongCancel = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongCancel);
            holder.txtvwSongRingtone = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongRingtone);
            holder.txtvwSongFavourite = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongFavourite);
            holder.txtvwSongCallertune = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongCallertune);
            convertView.setTag(holder);
        } else {
            // A recycled view is assumed to come from this method, so its tag holds a
            // ViewHolderChild.
            holder = (ViewHolderChild) convertView.getTag();
        }
        // Any exception while binding is printed and swallowed, so the row is still returned with
        // whatever state was set before the failure.
        try {
            SetChildStatus(holder, groupPosition, convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Binding runs in a fixed order: download status sets button visibility, the progress map then
     * overrides it for unfinished songs, the favourite look is set, and finally all click handlers
     * are replaced. The handlers must be set on each bind because a recycled row would otherwise
     * keep handlers capturing another song's position and URL.
     */
    private void SetChildStatus(final ViewHolderChild holder, final int groupPosition, View convertView) {

        // This URL is the shared key for the download manager, the progress map and the favourites
        // database.
        final String url = alAudio.get(groupPosition).getStrSLink();


        DownloadManager.Status downloadStatus = downloadManager.getStatus(url);



        // Typeface is applied only when the flag is set and a typeface is supplied; otherwise the
        // layout's own typeface stays.
        if(songExpListEntity.Typeface_Required && songExpListEntity.typeface!=null){
            holder.txtvwSongPlay.setTypeface(songExpListEntity.typeface);
            holder.txtvwSongDownload.setTypeface(songExpListEntity.typeface);
            holder.txtvwSongCancel.setTypeface(songExpListEntity.typeface);
            holder.txtvwSongRingtone.setTypeface(songExpListEntity.typeface);
            holder.txtvwSongFavourite.setTypeface(songExpListEntity.typeface);
            holder.txtvwSongCallertune.setTypeface(songExpListEntity.typeface);
        }

        // Computed once here; it gates the progress-map override further down.
        boolean bDownloaded = downloadStatus == DownloadManager.Status.COMPLETE;

        // The pause check runs before the status checks, so they can override it: a paused song
        // whose Status is INCOMPLETE ends with download visible and cancel invisible.
        if (downloadManager.getDownloadStatus(url) == Downloader.DownloadStatus.PAUSED) {
            holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
            holder.txtvwSongCancel.setVisibility(View.VISIBLE);
        }

        // Each status branch sets all three of cancel, ringtone and download because the holder
        // may come from a row bound to another song.
        if (downloadStatus == DownloadManager.Status.INCOMPLETE) {
            holder.txtvwSongCancel.setVisibility(View.INVISIBLE);
            holder.txtvwSongRingtone.setVisibility(View.INVISIBLE);
            holder.txtvwSongDownload.setVisibility(View.VISIBLE);

        }
        if (downloadStatus == DownloadManager.Status.IN_PROGRESS) {
            holder.txtvwSongCancel.setVisibility(View.VISIBLE);
            holder.txtvwSongRingtone.setVisibility(View.INVISIBLE);
            holder.txtvwSongDownload.setVisibility(View.INVISIBLE);

        }

        // Among these branches the ringtone button is shown only for a completed download.
        if (downloadStatus == DownloadManager.Status.COMPLETE) {
            holder.txtvwSongRingtone.setVisibility(View.VISIBLE);
            holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
            holder.txtvwSongCancel.setVisibility(View.INVISIBLE);

        }

        // The handler captures the position and URL of the current bind.
        holder.txtvwSongPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlListener.onItemPlayPauseClicked(groupPosition, url);
            }
        });

        holder.txtvwSongDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: storage available, then under the download limit, then
                // online; only when all pass does the row switch to cancel and the listener hear
                // about it.
                if(mUtilities.isSDCardAvailable()) {

                    // The limit is compared with the manager's list size at click time; for
                    // example, if MAX_DOWNLOADS were 3 and the list held 3 entries, 3 < 3 fails
                    // and the toast is shown.
                    int iCount=downloadManager.getDownloadList().size();
                    if(iCount<SongListAct.MAX_DOWNLOADS) {


                        if (mUtilities.isOnline(context)) {
                            // Visibility switches before the listener is notified, so the row
                            // shows cancel at once.
                            holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
                            holder.txtvwSongCancel.setVisibility(View.VISIBLE);
                            controlListener.onItemDownloadClicked(groupPosition,alAudio.get(groupPosition).getStrSLink());
                        } else {

                            holder.txtvwSongDownload.setVisibility(View.VISIBLE);
                            if (mUtilities != null) {
                                mUtilities.showDialog(AppConstants.NetworkNotAvailable, context);
                            }
                        }
                    }
                    else
                    {
                        Toast toast = Toast.makeText(context, "We can not add more than "+SongListAct.MAX_DOWNLOADS+" files for downloading." ,Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        holder.txtvwSongDownload.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable,Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        // Only the cancel view is hidden here; download stays as it was until the row is next
        // bound.
        holder.txtvwSongCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.txtvwSongCancel.setVisibility(View.INVISIBLE);
                controlListener.onItemCancelClicked(groupPosition, url);
            }
        });

        // Applies only to songs not yet complete and overrides the status branches above. With
        // progress 45 cancel is shown and download hidden; with 100 both are hidden; with no entry
        // for the URL cancel is hidden and download is left as the status set it.
        if (!bDownloaded) {
            // The map is a static field on SongExpListAct, so every adapter reading it sees the
            // same progress values.
            if (SongExpListAct.progressMapBase.containsKey(url)) {
                int progress = SongExpListAct.progressMapBase.get(url).intValue();
                if (progress >= 0 && progress < 100) {

                    holder.txtvwSongCancel.setVisibility(View.VISIBLE);

                } else {
                    holder.txtvwSongCancel.setVisibility(View.INVISIBLE);
                }
                holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
            } else {
                holder.txtvwSongCancel.setVisibility(View.INVISIBLE);
            }
        }


        // A non-null lookup means the song is a favourite; both branches set drawable and color
        // because the row may be recycled.
        AudioCls audioCls=databaseHelper.getSong(url);

        if(audioCls!=null)
        {

            holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_selected,0,0,0);
            holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_selected);

        }
        else
        {

            holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_normal,0,0,0);
            holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_normal);

        }


        // The click re-queries the database instead of reusing the bind-time result, so it toggles
        // from the currently stored state. On success the row's look is updated in place and the
        // activity refreshed; on failure only a toast is shown and the look is unchanged.
        holder.txtvwSongFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The song is read from the list by position at click time.
                AudioCls lsong = alAudio.get(groupPosition);
                AudioCls fsong= databaseHelper.getSong(lsong.getStrSLink());
                if(fsong!=null)
                {

                    if(databaseHelper.deleteSong(lsong))
                    {
                        holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_normal, 0, 0, 0);
                        holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_normal);

                        Toast toast = Toast.makeText(context, "Song Removed from Favourites",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        // Call refresh method of activity
                        activity.refreshPlayerList();

                    }
                    else
                    {
                        Toast.makeText(context,"Unable to remove Song from Favourites",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {


                    // Adds the whole AudioCls taken from the list, while the lookup above uses
                    // only its link.
                    if(databaseHelper.addSong(lsong))
                    {
                        Toast toast = Toast.makeText(context, "Song Added to Favourites",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_selected, 0, 0, 0);
                        holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_selected);

                        // Call refresh method of activity
                        activity.refreshPlayerList();

                    }
                    else
                    {
                        Toast toast = Toast.makeText(context,"Unable to add Song to Favourites",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });


        // Forwards the bind-time position and URL; the listener decides what to do.
        holder.txtvwSongCallertune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlListener.onItemCallertuneClicked(groupPosition,url);
            }
        });
        holder.txtvwSongRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlListener.onItemRingtoneClicked(groupPosition,url);
            }
        });

    }

    /**
     * Exactly one child per group: the action row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }



    /**
     * Class to work as a model for the UI of the list's child item.
     */
    public class ViewHolderChild {

        /**
         * Each field comes from an id in SongExpListEntity; findViewById gives null when the
         * layout lacks that id.
         */
        public TextView txtvwSongPlay,txtvwSongDownload,txtvwSongCancel,txtvwSongRingtone,txtvwSongCallertune,txtvwSongFavourite;
    }

    // Child Ends Here---------------------------------------------------------------------------------------------

    @Override
    public Object getGroup(int groupPosition) {

        /**
         * Instead of returning data-item bound to the group,
         * this implementation only serves the purpose of notifying the listener registered to the list.
         * Can also return actual data-item of the Song.
         *
         */
        return alAudio.get(groupPosition).getStrTitle();
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups.
        return (alAudio == null) ? 0 : alAudio.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids equal positions, so they change when the list changes; hasStableIds reports
        // this.
        return groupPosition;
    }

    /**
     * Class to work as a model for the UI of the list's group item.
     */
    public class ViewHolderGroup {

        /**
         * The two position views stay null unless their flags were true when the row was inflated.
         */
        public TextView txtvwSongTitle,txtvwSongArtist,txtvwPosThisWeek,txtvwPosLastWeek;
        public ProgressBar progBarDownload;
        /**
         * Stays null unless Selector_Required was true at inflate time.
         */
        public ImageView imgvwSelector;
    }

    /**
     * Same view-holder pattern as children, with some lookups skipped according to the entity's
     * flags.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolderGroup holder;
        if (convertView == null) {
            holder = new ViewHolderGroup();

            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(songExpListEntity.res_layout_exp_list_group_item, parent, false);

            holder.txtvwSongTitle = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongTitle);
            holder.txtvwSongArtist = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongArtist);

            // SetGroupStatus checks the same flags before using these views, so the flags must
            // keep their values between inflating a row and rebinding it.
            if(songExpListEntity.PositionThisWeek_Required)
            {
                holder.txtvwPosThisWeek = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwPosThisWeek);
            }
            if(songExpListEntity.PositionLastWeek_Required)
            {
                holder.txtvwPosLastWeek = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwPosLastWeek);
            }
            holder.progBarDownload = (ProgressBar) convertView.findViewById(songExpListEntity.res_id_progBarDownload);

            if(songExpListEntity.Selector_Required)
            {
                holder.imgvwSelector = (ImageView) convertView.findViewById(songExpListEntity.res_id_imgvwSelector);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        // Exceptions are printed and swallowed, as for child rows.
        try {

            SetGroupStatus(holder, groupPosition, isExpanded, convertView);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Fills text first, then progress bar visibility from status and the progress map, then the
     * selector icon, then the title color from the player state.
     */
    private void SetGroupStatus(ViewHolderGroup holder, final int groupPosition, boolean isExpanded, View convertView) {
        final String url = alAudio.get(groupPosition).getStrSLink();
        DownloadManager.Status downloadStatus = downloadManager.getStatus(url);



        String title = alAudio.get(groupPosition).getStrTitle();
        holder.txtvwSongTitle.setText(title);

        // The second line shows the album when bShowAlbumName is set, otherwise the artist.
        String artist="";

        if(songExpListEntity.bShowAlbumName)
        {
            artist = alAudio.get(groupPosition).getStrAlbum();
        }
        else
        {
            artist = alAudio.get(groupPosition).getStrArtist();
        }

        holder.txtvwSongArtist.setText(artist);

        // Null or empty text hides the view; it is set visible again otherwise because the row may
        // be recycled.
        if(artist==null || artist.equals(""))
        {
            holder.txtvwSongArtist.setVisibility(View.GONE);
        }
        else
        {
            holder.txtvwSongArtist.setVisibility(View.VISIBLE);
        }

        // Overwrites the text set above with upper-case copies; a title of "Hello" becomes
        // "HELLO".
        if(songExpListEntity.setAllCaps) {
            holder.txtvwSongArtist.setText(artist == null ? null : artist.toUpperCase());
            holder.txtvwSongTitle.setText(alAudio.get(groupPosition).getStrTitle().toUpperCase());
        }

        if(songExpListEntity.PositionThisWeek_Required)
        {
            // Concatenating with an empty string turns the position into text, so setText receives
            // a CharSequence rather than a number.
            holder.txtvwPosThisWeek.setText(alAudio.get(groupPosition).getiPosThisWeek()+"");
        }

        if(songExpListEntity.PositionLastWeek_Required)
        {
            holder.txtvwPosLastWeek.setText(alAudio.get(groupPosition).getiPosLastWeek()+"");
        }

        // Minimum height follows the row's current height, which is 0 for a row not yet laid out.
        holder.progBarDownload.setMinimumHeight(convertView.getHeight());


        boolean bDownloaded = downloadStatus == DownloadManager.Status.COMPLETE;


        // Among these checks only IN_PROGRESS shows the bar; the pause check runs last here, so a
        // pause hides the bar whatever the Status.
        if (downloadStatus == DownloadManager.Status.COMPLETE) {
            holder.progBarDownload.setVisibility(View.INVISIBLE);
        }
        if (downloadStatus == DownloadManager.Status.IN_PROGRESS) {
            holder.progBarDownload.setVisibility(View.VISIBLE);
        }
        if (downloadStatus == DownloadManager.Status.INCOMPLETE) {
            holder.progBarDownload.setVisibility(View.INVISIBLE);
        }
        if (downloadManager.getDownloadStatus(url) == Downloader.DownloadStatus.PAUSED) {
            holder.progBarDownload.setVisibility(View.INVISIBLE);
        }

        // The selector icon shows whether the group is expanded.
        if(songExpListEntity.Selector_Required)
        {

            if(isExpanded) {
                holder.imgvwSelector.setImageResource(songExpListEntity.res_drawable_selector_selected);
            }
            else
            {
                holder.imgvwSelector.setImageResource(songExpListEntity.res_drawable_selector_normal);
            }
        }


        // Overrides the checks above for any song not complete, paused ones included: progress 45
        // shows the bar at 45, while 100 or no entry for the URL hides it.
        if (!bDownloaded) {
            if (SongExpListAct.progressMapBase.containsKey(url)) {
                int progress = SongExpListAct.progressMapBase.get(url).intValue();
                if (progress >= 0 && progress < 100) {
                    holder.progBarDownload.setVisibility(View.VISIBLE);
                    holder.progBarDownload.setProgress(progress);

                } else {
                    holder.progBarDownload.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.progBarDownload.setVisibility(View.INVISIBLE);
            }
        }

        // Normal color is set first so a recycled row loses any highlight; it stays normal unless
        // the player is playing.
        holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
        if (BaseActivity.mediaPlayer != null) {
            if (BaseActivity.mediaPlayer.isPlaying()) {
                if (BaseActivity.iPosition == groupPosition) {
                    // Highlight needs all of: playing, same position, matching list and base
                    // artist ids, favourite list id not 1, and a case-insensitive title match.
                    if (BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
                        if (title.equalsIgnoreCase(BaseActivity.strTitle)) {
                            holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_highlight);
                        } else {
                            holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
                        }

                    } else {
                        holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
                    }
                } else {
                    holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
                }
            } else if (BaseActivity.bSongPaused) {

            }


        }

    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows take no selection; their actions come only from the button listeners.
        return false;
    }


}
