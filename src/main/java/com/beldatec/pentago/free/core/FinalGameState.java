package com.beldatec.pentago.free.core;

/**
 * Three outcome values: win, loss and draw.
 */
public enum FinalGameState {

	WIN, LOSS, DRAW

}
