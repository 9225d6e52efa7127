/*
 * Draws one 3-by-3 quadrant onto a Canvas: first the quadrant image, then a black or white marble
 * drawable on each occupied cell. Everything is translated to the quadrant's offset and rotated
 * about its centre by quarter turns plus a drag angle. Cell centres are fractions of the quadrant
 * width, so the layout scales with size. render draws the QuadrantState passed to it, while the
 * marble and rotation accessors work on the renderer's own QuadrantState. Helpers map pixels to
 * cells and give the spacing between cell centres.
 */
package com.beldatec.pentago.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.beldatec.pentago.free.core.BoardState;

public class QuadrantRenderer {
    private Drawable blackMarble;
    private Drawable whiteMarble;
    private Drawable quadrantDrawable;
    private double[] marblePercentageOffsets;
    private double marbleWidthRatio;
    /**
     * Per-cell translations relative to the quadrant's top-left corner, rebuilt on each render and
     * copied before use.
     */
    private Matrix[][] localMarbleTransMatrices;

    private QuadrantState quadrantState;
    private Paint transparentPaint;

    public QuadrantRenderer(Context context, double marbleWidthRatio, Drawable blackMarble, Drawable whiteMarble, Drawable quadrantDrawable, double[] marblePercentageOffsets) {
        this.blackMarble = blackMarble;
        this.whiteMarble = whiteMarble;
        this.quadrantDrawable = quadrantDrawable;
        this.marblePercentageOffsets = marblePercentageOffsets;
        this.marbleWidthRatio = marbleWidthRatio;
        localMarbleTransMatrices = new Matrix[3][3];
        quadrantState = new QuadrantState();

        transparentPaint = new Paint();
        transparentPaint.setAlpha(0);
    }

    public void render(Canvas canvas, int quadrantWidth, int quadrantOffsetX, int quadrantOffsetY, QuadrantState quadrantState) {
        // Truncated to int: a ratio of 0.2 at width 300 gives 60.
        int marbleWidth = (int) (marbleWidthRatio * quadrantWidth);

        // Bounds at the origin leave placement entirely to each cell's matrix.
        blackMarble.setBounds(0, 0, marbleWidth, marbleWidth);
        whiteMarble.setBounds(0, 0, marbleWidth, marbleWidth);

        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                Matrix transMatrix = new Matrix();

                // Centres the marble on its offset point: width 300, marble 60 and offset 0.5 give
                // 150 - 30 = 120, so the marble spans 120 to 180.
                transMatrix.setTranslate(((float) marblePercentageOffsets[x] * quadrantWidth) - (marbleWidth / 2), ((float) marblePercentageOffsets[y] * quadrantWidth) - (marbleWidth / 2));
                localMarbleTransMatrices[x][y] = transMatrix;
            }
        }
        Matrix quadrantTransMatrix = new Matrix();
        quadrantTransMatrix.postTranslate(quadrantOffsetX, quadrantOffsetY);
        // One quarter turn with a 15-degree drag gives 105 degrees.
        float rotationAppliedToQuadrant = (90 * quadrantState.getClockwiseRotations()) + quadrantState.getClockwiseDragAngle();
        int rotationCentreX = quadrantWidth / 2;
        int rotationCentreY = quadrantWidth / 2;
        // The pivot is the quadrant centre in canvas coordinates, because the rotation is applied
        // after the translation to the offset.
        float globalQuadrantRotationCentreX = rotationCentreX + quadrantOffsetX;
        float globalQuadrantRotationCentreY = rotationCentreY + quadrantOffsetY;
        quadrantTransMatrix.postRotate(rotationAppliedToQuadrant, globalQuadrantRotationCentreX, globalQuadrantRotationCentreY);
        quadrantDrawable.setBounds(0, 0, quadrantWidth, quadrantWidth);

        // Canvas.setMatrix replaces the current matrix rather than concatenating with it; restore
        // puts the previous matrix back for later drawing.
        canvas.save();
        canvas.setMatrix(quadrantTransMatrix);
        quadrantDrawable.draw(canvas);
        canvas.restore();

        // Cells are read by their unrotated local index; repeating the quadrant's translate and
        // rotate makes each marble turn with the image. Cells that are neither BLACK nor WHITE are
        // skipped.
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                Drawable marble = null;
                switch (quadrantState.getLocalMarble(x, y)) {
                    case BLACK:
                        marble = blackMarble;
                        break;
                    case WHITE:
                        marble = whiteMarble;
                        break;
                }
                if (marble != null) {
                    // Copying leaves the cached local matrix unchanged by the transforms that
                    // follow.
                    Matrix marbleTransMatrix = new Matrix(localMarbleTransMatrices[x][y]);
                    marbleTransMatrix.postTranslate(quadrantOffsetX, quadrantOffsetY);
                    marbleTransMatrix.postRotate(rotationAppliedToQuadrant, globalQuadrantRotationCentreX, globalQuadrantRotationCentreY);
                    canvas.save();
                    canvas.setMatrix(marbleTransMatrix);
                    marble.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    public BoardState.Marble getGlobalMarble(int x, int y) {
        return quadrantState.getGlobalMarble(x, y);
    }

    public void setGlobalMarble(int x, int y, BoardState.Marble marble) {
        quadrantState.setGlobalMarble(x, y, marble);
    }

    /**
     * QuadrantState.setRotation wraps the sum, so 3 turns plus 1 stores 0.
     */
    public void incrRotationState(int clockwiseRotations) {
        quadrantState.setRotation(quadrantState.getClockwiseRotations() + clockwiseRotations);
    }

    public void setNumClockwiseRotations(int count) {
        quadrantState.setRotation(count);
    }

    public int getNumClockwiseRotations() {
        return quadrantState.getClockwiseRotations();
    }

    /**
     * Offsets 0.2 and 0.5 at width 300 give a 90-pixel gap.
     */
    public float getPerpendicularInterMarbleDistance(int quadrantWidth) {
        return (float) (marblePercentageOffsets[1]-marblePercentageOffsets[0]) * quadrantWidth;
    }

    /**
     * sqrt(2·d²) is d·√2, so a 90-pixel gap gives about 127.3 pixels across the diagonal.
     */
    public float getDiagonalInterMarbleDistance(int quadrantWidth) {
        return (float) Math.sqrt(2 * Math.pow(getPerpendicularInterMarbleDistance(quadrantWidth), 2));
    }

    /**
     * Splits the width into equal thirds, ignoring marblePercentageOffsets, and clamps to 0..2. At
     * width 300, pixel 250 gives 2 and 350 gives 2. A quadrantWidth below 3 makes the divisor 0 and
     * throws ArithmeticException.
     */
    public int[] getMarbleCoordinatesAtPixels(int pixelX, int pixelY, int quadrantWidth) {
        int[] coordinates = new int[2];
        int marbleWidth = quadrantWidth / 3;
        coordinates[0] = Math.max(0, Math.min((pixelX / marbleWidth), 2));
        coordinates[1] = Math.max(0, Math.min((pixelY / marbleWidth), 2));
        return coordinates;
    }

    public double getMarbleWidthRatio() {
        return marbleWidthRatio;
    }
}
