/*
 * Declares a sortable item exposing a name and settable sort letters.
 */
package com.drasalin.interfaces;

public interface ISortModel {
    String getSortLetters();

    void setSortLetters(String sortLetters);

    String getSortName();
}
