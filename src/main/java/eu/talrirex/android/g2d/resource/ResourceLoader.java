/*
 * Per-type loader contract that ResourceManager dispatches load and release to.
 */
package eu.talrirex.android.g2d.resource;

public abstract class ResourceLoader {

    public abstract Resource loadResource(Resource res);

    public abstract Resource releaseResource(Resource res);
}
