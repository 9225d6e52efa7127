/*
 * Single-method callback; implementers define statisticsReset, which takes and returns nothing.
 */
package com.beldatec.pentago.free;

public interface StatisticsResetListener {
    void statisticsReset();
}
