package reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Reflects Annotation data from classes and members that implement, 
 * extend or enclose declared members that are annotated.  Caches scans by class.
 * 
 * Subclasses turn each annotated member into a value by implementing toValue().
 * e.g.
 * 	MethodScanner ms = new MethodScanner(){protected Object toValue(Method m){ return m.getName(); }};
 */
public abstract class AnnotationScanner<T extends AccessibleObject,M> {
	
	/**
	 * Cache for previous scans, keyed by class and then by annotation type.
	 */
	private final ConcurrentMap<Class,ConcurrentMap<Class<? extends Annotation>,Collection<M>>> cache;

	public AnnotationScanner() {
		cache = new ConcurrentHashMap<Class,ConcurrentMap<Class<? extends Annotation>,Collection<M>>>();
	}
	/**
	 * Check if cache has previous scan for pAnnotationType
	 * 
	 * @param pclass
	 * @param pAnnotationType
	 * @return <code>Collection<Annotation value></code> from cache or null if not found
	 */
	private Collection<M> getCached(Class pclass, Class<? extends Annotation> pAnnotationType) {
		Collection<M> m = null;
		ConcurrentMap<Class<? extends Annotation>,Collection<M>> _cache = cache.get(pclass);
		if (_cache != null)
			m = _cache.get(pAnnotationType);
		return m;
	}
	/**
	 * Returns Collection of extended(parent) and enclosed(member) and self member value objects 
	 * for the annotation type; empty for a null class
	 * 
	 * @param pclass 
	 * @param pAnnotationType 
	 */
	@SuppressWarnings("unchecked")
	public Collection<M> getAnnotated(Class pclass, Class<? extends Annotation> pAnnotationType) {
		Collection<M> m = null;
		// A null class ends the recursion, because getSuperclass() is null for Object and
		// interfaces, and yields an empty list.
		if (pclass != null) {
			// check cache
			m = getCached(pclass, pAnnotationType);
			// Two threads can both miss here and both scan. The later put replaces an equal set.
			if (m != null) return m;
			// try again and scan
			if (getCached(pclass, pAnnotationType) == null) {
				// Insertion order puts own members first, then superclass, then interfaces. The
				// set drops a value reached through two inheritance paths.
				Set<M> mset = new LinkedHashSet<M>();
				// scan class members
				T[] members = declaredMembers(pclass);
				for (T member : members)
					if (member.isAnnotationPresent(pAnnotationType)) {
						// Made accessible before toValue, so callers can read or invoke private
						// members through the returned values.
						member.setAccessible(true);
						mset.add(toValue(member));
					}
				// scan class extended(parent)
				mset.addAll(getAnnotated(pclass.getSuperclass(), pAnnotationType));
				// scan class interface(s)
				for (Class iclass : pclass.getInterfaces()) 
					mset.addAll(getAnnotated(iclass, pAnnotationType));
				// cache Set to return
				m = mset;
				ConcurrentMap<Class<? extends Annotation>,Collection<M>> _cache = new ConcurrentHashMap<Class<? extends Annotation>,Collection<M>>();
				// putIfAbsent keeps the inner map of a concurrent first scan of another annotation
				// type for this class, and this result goes into whichever map won.
				ConcurrentMap<Class<? extends Annotation>,Collection<M>> _c = cache.putIfAbsent(pclass, _cache);
				(_c != null ? _c : _cache).put(pAnnotationType, m);
			}
		}
		// A hit returns the cached set itself, so changes to it show in later calls for the same
		// class and type.
		return (m != null ? m : Collections.emptyList());
	}
	/**
	 * Implement if Member class type T is acceptable source of annotation data
	 * 
	 * @param pMember
	 * @return value
	 */
	protected abstract M toValue(T pMember);
	/**
	 * Declared members to scan for class
	 * 
	 * @param pclass
	 * @return Class members
	 */
	protected abstract T[] declaredMembers(Class pclass);
}
