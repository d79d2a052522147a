/*
 * Getters for a stored piece of sent text and its record id.
 */
package aldaza.osp.androidVNC;

public interface ISentText {
    public String getSentText();
    public long get_Id();
}
