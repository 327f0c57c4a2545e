/*
 * Binds a list of playlist names to list rows, showing each name with the number of songs in that
 * playlist. The row layout and its view ids come from PlaylistEntity fields rather than fixed
 * resources. getView inflates a row once, caches its two TextViews in a ViewHolder stored as the
 * view's tag, and reuses that holder when the row is recycled; SetControlsAsPerSongStatus then
 * fills it in. The song count is looked up through a PlaylistRetriever, built on the context's
 * content resolver, each time a row is bound. A typeface given through setTypeface is applied only
 * to rows bound after the call.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabelor.musiclib.PlaylistAct;
import com.brabelor.musiclib.entity.PlaylistEntity;
import com.brabelor.musiclib.media.PlaylistRetriever;

import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter {

    /**
     * Being static, the inflater is shared by every instance and replaced each time the
     * constructor runs.
     */
    private static LayoutInflater inflater = null;
    private PlaylistAct activity;
    ArrayList<String> alPlaylist;
    Context cntxtAdapter;
    PlaylistRetriever playlistRetriever;
    private Typeface typeface;
    PlaylistEntity playlistEntity;

    public PlayListAdapter(ArrayList<String> alplaylist, Context context, PlaylistEntity playlistEntity,PlaylistAct activity) {
        this.cntxtAdapter = context;
        this.playlistEntity = playlistEntity;
        inflater = (LayoutInflater) cntxtAdapter.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;

        this.alPlaylist = alplaylist;
        playlistRetriever = new PlaylistRetriever(context.getContentResolver());
    }

    public void setTypeface(Typeface typeface){
        this.typeface = typeface;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return alPlaylist != null ? alPlaylist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return alPlaylist.get(position);

    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, in line with hasStableIds returning false.
        return position;

    }


    public class ViewHolder {


        public TextView txtvwPlaylistName,txtvwNumOfSongs;

    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up once; a recycled row reuses the holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(playlistEntity.res_layout_playlist_list_item, parent, false);

            holder.txtvwPlaylistName = (TextView) convertView.findViewById(playlistEntity.res_id_txtvwPlaylistName);

            holder.txtvwNumOfSongs = (TextView) convertView.findViewById(playlistEntity.res_id_txtvwNumOfSongs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If filling a row throws, the trace is printed and the row is still returned, possibly
        // still showing the text from its previous use.
        try {
            SetControlsAsPerSongStatus(holder,position,convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void SetControlsAsPerSongStatus(ViewHolder holder, int position, View convertView) {

        // Without a typeface, rows keep the font from the layout.
        if (typeface != null){
            holder.txtvwPlaylistName.setTypeface(typeface);
            holder.txtvwNumOfSongs.setTypeface(typeface);
        }

        holder.txtvwPlaylistName.setText(alPlaylist.get(position));
        // The count is fetched by playlist name on every bind, so a playlist whose lookup returns
        // 12 songs shows "12". Concatenating with the empty string turns the int into text, so
        // setText does not treat it as a resource id.
        holder.txtvwNumOfSongs.setText(""+playlistRetriever.getAllSongs(alPlaylist.get(position)).size());


    }

    @Override
    public int getItemViewType(int position) {
        // With one row type reported, any recycled view passed to getView was inflated from this
        // adapter's layout.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
