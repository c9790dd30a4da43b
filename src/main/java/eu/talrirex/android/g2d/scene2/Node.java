/*
 * Groups child nodes under one parent and passes each frame's update and draw, render
 * configuration changes and release on to them in list order. Children live in a FixedList of set
 * capacity, created on the first add, so a node that never had children has no list at all. Adding
 * a child sets its parent to this node; removing it does not reset that parent.
 */
package eu.talrirex.android.g2d.scene2;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.render.RenderConfig;
import eu.talrirex.android.g2d.util.FixedList;

public class Node extends Planar {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = Node.class.getSimpleName();

	final protected int MAX_CHILDREN_DEFAULT = 50;
	private final int _maxChilds;

	FixedList<Planar> _childs;

	// CONSTRUCTORS
	// //////////////////////////

	public Node(final String nodeName, final int expectedChildrenSize) {
		super(nodeName);
		// A size of 0 or less falls back to MAX_CHILDREN_DEFAULT, which is 50.
		this._maxChilds = expectedChildrenSize > 0 ? expectedChildrenSize : MAX_CHILDREN_DEFAULT;
	}

	public Node() {
		this(null, 0);
	}

	public Node(final String nodeName) {
		this(nodeName, 0);
	}

	public Node(final int expectedChildrenSize) {
		this(null, expectedChildrenSize);
	}

	// PUBLIC
	// ///////////////////////////////////

	public Object[] getChildsArray() {
		return _childs != null ? _childs.getArray() : null;
	}

	public Planar getChild(final int i) {
		if (_childs == null) {
			throw new G2DSceneException("Node [" + getName() + "] does not have any childs");
		}
		// An index at or past the child count throws, as does any index on a node whose list was
		// never created.
		if (_childs.size() <= i) {
			throw new G2DSceneException("Node [" + getName() + "] has only " + _childs.size() + " childs");
		}
		return _childs.get(i);
	}

	public Planar findChildByName() {
		throw new IllegalAccessError("Method not implemented yet.");
	}

	public Planar addChild(final Planar spatial, final boolean update) {
		if (_childs == null) {
			_childs = new FixedList<Planar>(_maxChilds);
		}

		_childs.add(spatial);
		spatial.setParent(this);

		// With update set, the child refreshes its render configurations right after its parent is
		// set.
		if (update) {
			spatial.updateRenderConfigs();
		}
		return spatial;
	}

	public Planar addChild(final Planar spatial) {
		return this.addChild(spatial, false);
	}

	public Planar addChild(final int index, final Planar spatial) {
		// On the first insert the index is not used and the child goes into the new list; this
		// overload never refreshes render configurations.
		if (_childs == null) {
			_childs = new FixedList<Planar>(_maxChilds);
			_childs.add(spatial);
		} else {
			_childs.add(index, spatial);
		}

		spatial.setParent(this);
		return spatial;
	}

	public int getTotalChilds() {
		// -1 means no list was ever created; removeAllChilds keeps the list, so afterwards this
		// returns the list's size rather than -1.
		return _childs == null ? -1 : _childs.size();
	}

	public void removeAllChilds() {
		if (_childs != null) {
			while (_childs.removeLast() != null) {
			}
		}
	}

	public void removeChild(final Planar spatial) {
		if (_childs == null) {
			throw new G2DSceneException("Node has no children at all.");
		}
		final int index = _childs.find(spatial);
		if (index <= -1) {
			throw new G2DSceneException("There is no such node between children.");
		}
		_childs.remove(index);
	}

	// OVERRIDE
	// ////////////////////////////////

	@Override
	public void onDraw(final G2DView gameView) {
		if (_childs != null) {
			for (int i = 0, size = _childs.size(); i < size; i++) {
				final Planar child = _childs.get(i);
				try {
					child.draw(gameView);
				} catch (final NullPointerException e) {
					// Ignored only for a child slot that is null while drawing; any other is a fault.
					if (child != null) throw e;
				}
			}
		}
	}

	@Override
	public void update(final long timePassed) {
		super.update(timePassed);

		// A hidden node still updates itself through the super call but skips its children, and
		// null slots are passed over.
		if (_isVisible && _childs != null) {
			final int size = _childs.size();
			final Object[] array = _childs.getArray();

			for (int i = 0; i < size; i++) {
				final Planar child = (Planar) array[i];
				if (child != null) {
					child.update(timePassed);
				}
			}
		}
	}

	@Override
	protected void applyRenderConfig(final int configType, final RenderConfig renderConfig) {
		final Object[] childsArray = getChildsArray();
		if (childsArray != null) {
			for (int i = 0, size = _childs.size(); i < size; i++) {
				final Planar child = (Planar) childsArray[i];
				child.updateRenderConfig(configType, renderConfig);
			}
		}
	}

	@Override
	public void release(final G2DView gameView) {
		final Object[] childsArray = getChildsArray();
		if (childsArray != null) {
			for (int i = 0, size = _childs.size(); i < size; i++) {
				final Planar child = (Planar) childsArray[i];
				child.release(gameView);
			}
		}
	}

	// HELPERS
	// //////////////////////////////

	public Node newNode() {
		final Node child = new Node();
		// The new child gets the default capacity and is added with update set.
		addChild(child, true);
		return child;
	}

}
