/*
 * Runs SyncManager for real on a temporary folder holding one file, a.txt, and waits on the static
 * running flag for each sync to end.
 */
package com.solsalio.Public;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SyncManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void startAndWait(SyncManager manager, boolean retry) throws InterruptedException {
		manager.start(retry);
		// Polls at most 500 times 10 ms, about 5 seconds.
		for (int i = 0; i < 500 && SyncManager.running; i++) {
			Thread.sleep(10);
		}
		// Fails the test when the sync is still running after the wait.
		assertFalse(SyncManager.running);
	}

	private File source() throws Exception {
		File source = tmp.newFolder("source");
		Files.write(new File(source, "a.txt").toPath(), "abc".getBytes());
		return source;
	}

	@Test
	public void copiesToTheCard() throws Exception {
		// A nested target that does not exist yet; sync creates it with mkdirs.
		File card = new File(tmp.getRoot(), "card/tangshi");
		SyncManager manager = new SyncManager(source(), card, new File(tmp.getRoot(), "phone"));
		startAndWait(manager, false);
		assertEquals(SyncState.Done, manager.state);
		assertEquals("abc", new String(Files.readAllBytes(new File(card, "a.txt").toPath())));
	}

	@Test
	public void cardErrorThenRetryCopiesToThePhoneAndNoRetryLeavesIt() throws Exception {
		// The card's parent is a plain file, so mkdirs fails and the copy throws.
		File card = new File(tmp.newFile("card"), "tangshi");
		File phone = new File(tmp.getRoot(), "phone");
		SyncManager manager = new SyncManager(source(), card, phone);
		startAndWait(manager, false);
		assertEquals(SyncState.SdcardError, manager.state);

		// Without retry the card fails again and no phone folder appears.
		startAndWait(manager, false);
		assertEquals(SyncState.SdcardError, manager.state);
		assertFalse(phone.exists());

		startAndWait(manager, true);
		assertEquals(SyncState.Done, manager.state);
		assertTrue(new File(phone, "a.txt").isFile());
	}
}
