/*
 * Read-only description of a stored key or mouse shortcut: keysym, meta flags, mouse buttons and
 * list id.
 */
package aldaza.osp.androidVNC;

public interface IMetaKey {
    public String getKeyDesc();
    public int getKeySym();
    public long getMetaListId();
    public String getShortcut();
    public long get_Id();
    public boolean isMouseClick();
    public int getMouseButtons();
    public int getMetaFlags();
}
