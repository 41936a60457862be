/*
 * Clock backed by System.currentTimeMillis and shared through one static instance. It returns
 * wall-clock milliseconds since the epoch, which can jump when the system time changes.
 */
package obfuscated;

public class SystemClock2 implements Clock{

    public static final SystemClock2 instance = new SystemClock2();

    public static Clock getInstance() {
        return instance;
    }

    @Override
    public long getCurrentMillis()
    {
        return System.currentTimeMillis();
    }
}
