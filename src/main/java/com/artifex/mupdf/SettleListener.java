/*
 * Declares a listener interface with two no-argument void callbacks for implementers.
 */
package com.artifex.mupdf;

public interface SettleListener {
	public void settleFinished();
	public void unsettleFinished();
}
