// A stand-in for the mosaic layout (com.adhamenaya.androidmosaiclayout) written for this project, not the library.
package com.adhamenaya.androidmosaiclayout.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.adhamenaya.androidmosaiclayout.listeners.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.adhamenaya.androidmosaiclayout.views.BlockPattern.BLOCK_PATTERN.BIG;
import static com.adhamenaya.androidmosaiclayout.views.BlockPattern.BLOCK_PATTERN.SMALL;

/**
 * Lays the adapter's item views out in blocks, one below the other. A block is four square cells
 * wide and two high and follows one pattern: eight cells, row by row. Each half of the block
 * (two by two cells) holds one big tile when the pattern's first cell there is BIG, else four
 * small tiles. Patterns are taken in turn, or at random per block. A last block with fewer items
 * shows the ones it has. Taps on a tile report its position.
 */
public class MosaicLayout extends ViewGroup {

    private static final BlockPattern.BLOCK_PATTERN[] ALL_SMALL = {SMALL, SMALL, SMALL, SMALL, SMALL, SMALL, SMALL, SMALL};

    private final List<BlockPattern.BLOCK_PATTERN[]> patterns = new ArrayList<>();
    /** Per child: column, row and span, in cells. */
    private final List<int[]> tiles = new ArrayList<>();
    private final Random random = new Random();
    private boolean randomPattern;
    private OnItemClickListener listener;

    public MosaicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPattern(BlockPattern.BLOCK_PATTERN[] pattern) {
        patterns.add(pattern);
    }

    public void chooseRandomPattern(boolean random) {
        randomPattern = random;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Removes the tiles and the patterns. */
    public void clear() {
        removeAllViews();
        tiles.clear();
        patterns.clear();
    }

    /** Takes a fresh view of every item. */
    public void setAdapter(ArrayAdapter<?> adapter) {
        removeAllViews();
        tiles.clear();
        List<int[]> free = new ArrayList<>();
        for (int i = 0, block = 0; i < adapter.getCount(); i++) {
            if (free.isEmpty()) {
                free = blockTiles(block++);
            }
            View child = adapter.getView(i, null, this);
            int position = i;
            child.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(position);
                }
            });
            tiles.add(free.remove(0));
            addView(child);
        }
    }

    /** The tiles of one block, left half first. */
    private List<int[]> blockTiles(int block) {
        BlockPattern.BLOCK_PATTERN[] pattern = patterns.isEmpty() ? ALL_SMALL
                : patterns.get(randomPattern ? random.nextInt(patterns.size()) : block % patterns.size());
        List<int[]> result = new ArrayList<>();
        for (int half = 0; half < 2; half++) {
            if (pattern[half * 2] == BIG) {
                result.add(new int[]{half * 2, block * 2, 2});
            } else {
                for (int cell = 0; cell < 4; cell++) {
                    result.add(new int[]{half * 2 + cell % 2, block * 2 + cell / 2, 1});
                }
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / 4, rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            int[] tile = tiles.get(i);
            int size = MeasureSpec.makeMeasureSpec(tile[2] * cell, MeasureSpec.EXACTLY);
            getChildAt(i).measure(size, size);
            rows = Math.max(rows, tile[1] + tile[2]);
        }
        setMeasuredDimension(width, resolveSize(rows * cell, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getMeasuredWidth() / 4;
        for (int i = 0; i < getChildCount(); i++) {
            int[] tile = tiles.get(i);
            getChildAt(i).layout(tile[0] * cell, tile[1] * cell, (tile[0] + tile[2]) * cell, (tile[1] + tile[2]) * cell);
        }
    }
}
