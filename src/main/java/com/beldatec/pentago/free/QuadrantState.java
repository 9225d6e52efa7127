/*
 * Holds the nine cells of one quadrant in unrotated order, together with a quarter-turn count and
 * a drag angle. It translates between the stored layout and where cells appear after rotation.
 * Global reads and writes pass coordinates through the same mapping, so a value set globally reads
 * back at the same global spot. A rotation-aware comparison and a hash that is equal for all four
 * turns of the same content let callers match quadrants that differ only by rotation.
 */
package com.beldatec.pentago.free;

import com.beldatec.pentago.free.core.BoardState;

import java.io.Serializable;

public class QuadrantState implements Serializable {
    private BoardState.Marble[][] marbles;
    private int clockwiseRotations;
    /**
     * volatile makes writes visible to other threads without locking; the value is stored as a
     * double but read back as a float.
     */
    private volatile double clockwiseDragAngle;

    public QuadrantState() {
        this.marbles = new BoardState.Marble[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                marbles[i][j] = BoardState.Marble.ABSENT;
            }
        }
        this.clockwiseRotations = 0;
    }

    /**
     * Copies the cells and the turn count but not the drag angle, which starts at 0 in the copy.
     */
    public QuadrantState(QuadrantState other) {
        BoardState.Marble[][] otherMarbles = other.getMarbles();
        this.marbles = new BoardState.Marble[3][3];
        for (int i = 0 ; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                this.marbles[i][j] = otherMarbles[i][j];
            }
        }
        this.clockwiseRotations = other.getClockwiseRotations();
    }

    public void incrRotationState(int clockwiseRotations) {
        setRotation(getClockwiseRotations() + clockwiseRotations);
    }

    public void setClockwiseDragAngle(double degrees){
        this.clockwiseDragAngle = degrees;
    }

    public void setClockwiseDragAngle(float degrees){
        this.clockwiseDragAngle = degrees;
    }

    public float getClockwiseDragAngle() {
        return (float) this.clockwiseDragAngle;
    }

    public BoardState.Marble getLocalMarble(int x, int y) {
        if (x > 2 || y > 2 || x < 0 || y < 0) {
            throw new IllegalArgumentException("You've lost your marbles");
        }
        return this.marbles[x][y];
    }

    public BoardState.Marble getGlobalMarble(int x, int y) {
        if (x > 2 || y > 2 || x < 0 || y < 0) {
            throw new IllegalArgumentException("You've lost your marbles");
        }
        // Maps a displayed position to its stored cell: with one turn, global (0,0) reads stored
        // [0][2] and global (2,0) reads stored [0][0].
        switch (clockwiseRotations) {
            case 0: return this.marbles[x][y];
            case 1: return this.marbles[y][2-x];
            case 2: return this.marbles[2-x][2-y];
            case 3: return this.marbles[2-y][x];
            default: throw new IllegalArgumentException("You've lost your marbles");
        }
    }

    public void setGlobalMarble(int x, int y, BoardState.Marble marble) {
        if (x > 2 || y > 2 || x < 0 || y < 0) {
            throw new IllegalArgumentException("You've lost your marbles");
        }
        switch (clockwiseRotations) {
            case 0: this.marbles[x][y] = marble; break;
            case 1: this.marbles[y][2-x] = marble; break;
            case 2: this.marbles[2-x][2-y] = marble; break;
            case 3: this.marbles[2-y][x] = marble; break;
            default: throw new IllegalArgumentException("You've lost your marbles");
        }
    }

    public void setLocalMarble(int x, int y, BoardState.Marble marble) {
        if (x > 2 || y > 2 || x < 0 || y < 0) {
            throw new IllegalArgumentException("You've lost your marbles");
        }
        this.marbles[x][y] = marble;
    }

    public int getClockwiseRotations() {
        return clockwiseRotations;
    }

    private BoardState.Marble[][] getMarbles() {
        return marbles;
    }

    /**
     * Adding 4 before the modulo wraps -1 to 3; results stay within 0..3 for inputs of -4 or more.
     */
    public void setRotation(int clockwiseRotations) {
        this.clockwiseRotations = (clockwiseRotations + 4) % 4;
    }

    /**
     * For rotation r, this method and the next give where stored (x,y) appears: r=1 sends (0,0) to
     * (2,0), matching getGlobalMarble.
     */
    private int getXOfMarbleAppearingIn(int quadrantX, int quadrantY, int appearingRotation) {
        switch (appearingRotation) {
            case 0: return quadrantX;
            case 1: return 2 - quadrantY;
            case 2: return 2 - quadrantX;
            case 3: return quadrantY;
            default: throw new IllegalArgumentException();
        }
    }

    private int getYOfMarbleAppearingIn(int quadrantX, int quadrantY, int appearingRotation) {
        switch (appearingRotation) {
            case 0: return quadrantY;
            case 1: return quadrantX;
            case 2: return 2 - quadrantY;
            case 3: return 2 - quadrantX;
            default: throw new IllegalArgumentException();
        }
    }

    public int quadrantRotationInvariantHash() {
        int hash = 0;
        int whiteCount = 0;
        int blackCount = 0;
        for (int i = 0; i < 9; i++) {
            int x = i % 3;
            int y = i / 3;
            // XORs the four cells in the rotation orbit of (x,y), each shifted into position i's
            // slot of 2·i bits. XOR ignores order, so any rotation yields the same terms. For the
            // centre, i=4, the four values are identical and cancel to 0.
            hash = (hash ^ (getGlobalMarble(x, y).ordinal() << 2 * i))
                    ^ (getGlobalMarble(2 - y, x).ordinal() << 2 * i)
                    ^ (getGlobalMarble(2 - x, 2 - y).ordinal() << 2 * i)
                    ^ (getGlobalMarble(y, 2 - x).ordinal() << 2 * i);
            switch (getGlobalMarble(x, y)){
                case WHITE:
                    whiteCount++;
                    break;
                case BLACK:
                    blackCount++;
                    break;
            }
        }
        // Multiplying by 2^white and 3^black folds in the colour counts, which rotation also
        // leaves unchanged; int overflow wraps identically for every rotation.
        hash *= (int)(Math.pow(2, whiteCount));
        hash *= (int)(Math.pow(3, blackCount));
        return hash;
    }

    /**
     * Overloads rather than overrides Object.equals. Compares each global cell of this quadrant
     * with the other's cell where it appears after otherQuadrantRotation extra turns, and returns
     * false at the first mismatch.
     */
    public boolean equals(QuadrantState other, int otherQuadrantRotation) {
        for (int x = 0; x < 3; x ++) {
            for (int y = 0; y < 3; y++) {
                if (getGlobalMarble(x, y).equals(other.getGlobalMarble(
                        getXOfMarbleAppearingIn(x, y, otherQuadrantRotation),
                        getYOfMarbleAppearingIn(x, y, otherQuadrantRotation)
                ))) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }
}
