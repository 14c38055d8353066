/*
 * Declares a single callback that tells an implementer the current index.
 */
package com.rensavio.record;

public interface IndexPageable {
    void setCurrentInex(int index);
}
