package obfuscated;

/**
 * The identity and ordering fields every group record carries.
 */
public class BaseGroup {
    public String id;
    public String name;
    public String label;
    public short priority;
    public short level;
    public int rank;
    public boolean enabled;

    public BaseGroup() {
        id = null;
        name = null;
        label = null;
        priority = 0;
        level = 0;
        rank = 0;
        enabled = true;
    }
}
