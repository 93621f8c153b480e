/*
 * A readiness check that ActionStream polls before starting each non-looping pass.
 */
package unnamed;

public interface Waitable {
    public boolean isReady();
}
