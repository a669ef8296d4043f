/*
 * On a launch where the "counter" preference is 0, shows an info dialog, parses the bundled
 * tangshi.txt asset into Book records saved through MyDB1, then opens MyTab. Lines starting with a
 * digit 0 to 3 are titles, and any other line is added to the current poem's text. One Book
 * instance is refilled and saved each time the next title or the end of file arrives.
 */
package com.nortenix.tangshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FirstShow extends Activity
{
	MyDB1 myDB=null;
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_dialog);
		myDB = new MyDB1(this);
		firstStart();	
	}
	private void firstStart()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int counter = prefs.getInt( "counter", 0);
		
		// getInt returns 0 when the key is absent, so this branch runs when no counter value is
		// stored.
		if (counter == 0)
		{
			new AlertDialog.Builder(this)
			.setPositiveButton(getString(R.string.sure), 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}})
						.setTitle("唐诗三百首")
						.setMessage(getString(R.string.shuoming))
						.setIcon(R.drawable.icon1)
						.show();
			//处理文件
			try {
				//读取文件
				InputStream is=getAssets().open("tangshi.txt"); 
				BufferedReader reader = new BufferedReader(
		    		       new InputStreamReader(is,"UTF-8"));
				String bookPath="";
				String lineBuffer = "";
				Book book=new Book();
				int bookNum=0;
				while ( (lineBuffer = reader.readLine()) != null )
	    	    {
					// A title line ends the previous poem, which is saved only if one was started.
					if(lineBuffer.startsWith("0")||lineBuffer.startsWith("1")||
							lineBuffer.startsWith("2")||lineBuffer.startsWith("3"))
					{
						if(bookNum!=0)
						{
							myDB.saveBook(book);
							bookPath="";
						}
						// Drops the first three characters of the trimmed line, e.g. "001X"
						// becomes "X".
						book.setBookName(lineBuffer.trim().substring(3));
						bookNum++;
						Log.v("add book","bookNum="+bookNum);
					}
					else{
						// Each body line is trimmed and ends with a newline; the path is reset for
						// every new title.
						bookPath=bookPath+lineBuffer.trim()+'\n';
						book.setBookPath(bookPath);	
					}
	    	    }
				reader.close();
				// the last poem has no following title line, so save it here
				if(bookNum!=0)
				{
					myDB.saveBook(book);
				}
				} catch (IOException e) {
				e.printStackTrace();
				}
		Intent intent= new Intent();
		intent.setClass(FirstShow.this,MyTab.class);
		startActivity(intent);
		}
		}
}
