/*
 * Singleton INSTANCE typed as Collection and Iterator, with all methods inherited from
 * EmptySequenceBase.
 */
package reflect.sentinel;

import java.util.Collection;
import java.util.Iterator;

public class EmptyCollection extends EmptySequenceBase implements Collection,Iterator {
	
	public static final Collection INSTANCE = new EmptyCollection();

	protected EmptyCollection() {}
	
}
