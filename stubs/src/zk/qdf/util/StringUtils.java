// Stand-in for the offer-wall SDK's StringUtils: string checks used by the update-info parser.
package zk.qdf.util;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
