package app.pool;

/**
 * Holds whether a pooled object is back in its pool; FactoryPools' ManagedPool sets it on every
 * acquire and release.
 */
public class StateVerifier {
    private boolean recycled;

    public void setRecycled(boolean isRecycled) {
        this.recycled = isRecycled;
    }

    public boolean isRecycled() {
        return recycled;
    }
}
