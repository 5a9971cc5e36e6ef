/*
 * Single-method callback that receives one AdResult.
 */
package app.core;

public interface AdResultCallback {

    void onResult(AdResult result);
}
