/*
 * Wraps an androidx Pools.Pool so that acquire never returns null: when the backing pool is empty,
 * a Factory builds a new object. On release, a Resetter runs on the object before it goes back to
 * the backing pool. Objects that implement Poolable have their StateVerifier marked recycled on
 * release and not recycled on acquire. List pools use a SynchronizedPool, default size 20, and
 * clear each list as it is released.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides factory methods for creating commonly used pools.
 */
public final class FactoryPools {

  /**
   * ManagedPool sets this verifier's recycled flag on every acquire and release of such an object.
   */
  public interface Poolable {
    @NonNull
    StateVerifier getPoolState();
  }

  private static final String TAG = "FactoryPools";
  private static final int LOG_LEVEL = Log.VERBOSE;
  /**
   * Capacity used by the no-argument createListPool, so at most 20 released lists are kept for
   * reuse.
   */
  private static final int DEFAULT_POOL_SIZE = 20;

  
  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool() {
    return createListPool(DEFAULT_POOL_SIZE);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool(int size) {
    // SynchronizedPool locks around acquire and release, so several threads may share the pool; a
    // release beyond capacity returns false.
    Pools.Pool<List<T>> pool = new Pools.SynchronizedPool<>(size);
    Factory<List<T>> factory =
        new Factory<List<T>>() {
          @NonNull
          @Override
          public List<T> create() {
            return new ArrayList<T>();
          }
        };
    Resetter<List<T>> resetter =
        new Resetter<List<T>>() {
          @Override
          public void reset(@NonNull List<T> object) {
            // Clearing on release means any acquired list starts empty, whether it was newly
            // created or reused.
            object.clear();
          }
        };
    return createPool(pool, factory, resetter);
  }

  
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
    return createPool(new Pools.SynchronizedPool<>(size), factory);
  }

  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createPool(
      @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
    // Poolable objects get no reset step beyond the recycled flag that ManagedPool sets itself.
    return createPool(pool, factory, FactoryPools.<T>noOpResetter());
  }

  
  @NonNull
  public static <T> Pools.Pool<T> createPool(
      @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    return new ManagedPool<>(pool, factory, resetter);
  }

  /**
   * A single shared instance can serve every element type because reset ignores its argument.
   */
  public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(@NonNull Object object) {
      // Do nothing.
    }
  };

  @SuppressWarnings("unchecked")
  public static <T> Resetter<T> noOpResetter() {
    // The unchecked cast holds because NO_OP_RESETTER never reads or changes the object it
    // receives.
    return (Resetter<T>) NO_OP_RESETTER;
  }

  public static final class ManagedPool<T> implements Pools.Pool<T> {
    public final Factory<T> factory;
    public final Resetter<T> resetter;
    public final Pools.Pool<T> pool;

    public ManagedPool(
        @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @NonNull
    @Override
    public T acquire() {
      // The backing pool returns null when empty, and then the factory supplies a fresh object;
      // logging happens only when VERBOSE is enabled for the tag.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, LOG_LEVEL)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // Runs for both reused and new objects, so anything handed out is marked as live.
      if (result instanceof Poolable) {
        ((Poolable) result).getPoolState().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      // The flag and the reset happen before the backing pool is asked; they still apply when the
      // pool is full and refuses the object.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getPoolState().setRecycled(true /*isRecycled*/);
      }
      resetter.reset(instance);
      // Returns the backing pool's result, which is false when the pool is already at capacity.
      return pool.release(instance);
    }
  }

  /** Interface for defining the reset state of objects to be pooled */
  public interface Resetter<T> {
    public void reset(@NonNull T object);
  }

  /**
   * Interface for resource creation for the pool
   *
   * @param <T> Type of resource use by the pool.
   */
  public interface Factory<T> {
    /** Returns a new instance of the object for pool storage. */
    @NonNull
    public T create();
  }
}
