/*
 * Keeps one process-wide instance, created lazily by the first getInstance call, that holds nine
 * lists of match details, one per distance band from D10 to D50 in steps of five, plus the last
 * taken picture as an OpenCV Mat. Each setter stores the caller's list or Mat reference itself, so
 * later changes to that object show through here.
 */
package com.nortavel;

import org.opencv.core.Mat;

import java.util.ArrayList;

/**
 * The scanner's shared state: the last comparison's good matches per distance band, and the
 * picture taken by CustomCameraActivity.
 */
public class DataHolder {

    /**
     * Null until the first getInstance call; nothing sets it back to null afterwards.
     */
    private static DataHolder dataHolder;

    private ArrayList<GoodMatchDetail> goodMatchDetails_D10;
    private ArrayList<GoodMatchDetail> goodMatchDetails_D15;
    private ArrayList<GoodMatchDetail> goodMatchDetails_D20;
    private ArrayList<GoodMatchDetail> goodMatchDetails_D25;
    private ArrayList<GoodMatchDetail> goodMatchDetails_D30;
    private ArrayList<GoodMatchDetail> goodMatchDetails_D35;
    private ArrayList<GoodMatchDetail> goodMatchDetails_D40;
    private ArrayList<GoodMatchDetail> goodMatchDetails_D45;
    private ArrayList<GoodMatchDetail> goodMatchDetails_D50;
    /**
     * Null until the first setTakenAPictureMat call; getTakenAPictureMat returns whatever was
     * stored last.
     */
    private Mat takenAPictureMat;

    private DataHolder() {
    }

    /**
     * Synchronized so two threads calling at once can't both see null and build two instances.
     */
    public static synchronized DataHolder getInstance() {
        if (dataHolder == null) {
            dataHolder = new DataHolder();
        }
        return dataHolder;
    }

    /**
     * Replaces the whole list for this band; passing null clears it.
     */
    public void setGoodMatchDetails_D10(ArrayList<GoodMatchDetail> goodMatchDetails_D10) {
        this.goodMatchDetails_D10 = goodMatchDetails_D10;
    }

    public void setGoodMatchDetails_D15(ArrayList<GoodMatchDetail> goodMatchDetails_D15) {
        this.goodMatchDetails_D15 = goodMatchDetails_D15;
    }

    public void setGoodMatchDetails_D20(ArrayList<GoodMatchDetail> goodMatchDetails_D20) {
        this.goodMatchDetails_D20 = goodMatchDetails_D20;
    }

    public void setGoodMatchDetails_D25(ArrayList<GoodMatchDetail> goodMatchDetails_D25) {
        this.goodMatchDetails_D25 = goodMatchDetails_D25;
    }

    public void setGoodMatchDetails_D30(ArrayList<GoodMatchDetail> goodMatchDetails_D30) {
        this.goodMatchDetails_D30 = goodMatchDetails_D30;
    }

    public void setGoodMatchDetails_D35(ArrayList<GoodMatchDetail> goodMatchDetails_D35) {
        this.goodMatchDetails_D35 = goodMatchDetails_D35;
    }

    public void setGoodMatchDetails_D40(ArrayList<GoodMatchDetail> goodMatchDetails_D40) {
        this.goodMatchDetails_D40 = goodMatchDetails_D40;
    }

    public void setGoodMatchDetails_D45(ArrayList<GoodMatchDetail> goodMatchDetails_D45) {
        this.goodMatchDetails_D45 = goodMatchDetails_D45;
    }

    public void setGoodMatchDetails_D50(ArrayList<GoodMatchDetail> goodMatchDetails_D50) {
        this.goodMatchDetails_D50 = goodMatchDetails_D50;
    }

    public Mat getTakenAPictureMat() {
        return takenAPictureMat;
    }

    public void setTakenAPictureMat(Mat takenAPictureMat) {
        this.takenAPictureMat = takenAPictureMat;
    }
}
