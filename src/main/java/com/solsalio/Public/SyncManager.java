/*
 * Runs one copy at a time across the whole process through the static running flag, handing the
 * work to a SyncThread. sync picks the target, copies every plain file of source (skipping
 * subfolders and overwriting names already there) and records the outcome in state.
 */
package com.solsalio.Public;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies the files of a folder to a folder on the SD card in the background, one sync at a time.
 * When the card fails, start(true) copies to the phone's folder instead.
 */
public class SyncManager {
	static volatile boolean running;
	SyncState state = SyncState.Idle;
	boolean retry;
	final File source;
	final File sdcard;
	final File phone;

	public SyncManager(File source, File sdcard, File phone) {
		this.source = source;
		this.sdcard = sdcard;
		this.phone = phone;
	}

	public void start(boolean retry) {
		if (running) {
			return;
		}
		this.retry = retry;
		running = true;
		new SyncThread(this).start();
	}

	void sync(boolean toSdcard) {
		File target = toSdcard ? sdcard : phone;
		target.mkdirs();
		try {
			for (File file : source.listFiles()) {
				if (file.isFile()) {
					Files.copy(file.toPath(), new File(target, file.getName()).toPath(),
							StandardCopyOption.REPLACE_EXISTING);
				}
			}
			state = SyncState.Done;
		} catch (IOException e) {
			// A failure while copying to the phone leaves state as it was.
			if (toSdcard) {
				state = SyncState.SdcardError;
			}
		}
	}
}
