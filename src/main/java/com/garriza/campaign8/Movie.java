package com.garriza.campaign8;

import java.io.Serializable;

/**
 * The video FullscreenPlayback plays, handed over as the "movie" extra. Orientation 1 is
 * landscape, 0 portrait, anything else follows the device.
 */
public class Movie implements Serializable {

    private static final long serialVersionUID = 1L;

    private String moviePath;
    private int help_video_orientation = -1;
    private int isHelpVideo = 0;

    public String getMoviePath() {
        return moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }

    public int getHelp_video_orientation() {
        return help_video_orientation;
    }

    public void setHelp_video_orientation(int help_video_orientation) {
        this.help_video_orientation = help_video_orientation;
    }

    public int getIsHelpVideo() {
        return isHelpVideo;
    }

    public void setIsHelpVideo(int isHelpVideo) {
        this.isHelpVideo = isHelpVideo;
    }
}
