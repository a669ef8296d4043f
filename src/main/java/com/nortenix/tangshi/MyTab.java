/*
 * Builds a two-tab screen over a local book database: the first tab lists entries matching a
 * search box, the second lists saved bookmarks. myDB is created in createFoodShow and backs both
 * tabs, so createFoodShow must run before createFoodStore in onCreate. refrashFood and
 * refrashStore reload readerList and storeList and rebuild each list's adapter, and the click
 * handlers index those lists by adapter position. Taps open a dialog that can bookmark an entry,
 * and long presses offer to bookmark or delete. On first start, firstStart offers loadPoems, which
 * imports a text asset into the database and records completion in shared preferences.
 */
package com.nortenix.tangshi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.admogo.AdMogoLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the item click and long-click listener for both lists and tells them apart
 * by the parent view's id.
 */
public class MyTab extends TabActivity implements OnItemLongClickListener,
		OnItemClickListener {

	private TabHost mTabHost;

	/**
	 * Created in createFoodShow and closed in onDestroy; it is null until createFoodShow runs.
	 */
	MyDB1 myDB = null;
	/**
	 * Holds whichever list view was last refreshed; each refresh method looks it up again by id.
	 */
	private ListView listView = null;
	/**
	 * readerList backs the reader list and storeList backs the store list. Click positions index
	 * into whichever list matches the parent view.
	 */
	List<Book> readerList = new ArrayList<Book>();
	List<Book> storeList = new ArrayList<Book>();
	/**
	 * Built with the no-argument constructor, so it is bound to the thread that creates the
	 * activity, and loadPoems runs on that thread.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A message with what == 1 runs the import in loadPoems; other codes are ignored.
			switch (msg.what) {
			case 1:
				loadPoems();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * requestWindowFeature must come before any content is set, and createFoodShow must precede
	 * createFoodStore because it creates myDB. firstStart runs last, so its dialog appears over
	 * the finished tabs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mTabHost = getTabHost();
		createFoodShow();

		createFoodStore();
		setContentView(mTabHost);

		firstStart();
	}

	protected void onDestroy() {
		super.onDestroy();
		myDB.close();
	}
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	/**
	 * Only the about item is handled here; every item, about included, still returns the
	 * superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){
		case R.id.about:	
			new AlertDialog.Builder(this)
			.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setTitle("唐诗三百首")
			.setMessage(getString(R.string.author))
			.setIcon(R.drawable.icon1)
			.show();
		}
		return super.onOptionsItemSelected(item);
		
	}

	/**
	 * Inflates the search tab into the tab content view, fills it with refrashFood called on an
	 * empty string, and adds the ad view before wiring the search button.
	 */
	public void createFoodShow() {
		myDB = new MyDB1(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.foodshow, this.mTabHost.getTabContentView());
		this.mTabHost.addTab(this.mTabHost.newTabSpec("tab1").setIndicator("唐诗列表")
				.setContent(R.id.search_layout));
		refrashFood("");
		initAdMogo();

		final EditText edit = (EditText) findViewById(R.id.searchbar);
		ImageButton ib = (ImageButton) findViewById(R.id.searchbutton);
		ib.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String foodContent = edit.getText().toString();
				// Input containing an apostrophe or a comma is rejected with a dialog and never
				// reaches the query; anything else, including an empty string, is passed on.
				if (foodContent.contains("'") || foodContent.contains(",")) {
					showDialogForBadInput();
				} else {
					refrashFood(foodContent);
				}
			}
		});
	}

	public void initAdMogo() {

		AdMogoLayout adMogoLayout = new AdMogoLayout(MyTab.this,
				"YOUR_ADMOGO_APP_ID");
		LinearLayout llLayout = (LinearLayout) findViewById(R.id.ad);
		

	 	// Converts 60 dp to pixels, rounding half up: at density 1.5, 60 * 1.5 + 0.5 = 90.5, which
	 	// the int cast truncates to 90.
	 	final float DENSITY = getResources().getDisplayMetrics().density;
		final int scaledHeight = (int) (60 * DENSITY + 0.5f);
		adMogoLayout.setMaxHeight(scaledHeight);
		RelativeLayout.LayoutParams adMogoLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llLayout.addView(adMogoLayout, adMogoLayoutParams);
		llLayout.invalidate();
	}

	/**
	 * Fills the bookmark tab from queryBookStore; rows here show the name and path joined by a
	 * newline, while refrashStore later rebuilds them with the name alone.
	 */
	public void createFoodStore() {
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.foodstore, this.mTabHost.getTabContentView());
		this.mTabHost.addTab(this.mTabHost.newTabSpec("tab2").setIndicator("收藏")
				.setContent(R.id.list_store));
		storeList = myDB.queryBookStore();

		ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < storeList.size(); i++) {
			HashMap<String, Object> usern = new HashMap<String, Object>();
			usern.put("img", R.drawable.icon1);
			usern.put("name", storeList.get(i).getBookName()+"\n"+storeList.get(i).getBookPath());
			users.add(usern);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this, users,
				R.layout.mainloy, new String[] { "img", "name" }, new int[] {
						R.id.mainimg, R.id.mainname });
		listView = (ListView) findViewById(R.id.list_store);
		listView.setAdapter(saImageItems);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	private void firstStart() {
		SharedPreferences sf = PreferenceManager
				.getDefaultSharedPreferences(this);
		int counter = sf.getInt("counter", 0);
		// A counter of 0 means the import in loadPoems has never completed; loadPoems sets it to
		// 1.
		if (counter == 0) {
			final Dialog d1 = new Dialog(MyTab.this);
			d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d1.setContentView(R.layout.first_dialog);
			final Button button = (Button) d1.findViewById(R.id.first_button);
			button.setText("确定");
			// loadPoems runs directly inside the click, so the dialog is dismissed only after the
			// whole import has returned.
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					button.setText("加载中..........");
					loadPoems();
					d1.dismiss();			
				}
			});
			d1.show();
		}
	}

	/**
	 * Returning true for the two known list ids consumes the long press, so no item click follows;
	 * any other parent returns false.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Log.v("View_Id", "viewId=" + parent.getId());
		boolean flag = false;
		// In the reader list the dialog keeps the layout's own text, and its confirm button
		// bookmarks the entry at this position.
		if (parent.getId() == R.id.reader) {

			final Dialog d1 = new Dialog(MyTab.this);
			d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d1.setContentView(R.layout.deletelist);

			ImageButton ib = (ImageButton) d1.findViewById(R.id.deletebutton);
			ImageButton ib1 = (ImageButton) d1.findViewById(R.id.deletebutton2);

			final int i = position;
			ib.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Book book = new Book();
					Log.v("Click_Name", "Click_Name=" + i);
					// This replaces storeList with every book, but refrashStore reloads it from the
					// store afterwards so store positions line up again.
					storeList = myDB.queryAllBook();
					book.setBookName(readerList.get(i).getBookName());
					book.setBookPath(readerList.get(i).getBookPath());

					// A return of exactly 100000 from saveBookMark is the only case that shows the
					// already-stored dialog; the store list is refreshed either way.
					if (myDB.saveBookMark(book) == 100000) {
						Log.v("show log", "come in");
						showDialogForStored();
					}
					refrashStore();
					d1.dismiss();
				}
			});
			ib1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					d1.dismiss();
				}
			});
			d1.show();
			flag = true;
		} else if (parent.getId() == R.id.list_store) {
			// In the store list the dialog asks for confirmation and deletes the bookmark by its
			// stored id.
			final Dialog d1 = new Dialog(MyTab.this);
			d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d1.setContentView(R.layout.deletelist);
			TextView view1 = (TextView) d1.findViewById(R.id.deletetext);
			view1.setText("删除吗？");
			ImageButton ib = (ImageButton) d1.findViewById(R.id.deletebutton);
			ImageButton ib1 = (ImageButton) d1.findViewById(R.id.deletebutton2);

			final int i = position;
			ib.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The position indexes storeList, so it must still hold the store query that
					// filled this adapter.
					myDB.deleteBook(storeList.get(i).getId());
					refrashStore();
					d1.dismiss();
				}
			});
			ib1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					d1.dismiss();
				}
			});
			d1.show();
			flag = true;
		}
		return flag;
	}

	/**
	 * Called after every bookmark save or delete, so storeList and the adapter rows stay in step
	 * for later position lookups.
	 */
	private void refrashStore() {
		storeList = myDB.queryBookStore();
		ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < storeList.size(); i++) {
			HashMap<String, Object> usern = new HashMap<String, Object>();
			usern.put("img", R.drawable.icon1);
			usern.put("name", storeList.get(i).getBookName());
			users.add(usern);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this, users,
				R.layout.mainloy, new String[] { "img", "name" }, new int[] {
						R.id.mainimg, R.id.mainname });
		listView = (ListView) findViewById(R.id.list_store);
		listView.setAdapter(saImageItems);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Queries with the search text and rebuilds the reader adapter; readerList is replaced before
	 * the adapter is built, so click positions match the new rows.
	 */
	private void refrashFood(String foodContent) {
		readerList = myDB.queryAllBookByBook(foodContent);
		ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < readerList.size(); i++) {
			HashMap<String, Object> usern = new HashMap<String, Object>();
			usern.put("img", R.drawable.icon1);
			usern.put("name", readerList.get(i).getBookName());
			users.add(usern);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this, users,
				R.layout.mainloy, new String[] { "img", "name" }, new int[] {
						R.id.mainimg, R.id.mainname });
		listView = (ListView) findViewById(R.id.reader);
		listView.setAdapter(saImageItems);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Opens a dialog with the entry's name and path; a parent that is neither list leaves content
	 * empty and the store button in its layout state.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Dialog d = new Dialog(MyTab.this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.content_dialog);
		TextView tv1 = (TextView) d.findViewById(R.id.poem_text);
		Button storeButton = (Button) d.findViewById(R.id.store_button);
		Button backButton = (Button) d.findViewById(R.id.back_button);
		String content = "";
		if (parent.getId() == R.id.reader) {
			// The store button reads readerList by position, so it is only shown for the reader list.
			// INVISIBLE keeps its layout space in the store view.
			storeButton.setVisibility(View.VISIBLE);
			content = readerList.get(position).getBookName() + "\n"
					+ readerList.get(position).getBookPath();
			Log.v("Content", "con=" + content);
		}
		if (parent.getId() == R.id.list_store) {
			storeButton.setVisibility(View.INVISIBLE);
			content = storeList.get(position).getBookName() + "\n"
					+ storeList.get(position).getBookPath();
		}
		final int i = position;
		// Attached for both lists but only reachable in the reader list, where i indexes
		// readerList.
		storeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Book book = new Book();
				storeList = myDB.queryAllBook();
				book.setBookName(readerList.get(i).getBookName());
				book.setBookPath(readerList.get(i).getBookPath());
				int i1 = myDB.saveBookMark(book);
				Log.v("i", "come in" + i1);

				if (i1 == 100000) {
					Log.v("show log", "come in");
					showDialogForStored();
				}
				refrashStore();
				d.dismiss();
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				d.dismiss();
			}
		});

		tv1.setText(content);
		d.show();
		// Only a request; the runtime may ignore it.
		Runtime.getRuntime().gc();
	}

	public void loadPoems() {
		SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			int bookNum=0;
			String content="";
			InputStream in = getAssets().open("tangshi.txt");
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in, "UTF-8"));
			String line = null;
			// One Book instance is reused for every entry, so a title with no body lines keeps the
			// previous entry's path.
			Book book=new Book();
			while ((line = reader.readLine()) != null) {
				if(line.startsWith("0")||line.startsWith("1")||line.startsWith("2")||line.startsWith("3")){
					// Body lines before the first title are never saved on their own; content is
					// not reset when bookNum is 0, so they lead the first entry's body.
					if(bookNum!=0){
						myDB.saveBook(book);
						content="";
					}
					// Drops the first three characters of the trimmed title line; a shorter line
					// throws an unchecked exception that the IOException handler does not catch.
					book.setBookName(line.trim().substring(3));
					bookNum++;
					Log.v("add book", "bookNum="+bookNum);
				}else{
					content+=line.trim()+'\n';
					book.setBookPath(content);
				}
				
			}
			reader.close();
			// the last poem has no following title line, so save it here
			if(bookNum!=0){
				myDB.saveBook(book);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This runs even after an IOException, so counter becomes 1 and firstStart will not offer
		// the import again.
		refrashFood("");
		Log.v("DB_ADD", "the food had add to the db");
		SharedPreferences.Editor mEditor = sf.edit();
		mEditor.putInt("counter", 1);
		mEditor.commit();

	}
	
	/**
	 * The positive button's listener is empty; AlertDialog dismisses itself when a button is
	 * pressed.
	 */
	public void showDialogForStored(){
		Log.v("show log","come in2");
		new AlertDialog.Builder(MyTab.this)
		  .setTitle("")
		  .setMessage("已在“收藏中”,无需重复收藏")
		  .setIcon(R.drawable.icon1)
		  .setPositiveButton("确定",new  DialogInterface.OnClickListener()    {               
			public void onClick(DialogInterface dialoginterface, int i) {
			   }
			      
			  })
			  .show();
	}
	/**
	 * Shown by the search button for input with an apostrophe or comma; like showDialogForStored,
	 * it closes on its button.
	 */
	public void showDialogForBadInput(){
		Log.v("show log","come in2");
		new AlertDialog.Builder(MyTab.this)
		  .setTitle("")
		  .setMessage("请输入正确的汉字或英文")
		  .setIcon(R.drawable.icon1)
		  .setPositiveButton("确定",new  DialogInterface.OnClickListener()    {               
			public void onClick(DialogInterface dialoginterface, int i) {
			   }
			      
			  })
			  .show();
	}


}
