package reflect;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Keeps instances in a cache through soft references so the gc can reclaim them
 * as necessary. Classes need an accessible no-argument constructor.
 */
public class SoftRefProvider implements Provider {
	
	private final ConcurrentMap<Class,SoftReference<Object>> instances = new ConcurrentHashMap<Class,SoftReference<Object>>();
	/**
	 * SoftReference cleaning should be done automatically within by gc
	 */
	@Override
	public <T> T get(Class<T> pClass) {
		T t = null;
		// check cache 
		SoftReference<Object> pr = instances.get(pClass);
		if (pr != null)
			t = (T) pr.get();
		if (t == null) {
			try {
				// Needs an accessible no-argument constructor. Its checked reflection failures are
				// rethrown unchecked.
				t = pClass.newInstance();
				// Replaces an entry the gc has cleared. Two racing callers may each build an
				// instance, and the last one stored stays cached.
				instances.put(pClass, new SoftReference<Object>(t));
			} 
			catch (InstantiationException ie) {throw new RuntimeException(ie);}
			catch (IllegalAccessException ie) {throw new RuntimeException(ie);}
		}
		return t;
	}
}
