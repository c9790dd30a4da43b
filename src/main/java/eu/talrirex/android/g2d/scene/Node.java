/*
 * A scene-graph container that keeps child Planars in a lazily created fixed-capacity list and
 * passes each per-frame call on to them. update runs this node's own controllers before its
 * children. Render configs and release are passed down the subtree. Each added child gets this
 * node as its parent, which getRenderConfigFromParents walks up when a child has no config of its
 * own.
 */
package eu.talrirex.android.g2d.scene;

import eu.talrirex.android.g2d.core.GameView;
import eu.talrirex.android.g2d.scene.renderconfig.RenderConfig;
import eu.talrirex.android.g2d.util.FixedList;

public class Node extends Planar
{
    private final static String LOG_TAG = Node.class.getSimpleName();

    /**
     * Capacity used when a constructor gets zero or a negative count; Node() passes 0, so its list
     * holds 50.
     */
    protected final int MAX_CHILDREN_DEFAULT = 50;
    private final int _maxChilds;

    /**
     * Null until the first addChild, so before then getChildsArray returns null and getTotalChilds
     * returns -1.
     */
    FixedList<Planar> _childs;

    public Node(String name, int maxChilds)
    {
        super(name);
        _maxChilds = maxChilds > 0 ? maxChilds : MAX_CHILDREN_DEFAULT;
    }

    public Node()
    {
        this(null, 0);
    }

    public Node(String name)
    {
        this(name, 0);
    }

    public Node(int maxChilds)
    {
        this(null, maxChilds);
    }

    public Object[] getChildsArray()
    {
        return _childs != null ? _childs.getArray() : null;
    }

    /**
     * With update true, the child resolves each render config type against its ancestors;
     * setParent must run first so that lookup can reach this node.
     */
    public Planar addChild(Planar child, boolean update)
    {
        if (_childs == null)
        {
            _childs = new FixedList<>(_maxChilds);
        }
        _childs.add(child);
        child.setParent(this);
        if (update) {
            child.updateRenderConfigs();
        }
        return child;
    }

    public Planar addChild(Planar child)
    {
        return addChild(child, false);
    }

    public Planar addChild(int index, Planar child)
    {
        // For the first child the index is ignored, since the list is empty; neither branch
        // updates render configs.
        if (_childs == null)
        {
            _childs = new FixedList<>(_maxChilds);
            _childs.add(child);
        }
        else
        {
            _childs.add(index, child);
        }
        child.setParent(this);
        return child;
    }


    public int getTotalChilds()
    {
        return _childs == null ? -1 : _childs.size();
    }

    public void removeAllChilds()
    {
        if (_childs != null)
        {
            // Drains the list from the end until removeLast returns null; the removed children
            // keep their parent reference.
            while (_childs.removeLast() != null)
            ;
        }
    }

    public void removeChild(Planar node)
    {
        if (_childs == null)
        {
            throw new G2DSceneException("Node has no children at all.");
        }
        // find returns -1 when the node is absent, and that case is reported as an exception
        // rather than ignored.
        int index = _childs.find(node);
        if (index > -1)
        {
            _childs.remove(index);
        }
        else
        {
            throw new G2DSceneException("There is no such node between children.");
        }
    }

    public void onDraw(GameView gameView)
    {
        if (_childs != null)
        {
            for (int i = 0, size = _childs.size(); i < size; i++)
            {
                Planar child = _childs.get(i);
                try {
                    child.draw(gameView);
                } catch (NullPointerException e) {
                    /**
                     * Do nothing. NPE could be because of:
                     * - child is null (because of thread nature, no check to prevent overhead of
                     * checking happen)
                     *
                     */
                    if (child != null) throw e;
                }
            }
        }
    }

    @Override
    public void update()
    {
        super.update();
        if (_isVisible)
        {
            if (_childs != null)
            {
                // Reads the backing array directly and skips null slots; children are updated only
                // while this node is visible, after super.update has run its controllers.
                int size = _childs.size();
                Object[] array = _childs.getArray();
                for (int i = 0; i < size; ++i)
                {
                    Planar child = (Planar) array[i];
                    if (child != null) {
                        child.update();
                    }
                }
            }
        }
    }

    @Override
    protected void applyRenderConfig(int renderConfigType, RenderConfig renderConfig)
    {
        Object[] childsArray = getChildsArray();
        if (childsArray != null) {
            // Each child applies its own inheritance rule to the passed config; a child Node
            // repeats this, so one call reaches the whole subtree.
            for (int i = 0, size = _childs.size(); i < size; i++) {
                Planar child = (Planar) childsArray[i];
                child.updateRenderConfig(renderConfigType, renderConfig);
            }
        }
    }

    @Override
    public void release() {
        Object[] childsArray = getChildsArray();
        if (childsArray != null) {
            for (int i = 0, size = _childs.size(); i < size; i++) {
                Planar child = (Planar) childsArray[i];
                child.release();
            }
        }
    }

    /**
     * The new child gets the default capacity and, through update true, takes on inherited render
     * configs at once.
     */
    public Node newNode() {
        Node node = new Node();
        addChild(node, true);
        return node;
    }


}
