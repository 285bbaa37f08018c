package com.garriza.campaign106;

import java.io.Serializable;

/**
 * The help video of a campaign 106 page: the full path of its file under the help folder.
 */
public class VideoHelp106Model implements Serializable {

    private String moviePath;

    public String getMoviePath() {
        return moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }
}
