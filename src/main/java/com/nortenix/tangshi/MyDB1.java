/*
 * Wraps one SQLite file holding two tables of the same shape, book and store, through one shared
 * insert and one shared query that map rows to Book. SQLiteOpenHelper creates the file on first
 * use and calls onCreate only then. Every list comes back ordered by id, which is insertion order.
 */
package com.nortenix.tangshi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The app's store: table book holds every poem, table store the favourites. */
public class MyDB1 extends SQLiteOpenHelper {

	public MyDB1(Context context) {
		super(context, "tangshi.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE book (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT)");
		db.execSQL("CREATE TABLE store (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Writes only name and path, so the table assigns id; returns the new row id, or -1 when
	 * SQLite rejects the insert.
	 */
	private long insert(String table, Book book) {
		ContentValues values = new ContentValues();
		values.put("name", book.getBookName());
		values.put("path", book.getBookPath());
		return getWritableDatabase().insert(table, null, values);
	}

	private List<Book> query(String table, String where, String[] args) {
		List<Book> books = new ArrayList<Book>();
		Cursor c = getReadableDatabase().query(table, new String[] { "id", "name", "path" },
				where, args, null, null, "id");
		while (c.moveToNext()) {
			Book book = new Book();
			book.setId(c.getInt(0));
			book.setBookName(c.getString(1));
			book.setBookPath(c.getString(2));
			books.add(book);
		}
		c.close();
		return books;
	}

	public void saveBook(Book book) {
		insert("book", book);
	}

	public List<Book> queryAllBook() {
		return query("book", null, null);
	}

	/** The poems whose title contains text; "" gives all. */
	public List<Book> queryAllBookByBook(String text) {
		// instr gives a 1-based position or 0, and the text is bound as an argument, so % and _
		// match literally; the empty string counts as found at position 1.
		return query("book", "instr(name, ?) > 0", new String[] { text });
	}

	/** Adds a favourite; returns 100000 when one of that title is already there. */
	public int saveBookMark(Book book) {
		// Duplicates are judged by title alone; path is not compared.
		if (!query("store", "name = ?", new String[] { book.getBookName() }).isEmpty()) {
			return 100000;
		}
		return (int) insert("store", book);
	}

	public List<Book> queryBookStore() {
		return query("store", null, null);
	}

	public void deleteBook(int id) {
		getWritableDatabase().delete("store", "id = ?", new String[] { String.valueOf(id) });
	}
}
