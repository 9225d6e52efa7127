/*
 * Draws the board by rendering each quadrant at its pixel position through QuadrantRenderer, and
 * when the board's state description reports a black or white win and drawing the win is enabled,
 * outlines the winning line with a rotated rounded rectangle. render does the drawing;
 * calculateRoundedRectCentre and calculateRoundedRectLength turn the line's two end coordinates,
 * given as [x, y] in whole-board marble units, into the outline's pixel centre and length.
 */
package com.beldatec.pentago.free;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.beldatec.pentago.free.core.BoardState;
import com.beldatec.pentago.free.core.BoardStateDescription;

import java.util.EnumMap;

public class BoardRenderer {

    private QuadrantRenderer quadrantRenderer;

    public BoardRenderer(QuadrantRenderer quadrantRenderer) {
        this.quadrantRenderer = quadrantRenderer;
    }

    public QuadrantRenderer getQuadrantRenderer() {
        return quadrantRenderer;
    }

    public void render(Canvas canvas, BoardState.QuadrantLocation activeQuadrantLocation, EnumMap<BoardState.QuadrantLocation, int[]> quadrantXYPositions, int quadrantWidth, BoardState board, double[] marblePercentageOffsets, boolean shouldRenderWin, Resources resources) {
        // The active quadrant is skipped here and drawn last so it sits on top of the others. When
        // activeQuadrantLocation is null, equals never matches, so this loop draws every quadrant
        // and the null check below draws nothing more.
        for (BoardState.QuadrantLocation quadrantLocation : quadrantXYPositions.keySet()) {

            if(!quadrantLocation.equals(activeQuadrantLocation)) {
                quadrantRenderer.render(canvas, quadrantWidth, quadrantXYPositions.get(quadrantLocation)[0], quadrantXYPositions.get(quadrantLocation)[1], board.getQuadrant(quadrantLocation));
            }
        }

        if(activeQuadrantLocation != null) {
            quadrantRenderer.render(canvas, quadrantWidth, quadrantXYPositions.get(activeQuadrantLocation)[0], quadrantXYPositions.get(activeQuadrantLocation)[1], board.getQuadrant(activeQuadrantLocation));
        }

        BoardStateDescription boardStateDescription = board.getStateDescription();
        if(boardStateDescription == null) return;
        int[][] coordinates = null;
        int ovalColour = 0;

        // Any state other than the two wins leaves coordinates null, so no outline is drawn.
        switch(boardStateDescription.getState()) {
            case BLACK_WIN:
                coordinates = boardStateDescription.getBlackWin();
                ovalColour = Color.BLACK;
                break;
            case WHITE_WIN:
                coordinates = boardStateDescription.getWhiteWin();
                ovalColour = Color.WHITE;
                break;
        }

        if (coordinates != null && shouldRenderWin) {

            double marbleWidth = quadrantWidth * quadrantRenderer.getMarbleWidthRatio();
            // The buffer is half a marble width, and it serves as both the padding around the
            // marbles and the corner radius.
            int buffer = (int)(marbleWidth / 2);

            // A line is diagonal when both x and y change between its ends, and vertical when x
            // stays the same; anything else is horizontal.
            boolean isDiagonal = coordinates[0][0] != coordinates[1][0] && coordinates[0][1] != coordinates[1][1];
            boolean isVertical = coordinates[0][0] == coordinates[1][0];

            // Get centre coordinate, convert to pixels
            // Get the right distances depending on orthogonal or diagonal.

            // corner coords is in pixels (after applying offset)

            // Calculate the height and width of the rounded rectangle
            int numMarbles = Math.max(Math.abs(coordinates[0][0] - coordinates[1][0]), Math.abs(coordinates[0][1] - coordinates[1][1])) + 1;
            double length = calculateRoundedRectLength(coordinates, isDiagonal, buffer, numMarbles, quadrantWidth);
            double[] centreCoord = calculateRoundedRectCentre(coordinates, quadrantWidth, quadrantXYPositions, marblePercentageOffsets, numMarbles);

            // Draw the rounded rect, with given arc width

            RectF roundRect = new RectF((float) centreCoord[0] - (float) (length / 2), (float) centreCoord[1] - (float) (marbleWidth / 2) - buffer, (float) centreCoord[0] + (float) (length / 2), (float) centreCoord[1] + (float) (marbleWidth / 2) + buffer);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(resources.getDimension(R.dimen.oval_width));
            paint.setColor(ovalColour);

            // Saving here and restoring after drawing keeps the rotation from affecting anything
            // drawn later on this canvas.
            canvas.save();
            float rotation = 0;
            if (isDiagonal) {
                double gradient = (coordinates[0][1] - coordinates[1][1]) / (coordinates[0][0] - coordinates[1][0]);
                // On screen y grows downward, so a positive gradient is a line running down to the
                // right, and a positive canvas rotation turns the rectangle clockwise onto it.
                rotation = gradient > 0 ? 45f : -45f;
            } else if (isVertical) {
                rotation = 90f;
            }
            canvas.rotate(rotation, (float) centreCoord[0], (float) centreCoord[1]);

            canvas.drawRoundRect(roundRect, buffer, buffer, paint);
            canvas.restore();
        }
    }

    public double[] calculateRoundedRectCentre(int[][] coordinates, int quadrantWidth, EnumMap<BoardState.QuadrantLocation, int[]> quadrantXYPositions, double[] marblePercentageOffsets, int marblesInLine) {
        double[] centreCoord = new double[2];
        // The midpoint of the two ends, in marble units; ends (0,0) and (4,0) give (2,0).
        centreCoord[0] = (coordinates[0][0] + coordinates[1][0]) / 2.0;
        centreCoord[1] = (coordinates[0][1] + coordinates[1][1]) / 2.0;
        // The step between the first two marble centres in pixels. With offsets 1/6, 1/2 and 5/6
        // the step is a third of a quadrant, and the gap across a quadrant edge (5/6 to 1 + 1/6)
        // is the same, so one step fits the whole board.
        double distanceBetweenMarbles = (marblePercentageOffsets[1] - marblePercentageOffsets[0]) * quadrantWidth;
        // Offsets are measured from the top-left quadrant's corner. With quadrantWidth 300, the
        // first marble sits about 50 pixels in and each step is about 100, so a centre of (2,0)
        // lands about 250 pixels right of that corner.
        return new double[]{quadrantXYPositions.get(BoardState.QuadrantLocation.TOP_LEFT)[0] + marblePercentageOffsets[0] * quadrantWidth + centreCoord[0] * distanceBetweenMarbles,
                quadrantXYPositions.get(BoardState.QuadrantLocation.TOP_LEFT)[1] + marblePercentageOffsets[0] * quadrantWidth + centreCoord[1] * distanceBetweenMarbles};
    }

    public double calculateRoundedRectLength(int[][] coordinates, boolean isDiagonal, int buffer, int marblesInLine, int quadrantWidth) {
        float distance = isDiagonal ? quadrantRenderer.getDiagonalInterMarbleDistance(quadrantWidth) : quadrantRenderer.getPerpendicularInterMarbleDistance(quadrantWidth);
        // Orthogonal lines get one extra pixel of length
        float extraLength = isDiagonal ? 0 : 1;
        // For 5 marbles with inter-marble distance d and buffer 34, this gives 4d + 102 + 1 on an
        // orthogonal line.
        return (marblesInLine - 1) * distance + buffer * 3 + extraLength;
    }
}
