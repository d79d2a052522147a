/*
 * Plain data holder pairing an integer type with an image path.
 */
package aldaza.com.util;

public class NoticeCamera {
  public int type;
  public String imagePath;
}
