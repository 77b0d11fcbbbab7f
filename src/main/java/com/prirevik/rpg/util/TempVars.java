/*
 * Lends reusable libGDX math objects and collections from one static pool per type, so callers can
 * borrow scratch values without allocating each time. A caller gets an object from the matching
 * obtain method and must pass it back to the matching free overload when done. free puts the
 * object back in its pool and resets it to zero, identity, an inf box or empty contents. The pools
 * are plain static fields with no locking, shared by every caller.
 */
package com.prirevik.rpg.util;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.g2d.IsoPosition;

/**
 * Utility class for storing variables that are to be used temporarily.
 */
public class TempVars {

	// Implementations of pooled versions of each object
	private static Pool<Vector2> poolVec2 = new Pool<Vector2>() {
		// Pool.obtain calls newObject only when the pool holds no free instance, so a fresh object
		// is allocated only on a miss.
		@Override
		protected Vector2 newObject() {
			return new Vector2();
		}
	};
	private static Pool<Vector3> poolVec3 = new Pool<Vector3>() {
		@Override
		protected Vector3 newObject() {
			return new Vector3();
		}
	};
	private static Pool<BoundingBox> poolBbx = new Pool<BoundingBox>() {

		@Override
		protected BoundingBox newObject() {
		    return new BoundingBox();
		}
	};
	
	private static Pool<Rectangle> poolRect = new Pool<Rectangle>() {
		
		@Override
		protected Rectangle newObject() {
			return new Rectangle();
		}
	};
	
	private static Pool<Matrix4> poolMat4 = new Pool<Matrix4>() {
		@Override
		protected Matrix4 newObject() {
			return new Matrix4();
		}
	};
	
	private static Pool<IsoPosition> poolIsoPos = new Pool<IsoPosition>() {
		@Override
		protected IsoPosition newObject() {
			return new IsoPosition();
		}
	};

	private static Pool<FloatArray> poolFloatArray = new Pool<FloatArray>() {

		@Override
		protected FloatArray newObject() {
		    return new FloatArray();
		}

	};

	private static Pool<com.badlogic.gdx.utils.IntArray> poolIntArray = new Pool<com.badlogic.gdx.utils.IntArray>() {

		@Override
		protected com.badlogic.gdx.utils.IntArray newObject() {
		    return new com.badlogic.gdx.utils.IntArray();
		}

	};
	
	/**
	 * One pool serves arrays of every element type. The wildcard lets obtainArray cast to any
	 * Array<T>; that works because free clears each array before it goes back.
	 */
	private static Pool<com.badlogic.gdx.utils.Array<?>> poolArray = new Pool<com.badlogic.gdx.utils.Array<?>>() {
		@Override
		protected com.badlogic.gdx.utils.Array<?> newObject() {
		    return new com.badlogic.gdx.utils.Array<Object>();
		}
	};
	
	private static Pool<ObjectFloatMap<?>> objectFloatMap = new Pool<ObjectFloatMap<?>>() {

		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		protected ObjectFloatMap<?> newObject() {
		    return new ObjectFloatMap();
		}

	};

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Pool<ObjectMap<?, ?>> objectMap = new Pool<ObjectMap<?, ?>>() {

		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		protected ObjectMap<?, ?> newObject() {
		    return new ObjectMap();
		}

	};



	public static Vector2 obtainVec2() {
		return poolVec2.obtain();
	}
	
	public static Vector3 obtainVec3() {
		return poolVec3.obtain();
	}
	
	public static BoundingBox obtainBbx() {
		return poolBbx.obtain();
	}
	
	public static Rectangle obtainRect() {
		return poolRect.obtain();
	}

	public static Matrix4 obtainMat4() {
		return poolMat4.obtain();
	}
	
	public static IsoPosition obtainIsoPos() {
		return poolIsoPos.obtain();
	}

	public static FloatArray obtainFloatArray() {
	    return poolFloatArray.obtain();
	}

	public static com.badlogic.gdx.utils.IntArray obtainIntArray() {
	    return poolIntArray.obtain();
	}
	
	/**
	 * The unchecked cast is not verified at run time. The array handed out is either new or was
	 * cleared on free, so it is empty and holds no element of another type.
	 */
	public static <T> com.badlogic.gdx.utils.Array<T> obtainArray() {
		@SuppressWarnings("unchecked")
        com.badlogic.gdx.utils.Array<T> t = (com.badlogic.gdx.utils.Array<T>)poolArray.obtain();
        return t;
	}

	public static <K> ObjectFloatMap<K> obtainObjectFloatMap() {
		@SuppressWarnings({"unchecked" })
		ObjectFloatMap<K> t = (ObjectFloatMap<K>)objectFloatMap.obtain();
		return t;
	}

	public static <K, V> ObjectMap<K, V> obtainObjectMap() {
	    @SuppressWarnings({"unchecked"})
	    ObjectMap<K, V> t = (ObjectMap<K, V>)objectMap.obtain();
	    return t;
	}



	/**
	 * The vector goes back to the pool first and is zeroed afterwards, so the caller must drop its
	 * reference. Any later write would change an object the pool may already have handed to
	 * another caller.
	 */
	public static void free(Vector2 vec) {
		poolVec2.free(vec);
		vec.set(0, 0);
	}
	
	public static void free(Vector3 vec) {
		poolVec3.free(vec);
		vec.set(0, 0, 0);
	}
	
	public static void free(BoundingBox bbx) {
		poolBbx.free(bbx);
		bbx.inf();
	}
	
	public static void free(Rectangle rect) {
		poolRect.free(rect);
		rect.set(0, 0, 0, 0);
	}
	
	public static void free(Matrix4 mat4) {
        poolMat4.free(mat4);
        mat4.idt();
    }

	/**
	 * Setting size to 0 empties the array without shrinking or wiping its backing storage, so old
	 * floats stay in memory but lie out of range.
	 */
	public static void free(FloatArray floatMap) {
	    floatMap.size = 0;
	    poolFloatArray.free(floatMap);
	}

	public static void free(com.badlogic.gdx.utils.IntArray intMap) {
	    intMap.size = 0;
	    poolIntArray.free(intMap);
	}
	
	public static void free(com.badlogic.gdx.utils.Array<?> array) {
		array.clear();
		poolArray.free(array);
	}
	
	public static void free(ObjectFloatMap<?> floatMap) {
	    floatMap.clear();
	    objectFloatMap.free(floatMap);
	}

	public static void free(ObjectMap<?, ?> objectMap) {
	    objectMap.clear();
	    TempVars.objectMap.free(objectMap);
	}
	
	public static void free(IsoPosition isoPos) {
		poolIsoPos.free(isoPos);
		isoPos.set(0, 0, 0);
	}




}
