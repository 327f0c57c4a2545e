/*
 * Presents a searchable list of songs whose layout, view ids and highlight colour come from a
 * SearchEntity that initActivity stores statically before the activity starts. onCreate takes the
 * song list from the launching intent or, if the intent has none, from the static list kept from
 * an earlier launch, and closes at once if there is no entity or no songs. Tapping the search icon
 * filters titles by case-insensitive substring into results, and SearchListAdapter shows those
 * titles with the matched part coloured. Picking a row finishes the activity and hands the
 * filtered list and the row position back to the caller.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.entity.SearchEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class SearchAct extends Activity{

	EditText edtxtSearchText;
	ImageView imgvwSearch;
	ListView lstvwSongs;
	public String text;
	InputMethodManager inputMethodManager;
	SearchListAdapter mSearchListAdapter;
	/**
	 * Full song list; because it is static it survives between launches, so a launch without the
	 * SONG_LIST extra searches the list left by the previous one.
	 */
	public static ArrayList<AudioCls> alAudioCls=new ArrayList<AudioCls>();
	/**
	 * Filtered songs; the adapter holds this same list object, and it is the list returned to the
	 * caller, so positions in the result match rows on screen.
	 */
	private ArrayList<AudioCls> results = new ArrayList<AudioCls>();
	public static SearchEntity searchEntity;
	SearchEntity mSearchEntity;
	Utilities utilities;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		utilities = new Utilities(this);
		// All entities must be initialized before running activities.

		if(searchEntity != null || mSearchEntity == null){
			// Copies the statically registered entity into the instance field that the rest of the
			// activity reads.
			mSearchEntity = searchEntity;
		}

		if(mSearchEntity != null){
			setContentView(mSearchEntity.res_layout_search_screen);
			Intent intent = getIntent();

			if(intent.hasExtra("com.brabelor.musiclib.SONG_LIST")){
				// Replaces the static list, so this extra also becomes the fallback for later
				// launches that carry none.
				alAudioCls = intent.getExtras().getParcelableArrayList("com.brabelor.musiclib.SONG_LIST");

				if(alAudioCls != null){
					if(alAudioCls.size() > 0)
						initViews();
					else
						finish();
				} else
					finish();
			} else {
				if(alAudioCls != null){
					if(alAudioCls.size() > 0)
						initViews();
					else
						finish();
				} else
					finish();
			}	
		} else {
			finish();
		}
	}

	private void initViews()
	{
		edtxtSearchText = (EditText)findViewById(mSearchEntity.res_id_edtxtvwSearchText);
		imgvwSearch = (ImageView)findViewById(mSearchEntity.res_id_imgvwSearch);
		lstvwSongs = (ListView)findViewById(mSearchEntity.res_id_lstvwSongs);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		imgvwSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The query is kept in a field because getView reads it again to place the
				// highlight.
				text = edtxtSearchText.getText().toString();
				searchOnUIThread();
				inputMethodManager.hideSoftInputFromWindow(
						edtxtSearchText.getWindowToken(), 0); 
			}
		});

		// Binds the still-empty results, so the list starts blank until the first search.
		setAdapter();
		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				// The result code carries the tapped position, which indexes into this filtered
				// list rather than the full one.
				intent.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", results);
				SearchAct.this.setResult(position, intent);
				finish();
			}
		});
		setupAdMob();
	}
	private void setupAdMob() {
	}
	private void searchInAsyncTask() {
		SearchAsync searchTask = new SearchAsync();
		searchTask.execute();
	}
	private void searchOnUIThread() {
		utilities.showProgressDialog(this);
		// Cleared in place rather than replaced, since the adapter references this same object.
		results.clear();

		for (AudioCls item : alAudioCls) {
			// Case-insensitive substring match: the query "love" keeps both "Lovely Day" and
			// "Endless Love".
			if (item.getStrTitle().toLowerCase().contains(text.toLowerCase())) {
				results.add(item);
			}

		}
		utilities.hideProgressDialog();
		Toast toast = Toast.makeText(this, results.size() +" search results",Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// A new adapter is built on each search, though it wraps the same results list.
		setAdapter();
	}
	/**
	 * @Description: This method creates and sets the adapter to list.
	 * */
	public void setAdapter() {

		mSearchListAdapter = new SearchListAdapter(results);
		lstvwSongs.setAdapter(mSearchListAdapter);

	}
	class SearchAsync extends AsyncTask<Void, Void, Void> {
		public SearchAsync() {

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			utilities.showProgressDialog(SearchAct.this);
		}
		@Override
		protected Void doInBackground(Void... params) {
			results.clear();

			for (AudioCls item : alAudioCls) {
				if (item.getStrTitle().toLowerCase().contains(text.toLowerCase())) {
					results.add(item);
				}

			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			utilities.hideProgressDialog();
			Toast toast = Toast.makeText(SearchAct.this, results.size() +" search results",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			setAdapter();
		}

	}
	class SearchListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		ArrayList<AudioCls> alAudioCls = new ArrayList<AudioCls>();

		public class ViewHolder {
			TextView txtvwSongTitle;
		}

		public SearchListAdapter(ArrayList<AudioCls> alAudioClss) {
			this.alAudioCls = alAudioClss;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Equivalent to returning the size.
			return alAudioCls.size() > 0 ? alAudioCls.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// With an empty list the position itself is returned in place of a song.
			return alAudioCls.size() > 0 ? alAudioCls.get(position) : position;
		}

		@Override
		public long getItemId(int position) {
			// Row ids come from each song's own id, not from its position.
			return alAudioCls.size() >0 ? alAudioCls.get(position).getiId() : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// Row views are recycled: a new one is inflated only when none is offered, and its
			// TextView is cached in the tag so the lookup is skipped next time.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(mSearchEntity.res_layout_search_list_item, parent,false);
				holder.txtvwSongTitle = (TextView) convertView.findViewById(mSearchEntity.res_id_txtvwSongTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final String strTitle = alAudioCls.get(position).getStrTitle();
			int start = 0 ;

			if(strTitle.toLowerCase().contains(text.toLowerCase())){
				// start stays 0 when the title lacks the query; titles in results contain it,
				// because they were filtered with the same text.
				start = strTitle.toLowerCase().indexOf(text.toLowerCase());
			}

			// Wrap the matched part of the title in a highlight colour
			String matched = strTitle.substring(start,start + text.length());
			// The substring keeps the title's own casing, and replace wraps every case-exact
			// occurrence of it: for "Love Me Love" and the query "love", start is 0, matched is
			// "Love", and both words get the font tag.
			String chgdString = strTitle.replace(""+matched, "<font color='"+mSearchEntity.res_color_search_highlight+"'>"+ matched +"</font>");
			// fromHtml turns the font tag into a coloured span.
			holder.txtvwSongTitle.setText(Html.fromHtml(chgdString),TextView.BufferType.SPANNABLE);

			return convertView;
		}

	}
	
	/**
	 * Must run before the activity starts; otherwise onCreate finds no entity and finishes.
	 */
	public static void initActivity(SearchEntity entity) {
		searchEntity=entity;
	}
}
