/*
 * Drives MyTab through Robolectric as a user would: the first-start dialog that imports the poems,
 * search, opening a poem, adding and deleting favourites, and the about menu. Helpers find views
 * by id, read list items as maps keyed by name, and press buttons on whichever dialog was shown
 * last, so each step relies on the dialog the step before it opened. restart checks that data
 * survives the activity being destroyed.
 */
package com.nortenix.tangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.admogo.AdMogoLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
	private static final List<String> ALL = Arrays.asList("静夜思", "春晓", "登鹳雀楼", "相思", "江雪");
	private ActivityController<MyTab> controller;
	private MyTab tab;

	private void start() {
		controller = Robolectric.buildActivity(MyTab.class).setup();
		tab = controller.get();
	}

	/** Closes MyTab, which closes its database, and starts it again. */
	private void restart() {
		// Taken before destroy so the assert can see that MyTab closed this connection.
		SQLiteDatabase db = tab.myDB.getWritableDatabase();
		controller.pause().stop().destroy();
		assertFalse(db.isOpen());
		start();
	}

	/** Starts MyTab and presses the first-start dialog's button. */
	private void startAndImport() {
		start();
		dialogClick(R.id.first_button);
	}

	private static void dialogClick(int id) {
		// Acts on the most recently shown dialog, so each call must follow the step that opened
		// it.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Without this check, a dismissed alert from an earlier step could be read.
		assertTrue(alert.isShowing());
		return shadowOf(alert).getMessage().toString();
	}

	private ListView list(int id) {
		return (ListView) tab.findViewById(id);
	}

	private List<String> names(int id) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list(id).getAdapter().getCount(); i++) {
			// Each adapter item is a map whose name entry is the poem title.
			names.add((String) ((Map<?, ?>) list(id).getAdapter().getItem(i)).get("name"));
		}
		return names;
	}

	private void tap(int id, int position) {
		// performItemClick returns true only when an item click listener is set, so this also
		// asserts that one is.
		assertTrue(list(id).performItemClick(null, position, position));
	}

	private void longPress(int id, int position) {
		// Calls the listener directly with a null view, so MyTab's handler must work from the
		// position alone.
		list(id).getOnItemLongClickListener().onItemLongClick(list(id), null, position, position);
	}

	@Test
	public void startShowsBothTabsWithSearchListAndAdSlot() {
		start();
		TabWidget tabs = tab.getTabHost().getTabWidget();
		assertEquals(2, tabs.getTabCount());
		assertEquals("唐诗列表", ((TextView) tabs.getChildTabViewAt(0).findViewById(android.R.id.title)).getText());
		assertEquals("收藏", ((TextView) tabs.getChildTabViewAt(1).findViewById(android.R.id.title)).getText());
		assertTrue(tab.findViewById(R.id.searchbar) instanceof EditText);
		assertTrue(tab.findViewById(R.id.searchbutton).isShown());
		assertTrue(list(R.id.reader).isShown());
		assertTrue(((LinearLayout) tab.findViewById(R.id.ad)).getChildAt(0) instanceof AdMogoLayout);
		tabs.getChildTabViewAt(1).performClick();
		assertTrue(list(R.id.list_store).isShown());
	}

	@Test
	public void firstStartImportsEveryPoemAndNextStartKeepsThem() {
		start();
		Dialog first = ShadowDialog.getLatestDialog();
		assertEquals("确定", text(first, R.id.first_button));
		dialogClick(R.id.first_button);
		assertFalse(first.isShowing());
		assertEquals(ALL, names(R.id.reader));
		// A restart must show no new dialog, so the import dialog appears only on the first start.
		int shown = ShadowDialog.getShownDialogs().size();
		restart();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals(ALL, names(R.id.reader));
	}

	@Test
	public void searchListsMatchingTitlesAllOnEmptyAndRefusesQuoteOrComma() {
		startAndImport();
		EditText bar = (EditText) tab.findViewById(R.id.searchbar);
		bar.setText("思");
		tab.findViewById(R.id.searchbutton).performClick();
		assertEquals(Arrays.asList("静夜思", "相思"), names(R.id.reader));
		// The quote makes MyTab refuse the search with an alert and keep the previous list.
		bar.setText("江'");
		tab.findViewById(R.id.searchbutton).performClick();
		assertEquals("请输入正确的汉字或英文", alertMessage());
		assertEquals(Arrays.asList("静夜思", "相思"), names(R.id.reader));
		bar.setText("");
		tab.findViewById(R.id.searchbutton).performClick();
		assertEquals(ALL, names(R.id.reader));
	}

	@Test
	public void tapOpensThePoemAndBackClosesIt() {
		startAndImport();
		// Position 4 is 江雪; the dialog shows the title, a newline, then the stored path.
		tap(R.id.reader, 4);
		Dialog poem = ShadowDialog.getLatestDialog();
		assertEquals("江雪\n柳宗元\n千山鸟飞绝，万径人踪灭。\n孤舟蓑笠翁，独钓寒江雪。\n", text(poem, R.id.poem_text));
		assertEquals(View.VISIBLE, poem.findViewById(R.id.store_button).getVisibility());
		dialogClick(R.id.back_button);
		assertFalse(poem.isShowing());
	}

	@Test
	public void addToFavouritesByStoreButtonOrLongPressOnlyOnce() {
		startAndImport();
		// From the reader list: the store button adds 静夜思, a long press answered with
		// deletebutton2 adds nothing, and one answered with deletebutton adds 春晓.
		tap(R.id.reader, 0);
		dialogClick(R.id.store_button);
		longPress(R.id.reader, 2);
		dialogClick(R.id.deletebutton2);
		longPress(R.id.reader, 1);
		dialogClick(R.id.deletebutton);
		assertEquals(Arrays.asList("静夜思", "春晓"), names(R.id.list_store));

		longPress(R.id.reader, 0);
		dialogClick(R.id.deletebutton);
		assertEquals("已在“收藏中”,无需重复收藏", alertMessage());
		// Dismissed so that the next alertMessage sees the alert raised by the store button, not
		// this one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		tap(R.id.reader, 1);
		dialogClick(R.id.store_button);
		assertEquals("已在“收藏中”,无需重复收藏", alertMessage());
		// Both refusals left table store at two rows.
		assertEquals(2, new MyDB1(tab).queryBookStore().size());
	}

	@Test
	public void favouritesStayAfterRestartOpenWithoutStoreButtonAndDeleteOnYes() {
		startAndImport();
		longPress(R.id.reader, 0);
		dialogClick(R.id.deletebutton);
		longPress(R.id.reader, 1);
		dialogClick(R.id.deletebutton);
		restart();
		assertEquals(2, list(R.id.list_store).getAdapter().getCount());
		// Index 1 is 春晓, the second favourite added; opened from favourites, the poem dialog hides
		// the store button.
		tap(R.id.list_store, 1);
		Dialog poem = ShadowDialog.getLatestDialog();
		assertTrue(text(poem, R.id.poem_text).startsWith("春晓\n孟浩然\n"));
		assertEquals(View.INVISIBLE, poem.findViewById(R.id.store_button).getVisibility());

		longPress(R.id.list_store, 0);
		assertEquals("删除吗？", text(ShadowDialog.getLatestDialog(), R.id.deletetext));
		// deletebutton2 declines and deletebutton confirms, the same roles they have in the add
		// dialog.
		dialogClick(R.id.deletebutton2);
		assertEquals(2, list(R.id.list_store).getAdapter().getCount());
		longPress(R.id.list_store, 0);
		dialogClick(R.id.deletebutton);
		assertEquals(Arrays.asList("春晓"), names(R.id.list_store));
		assertEquals(1, new MyDB1(tab).queryBookStore().size());
	}

	@Test
	public void aboutMenuShowsTheAuthorText() {
		start();
		// Selects the options-menu item R.id.about without opening the menu.
		tab.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.about, 0);
		assertEquals(tab.getString(R.string.author), alertMessage());
	}
}
