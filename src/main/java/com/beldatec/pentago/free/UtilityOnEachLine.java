/*
 * Holds eighteen int values, one for each line number from 0 to 17 and named as white's utility.
 * Each value lives in its own field and is reached through a switch on the index.
 */
package com.beldatec.pentago.free;

public class UtilityOnEachLine {
    /**
     * Fields utility0 to utility17 match line numbers 0 to 17 one to one, and all start at 0.
     */
    private int utility0;
    private int utility1;
    private int utility2;
    private int utility3;
    private int utility4;
    private int utility5;
    private int utility6;
    private int utility7;
    private int utility8;
    private int utility9;
    private int utility10;
    private int utility11;
    private int utility12;
    private int utility13;
    private int utility14;
    private int utility15;
    private int utility16;
    private int utility17;

    /**
     * Writes to the field for lineNum; an index outside 0..17 matches no case, so the call does
     * nothing and raises no error.
     */
    public void setWhiteUtilityOnLine(int lineNum, int whiteUtility) {
        switch(lineNum) {
            case 0: utility0 = whiteUtility; break;
            case 1: utility1 = whiteUtility; break;
            case 2: utility2 = whiteUtility; break;
            case 3: utility3 = whiteUtility; break;
            case 4: utility4 = whiteUtility; break;
            case 5: utility5 = whiteUtility; break;
            case 6: utility6 = whiteUtility; break;
            case 7: utility7 = whiteUtility; break;
            case 8: utility8 = whiteUtility; break;
            case 9: utility9 = whiteUtility; break;
            case 10: utility10 = whiteUtility; break;
            case 11: utility11 = whiteUtility; break;
            case 12: utility12 = whiteUtility; break;
            case 13: utility13 = whiteUtility; break;
            case 14: utility14 = whiteUtility; break;
            case 15: utility15 = whiteUtility; break;
            case 16: utility16 = whiteUtility; break;
            case 17: utility17 = whiteUtility; break;
        }
    }

    /**
     * Returns 0 for a line that was never set; unlike the setter, an index outside 0..17, such as
     * 18 or -1, throws IllegalArgumentException.
     */
    public int getWhiteUtilityOnLine(int lineNum) {
        switch(lineNum) {
            case 0: return utility0;
            case 1: return utility1;
            case 2: return utility2;
            case 3: return utility3;
            case 4: return utility4;
            case 5: return utility5;
            case 6: return utility6;
            case 7: return utility7;
            case 8: return utility8;
            case 9: return utility9;
            case 10: return utility10;
            case 11: return utility11;
            case 12: return utility12;
            case 13: return utility13;
            case 14: return utility14;
            case 15: return utility15;
            case 16: return utility16;
            case 17: return utility17;
            default: throw new IllegalArgumentException();
        }
    }
}
