/*
 * An empty class with no fields or methods.
 */
package aldaza.com.util;

public class GNSocketNew {
}
