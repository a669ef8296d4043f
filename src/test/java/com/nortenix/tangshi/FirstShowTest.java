/*
 * Starts FirstShow once and checks the whole first run: the introduction dialog with
 * R.string.shuoming and a 确定 button, five poems written to table book, and MyTab launched next.
 */
package com.nortenix.tangshi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstShowTest {
	@Test
	public void firstRunShowsTheIntroductionImportsEveryPoemAndOpensMyTab() {
		FirstShow first = Robolectric.buildActivity(FirstShow.class).setup().get();
		AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(first.getString(R.string.shuoming), shadowOf(intro).getMessage().toString());
		assertEquals("确定", intro.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		List<Book> poems = new MyDB1(first).queryAllBook();
		assertEquals(5, poems.size());
		// Index 4 is the last poem imported, since queries order by id.
		assertEquals("江雪", poems.get(4).getBookName());
		// The path holds the author line and then each verse line, each ended by a newline.
		assertEquals("柳宗元\n千山鸟飞绝，万径人踪灭。\n孤舟蓑笠翁，独钓寒江雪。\n", poems.get(4).getBookPath());
		assertEquals(MyTab.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());
	}
}
