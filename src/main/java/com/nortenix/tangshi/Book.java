/*
 * Row holder that MyDB1 fills from table book or store; id is the row's autoincrement key, read
 * back on query but never written by insert.
 */
package com.nortenix.tangshi;

/** A poem: bookName is its title and bookPath its text (author and verses). */
public class Book {
	private int id;
	private String bookName;
	private String bookPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}
}
