/*
 * List of saved playback positions, each pairing a video id with a seek offset held as a long.
 */
package com.selvidor.bean;

import java.util.List;

public class PgcVideoSeekListBean {

    /**
     * list : [{"videoId":"123","seekTo":16280},{"videoId":"123","seekTo":16280}]
     */

    public List<PgcVideoSeekBean> list;

    public static class PgcVideoSeekBean {
        /**
         * videoId : 123
         * seekTo : 16280
         */

        public String videoId;
        public long seekTo;
    }
}
