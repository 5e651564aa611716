/*
 * Holds one component with its scaled left, top, right and bottom edges.
 */
import java.awt.Component;

public class LTLayoutInfo {
    public Component comp = null;
    public String lo = "";
    public int l;
    public int t;
    public int r;
    public int b;
}
