/*
 * Reports how a count request ended; the no-argument success overload signals success without
 * count data.
 */
package com.eldero.android.product.base.praise;

public interface PariseRequestCallback {
    void requestSuccessed(PariseNumEntity numEntity);

    void requestFailed(String hint);

    void requestSuccessed();
}
