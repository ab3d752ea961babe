/*
 * Singleton Iterator exposed as both INSTANCE and EMPTY_ITERATOR, with methods inherited from
 * EmptySequenceBase.
 */
package reflect.sentinel;

import java.util.Iterator;

public class EmptySequence extends EmptySequenceBase implements Iterator {
	
	public static final Iterator INSTANCE = new EmptySequence();
	public static final Iterator EMPTY_ITERATOR = INSTANCE;

	protected EmptySequence() {}
	
	
}
