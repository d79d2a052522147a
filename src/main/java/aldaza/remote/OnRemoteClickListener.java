/*
 * Callback for taps on rows of the recent remote-connection list.
 */
package aldaza.remote;

public interface OnRemoteClickListener {
    //点击具体的item
    void onItemClick(int position);
    //点击OK
    void OnItemClickOk(int position);
}
