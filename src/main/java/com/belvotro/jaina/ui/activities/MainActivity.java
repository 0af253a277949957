/*
 * Hosts the main screen. A navigation drawer with four entries (featured, category, constellation,
 * collection) swaps fragments in the content frame, while a per-section stack in PageCache records
 * which fragments are live. changeFragment is the routing point for these swaps: choosing the same
 * type again refreshes the current fragment. Otherwise a top-level entry clears all stacks, the
 * new fragment is pushed, and currentCacheType, currentFragmentType and currentFragment are
 * updated together. Back presses go to the top fragment of the current section's stack rather than
 * to the activity. On the constellation page the action bar shows a spinner, whose choice is sent
 * to the constellation fragment and saved in UserConfig.
 */
package com.belvotro.jaina.ui.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;
import com.belvotro.jaina.constant.CacheType;
import com.belvotro.jaina.constant.FragmentType;
import com.belvotro.jaina.helper.PersistentHelper;
import com.belvotro.jaina.ui.PageCache;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.fragment.BaseFragment;
import com.belvotro.jaina.ui.fragment.CategoryFragment;
import com.belvotro.jaina.ui.fragment.ConstellationFragment;
import com.belvotro.jaina.ui.fragment.ImageGridFragment;
import com.belvotro.jaina.ui.fragment.MyCollectionFragment;
import com.belvotro.jaina.uitl.P;
import com.belvotro.jaina.uitl.UserConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MainActivity extends BaseActivity implements
		android.view.View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener,
		ActionBar.OnNavigationListener {
	
	private static final String TAG = "MainActivity";
	
	/**
	 * UserConfig keys for the last chosen constellation name and its spinner position; checkTitle
	 * reads the position back when it builds the spinner.
	 */
	private static final String ASTRO_CONTENT_KEY = "astro_content";
	private static final String ASTRO_POSITION = "astro_position";

	private DrawerLayout mDrawerLayout = null;
	private RelativeLayout mDrawerPanel = null;
	private ActionBarDrawerToggle mDrawerToggle = null;
	/**
	 * 左侧列表，包含四个项目
	 * 精品推荐
	 * 分类浏览
	 * 按星座查找
	 * 我的收藏
	 * **/
	private ListView mDrawerList = null;
	/**
	 * Mirrors the drawer state. It is set both by the drawer callbacks and by checkDrawerState, so
	 * the home button knows whether to open or close.
	 */
	private boolean isDrawerOpen = false;

	/**
	 * Becomes true once checkTitle has installed the spinner navigation, so that setup runs only
	 * once.
	 */
	private boolean initialized = false;
	
	/**
	 * String resource id of the selected drawer entry; checkTitle also uses it to choose between
	 * the spinner and the plain title.
	 */
	private int currentTitle = 0;

	/** 当前所在页面的cacheType **/
	private CacheType currentCacheType = null;
	
	/**
	 * Type of the fragment last shown; changeFragment compares against it to choose a refresh over
	 * a replacement.
	 */
	private FragmentType currentFragmentType = null;
	
	/**
	 * The fragment refreshed when the same drawer entry is chosen again.
	 */
	private BaseFragment currentFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initComponent();
		// Shows featured content at start. firstAdd sets the same state that changeFragment would,
		// so tapping Featured first thing refreshes it instead of adding a copy.
		firstAdd(FragmentType.FEATURED_FRAGMENT);
		P.log(this, "adojshdihaiuhfiuauifaifaa");
	}

	private void initComponent() {
		setTitle(R.string.featured);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_view);
		mDrawerPanel = (RelativeLayout) findViewById(R.id.left_drawer);
		
		initDrawerList();
		// Matches the featured page added in onCreate; the drawer callbacks reapply this title.
		currentTitle = R.string.featured;

		// Both drawer callbacks redo the action bar mode and title and rebuild the options menu,
		// so the bar follows the selected entry whenever the drawer opens or closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.nav_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				isDrawerOpen = false;
				checkTitle(currentTitle);
				setTitle(currentTitle);
				ActivityCompat.invalidateOptionsMenu(MainActivity.this);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				isDrawerOpen = true;
				checkTitle(currentTitle);
				setTitle(currentTitle);
				ActivityCompat.invalidateOptionsMenu(MainActivity.this);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.action_icon);
	}
	
	/**
	 * Called only from the drawer callbacks, so the spinner navigation is first installed on the
	 * first drawer open or close. Setting the saved position may call onNavigationItemSelected,
	 * which acts only while the constellation page is current. After that, the constellation entry
	 * shows the spinner with the title hidden, and every other entry shows the standard title.
	 */
	private void checkTitle(int title){
		if(!this.initialized){
			getSupportActionBar().setDisplayShowTitleEnabled(false);
	        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	        
	        SpinnerAdapter mSpinnerAdapter = ArrayAdapter.createFromResource(
	        		this, R.array.constellation_array, android.R.layout.simple_spinner_dropdown_item);
	        getSupportActionBar().setListNavigationCallbacks(mSpinnerAdapter, this);
	        // Falls back to the first entry when no position has been saved.
	        int position = UserConfig.getInstance().getInt(ASTRO_POSITION, 0);
	        getSupportActionBar().setSelectedNavigationItem(position);
	        this.initialized = true;
		}
        
		if(title == R.string.constellation) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
	        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	        
		} else {
			getSupportActionBar().setDisplayShowTitleEnabled(true);
	        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
	}

	/**
	 * Keys are title resource ids and values are icon ids. The map's iteration order is not used,
	 * because the adapter looks each row up through pos2resId.
	 */
	private void initDrawerList() {
		//通过填充data的方式添加菜单项，可以动态调整菜单
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		data.put(R.string.featured, R.drawable.nav_select);
		data.put(R.string.category, R.drawable.nav_category);
		data.put(R.string.constellation, R.drawable.nav_constellation);
		data.put(R.string.collection, R.drawable.nav_star);
		ListAdapter adapter = new ListAdapter(this);
		adapter.setData(data);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(this);
	}

	/**
	 * Maps a drawer row to its title resource: positions 0 to 3 follow the drawer order, and any
	 * other position gives 0.
	 */
	private int pos2resId(int position) {
		int ret = 0;
		switch (position) {
		case 0:
			ret = R.string.featured;
			break;
		case 1:
			ret = R.string.category;
			break;
		case 2:
			ret = R.string.constellation;
			break;
		case 3:
			ret = R.string.collection;
			break;
		}
		return ret;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle's indicator with the drawer once the activity's state has been
		// restored.
		mDrawerToggle.syncState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (this.getMenuInflater() != null) {
			getMenuInflater().inflate(R.menu.main, menu);
			
			if(menu != null){
				MenuItem recoBtn = menu.findItem(R.id.action_reco);
				if(recoBtn != null){
					// The recommendation item starts hidden and disabled. It is shown only when
					// the flag equals "1", so a null flag leaves it hidden.
					recoBtn.setEnabled(false);
					recoBtn.setVisible(false);
					
					if(MyApplication.IS_RECOMMEND_APPS_ENABLED != null){
						if(MyApplication.IS_RECOMMEND_APPS_ENABLED.equals("1")){
							recoBtn.setEnabled(true);
							recoBtn.setVisible(true);
						} else {
							recoBtn.setEnabled(false);
							recoBtn.setVisible(false);
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		
		if (id == R.id.action_settings) {
			UIManager.getInstance().activityJump(this, SettingsActivity.class);
			return true;
		}
		// Home toggles the drawer and the reco item opens the exchange view; both then fall
		// through to the superclass handler, unlike settings, which returns at once.
		if (id == android.R.id.home) {
			checkDrawerState();
		} else if(id == R.id.action_reco) {
			ExchangeDataService service = new ExchangeDataService();
			new ExchangeViewManager(this, service).addView(7, null, new Drawable[]{});
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 检测当前页面（UI）是否remove 针对菜单中的4个入口而言
	 * **/
	private void checkRemove(FragmentType type){
		// Only the four drawer entries clear every section stack before their fragment is added.
		// CATEGORY_DETAIL_FRAGMENT is instead stacked on top of the category page.
		if(type == FragmentType.FEATURED_FRAGMENT || type == FragmentType.CATEGORY_FRAGMENT || type == FragmentType.CONSTELLATION_FRAGMENT
			|| type == FragmentType.MY_COLLECTION_FRAGMENT){
			removeAllFromThis();
		}
	}
	
	/**
	 * 刷新
	 * **/
	private void checkRefresh(BaseFragment currentFragment, FragmentType type){
		// Refreshes only for the four drawer entries, so repeating a detail type does nothing at
		// all.
		if(type == FragmentType.FEATURED_FRAGMENT || type == FragmentType.CATEGORY_FRAGMENT || type == FragmentType.CONSTELLATION_FRAGMENT
				|| type == FragmentType.MY_COLLECTION_FRAGMENT){
			currentFragment.refresh();
		}
	}
	
	/**
	 * Changes only the type that changeFragment compares against; currentFragment keeps its value.
	 */
	public void setCurrentFragmentType(FragmentType type){
		this.currentFragmentType = type;
	}
	
	/**
	 * The type argument is only stored. The fragment is always an ImageGridFragment on the
	 * FEATURED stack, with no bundle and no source fragment.
	 */
	private void firstAdd(FragmentType type){
		MobclickAgent.onEvent(this, "FEATURED_CLICK");
        BaseFragment baseFragment = ImageGridFragment.newInstance(null);
        PageCache.getInstance().push(baseFragment, CacheType.FEATURED);
        currentCacheType = CacheType.FEATURED;
        currentFragmentType = type;
        currentFragment = baseFragment;
        UIManager.getInstance().addFragment(this, R.id.content_frame, null, baseFragment);
	}
	
	@Override
	public void changeFragment(FragmentType type, BaseFragment from, Bundle bundle) {
		P.log(this, "Current: " + type);
		P.log(this, "CurrentType: " + currentFragmentType);
		// Example: from Featured, tapping Category gives CATEGORY_FRAGMENT, so checkRemove clears
		// every stack, a CategoryFragment is pushed on CATEGORY and added, and currentCacheType
		// becomes CATEGORY. Tapping Category again only calls its refresh().
		if(currentFragmentType == type){
			checkRefresh(currentFragment, type);
		} else {
			checkRemove(type);
			BaseFragment baseFragment = null;
			switch (type) {
			case FEATURED_FRAGMENT:
				MobclickAgent.onEvent(this, "FEATURED_CLICK");
				baseFragment = ImageGridFragment.newInstance(bundle);
				PageCache.getInstance().push(baseFragment, CacheType.FEATURED);
				currentCacheType = CacheType.FEATURED;
				break;
			case CATEGORY_FRAGMENT:
				MobclickAgent.onEvent(this, "CATEGORY_CLICK");
				baseFragment = new CategoryFragment();
				PageCache.getInstance().push(baseFragment, CacheType.CATEGORY);
				currentCacheType = CacheType.CATEGORY;
				break;
			case CONSTELLATION_FRAGMENT:
				MobclickAgent.onEvent(this, "CONSTELLATION_CLICK");
				baseFragment = new ConstellationFragment();
				PageCache.getInstance().push(baseFragment,
						CacheType.CONSTELLATION);
				currentCacheType = CacheType.CONSTELLATION;
				break;
			case MY_COLLECTION_FRAGMENT:
				MobclickAgent.onEvent(this, "MY_COLLECTION_CLICK");
				PersistentHelper.getInstance().getCollectedItem();
				baseFragment = new MyCollectionFragment();
				PageCache.getInstance().push(baseFragment,
						CacheType.COLLECTION);
				currentCacheType = CacheType.COLLECTION;			
				break;
			case CATEGORY_DETAIL_FRAGMENT:
				baseFragment = ImageGridFragment.newInstance(bundle);
				PageCache.getInstance().push(baseFragment, CacheType.CATEGORY);
				currentCacheType = CacheType.CATEGORY;
				break;
			}
			// A type outside the switch, such as NONE, leaves baseFragment null, so nothing is
			// added and the current fields keep their values.
			if(baseFragment != null){
				this.currentFragmentType = type;
				this.currentFragment = baseFragment;
				UIManager.getInstance().addFragment(this, R.id.content_frame, from, baseFragment);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectItem(position);
	}

	/**
	 * The fragment changes first. currentTitle is then set, and the drawer's close callback
	 * applies it again with the matching action bar mode.
	 */
	private void selectItem(int position) {
		this.changeFragment(int2FragmentType(position), null, null);
		currentTitle = pos2resId(position);
		setTitle(currentTitle);
		mDrawerList.setItemChecked(position, true);
		mDrawerLayout.closeDrawer(mDrawerPanel);
	}
	
	/**
	 * Any position outside 0 to 3 gives NONE, which changeFragment ignores.
	 */
	private FragmentType int2FragmentType(int position){
		FragmentType type = FragmentType.NONE;
		switch(position){
		case 0:
			type = FragmentType.FEATURED_FRAGMENT;
			break;
		case 1:
			type = FragmentType.CATEGORY_FRAGMENT;
			break;
		case 2:
			type = FragmentType.CONSTELLATION_FRAGMENT;
			break;
		case 3:
			type = FragmentType.MY_COLLECTION_FRAGMENT;
			break;
		}
		return type;
	}

	@Override
	public void setTitle(int title) {
		// The constellation page shows the spinner in place of a text title, so the bar's title is
		// left unchanged for it.
		if(title != R.string.constellation){
			getSupportActionBar().setTitle(title);
		}
	}

	/**
	 * Drawer adapter. The count is the number of map entries; each row finds its text by position
	 * through pos2resId, and its icon by that text id in the map.
	 */
	private class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private Map<Integer, Integer> data = null;

		public ListAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
			data = new HashMap<Integer, Integer>();
		}

		public void setData(Map<Integer, Integer> items) {
			// Adds to the entries already held rather than replacing them.
			data.putAll(items);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated and its views are cached in a ViewHolder tag; a recycled row
			// reuses that tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.drawer_list_item, null);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.drawer_item_icon);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.drawer_item_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 设置itemview中的内容
			paint(viewHolder, position);
			return convertView;
		}

		private void paint(ViewHolder viewHolder, int position) {
			int res_text = pos2resId(position);
			// With the four entries from initDrawerList, positions 0 to 3 each find their key; for
			// example, row 2 gives R.string.constellation and the nav_constellation icon.
			int res_icon = data.get(res_text);

			viewHolder.icon.setBackgroundResource(res_icon);
			viewHolder.textView.setText(res_text);
		}

		private class ViewHolder {
			public ImageView icon = null;
			public TextView textView = null;
		}
	}

	private void checkDrawerState() {
		if (!isDrawerOpen) {
			mDrawerLayout.openDrawer(mDrawerPanel);
			isDrawerOpen = true;
		} else {
			mDrawerLayout.closeDrawer(mDrawerPanel);
			isDrawerOpen = false;
		}
	}

	/**
	 * Passes every section stack from PageCache to UIManager, which removes those fragments from
	 * this activity.
	 */
	private void removeAllFromThis() {
		List<Stack<BaseFragment>> list = PageCache.getInstance().getAllStack();
		UIManager.getInstance().removeAllFragment(this, list);
	}

	@Override
	public void onBackPressed() {
		checkBackPress();
	}

	/**
	 * Only the top fragment of the current section receives Back. With an empty stack or no
	 * section set, Back does nothing, since super.onBackPressed is never called.
	 */
	private void checkBackPress() {
		if (currentCacheType == CacheType.FEATURED) {
			if (PageCache.getInstance().getSize(CacheType.FEATURED) > 0) {
				BaseFragment baseF = PageCache.getInstance().peek(
						CacheType.FEATURED);
				baseF.onBackPressed();
			}
		} else if (currentCacheType == CacheType.CATEGORY) {
			if (PageCache.getInstance().getSize(CacheType.CATEGORY) > 0) {
				BaseFragment baseF = PageCache.getInstance().peek(
						CacheType.CATEGORY);
				baseF.onBackPressed();
			}
		} else if (currentCacheType == CacheType.CONSTELLATION) {
			if (PageCache.getInstance().getSize(CacheType.CONSTELLATION) > 0) {
				BaseFragment baseF = PageCache.getInstance().peek(
						CacheType.CONSTELLATION);
				baseF.onBackPressed();
			}
		} else if (currentCacheType == CacheType.COLLECTION) {
			if (PageCache.getInstance().getSize(CacheType.COLLECTION) > 0) {
				BaseFragment baseF = PageCache.getInstance().peek(
						CacheType.COLLECTION);
				baseF.onBackPressed();
			}
		}

	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		// Reads the name at the chosen position from the same array the spinner was built from.
		// The method always returns true, so the selection counts as handled.
		String[] astro = this.getResources().getStringArray(R.array.constellation_array);
		checkConstellationSelected(astro[position], position);
		MobclickAgent.onEvent(this, "ASTRO_CHOICE_CLICK");
		return true;
	}
	
	private void checkConstellationSelected(String astro, int position){
		// Acts only while the constellation page is current. It uses the bottom fragment of the
		// CONSTELLATION stack, and only if that is a ConstellationFragment.
		if(currentFragmentType == FragmentType.CONSTELLATION_FRAGMENT){
			BaseFragment bf = PageCache.getInstance().getStackByType(CacheType.CONSTELLATION).get(0);
			ConstellationFragment cf = null;
			if(bf instanceof ConstellationFragment){
				cf = (ConstellationFragment)bf;
			}
			if(cf != null){
				Map<String, String> param = new HashMap<String, String>();
				// "astro" is set only when the name equals one of the twelve sign strings;
				// otherwise the request is sent with an empty map.
				if(astro.equals(getString(R.string.aries))){
					param.put("astro", getString(R.string.aries));
				} else if(astro.equals(getString(R.string.taurus))){
					param.put("astro", getString(R.string.taurus));
				} else if(astro.equals(getString(R.string.gemini))){
					param.put("astro", getString(R.string.gemini));
				} else if(astro.equals(getString(R.string.cancer))){
					param.put("astro", getString(R.string.cancer));
				} else if(astro.equals(getString(R.string.leo))){
					param.put("astro", getString(R.string.leo));
				} else if(astro.equals(getString(R.string.virgo))){
					param.put("astro", getString(R.string.virgo));
				} else if(astro.equals(getString(R.string.libra))){
					param.put("astro", getString(R.string.libra));
				} else if(astro.equals(getString(R.string.scorpio))){
					param.put("astro", getString(R.string.scorpio));
				} else if(astro.equals(getString(R.string.sagittarius))){
					param.put("astro", getString(R.string.sagittarius));
				} else if(astro.equals(getString(R.string.capricorn))){
					param.put("astro", getString(R.string.capricorn));
				} else if(astro.equals(getString(R.string.aquarius))){
					param.put("astro", getString(R.string.aquarius));
				} else if(astro.equals(getString(R.string.pisces))){
					param.put("astro", getString(R.string.pisces));
				}
				cf.sendRequest(param);
				
				// Name and position are saved after the request; checkTitle restores this position
				// the next time the spinner is built.
				UserConfig.getInstance().putString(ASTRO_CONTENT_KEY, astro);
				UserConfig.getInstance().putInt(ASTRO_POSITION, position);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stores 1 under "update" in UserConfig each time this activity is destroyed, before the
		// superclass teardown.
		UserConfig.getInstance().putInt("update", 1);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MAIN_ACTIVITY");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("MAIN_ACTIVITY"); // 保证 onPageEnd 在onPause
		MobclickAgent.onPause(this);
	}

}
