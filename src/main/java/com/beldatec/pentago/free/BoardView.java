/*
 * A custom View that holds a board state, computes where the four square quadrants sit when it is
 * laid out, and hands all drawing to a BoardRenderer. Other code sets the active quadrant, the win
 * flag and the board, and maps touch pixels to quadrants and marbles. Quadrant positions and width
 * stay empty or zero until the first layout that reports a change, so drawing and lookups depend
 * on that layout having run.
 */
package com.beldatec.pentago.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.beldatec.pentago.free.core.BoardState;

import java.util.EnumMap;

public class BoardView extends View {

    private BoardState board;
    private int quadrantWidth;
    private boolean shouldRenderWin = false;
    /**
     * Volatile, so a value set by another thread is seen by the next onDraw.
     */
    private volatile BoardState.QuadrantLocation activeQuadrantLocation;
    private BoardRenderer boardRenderer;
    private EnumMap<BoardState.QuadrantLocation, int[]> quadrantXYPositions;
    /**
     * Marble centres sit at one sixth, one half and five sixths of a quadrant's width; the same
     * array is passed to the renderer and used for win outlines.
     */
    private double[] marblePercentageOffsets = new double[]{0.1667, 0.5, 0.8333};

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable marbleBlack = ContextCompat.getDrawable(context, R.drawable.ic_black_nonstop);
        Drawable marbleWhite = ContextCompat.getDrawable(context, R.drawable.ic_white_nonstop);
        Drawable quadrantBackground = ContextCompat.getDrawable(context, R.drawable.ic_quadrant_1_nonstop);
        quadrantXYPositions = new EnumMap<BoardState.QuadrantLocation, int[]>(BoardState.QuadrantLocation.class);

        // Each location gets its own empty QuadrantState, so the board starts with every quadrant
        // present.
        EnumMap<BoardState.QuadrantLocation, QuadrantState> quadrantStates = new EnumMap<BoardState.QuadrantLocation, QuadrantState>(BoardState.QuadrantLocation.class);
        for (BoardState.QuadrantLocation location : BoardState.QuadrantLocation.values()) {
            quadrantStates.put(location, new QuadrantState());
        }
        board = new BoardState(quadrantStates);
        boardRenderer = new BoardRenderer(new QuadrantRenderer(context, 0.22863333333333333, marbleBlack, marbleWhite, quadrantBackground, marblePercentageOffsets));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        boardRenderer.render(canvas, activeQuadrantLocation, quadrantXYPositions, quadrantWidth, board, marblePercentageOffsets, shouldRenderWin, getResources());
    }

    public void setShouldRenderWin(boolean shouldRenderWin) {
        this.shouldRenderWin = shouldRenderWin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // only recompute the quadrant positions when the layout has changed
        if (changed) {

            int boardWidth = right - left;
            int boardHeight = bottom - top;
            // and now you know the view's dimensions
            int viewSize = 2 * Math.min(boardWidth, boardHeight) / 3;
            this.quadrantWidth = viewSize / 2;

            int xOffset = (boardWidth - viewSize) / 2;
            int yOffset = (boardHeight - viewSize) / 2;

            quadrantXYPositions.put(BoardState.QuadrantLocation.TOP_LEFT, new int[]{xOffset, yOffset});
            quadrantXYPositions.put(BoardState.QuadrantLocation.TOP_RIGHT, new int[]{quadrantWidth + xOffset, yOffset});
            quadrantXYPositions.put(BoardState.QuadrantLocation.BOTTOM_LEFT, new int[]{xOffset, quadrantWidth + yOffset});
            quadrantXYPositions.put(BoardState.QuadrantLocation.BOTTOM_RIGHT, new int[]{quadrantWidth + xOffset, quadrantWidth + yOffset});

            invalidate();
            requestLayout();
        }
    }

    public BoardState.QuadrantLocation getQuadrantLocationAtCoordinates(int x, int y) {
        // The view is split at its own midpoint, which matches the board's centre because the
        // board is centred, give or take a pixel of rounding.
        if (x < getWidth() / 2) {
            return y < getHeight() / 2 ? BoardState.QuadrantLocation.TOP_LEFT : BoardState.QuadrantLocation.BOTTOM_LEFT;
        } else {
            return y < getHeight() / 2 ? BoardState.QuadrantLocation.TOP_RIGHT : BoardState.QuadrantLocation.BOTTOM_RIGHT;
        }
    }

    public void rotateAndSnapQuadrant(int snapRotationState, BoardState.QuadrantLocation activeQuadrantLocation) {

        // The snapped rotation goes into the quadrant's rotation state and the drag angle is
        // zeroed, so the quadrant is not rotated twice when it is next drawn.
        getQuadrant(activeQuadrantLocation).incrRotationState(snapRotationState);
        getQuadrant(activeQuadrantLocation).setClockwiseDragAngle(0f);
    }

    public int[] getQuadrantTopLeftOffset(BoardState.QuadrantLocation quadrantLocation) {
        // Returns null for any location before the first changed layout has filled the map.
        return quadrantXYPositions.get(quadrantLocation);
    }

    public QuadrantState getQuadrant(BoardState.QuadrantLocation quadrantLocation) {
        return board.getQuadrant(quadrantLocation);
    }

    public int[] getMarbleCoordinatesAtPixels(int x, int y, int quadrantWidth) {
        return boardRenderer.getQuadrantRenderer().getMarbleCoordinatesAtPixels(x, y, quadrantWidth);
    }

    public BoardState getBoardState() {
        return board;
    }

    public void setBoardState(BoardState board) {
        this.board = board;
    }

    public int getQuadrantWidth() {
        return quadrantWidth;
    }

    public int getQuadrantHeight() {
        // Quadrants are square, so height and width are the same value.
        return quadrantWidth;
    }

    public void setActiveQuadrantLocation(BoardState.QuadrantLocation activeQuadrantLocation) {
        this.activeQuadrantLocation = activeQuadrantLocation;
    }

    public boolean isShouldRenderWin() {
        return shouldRenderWin;
    }
}
