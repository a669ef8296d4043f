/*
 * Checks MyDB1 against a Robolectric database: title search on table book and the favourites rules
 * on table store.
 */
package com.nortenix.tangshi;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDB1Test {
	/**
	 * The counts below hold only if both tables start empty for each test.
	 */
	private final MyDB1 db = new MyDB1(RuntimeEnvironment.getApplication());

	private static Book book(String name, String path) {
		Book book = new Book();
		book.setBookName(name);
		book.setBookPath(path);
		return book;
	}

	@Test
	public void searchFiltersByTitleAndEmptyGivesAllInFileOrder() {
		db.saveBook(book("静夜思", "李白\n"));
		db.saveBook(book("春晓", "孟浩然\n"));
		db.saveBook(book("夜雨寄北", "李商隐\n"));
		// 夜 appears in 静夜思 and 夜雨寄北 but not in 春晓, and results keep insertion order.
		List<Book> found = db.queryAllBookByBook("夜");
		assertEquals(2, found.size());
		assertEquals("静夜思", found.get(0).getBookName());
		assertEquals("夜雨寄北", found.get(1).getBookName());
		// instr takes % literally, so no title matches.
		assertEquals(0, db.queryAllBookByBook("%").size());
		assertEquals(3, db.queryAllBookByBook("").size());
	}

	@Test
	public void favouriteOnceAndDeleteOnlyThatOne() {
		db.saveBookMark(book("静夜思", "李白\n"));
		db.saveBookMark(book("春晓", "孟浩然\n"));
		assertEquals(100000, db.saveBookMark(book("静夜思", "李白\n")));
		List<Book> store = db.queryBookStore();
		assertEquals(2, store.size());
		// Index 0 is 静夜思, the first one inserted; the delete leaves 春晓 with its path untouched.
		db.deleteBook(store.get(0).getId());
		store = db.queryBookStore();
		assertEquals(1, store.size());
		assertEquals("春晓", store.get(0).getBookName());
		assertEquals("孟浩然\n", store.get(0).getBookPath());
	}
}
