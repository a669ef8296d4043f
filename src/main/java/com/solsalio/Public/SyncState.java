/*
 * Outcome SyncManager records; Idle until a sync first ends.
 */
package com.solsalio.Public;

public enum SyncState {
	Idle, Done, SdcardError
}
