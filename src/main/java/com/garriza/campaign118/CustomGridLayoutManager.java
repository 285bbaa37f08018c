package com.garriza.campaign118;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Spans for the option grid: the question at position 0 takes the whole row, each option one
 * column.
 */
public class CustomGridLayoutManager extends GridLayoutManager.SpanSizeLookup {

    private int columns;

    public CustomGridLayoutManager(int columns) {
        this.columns = columns;
    }

    @Override
    public int getSpanSize(int position) {
        return position == 0 ? columns : 1;
    }
}
