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
	ServiceColumnAdapter adapter2;
	DragDropGridAdapter adapter1;
	List<T_SpecialThemeInfo> listEntity1;
	List<T_SpecialThemeInfo> listEntity2;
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
		listEntity1 = new ArrayList<T_SpecialThemeInfo>();
		listEntity2 = new ArrayList<T_SpecialThemeInfo>();
		listEntity1 = ThemeConfigHelper.getSaveYesStar(this);
		listEntity2 = ThemeConfigHelper.getSaveNoStar(this);
		dgvColumn = (PagedDragDropGrid) findViewById(R.id.column_edit_grid_gv);
		gridView = (T_MyGridView) findViewById(R.id.column_edit_gv_gvcolumn);
		initServiceColumn();
		initColumn();
	}
	private void initColumn() {
		if (listEntity1 == null)
			listEntity1 = new ArrayList<T_SpecialThemeInfo>();
		adapter1 = new DragDropGridAdapter(this, dgvColumn, listEntity1,
				adapter2);
		dgvColumn.setAdapter(adapter1);
	}
	
	private void initServiceColumn() {
		if(listEntity2==null||listEntity2.size()==0){
			if(ThemeMain.allstars!=null&&ThemeMain.allstars.size()!=0){
				listEntity2 = ThemeMain.allstars;
			}else{
				Log.i("pww", "=============initServiceColumn");
				new GetDataTask().execute();
			}
		}else{
			listEntity2 = ThemeMain.allstars;
		}
		try{
		List<T_SpecialThemeInfo> lists = new ArrayList<T_SpecialThemeInfo>();
		for(T_SpecialThemeInfo info: listEntity2){
			if(info.getSpecialName().equals(getString(R.string.moxiu_star_starname))){
				lists.add(info);
			}
			for(T_SpecialThemeInfo entity2 : listEntity1){
				if(info.getSpecialName().equals(entity2.getSpecialName())){
					lists.add(info);
				}
			}
		}
		listEntity2.removeAll(lists);
		}catch(Exception e){
			
		}
		adapter2 = new ServiceColumnAdapter(this, this,listEntity2);
		gridView.setAdapter(adapter2);
		gridView.setOnItemClickListener(onItemClickListener);
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (listEntity1.size() < 6) {
				try{
				listEntity1.add(listEntity2.get(position));
				listEntity2.remove(position);
				adapter2.notifyDataSetChanged();
				dgvColumn.notifyDataSetChanged();
				ThemeConfigHelper.setSaveNoStar(StarSelectMain.this, listEntity2);
				ThemeConfigHelper.setSaveYesStar(StarSelectMain.this, listEntity1);
				}catch(Exception e){}
			} else {
				Toast.makeText(StarSelectMain.this, getString(R.string.moxiu_addstar_six), 0).show();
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
			listEntity2 = ThemeMain.allstars;
			if(listEntity2!=null&&adapter2!=null){
				try{
				List<T_SpecialThemeInfo> lists = new ArrayList<T_SpecialThemeInfo>();
				for(T_SpecialThemeInfo info: listEntity2){
					if(info.getSpecialName().equals(getString(R.string.moxiu_star_starname))){
						lists.add(info);
					}
					for(T_SpecialThemeInfo entity2 : listEntity1){
						if(info.getSpecialName().equals(entity2.getSpecialName())){
							lists.add(info);
						}
					}
				}
				listEntity2.removeAll(lists);
				}catch(Exception e){
					
				}
				adapter2.addItems(listEntity2);
				adapter2.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}
	
}
