/*
 * Read-only name and id of a stored list of meta keys.
 */
package aldaza.osp.androidVNC;

public interface IMetaList {
    public String getName();
    public long get_Id();
}
