package com.prirevik.rpg.util;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.a.a_2;
import com.badlogic.gdx.math.n;
import com.badlogic.gdx.math.p;
import com.badlogic.gdx.math.q;
import com.badlogic.gdx.utils.ac;
import com.badlogic.gdx.utils.j;
import com.badlogic.gdx.utils.x;
import com.badlogic.gdx.utils.z;
import com.prirevik.rpg.g2d.IsoPosition;

/**
 * Utility class for storing variables that are to be used temporarily.
 */
public class TempVars {

	// Implementations of pooled versions of each object
	private static ac<p> poolVec2 = new ac<p>() {
		// Each pool creates a fresh instance only when it has no free object to reuse.
		@Override
		protected p newObject() {
			return new p();
		}
	};
	private static ac<q> poolVec3 = new ac<q>() {
		@Override
		protected q newObject() {
			return new q();
		}
	};
	private static ac<a_2> poolBbx = new ac<a_2>() {

		@Override
		protected a_2 newObject() {
		    return new a_2();
		}
	};
	
	private static ac<n> poolRect = new ac<n>() {
		
		@Override
		protected n newObject() {
			return new n();
		}
	};
	
	private static ac<Matrix4> poolMat4 = new ac<Matrix4>() {
		@Override
		protected Matrix4 newObject() {
			return new Matrix4();
		}
	};
	
	private static ac<IsoPosition> poolIsoPos = new ac<IsoPosition>() {
		@Override
		protected IsoPosition newObject() {
			return new IsoPosition();
		}
	};

	private static ac<j> poolFloatArray = new ac<j>() {

		@Override
		protected j newObject() {
		    return new j();
		}

	};

	private static ac<com.badlogic.gdx.utils.n> poolIntArray = new ac<com.badlogic.gdx.utils.n>() {

		@Override
		protected com.badlogic.gdx.utils.n newObject() {
		    return new com.badlogic.gdx.utils.n();
		}

	};
	
	/**
	 * One pool serves every element type. obtainArray casts to the caller's type, so freed arrays
	 * must be emptied first.
	 */
	private static ac<com.badlogic.gdx.utils.a_2<?>> poolArray = new ac<com.badlogic.gdx.utils.a_2<?>>() {
		@Override
		protected com.badlogic.gdx.utils.a_2<?> newObject() {
		    return new com.badlogic.gdx.utils.a_2<Object>();
		}
	};
	
	private static ac<x<?>> objectFloatMap = new ac<x<?>>() {

		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		protected x<?> newObject() {
		    return new x();
		}

	};

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static ac<z<?, ?>> objectMap = new ac<z<?, ?>>() {

		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		protected z<?, ?> newObject() {
		    return new z();
		}

	};



	/**
	 * Every obtain call should be paired with the free overload for the same type. Otherwise
	 * pooled objects are never reused.
	 */
	public static p obtainVec2() {
		return poolVec2.obtain();
	}
	
	public static q obtainVec3() {
		return poolVec3.obtain();
	}
	
	public static a_2 obtainBbx() {
		return poolBbx.obtain();
	}
	
	public static n obtainRect() {
		return poolRect.obtain();
	}

	public static Matrix4 obtainMat4() {
		return poolMat4.obtain();
	}
	
	public static IsoPosition obtainIsoPos() {
		return poolIsoPos.obtain();
	}

	public static j obtainFloatArray() {
	    return poolFloatArray.obtain();
	}

	public static com.badlogic.gdx.utils.n obtainIntArray() {
	    return poolIntArray.obtain();
	}
	
	/**
	 * The unchecked cast is valid only because free empties each array before returning it to the
	 * pool.
	 */
	public static <T> com.badlogic.gdx.utils.a_2<T> obtainArray() {
		@SuppressWarnings("unchecked")
        com.badlogic.gdx.utils.a_2<T> t = (com.badlogic.gdx.utils.a_2<T>)poolArray.obtain();
        return t;
	}

	public static <K> x<K> obtainObjectFloatMap() {
		@SuppressWarnings({"unchecked" })
		x<K> t = (x<K>)objectFloatMap.obtain();
		return t;
	}

	public static <K, V> z<K, V> obtainObjectMap() {
	    @SuppressWarnings({"unchecked"})
	    z<K, V> t = (z<K, V>)objectMap.obtain();
	    return t;
	}



	public static void free(p vec) {
		poolVec2.free(vec);
		vec.b(0, 0);
	}
	
	public static void free(q vec) {
		poolVec3.free(vec);
		vec.a(0, 0, 0);
	}
	
	public static void free(a_2 bbx) {
		poolBbx.free(bbx);
		bbx.e();
	}
	
	public static void free(n rect) {
		poolRect.free(rect);
		rect.a(0, 0, 0, 0);
	}
	
	public static void free(Matrix4 mat4) {
        poolMat4.free(mat4);
        mat4.a();
    }

	public static void free(j floatMap) {
	    // Resets the size field before pooling, so the next user starts empty.
	    floatMap.b = 0;
	    poolFloatArray.free(floatMap);
	}

	public static void free(com.badlogic.gdx.utils.n intMap) {
	    intMap.b = 0;
	    poolIntArray.free(intMap);
	}
	
	public static void free(com.badlogic.gdx.utils.a_2<?> array) {
		// Clears the array before it goes back to the pool. This keeps element references from
		// leaking into a later, differently typed use.
		array.clear();
		poolArray.free(array);
	}
	
	public static void free(x<?> floatMap) {
	    // Clears the map before pooling for the same reason as arrays.
	    floatMap.a();
	    objectFloatMap.free(floatMap);
	}

	public static void free(z<?, ?> objectMap) {
	    objectMap.a();
	    TempVars.objectMap.free(objectMap);
	}
	
	public static void free(IsoPosition isoPos) {
		poolIsoPos.free(isoPos);
		isoPos.set(0, 0, 0);
	}




}
