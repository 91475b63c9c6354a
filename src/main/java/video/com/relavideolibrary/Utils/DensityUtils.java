package video.com.relavideolibrary.Utils;

import com.selvidor.utils.Utils;

/**
 * dp to pixel conversion with the application's display metrics.
 */
public class DensityUtils {

    public static int dp2px(float dpValue) {
        return Utils.dip2px(dpValue);
    }
}
