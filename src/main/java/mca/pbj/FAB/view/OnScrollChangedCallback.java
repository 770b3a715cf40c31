/*
 * Receives scroll notifications carrying two int values, l and t.
 */
package mca.pbj.FAB.view;

public interface OnScrollChangedCallback {
	public void onScroll(int l, int t);
}
