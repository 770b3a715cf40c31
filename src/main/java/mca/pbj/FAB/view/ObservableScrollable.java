/*
 * Lets a scrollable view take a callback to report its scroll changes.
 */
package mca.pbj.FAB.view;

public interface ObservableScrollable {
	public void setOnScrollChangedCallback(OnScrollChangedCallback callback);
}
