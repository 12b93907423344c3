/*
 * Lets the user pick up to six followed items from a grid of unfollowed ones, with the followed
 * items shown in a paged drag-and-drop grid. initView loads both lists from ThemeConfigHelper. It
 * then builds the unfollowed grid before the followed one, because the followed adapter is given
 * the unfollowed adapter. When no saved unfollowed list exists and ThemeMain.allstars is empty,
 * GetDataTask fetches the list in the background and refills the unfollowed adapter. Each tap
 * moves one item across and saves both lists.
 */
package com.telnerel.star;

import ralnelio.theme.xunlongjue31126207.R;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnerel.star.adapter.DragDropGridAdapter;
import com.telnerel.star.adapter.ServiceColumnAdapter;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.pdgrid.PagedDragDropGrid;
import com.telnerel.star.util.ClickActionCallback;
import com.telnerel.star.util.T_ActivityTaskManager;
import com.telnerel.star.view.T_MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择星座
 *
 */
public class StarSelectMain extends Activity implements ClickActionCallback{
	ServiceColumnAdapter unfollowedAdapter;
	DragDropGridAdapter followedAdapter;
	List<T_SpecialThemeInfo> followedStars;
	List<T_SpecialThemeInfo> unfollowedStars;
	T_MyGridView gridView;
	PagedDragDropGrid dgvColumn;
	private ImageView imageback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.column_edit_layout);
		initView();
		T_ActivityTaskManager.getInstance().putActivity("StarSelectMain", this);
	}

	public void initView() {
		imageback = (ImageView) findViewById(R.id.moxiu_desktop_settings_back);
		imageback.setOnClickListener(onclicklistener);
		followedStars = new ArrayList<T_SpecialThemeInfo>();
		unfollowedStars = new ArrayList<T_SpecialThemeInfo>();
		// These results replace the empty lists created just above; initColumn still guards
		// followedStars against null.
		followedStars = ThemeConfigHelper.getSaveYesStar(this);
		unfollowedStars = ThemeConfigHelper.getSaveNoStar(this);
		dgvColumn = (PagedDragDropGrid) findViewById(R.id.column_edit_grid_gv);
		gridView = (T_MyGridView) findViewById(R.id.column_edit_gv_gvcolumn);
		// Order matters: initServiceColumn creates unfollowedAdapter, and initColumn hands it to
		// DragDropGridAdapter, so swapping these calls would pass null.
		initServiceColumn();
		initColumn();
	}
	private void initColumn() {
		if (followedStars == null)
			followedStars = new ArrayList<T_SpecialThemeInfo>();
		followedAdapter = new DragDropGridAdapter(this, dgvColumn, followedStars,
				unfollowedAdapter);
		dgvColumn.setAdapter(followedAdapter);
	}
	
	private void initServiceColumn() {
		// The saved list only chooses the branch. In the first and last branches its contents are
		// replaced by ThemeMain.allstars, the same list object, so the removeAll below also
		// changes that shared list. In the fetch branch the list stays as loaded until
		// onPostExecute.
		if(unfollowedStars==null||unfollowedStars.size()==0){
			if(ThemeMain.allstars!=null&&ThemeMain.allstars.size()!=0){
				unfollowedStars = ThemeMain.allstars;
			}else{
				Log.i("pww", "=============initServiceColumn");
				new GetDataTask().execute();
			}
		}else{
			unfollowedStars = ThemeMain.allstars;
		}
		// Any exception, such as iterating a null list, is swallowed and leaves the list
		// unfiltered.
		try{
		List<T_SpecialThemeInfo> lists = new ArrayList<T_SpecialThemeInfo>();
		// Matches are collected first and removed after the loop, because removing inside a
		// for-each would throw ConcurrentModificationException. The entry named by
		// moxiu_star_starname is dropped, and so is every entry whose name equals a followed one.
		for(T_SpecialThemeInfo info: unfollowedStars){
			if(info.getSpecialName().equals(getString(R.string.moxiu_star_starname))){
				lists.add(info);
			}
			for(T_SpecialThemeInfo followed : followedStars){
				if(info.getSpecialName().equals(followed.getSpecialName())){
					lists.add(info);
				}
			}
		}
		unfollowedStars.removeAll(lists);
		}catch(Exception e){
			
		}
		unfollowedAdapter = new ServiceColumnAdapter(this, this,unfollowedStars);
		gridView.setAdapter(unfollowedAdapter);
		gridView.setOnItemClickListener(onItemClickListener);
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The limit is six followed items: with five followed, a tap adds a sixth; with six,
			// only the toast appears.
			if (followedStars.size() < 6) {
				try{
				// The add reads the item before remove shifts later indices down. Position indexes
				// unfollowedStars directly, which assumes the adapter shows that list in the same
				// order.
				followedStars.add(unfollowedStars.get(position));
				unfollowedStars.remove(position);
				unfollowedAdapter.notifyDataSetChanged();
				dgvColumn.notifyDataSetChanged();
				// Both lists are saved after every move, so reopening the screen restores the
				// split.
				ThemeConfigHelper.setSaveNoStar(StarSelectMain.this, unfollowedStars);
				ThemeConfigHelper.setSaveYesStar(StarSelectMain.this, followedStars);
				}catch(Exception e){}
			} else {
				Toast.makeText(StarSelectMain.this, getString(R.string.moxiu_addstar_six), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	View.OnClickListener onclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void clickCallback(SearchInfo item, ImageView imageView) {
		
	}

	@Override
	public void clickItemCallback(SearchInfo item, int index) {
		
	}
	@Override
	public boolean isFinishing() {
		Log.i("pww", "isFinishing=========pww");
		return super.isFinishing();
	}
	
	/**
	 * Waits two seconds, then stores the online list in ThemeMain.allstars; if that fetch throws,
	 * the previous value is kept and returned.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List> {
		@Override
		protected List doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			Log.i("pww", "11=======kk====");
			String starName = getResources().getString(R.string.moxiu_star_starname);
			try{
			ThemeMain.allstars=T_StaticMethod.getOnLineStarsInfors(StarSelectMain.this, 0,starName);
			}catch(Exception e){
				
			}
			return ThemeMain.allstars;
		}

		@Override
		protected void onPostExecute(List result) {
			// Runs on the UI thread. It applies the same filtering as initServiceColumn to the
			// fetched list before passing it to the adapter.
			unfollowedStars = ThemeMain.allstars;
			if(unfollowedStars!=null&&unfollowedAdapter!=null){
				try{
				List<T_SpecialThemeInfo> lists = new ArrayList<T_SpecialThemeInfo>();
				for(T_SpecialThemeInfo info: unfollowedStars){
					if(info.getSpecialName().equals(getString(R.string.moxiu_star_starname))){
						lists.add(info);
					}
					for(T_SpecialThemeInfo followed : followedStars){
						if(info.getSpecialName().equals(followed.getSpecialName())){
							lists.add(info);
						}
					}
				}
				unfollowedStars.removeAll(lists);
				}catch(Exception e){
					
				}
				unfollowedAdapter.addItems(unfollowedStars);
				unfollowedAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}
	
}
