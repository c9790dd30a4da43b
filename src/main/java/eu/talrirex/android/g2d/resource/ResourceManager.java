package eu.talrirex.android.g2d.resource;

import android.util.SparseArray;

import eu.talrirex.android.g2d.core.G2DException;

/**
 * Stores added resources keyed by hashCode and passes load and release to the loader registered
 * for each resource type.
 */
public class ResourceManager {


    private static String LOG_TAG = ResourceManager.class.getSimpleName();

    /**
     * Initial capacities only; SparseArray grows as needed.
     */
    private final SparseArray<Resource> _resourceStore = new SparseArray<Resource> (100);
    private final SparseArray<ResourceLoader> _resourceLoaders = new SparseArray<ResourceLoader> (10);


    /**
     * Adds the specific resource to the resource store. If specified, the resource will be loaded,
     * otherwise it can be loaded lazily, e.g. by the {@link eu.talrirex.android.g2d.resource.Resource#getContent()}
     * operation. There is a check, that the resource was not added before. During register, the
     * resource is added to the internal resource store. Can be removed by the {@link #release(Resource)}
     * operation.
     *
     * <pre>
     *     ResourceManager manager = new ResourceManager();
     *     TextureResource image = new TextureResource(R.drawable.background);
     *     manager.add(image);
     *
     *     // from now you can access the image of the resource
     *     image.getContent();
     *
     *     // specific release, because added to manager
     *     image.release();
     *
     * </pre>
     *
     *
     * @param res The resource to add.
     * @param doLoad Indicates, whether the resource should loaded directly or just add. If
     *               true, the resource will be loaded while adding.
     *
     * @return This resource manager.
     */
    public synchronized ResourceManager add(Resource res, boolean doLoad) {

        // Check if resource is already added.
        Resource old = _resourceStore.get(res.hashCode());
        // Two resources with the same hashCode count as duplicates, so adding a resource twice
        // throws.
        if(old != null) {
            throw new G2DException("This resource is already registered. Hash=" + res.hashCode());
        }
        // The manager is set before loading, because lazy loading in getContent() goes through it.
        res.setManager(this);
        _resourceStore.put(res.hashCode(), res);


        if(doLoad) {
            // If loading throws, the resource stays in the store and keeps this manager.
            loadResource(res);
        }

        return this;
    }


    /**
     * Adds the array of resources to add this resource manager and loads all immediately.
     * If an insured resource is already added to this ResourceManager or the manager itself
     * is not initialized an exception is thrown.
     *
     * @param resArray The array of resources. If null nothing happens.
     */
    public synchronized ResourceManager addAndLoad(Resource[] resArray) {

        final int size;
        // A null or empty array does nothing. If one element throws, the earlier elements remain
        // added and loaded.
        if(resArray != null && (size = resArray.length) > 0) {
            for(int i = 0; i < size; i ++) {
                this.add(resArray[i], true);
            }
        }
        return this;
    }

    /**
     * Adds the specific resource to the resource store and loads it immediately.
     *
     * @param res The resource to add.
     *
     * @return This resource manager.
     */
    public synchronized ResourceManager add(Resource res) {
        return add(res, true);
    }


    /**
     * Loads the resource. Called by the Resource itself to assert, that
     * it is loaded.
     *
     * @param res The resource to load.
     */
    protected Resource loadResource(Resource res) {
        // Throws if no loader is registered for the resource's type.
        return getLoader(res).loadResource(res);
    }

    private ResourceLoader getLoader(Resource res) {
        ResourceLoader loader = _resourceLoaders.get(res.getType());
        if(loader == null) {
            throw new G2DException("No Resource Loader for resource type: " + res.getType());
        }
        return loader;
    }

    /**
     * Will release all specific resources from the internal resource store.
     *
     * @param res The resource to release.
     *
     * @return This resource manager.
     */
    public synchronized ResourceManager release(Resource res) {

        // Removed from the store first. If the loader then throws, the resource is no longer
        // stored but still references this manager.
        _resourceStore.remove(res.hashCode());

        getLoader(res).releaseResource(res);

        // After this, release() on the resource does nothing and release(true) throws.
        res.setManager(null);

        return this;
    }

    public synchronized ResourceManager release(Resource[] resources) {

        // A null array does nothing.
        if(resources != null) {
            int l = resources.length;
            for(int i = 0; i < l; i ++) {
                release(resources[i]);
            }
        }
        return this;
    }


    /**
     * Register loader for a specific resource type.
     *
     * @param resourceType The  resourceType to register the loader.
     * @param loader       The loader for the specified type.
     *
     * @return This ResourceManager.
     */
    public synchronized ResourceManager registerLoader(int resourceType, ResourceLoader loader) {
        // A later registration for the same type replaces the earlier loader.
        _resourceLoaders.put(resourceType, loader);
        return this;
    }
}
