/*
 * Two-component float vector whose arithmetic comes in three forms. Plain methods such as add and
 * mult change this vector and return it for chaining. Overloads that take a result vector write
 * into that caller-supplied object and leave this one unchanged, and the New variants allocate a
 * fresh vector. The components are public and mutable, so equals and hashCode reflect the values
 * at the moment they are called.
 */
package eu.talrirex.android.g2d.util.math;

/**
 * VECTORIAL MATH CLASS
 * 
 * 2f Vector definition
 */
public class Vector2f implements Cloneable {

	/**
	 * These shared instances are returned as they are, so an in-place call such as ONE.mult(2)
	 * changes the value every other user sees.
	 */
	public final static Vector2f ZERO = new Vector2f(0, 0);
	public final static Vector2f ONE = new Vector2f(1, 1);
	
	public float x;
	public float y;

	public Vector2f() {
	}

	public Vector2f(Vector2f vector) {
		set(vector);
	}

	public Vector2f(float _x, float _y) {
		x = _x;
		y = _y;
	}

	public Vector2f set(float _x, float _y) {
		x = _x;
		y = _y;
		return this;
	}

	public Vector2f set(Vector2f vector) {
		x = vector.x;
		y = vector.y;
		return this;
	}

	public Vector2f add(Vector2f vector) {
		x += vector.x;
		y += vector.y;

		return this;
	}
	
	/**
	 * The result may be this or vec, because each component is read before it is written.
	 */
	public Vector2f add(Vector2f vec, Vector2f result) {
		result.x = x + vec.x;
		result.y = y + vec.y;
		return result;
	}

	public Vector2f add(float _x, float _y) {
		x += _x;
		y += _y;

		return this;
	}
	
	public Vector2f addNew(Vector2f vector) {
		return new Vector2f(this.x + vector.x, this.y + vector.y);
	}

	public Vector2f mult(float scalar) {
		x *= scalar;
		y *= scalar;
		return this;
	}
	
	public Vector2f mult(float scalar, Vector2f result) {
		result.x = this.x * scalar;
		result.y = this.y * scalar;
		return result;
	}
	
	public Vector2f multNew(float scalar) {
		return new Vector2f(this.x * scalar, this.y * scalar);
	}

	public Vector2f mult(Vector2f vector) {
		x *= vector.x;
		y *= vector.y;
		return this;
	}
	
	public Vector2f mult(Vector2f vec, Vector2f result) {
		result.x = x * vec.x;
		result.y = y * vec.y;
		return result;
	}

	public Vector2f mult(float _x, float _y) {
		x *= _x;
		y *= _y;
		return this;
	}
	
	public Vector2f multNew(Vector2f vector) {
		return new Vector2f(this.x * vector.x, this.y * vector.y);
	}

	public void zero() {
		y = x = 0;
	}

	public void interpolate(Vector2f finalVec, float changeAmnt) {
		// This is a linear blend: 0 keeps this vector and 1 copies finalVec. For example, x of 2
		// moving toward 6 with 0.25 gives 0.75 * 2 + 6 * 0.25 = 3. Amounts outside 0..1
		// extrapolate.
		this.x = (1 - changeAmnt) * this.x + finalVec.x * changeAmnt;
		this.y = (1 - changeAmnt) * this.y + finalVec.y * changeAmnt;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone cannot throw here, and the primitive
			// fields give an independent copy.
			throw new AssertionError();
		}
	}

	public float[] toArray(float[] floats) {
		// A null array is replaced by a new two-element one; a supplied array needs at least two
		// slots.
		if (floats == null) {
			floats = new float[2];
		}
		
		floats[0] = x;
		floats[1] = y;
		return floats;
	}
    
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;

        if (!(obj instanceof Vector2f)) {
            isEqual = false;
        } else if (this == obj) {
            isEqual = true;
        } else {
            Vector2f comp = (Vector2f) obj;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
            // matches the floatToIntBits values that hashCode uses.
            isEqual = (Float.compare(this.x, comp.x) == 0) && (Float.compare(this.y, comp.y) == 0); 
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        int hash = 37;
        // Because += adds 37 * hash to hash, each step multiplies the running value by 38 before
        // adding bits, so the result is 37 * 38 + bits(x) after x.
        hash += 37 * hash + Float.floatToIntBits(x);
        hash += 37 * hash + Float.floatToIntBits(y);
        return hash;
    }

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}

	/**
	 * @return the x
	 */
	public float getX() {
		return x;
	}

	/**
	 * @param x the x to set
	 */
	public void setX(float x) {
		this.x = x;
	}

	/**
	 * @return the y
	 */
	public float getY() {
		return y;
	}

	/**
	 * @param y the y to set
	 */
	public void setY(float y) {
		this.y = y;
	}

	
}
